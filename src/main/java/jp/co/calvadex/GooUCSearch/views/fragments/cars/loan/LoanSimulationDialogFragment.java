/*
 * Runs a car-loan simulator in a bottom sheet for one stock listing passed in through the fragment
 * arguments. onCreate reads the listing's base and total prices. onCreateDialog builds the views
 * and fills every input from the listing's cheapest monthly loan or from a default loan. After
 * that, each edit, radio change, spinner pick or finished slider drag re-syncs text with sliders,
 * re-runs validation and, when all checks pass, posts a LoanSimulationModel through
 * LoanSimulationDataSource, whose answer onSuccess draws with animated footer totals. Amounts on
 * screen are in ten-thousand-yen units and are multiplied by MAN only when the request is built,
 * and the m-prefixed fields and radio flags let a dismissed instance restore its state when shown
 * again.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.loan;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.net.HttpRetryException;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.StockEstimateType;
import jp.co.calvadex.GooUCSearch.models.LoanModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.page.loansimulation.CarPriceType;
import jp.co.calvadex.GooUCSearch.page.loansimulation.LoanSimulationDataSource;
import jp.co.calvadex.GooUCSearch.page.loansimulation.LoanSimulationModel;
import jp.co.calvadex.GooUCSearch.page.loansimulation.LoanSimulationResultModel;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.KeyboardUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.librarys.EditTextBackEvent;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

/**
 * The fragment is its own listener for radio buttons, clicks, sliders, keyboard actions, the IME
 * back key and the bonus spinner, and as FWDataSourceHandler it also receives the network results
 * of mDataSource.
 */
public class LoanSimulationDialogFragment extends BottomSheetDialogFragment implements FWDataSourceHandler
        , CompoundButton.OnCheckedChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener
        , TextView.OnEditorActionListener, EditTextBackEvent.ImeBackListener, AdapterView.OnItemSelectedListener {

    /**
     * Character cap that initialView gives to every input field except payment times, through
     * InputFilter.LengthFilter.
     */
    private static final int COMMON_MAX_LENGTH = 10;

    /**
     * 支払回数テキストのMAX値
     */
    private static final int PAYMENT_TIME_MAX_LENGTH = 3;

    /**
     * 年利率
     */
    private static final float LOAN_RATE_MAX = 15.0f;

    /**
     * Cap for the price-like fields in ten-thousand units, so 1000 becomes 10,000,000 once
     * multiplied by MAN; typed down payment, residual, bonus and free price values at or above it
     * are set to it.
     */
    private static final float PRICE_MAX = 1000.0f;

    /**
     * Factor between screen units and the whole-yen amounts of LoanModel and LoanSimulationModel:
     * initialApplyValue divides by it (a deposit of 300000 shows as 30) and setUp multiplies by it
     * (30 is sent as 300000).
     */
    private static final int MAN = 10000;

    /**
     * 支払回数の最大値
     */
    private static final int TIME_MAX = 120;

    /**
     * Set in onDismiss; once true, onCreate skips reading the arguments and onCreateDialog calls
     * restoreValue, so reopening the same instance shows the user's last inputs rather than the
     * listing defaults.
     */
    private boolean isDismiss = false;
    /**
     * 復元状態
     */
    private boolean isRestoreFlg = false;

    /**
     * Listing taken from the arguments; it stays null when the key is absent, and then price
     * loading, default values and the estimate button setup are all skipped.
     */
    @Nullable
    private StockDetailModel mStockDetailModel;

    /**
     * Created anew in each onCreate with this fragment as handler; setUp hands it the request and
     * onSuccess and onFailure read its result after matching the tag.
     */
    @Nullable
    private LoanSimulationDataSource mDataSource;
    /**
     * Last successful result, kept so restoreValue can redraw it without a new request.
     */
    @Nullable
    private LoanSimulationResultModel mResultModel;

    /**
     * Loan
     */
    private boolean isRegularRadio = true;
    /**
     * setBase and setFreely keep exactly one of isBaseRadio, isTotalRadio and isFreeRadio true,
     * and setUp, setResidualValue and setOrdinaryLoanByBody take the price from whichever is set.
     */
    private boolean isBaseRadio = true;
    private boolean isTotalRadio;
    private boolean isFreeRadio;

    /**
     * Base and total price in ten-thousand units, parsed in initialPrice; they stay 0 when the
     * listing's price word is not a plain number.
     */
    private float mPrice = 0;
    private float mTotalPrice = 0;
    /**
     * Price typed in free mode, stored by setPropertyPriceSeekBar and shown again by setFreely and
     * restoreValue.
     */
    private float mFreePrice = 0;
    /**
     * Current inputs, in ten-thousand units except the counts and the rate; initialApplyValue
     * fills them from the chosen loan and the sync methods update them from the text and sliders.
     */
    private float mDownPayment = 0;
    private float mResidualDeferred = 0;
    /**
     * The default of 36 lasts only until initialApplyValue runs with a listing.
     */
    private int mPaymentTimes = 36;
    private float mRealAnnualRate = 0;
    private float mBonusMonthlyAddition = 0;
    /**
     * Spinner position, used as the number of bonus payments per year.
     */
    private int mBonusTime = 0;

    /*
     * View parameter
     */
    private NestedScrollView nstScroll;
    private RadioButton rdbRegularLoan;
    private RadioButton rdbResidualDeferredLoan;
    private RadioButton rdbBasePrice;
    private RadioButton rdbTotalPay;
    /** 自由設定 **/
    private RadioButton rdbSetFreely;
    /**
     * EditTextBackEvent lets onImeBack apply a value when the keyboard is closed with the back
     * key.
     */
    private EditTextBackEvent edtPropertyPrice;
    private EditTextBackEvent edtDownPayment;
    private EditTextBackEvent edtResidualDeferred;
    private EditTextBackEvent edtPaymentTimes;
    private EditTextBackEvent edtBonusMonthlyAddition;
    private EditTextBackEvent edtRealAnnualRate;

    /**
     * Each slider mirrors the edit text of the same name: the methods ending in SeekBar push text
     * to the slider, the methods ending in Value push the slider to the text.
     */
    private SeekBar sbDownPayment;
    private SeekBar sbResidualDeferred;
    private SeekBar sbPaymentTimes;
    private SeekBar sbRealAnnualRate;
    private SeekBar sbBonusMonthlyAddition;

    private TextView tvFirst;
    private TextView tvSecondAndLate;
    private TextView tvBonusMonth;
    private TextView tvFinalEpisode;
    /**
     * Shows the price of the selected mode minus the down payment, as computed by
     * setResidualValue.
     */
    private TextView tvResidualValue;
    /**
     * Error labels shown or hidden by isValidateValue.
     */
    private TextView tvResidualDeferredMessage;
    private TextView tvPaymentTimerMessage;
    private TextView tvDownPaymentMessage;
    private TextView tvBonusMessage;

    /**
     * Its selected position, not its text, is read as the bonus count per year by setUp and
     * calcTotalBonusTimes.
     */
    private Spinner spBonusTime;

    /**
     * Summary of loan type and price mode, written to both the body and the footer by
     * setOrdinaryLoanByBody.
     */
    private TextView tvOrdinaryLoanByBody;

    private TextView tvFooterOrdinaryLoanByBody;

    /**
     * Result figures written by setResult.
     */
    private TextView tvMonthPrice;
    private TextView tvTotalPrice;
    private TextView tvDeadlineCost;
    private TextView tvTotalPaymentTime;

    /**
     * Floating footer with the totals; the scroll listener hides it once the result block is in
     * view.
     */
    private View rlBottom;

    /**計算結果_Footer*/
    private TextView tvFooterMonthPrice;
    /**
     * Footer figures animate toward each new result, starting from the number they currently show.
     */
    private TextView tvFooterTotalPrice;
    private TextView tvFooterDeadlineCost;


    /**
     * Stores the listing as a Serializable under the same key onCreate looks up, so it travels
     * through the fragment arguments.
     */
    public static LoanSimulationDialogFragment newInstance(@NonNull StockDetailModel model) {
        LoanSimulationDialogFragment loanSimulationDialogFragment = new LoanSimulationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ObjectUtil.name(StockDetailModel.class), model);
        loanSimulationDialogFragment.setArguments(bundle);

        return loanSimulationDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog builds the dialog, for the custom
        // bottom-sheet theme to apply.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // The data source is recreated and bound to this fragment on every onCreate.
        mDataSource = new LoanSimulationDataSource();
        mDataSource.setup(this);
        Bundle bundle =  getArguments();
        // Prices are read from the arguments only before the first dismiss; after that the fields
        // already hold the user's values.
        if(!isDismiss && bundle != null && bundle.containsKey(ObjectUtil.name(StockDetailModel.class))) {
            mStockDetailModel = (StockDetailModel) getArguments().getSerializable(ObjectUtil.name(StockDetailModel.class));
            initialPrice();
        }
    }

    /**
     * 価格の抽出
     */
    private void initialPrice() {
        // Each price keeps its previous value (0 at first) when its word is empty or fails
        // isNumeric, for example text with a thousands comma.
        if(mStockDetailModel != null) {
            if(!StringUtil.isEmpty(mStockDetailModel.getPriceWord()) && isNumeric(mStockDetailModel.getPriceWord())) {
                mPrice = Float.parseFloat(mStockDetailModel.getPriceWord());
            }
            if(!StringUtil.isEmpty(mStockDetailModel.getTotalPriceWord()) && isNumeric(mStockDetailModel.getTotalPriceWord())) {
                mTotalPrice = Float.parseFloat(mStockDetailModel.getTotalPriceWord());
            }

            // Preselects the loan type of the listing's cheapest monthly loan, except for
            // ask-price listings, which keep the regular-loan default.
            LoanModel model = StockHelper.getLowestMonthlyPriceLoan(mStockDetailModel.getLoans());
            if(model != null && !mStockDetailModel.isAskPriceFlg()) {
                isRegularRadio = model.isNormalLoan();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so this cast holds.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        int style = R.layout.dialog_loan_simulation;
        View view = View.inflate(getContext(), style, null);
        dialog.setContentView(view);
        View view_close = view.findViewById(R.id.img_close);
        // Dismissing the dialog reaches onDismiss, which marks the instance for restore.
        view_close.setOnClickListener(v -> dialog.dismiss());

        // After setContentView the inflated view's parent is the bottom-sheet container; forcing
        // it expanded opens the whole form at once.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // initialView must run first, because restoreValue and the default path both write to the
        // views it looks up.
        initialView(view);
        if(isDismiss) {
            restoreValue();
        } else {
            // 通常のローンがデフォルト選択
            if (isRegularRadio) {
                setRegularLoan();
            }
            // Ask-price listings have no usable price, so free-price mode opens the price field
            // for typing; checking the radio can also run onCheckedChanged.
            if ((mStockDetailModel != null && mStockDetailModel.isAskPriceFlg())) {
                setFreely();
                rdbSetFreely.setChecked(isFreeRadio);
            }
            setResidualValue();
            setOrdinaryLoanByBody();
            // Other listings start in base-price mode, which writes mPrice into the price field.
            if (mStockDetailModel != null && !mStockDetailModel.isAskPriceFlg()) {
                setBase(true);
            }
            // Defaults are filled before validation, so the first request uses the listing's loan
            // terms.
            initialApplyValue();
            if (isValidateValue()) {
                setUp();
            }
        }
        return dialog;
    }

    /**
     * 初期化の設定
     * @param view
     */
    private void initialView(View view) {

        nstScroll = view.findViewById(R.id.nst_scroll);

        rdbRegularLoan = view.findViewById(R.id.rdb_regular_loan);
        rdbResidualDeferredLoan = view.findViewById(R.id.rdb_residual_deferred_loan);
        rdbBasePrice = view.findViewById(R.id.rdb_base_price);
        rdbTotalPay = view.findViewById(R.id.rdb_total_pay);
        rdbSetFreely = view.findViewById(R.id.rdb_set_freely);

        edtPropertyPrice = view.findViewById(R.id.edt_property_price);
        edtDownPayment = view.findViewById(R.id.edt_down_payment);
        edtResidualDeferred = view.findViewById(R.id.edt_residual_deferred);
        edtPaymentTimes = view.findViewById(R.id.edt_payment_times);
        edtBonusMonthlyAddition = view.findViewById(R.id.edt_bonus_monthly_addition);
        edtRealAnnualRate = view.findViewById(R.id.edt_real_annual_rate);
        edtBonusMonthlyAddition = view.findViewById(R.id.edt_bonus_monthly_addition);

        sbDownPayment = view.findViewById(R.id.sb_down_payment);
        sbResidualDeferred = view.findViewById(R.id.sb_residual_deferred);
        sbPaymentTimes = view.findViewById(R.id.sb_payment_times);
        sbRealAnnualRate = view.findViewById(R.id.sb_real_annual_rate);
        sbBonusMonthlyAddition = view.findViewById(R.id.sb_bonus_monthly_addition);

        tvFirst = view.findViewById(R.id.tv_first);
        tvSecondAndLate = view.findViewById(R.id.tv_second_and_late);
        tvBonusMonth =  view.findViewById(R.id.tv_bonus_month);
        tvFinalEpisode =  view.findViewById(R.id.tv_final_episode);
        tvResidualValue = view.findViewById(R.id.tv_residual_value);
        tvDownPaymentMessage = view.findViewById(R.id.tv_down_payment_error_message);
        tvResidualDeferredMessage = view.findViewById(R.id.tv_residual_deferred_message_error);
        tvPaymentTimerMessage = view.findViewById(R.id.tv_payment_time_error_message);
        tvBonusMessage = view.findViewById(R.id.tv_bonus_error_message);

        tvOrdinaryLoanByBody = view.findViewById(R.id.tv_ordinary_loan_by_body);

        tvFooterOrdinaryLoanByBody = view.findViewById(R.id.tv_footer_ordinary_loan_by_body);

        tvMonthPrice = view.findViewById(R.id.tv_month_price);
        tvTotalPrice = view.findViewById(R.id.tv_total_price);
        tvDeadlineCost =  view.findViewById(R.id.tv_deadline_cost);
        tvTotalPaymentTime = view.findViewById(R.id.tv_total_payment_time);

        rlBottom =  view.findViewById(R.id.rl_bottom);
        /**計算結果_Footer*/
        tvFooterMonthPrice = view.findViewById(R.id.tv_footer_month_price);
        tvFooterTotalPrice = view.findViewById(R.id.tv_footer_total_price);
        tvFooterDeadlineCost = view.findViewById(R.id.tv_footer_deadline_cost);

        spBonusTime = view.findViewById(R.id.spn_number_of_bonus_payments);

        Context context = getContext();
        if(context != null) {
            // The spinner entries come from the bonus_times array; the rest of the code reads only
            // the selected position.
            String[] bonus_times = context.getResources().getStringArray(R.array.bonus_times);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_bonus_payement_number, bonus_times);
            adapter.setDropDownViewResource(R.layout.item_bonus_payement_number);
            spBonusTime.setAdapter(adapter);
        }

        // Every field gets a 10-character cap and payment times a 3-character one; each also gets
        // a DecimalDigitsInputFilter, built with 1, or with 0 for payment times.
        edtPropertyPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(COMMON_MAX_LENGTH)});
        edtDownPayment.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(COMMON_MAX_LENGTH)});
        edtResidualDeferred.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(COMMON_MAX_LENGTH)});
        edtPaymentTimes.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(0), new InputFilter.LengthFilter(PAYMENT_TIME_MAX_LENGTH)});
        edtBonusMonthlyAddition.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(COMMON_MAX_LENGTH)});
        edtRealAnnualRate.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(COMMON_MAX_LENGTH)});

        // All five radios share onCheckedChanged, which tells them apart by view id.
        rdbRegularLoan.setOnCheckedChangeListener(this);
        rdbResidualDeferredLoan.setOnCheckedChangeListener(this);
        rdbBasePrice.setOnCheckedChangeListener(this);
        rdbTotalPay.setOnCheckedChangeListener(this);
        rdbSetFreely.setOnCheckedChangeListener(this);

        // Done or Previous on the keyboard goes to onEditorAction and the back key to onImeBack;
        // both end in handleKeyEvent.
        edtPropertyPrice.setOnEditorActionListener(this);
        edtDownPayment.setOnEditorActionListener(this);
        edtResidualDeferred.setOnEditorActionListener(this);
        edtPaymentTimes.setOnEditorActionListener(this);
        edtBonusMonthlyAddition.setOnEditorActionListener(this);
        edtRealAnnualRate.setOnEditorActionListener(this);

        edtPropertyPrice.setOnBackListener(this);
        edtDownPayment.setOnBackListener(this);
        edtResidualDeferred.setOnBackListener(this);
        edtPaymentTimes.setOnBackListener(this);
        edtBonusMonthlyAddition.setOnBackListener(this);
        edtRealAnnualRate.setOnBackListener(this);


        // Slider moves go to onProgressChanged, while the request is sent from
        // onStopTrackingTouch.
        sbDownPayment.setOnSeekBarChangeListener(this);
        sbResidualDeferred.setOnSeekBarChangeListener(this);
        sbPaymentTimes.setOnSeekBarChangeListener(this);
        sbRealAnnualRate.setOnSeekBarChangeListener(this);
        sbBonusMonthlyAddition.setOnSeekBarChangeListener(this);

        view.findViewById(R.id.detail_loan_button).setOnClickListener(this);
        view.findViewById(R.id.rl_scroll_top).setOnClickListener(this);
        view.findViewById(R.id.tv_footer_scroll_bottom).setOnClickListener(this);
        view.findViewById(R.id.rl_footer_scroll_bottom).setOnClickListener(this);
        view.findViewById(R.id.tv_footer_scroll_bottom).setOnClickListener(this);

        spBonusTime.setOnItemSelectedListener(this);

        // Hides the footer once the result block is scrolled into view: the block's offset comes
        // from getResultCoordinate, and the threshold is that offset plus the footer height minus
        // the viewport height. With offset 1200, footer 150 and viewport 1000 the threshold is
        // 350, so scrollY of 350 or more hides the footer.
        nstScroll.setOnScrollChangeListener((NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY)->{
            LinearLayout lnParent = nestedScrollView.findViewById(R.id.ln_bound);
            int resultCoordinate = getResultCoordinate(lnParent);
            final int scrollRange = resultCoordinate + rlBottom.getMeasuredHeight() - nestedScrollView.getMeasuredHeight();
            if (scrollY >= scrollRange) {
                rlBottom.setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            }
        });


        // The listener is already attached here, so a change of checked state runs
        // onCheckedChanged for the loan type.
        rdbRegularLoan.setChecked(isRegularRadio);
        rdbResidualDeferredLoan.setChecked(!isRegularRadio);

        initialEstimationButton(view);
    }

    /**
     * 見積りボタンを初期化
     */
    private void initialEstimationButton(@NonNull View view) {
        // Hides the estimate button for listings with no estimate type or that are sold out;
        // auto-reply listings get the speed-estimate label and icon, the others the request label
        // with the mail icon.
        Context context = view.getContext();
        if(context == null) {
            return;
        }
        if(mStockDetailModel != null) {
            int estimateType = mStockDetailModel.getEstimateType();
            boolean isSoldout = mStockDetailModel.isSoldoutFlg();

            TextView loanButton = view.findViewById(R.id.detail_loan_button);

            if (StockEstimateType.isNone(estimateType) || isSoldout) {
                loanButton.setVisibility(View.GONE);
            } else {
                int estimateIcon = R.drawable.detail_mail_icon;
                String estimateString;
                if (StockEstimateType.isAutoReply(estimateType)) {
                    estimateString = context.getString(R.string.speed_estimate_button);
                    estimateIcon = R.drawable.detail_speed_estimate_icon;
                } else {
                    estimateString = context.getString(R.string.request_estimation);
                }
                loanButton.setVisibility(View.VISIBLE);
                loanButton.setText(estimateString);
                loanButton.setCompoundDrawablesWithIntrinsicBounds(estimateIcon, 0, 0, 0);
                loanButton.setPadding(
                        loanButton.getPaddingLeft(), loanButton.getPaddingTop(),
                        loanButton.getPaddingRight(), loanButton.getPaddingBottom()
                );
            }
        }
    }

    /**
     * Fills the inputs from the listing's cheapest monthly loan, or from
     * LoanModel.createDefaultModel when there is none or the listing is ask-price.
     */
    private void initialApplyValue() {
        if(mStockDetailModel != null) {
            LoanModel fastModel = StockHelper.getLowestMonthlyPriceLoan(mStockDetailModel.getLoans());
            if (fastModel == null || mStockDetailModel.isAskPriceFlg()) {
                fastModel = LoanModel.createDefaultModel();
            }
            // Yen amounts become screen units, e.g. a deposit of 350000 becomes 35.
            mDownPayment = fastModel.getLoanDeposit() / (float) MAN;
            mResidualDeferred = fastModel.getLoanDeferredPrice() / (float) MAN;
            mBonusMonthlyAddition = fastModel.getLoanBonusPrice() / (float) MAN;
            mPaymentTimes = fastModel.getLoanPaymentTimes();
            // The rate is taken only when it parses as a plain number; otherwise mRealAnnualRate
            // keeps its current value.
            if(!StringUtil.isEmpty(fastModel.getLoanAnnualRate()) && isNumeric(fastModel.getLoanAnnualRate())) {
                mRealAnnualRate = Float.parseFloat(fastModel.getLoanAnnualRate());
            }
            // Bonus counts outside 0 to 2 are ignored, leaving mBonusTime as it was.
            if(fastModel.getLoanBonusTimes() >= 0 && fastModel.getLoanBonusTimes() <= 2) {
                mBonusTime = fastModel.getLoanBonusTimes();
            }

            edtDownPayment.setText(getDisplayValue(mDownPayment));
            // The down payment and residual sliders take the truncated whole value, so 12.5 sets
            // progress 12 while the text keeps 12.5.
            sbDownPayment.setProgress((int) mDownPayment);
            edtResidualDeferred.setText(getDisplayValue(mResidualDeferred));
            sbResidualDeferred.setProgress((int) mResidualDeferred);
            edtPaymentTimes.setText(getDisplayValue(mPaymentTimes));
            sbPaymentTimes.setProgress(mPaymentTimes);
            edtRealAnnualRate.setText(getDisplayValue(mRealAnnualRate));
            // progress = rate × bar max ÷ LOAN_RATE_MAX, rounded, which is the inverse of the
            // mapping in onProgressChanged, so the thumb lands where dragging would give the same
            // rate.
            int slideR = Math.round(mRealAnnualRate * sbRealAnnualRate.getMax() / LOAN_RATE_MAX);
            sbRealAnnualRate.setProgress(slideR);
            edtBonusMonthlyAddition.setText(getDisplayValue(mBonusMonthlyAddition));
            // The bonus slider is nonlinear; executeSliderValue turns an amount of 15 into
            // progress 25.
            sbBonusMonthlyAddition.setProgress(executeSliderValue(mBonusMonthlyAddition));
            spBonusTime.setSelection(mBonusTime);
        }
    }

    /**
     * Sums the measured height plus top and bottom margin of each child above
     * ln_simulation_result, giving that block's top offset inside the LinearLayout; without that
     * child it sums all children. The cast holds because children of a LinearLayout carry
     * LinearLayout.LayoutParams, a MarginLayoutParams subclass.
     */
    private int getResultCoordinate(LinearLayout lnDetail) {
        int resultCoordinate = 0;
        for (int index = 0; index < lnDetail.getChildCount(); index++) {
            View view = lnDetail.getChildAt(index);
            if (view.getId() == R.id.ln_simulation_result){
                break;
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int topMargin = 0;
            int bottomMargin = 0;
            if(layoutParams != null) {
                topMargin = layoutParams.topMargin;
                bottomMargin = layoutParams.bottomMargin;
            }
            resultCoordinate += (view.getMeasuredHeight() + topMargin + bottomMargin);
        }
        return resultCoordinate;
    }

    /**
     * 値に基づいて、再表示
     */
    private void restoreValue() {
        // Set first, so the onCheckedChanged and setUp calls triggered by the writes below send no
        // request.
        isRestoreFlg = true;
        rdbRegularLoan.setChecked(isRegularRadio);
        rdbResidualDeferredLoan.setChecked(!isRegularRadio);
        // Radios are written from the saved flags; any that become checked run onCheckedChanged,
        // which reapplies setFreely or setBase.
        rdbSetFreely.setChecked(isFreeRadio);
        rdbBasePrice.setChecked(isBaseRadio);
        rdbTotalPay.setChecked(isTotalRadio);
        rdbSetFreely.setChecked(isFreeRadio);
        // Free mode brings back the typed price; the other modes reload the base or total price
        // through setBase.
        if(isFreeRadio) {
            edtPropertyPrice.setText(getDisplayValue(mFreePrice));
        } else {
            setBase(isBaseRadio);
        }

        if(isRegularRadio) {
            setRegularLoan();
        } else {
            setResidualDeferred();
        }
        setResidualValue();
        setOrdinaryLoanByBody();

        // Texts are restored before the sync methods below, which read them back, clamp them and
        // move the sliders.
        edtDownPayment.setText(getDisplayValue(mDownPayment));
        edtResidualDeferred.setText(getDisplayValue(mResidualDeferred));
        edtRealAnnualRate.setText(getDisplayValue(mRealAnnualRate));
        edtPaymentTimes.setText(getDisplayValue(mPaymentTimes));
        edtBonusMonthlyAddition.setText(getDisplayValue(mBonusMonthlyAddition));

        setPropertyPriceSeekBar();
        setDownPaymentSeekBar();
        setResidualDeferredSeekBar();
        setPaymentTimesSeekBar();
        setBonusMonthlyAdditionSeekBar();
        setRealAnnualRateSeekBar();

        spBonusTime.setSelection(mBonusTime);

        // The last result is redrawn from memory; the footer animations start from whatever the
        // footer already shows.
        if(mResultModel != null) {
            setResult(mResultModel);
        }
        // Cleared only at the end, so later user changes send requests again.
        isRestoreFlg = false;
    }

    /**
     * Builds and sends the simulation request, unless a restore is running or there is no context.
     */
    private void setUp() {
        Context context = getContext();
        if(context != null && !isRestoreFlg) {
            // When offline, shows a notice and sends nothing.
            if (!ConnectivityUtil.isNetworkConnected(context)) {
                ConnectivityUtil.notNetworkDialog(context, R.string.network_error_notice_message);
                return;
            }
            LoanSimulationModel model = new LoanSimulationModel();
            // Loan type code: 2 for the regular loan, 1 for the residual-deferred loan.
            model.calcLoanType = isRegularRadio?2:1;
            // Only the price of the current mode is set, converted to whole yen by truncation,
            // e.g. 123.4 is sent as 1234000.
            if(isBaseRadio) {
                model.carPriceType = CarPriceType.basePrice;
                model.basePrice =(int)( mPrice * MAN);
            } else if(isTotalRadio) {
                model.carPriceType = CarPriceType.totalPrice;
                model.totalPrice =(int)( mTotalPrice * MAN);
            } else if(isFreeRadio) {
                model.carPriceType = CarPriceType.free;
                model.carPrice = (int)(mFreePrice * MAN);
            }

            // The remaining values are read from the edit texts, not from the m-fields; a field
            // that is empty or not a plain number leaves its model value unset.
            if(!StringUtil.isEmpty(edtDownPayment.getText().toString()) && isNumeric(edtDownPayment.getText().toString())) {
                model.deposit = (int)(Float.parseFloat(edtDownPayment.getText().toString()) * MAN);
            }
            // The residual is sent only while its field is enabled, that is, for the
            // residual-deferred loan.
            if(!StringUtil.isEmpty(edtResidualDeferred.getText().toString())
                    && isNumeric(edtResidualDeferred.getText().toString()) && edtResidualDeferred.isEnabled()) {
                model.deferredPrice = (int)(Float.parseFloat(edtResidualDeferred.getText().toString()) * MAN);
            }
            if(!StringUtil.isEmpty(edtRealAnnualRate.getText().toString()) && isNumeric(edtRealAnnualRate.getText().toString())){
                model.annualRate = Float.parseFloat(edtRealAnnualRate.getText().toString());
            }
            if(!StringUtil.isEmpty(edtBonusMonthlyAddition.getText().toString()) && isNumeric(edtBonusMonthlyAddition.getText().toString())) {
                model.bonusPrice = (int)(Float.parseFloat(edtBonusMonthlyAddition.getText().toString()) * MAN);
            }
            // The spinner position is sent as the bonus count per year.
            model.bonusTimes = spBonusTime.getSelectedItemPosition();
            if(!StringUtil.isEmpty(edtPaymentTimes.getText().toString()) && isNumeric(edtPaymentTimes.getText().toString())) {
                model.paymentTimes = Integer.parseInt(edtPaymentTimes.getText().toString());
            }
            // The answer arrives later through onSuccess or onFailure.
            if(mDataSource != null) {
                mDataSource.connect(model);
            }
        }
    }

    @Override
    public void onSuccess(Success success) {
        // The tag check drops results of connections that mDataSource does not own.
        if(mDataSource != null && mDataSource.isMyConnection(success.getTag())) {
            if (mDataSource.getResult() != null) {
                // Kept so restoreValue can show it again after a dismiss.
                mResultModel = mDataSource.getResult().data;
                setResult(mResultModel);
            }
        }
    }

    @Override
    public void onFailure(Failure failure) {
        Context context = getContext();
        if(mDataSource != null && mDataSource.isMyConnection(failure.getTag())) {
            if(context != null) {
                // A retry-type failure offers a retry dialog whose button calls setUp again; other
                // failures show the server message only when the data source holds a result.
                if(failure.getException() instanceof HttpRetryException) {
                    ConnectorAlert.RETRY.show(context, (dialog, which) -> setUp(), null);
                    return;
                }
                if(mDataSource.getResult() != null) {
                    MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(getContext());
                    dialog.setCancelable(false);
                    dialog.setMessage(mDataSource.getResult().message);
                    dialog.setPositiveButton("OK", null);
                    dialog.show();
                }
            }
        }
    }

    /**
     * シミュレーションの結果を設定する
     * @param resultModel Result
     */
    private void setResult(LoanSimulationResultModel resultModel) {
        // A null result changes nothing on screen.
        if(resultModel == null) {
            return;
        }
        // The float totals feed the large labels and the footer animations; the integer parts feed
        // the comma-formatted breakdown.
        float nMonthPrice = resultModel.monthlyPriceFloat();
        float tnTotalPrice = resultModel.totalPriceFloat();
        float dnDeadlineCost = resultModel.deadlineCostFloat();
        int paymentTimes = resultModel.getPaymentTimes();
        paymentTimes = resultModel.getPaymentTimes();

        tvMonthPrice.setText(getDisplayValue(nMonthPrice));
        tvTotalPrice.setText(getDisplayValue(tnTotalPrice));
        tvDeadlineCost.setText(getDisplayValue(dnDeadlineCost));

        // An empty payment field shows 1, the same count setPaymentTimesSeekBar falls back to.
        if (edtPaymentTimes.getText().toString().isEmpty()) {
            tvTotalPaymentTime.setText("1");
        } else {
            tvTotalPaymentTime.setText(edtPaymentTimes.getText());
        }
        // Breakdown lines: first payment, monthly payment with its count, bonus payment with its
        // count, and the final payment, each followed by the yen suffix.
        String first = convertNumber(resultModel.getFirstTimePrice()) + getString(R.string.yen);
        tvFirst.setText(first);
        // second_format gets an amount and a count; the count here comes from the result, not from
        // the input field.
        String second = getString(R.string.second_format
                , convertNumber(resultModel.getMonthlyPrice())
                , paymentTimes);
        tvSecondAndLate.setText(second);
        String bonus = getString(R.string.second_format
                , convertNumber(resultModel.getBonusPrice())
                , resultModel.getBonusTime());
        tvBonusMonth.setText(bonus);
        String finalEpisode = convertNumber(resultModel.getDeferredPrice()) + getString(R.string.yen);
        tvFinalEpisode.setText(finalEpisode);

        // Each footer figure animates from the number it shows now, or from 0 when its text is
        // empty or not plain, so a footer showing 2.5 moves from 2.5 to the new value.
        animationMonth(nMonthPrice, !StringUtil.isEmpty(tvFooterMonthPrice.getText().toString()) && isNumeric(tvFooterMonthPrice.getText().toString())? Float.parseFloat(tvFooterMonthPrice.getText().toString()):0);
        animationTotalPrice(tnTotalPrice, !StringUtil.isEmpty(tvFooterTotalPrice.getText().toString()) && isNumeric(tvFooterTotalPrice.getText().toString())? Float.parseFloat(tvFooterTotalPrice.getText().toString()):0);
        animationDeadlineCost(dnDeadlineCost, !StringUtil.isEmpty(tvFooterDeadlineCost.getText().toString()) && isNumeric(tvFooterDeadlineCost.getText().toString())? Float.parseFloat(tvFooterDeadlineCost.getText().toString()):0);
    }

    /**
     * Runs for 1.5 seconds from start to value, writing every frame through getDisplayValue;
     * animationTotalPrice and animationDeadlineCost do the same for their own labels.
     */
    private void animationMonth(float value, float start) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, value);
        animator.setDuration(1500L);
        animator.addUpdateListener(animation -> {
            tvFooterMonthPrice.setText(getDisplayValue((Float) animation.getAnimatedValue()));
        });
        animator.start();
    }

    private void animationTotalPrice(float value, float start) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, value);
        animator.setDuration(1500L);
        animator.addUpdateListener(animation -> {
            tvFooterTotalPrice.setText(getDisplayValue((Float) animation.getAnimatedValue()));
        });
        animator.start();
    }

    private void animationDeadlineCost(float value, float start) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, value);
        animator.setDuration(1500L);
        animator.addUpdateListener(animation -> {
            tvFooterDeadlineCost.setText(getDisplayValue((Float) animation.getAnimatedValue()));
        });
        animator.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A radio group also sends an event for the button being cleared; only the checked one is
        // handled, so each switch runs once.
        if(!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.rdb_base_price:
                setBase(true);
                break;
            case R.id.rdb_regular_loan:
                setRegularLoan();
                break;
            case R.id.rdb_residual_deferred_loan:
                setResidualDeferred();
                break;
            case R.id.rdb_set_freely:
                setFreely();

                break;
            case R.id.rdb_total_pay:
                setBase(false);
                break;
            default:
                break;
        }
        // After any switch the summary and borrowed amount are redrawn, and a request goes out
        // when all checks pass.
        setOrdinaryLoanByBody();
        setResidualValue();
        if(isValidateValue()) {
            setUp();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // validateBonus reads the spinner itself, so the check below already sees the new
        // position.
        mBonusTime = position;
        setResidualValue();
        if(isValidateValue()) {
            setUp();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * ローンラジオボタンに選択する
     */
    private void setRegularLoan() {
        // The regular loan has no residual: disabling the field also drops it from the request in
        // setUp and from validateResidualDeferred.
        isRegularRadio = true;
        edtResidualDeferred.setEnabled(false);
        sbResidualDeferred.setEnabled(false);
        sbResidualDeferred.setEnabled(false);
    }

    /**
     * ローンラジオボタンに選択解除
     */
    private void setResidualDeferred() {
        // Enabling the residual field makes setUp send it and validateResidualDeferred check it.
        isRegularRadio = false;
        edtResidualDeferred.setEnabled(true);
        sbResidualDeferred.setEnabled(true);
        sbResidualDeferred.setEnabled(true);
    }
    /**
     * TextViewの設定
     */
    private void setOrdinaryLoanByBody() {
        // Builds "<loan type>・<price mode>で計算" from the radio labels and writes it to both the
        // body and the footer.
        StringBuilder stringBuilder = new StringBuilder();
        if(isRegularRadio) {
            stringBuilder.append(rdbRegularLoan.getText());
            stringBuilder.append("・");
        } else {
            stringBuilder.append(rdbResidualDeferredLoan.getText());
            stringBuilder.append("・");
        }
        if(isBaseRadio) {
            stringBuilder.append(rdbBasePrice.getText());
        } else if(isTotalRadio) {
            stringBuilder.append(rdbTotalPay.getText());
        }
        // Only one price-mode flag is ever true, so at most one price label is appended.
        if(isFreeRadio) {
            stringBuilder.append(rdbSetFreely.getText());
        }
        stringBuilder.append("で計算");
        tvOrdinaryLoanByBody.setText(stringBuilder.toString());
        tvFooterOrdinaryLoanByBody.setText(stringBuilder.toString());
    }

    /**
     * 支払（ベース）ラジオボタンに選択する
     * @param isBaseRadio true or false
     */
    private void setBase(boolean isBaseRadio) {
        // The parameter hides the field of the same name: true selects the base price, false the
        // total price. Both lock the price field, show the listing's price and clear free mode.
        isFreeRadio = false;
        edtPropertyPrice.setEnabled(false);
        if(isBaseRadio) {
            this.isBaseRadio = true;
            this.isTotalRadio = false;
            edtPropertyPrice.setText(getDisplayValue(mPrice));
        } else {
            this.isBaseRadio = false;
            this.isTotalRadio = true;
            edtPropertyPrice.setText(getDisplayValue(mTotalPrice));
        }
    }

    /**
     * 自由設定ラジオボタンに選択する
     */
    private void setFreely() {
        // Clears the other modes, unlocks the price field and shows the earlier free price, or
        // empty text when no price above 0 was stored.
        isBaseRadio = false;
        isTotalRadio = false;
        isFreeRadio = true;
        edtPropertyPrice.setEnabled(true);
        if(mFreePrice > 0) {
            edtPropertyPrice.setText(getDisplayValue(mFreePrice));
        } else {
            edtPropertyPrice.setText("");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_loan_button:
                clickEstimationButton();
                break;
            // Jumping to the top brings the footer back; jumping to the results hides it, since
            // the result block is then in view.
            case R.id.rl_scroll_top:
            case R.id.tv_scroll_top:
                nstScroll.fullScroll(View.FOCUS_UP);
                rlBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_footer_scroll_bottom:
            case R.id.tv_footer_scroll_bottom:
                // Scrolls to the top offset of the result block found in the view tree.
                nstScroll.smoothScrollTo(0, v.getRootView().findViewById(R.id.ln_simulation_result).getTop());
                rlBottom.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 見積りボタンを押下処理
     */
    private void clickEstimationButton() {
        // Needs both a context and a listing: tracks the estimate kind, sends the analytics event,
        // then opens the estimate screen only when online.
        if(getContext() != null && mStockDetailModel != null) {
            if (StockEstimateType.isAutoReply(mStockDetailModel.getEstimateType())) {
                ReproUtil.track(ReproEvent.SpeedEstimate);
            } else {
                ReproUtil.track(ReproEvent.DetailEstimate);
            }
            GAHelper.sendEvent_DMP(
                    getContext(),
                    "spread",
                    "SP_btnEstimate",
                    "spread",
                    "top",
                    mStockDetailModel.getStockId(),
                    mStockDetailModel.getClientId()
            );

            if (ConnectivityUtil.isNetworkConnected(getContext())) {
                // Passes the first image's URL, or empty text when the listing has no images.
                EstimateHelper.transitEstimate(
                        getContext(),
                        mStockDetailModel.getStockId(),
                        StockHelper.getTitle(mStockDetailModel),
                        mStockDetailModel.getImages().isEmpty() ? "" : ((StockImage) mStockDetailModel.getImages().get(0)).getImageUrl(),
                        EstimateType.Estimate
                );
            } else {
                ConnectivityUtil.notNetworkDialog(getContext(), R.string.network_error_notice_message);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change values; the setProgress calls made by the sync methods re-enter
        // here with fromUser false and just refresh the borrowed amount.
        switch(seekBar.getId()) {
            case R.id.sb_bonus_monthly_addition:
                if (fromUser) {
                    setBonusMonthlyAdditionValue(seekBar.getProgress());
                }
                break;
            case R.id.sb_down_payment:
                if (fromUser) {
                    setDownPaymentValue(seekBar.getProgress());
                }
                break;
            case R.id.sb_payment_times:
                if (fromUser) {
                    setPaymentTimesValue(seekBar.getProgress());
                }
                break;
            case R.id.sb_real_annual_rate:
                if (fromUser) {
                    // Progress is scaled linearly onto 0 to LOAN_RATE_MAX, so a thumb at half the
                    // bar gives 7.5.
                    setRealAnnualRateValue((LOAN_RATE_MAX * seekBar.getProgress()) / seekBar.getMax());
                }
                break;
            case R.id.sb_residual_deferred:
                if (fromUser) {
                    setResidualDeferredValue(seekBar.getProgress());
                }
                break;
            default:
                break;
        }
        // Runs on every change, so the borrowed amount follows the down payment while dragging.
        setResidualValue();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends one request per drag, when the finger lifts, rather than one per step.
        if(isValidateValue()) {
            setUp();
        }
    }

    /**
     * Snaps down to multiples of 5 up to 50 and to multiples of 10 above: 47 gives 45, 50 stays
     * 50, 58 gives 50 and 63 gives 60.
     */
    private int getStepSlide(int value) {
        int step = 10;
        if(value <= 50) {
            step = 5;
        }
        return (value / step) * step;
    }

    /**
     * 頭金を設定する
     * @param value プログレスパラメーター
     */
    private void setDownPaymentValue(int value) {
        // The snapped value goes to the field, the text and the thumb; the nested setProgress
        // re-enters onProgressChanged with fromUser false.
        mDownPayment = getStepSlide(value);
        edtDownPayment.setText(getDisplayValue(mDownPayment));
        sbDownPayment.setProgress(getStepSlide(value));
    }

    /**
     * 残価後払いを設定する
     * @param value プログレスパラメーター
     */
    private void setResidualDeferredValue(int value) {
        // Same snapping as setDownPaymentValue, applied to the residual.
        mResidualDeferred = getStepSlide(value);
        edtResidualDeferred.setText(getDisplayValue(mResidualDeferred));
        sbResidualDeferred.setProgress(getStepSlide(value));
    }

    /**
     * 支払回数を設定する
     * @param paymentTime プログレスパラメーター
     */
    private void setPaymentTimesValue(int paymentTime) {
        String progressString;
        int time = paymentTime;
        // At least one payment: progress 0 becomes 1 and the thumb is moved to 1.
        if(time == 0) {
            time = 1;
            sbPaymentTimes.setProgress(time);
        }
        progressString = String.valueOf(time);
        edtPaymentTimes.setText(progressString);
        mPaymentTimes = time;
    }

    /**
     * 実質年利を設定する
     * @param value プログレスパラメーター
     */
    private void setRealAnnualRateValue(float value) {
        // The rate keeps its fraction: a thumb at a quarter of the bar gives 3.75, shown as "3.8".
        edtRealAnnualRate.setText(getDisplayValue(value));
        mRealAnnualRate = value;
    }

    /**
     * ボーナス加算を設定する
     * @param value プログレスパラメーター
     */
    private void setBonusMonthlyAdditionValue(int value) {
        // The thumb stays where it was dragged and the amount is looked up from its position, e.g.
        // progress 25 gives 15.
        Double displayValue = getBonusMonthStepSlide(value);
        sbBonusMonthlyAddition.setProgress(value);
        mBonusMonthlyAddition = displayValue.floatValue();
        edtBonusMonthlyAddition.setText(getDisplayValue(mBonusMonthlyAddition));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done or Previous normalises the text, syncs slider and state, hides the keyboard and
        // moves the cursor to the end, since setText reset it; returning true consumes the action,
        // while other actions fall through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_PREVIOUS ) {
            EditText editText = ((EditText) v);
            removeText(editText);
            handleKeyEvent(v);
            KeyboardUtil.dismissKeyboard(v);
            editText.setSelection(editText.getText().length());
            return true;
        }
        return false;
    }

    @Override
    public void onImeBack(EditTextBackEvent editText, String ime) {
        // Same steps as onEditorAction when the keyboard is closed with back, so a typed value is
        // applied there too.
        removeText(editText);
        handleKeyEvent(editText);
        editText.setSelection(editText.getText().length());
        KeyboardUtil.dismissKeyboard(editText);
    }

    /**
     * 先頭の余分な「0」と末尾の「.」を整え、先頭の「.」に「0」を補う
     * @param editText EditText
     */
    private void removeText(EditText editText) {
        // Only text longer than one character is changed: a run of leading zeros shrinks to one, a
        // leading "." gets a "0" and a trailing "." is dropped. ".5" becomes "0.5", "12." becomes
        // "12" and "0050" becomes "050", which the reformat in handleKeyEvent then turns into 50.
        String editString = editText.getText().toString();
        if(editString.length() >1) {
            if(editString.startsWith("0")) {
                editString = editString.replaceFirst("^0+(?!$)", "0");
            }

            if(editString.startsWith(".")) {
                editString = "0" + editString;
            }

            if(editString.endsWith(".")) {
                editString = editString.substring(0, editString.length() - 1);
            }

        }
        editText.setText(editString);
    }

    /**
     * フォーカス解除を処理する
     * @param view TextView
     */
    private void handleKeyEvent(View view) {
        // Syncs the slider and stored value of the field that was edited.
        switch (view.getId()) {
            case R.id.edt_bonus_monthly_addition:
                setBonusMonthlyAdditionSeekBar();
                break;
            case R.id.edt_down_payment:
                setDownPaymentSeekBar();
                break;
            case R.id.edt_payment_times:
                setPaymentTimesSeekBar();
                break;
            case R.id.edt_property_price:
                setPropertyPriceSeekBar();
                break;
            case R.id.edt_real_annual_rate:
                setRealAnnualRateSeekBar();
                break;
            case R.id.edt_residual_deferred:
                setResidualDeferredSeekBar();
                break;
            default:
                break;
        }
        // Runs for every field: in free mode it caps the typed price and stores it in mFreePrice,
        // so the borrowed amount and validation below use it.
        setPropertyPriceSeekBar();
        setResidualValue();
        if(isValidateValue()) {
            setUp();
        }
    }

    /**
     * 一時借入を計算し再設定する
     */
    private void setResidualValue() {
        // Borrowed amount = price of the current mode minus the typed down payment, never below 0:
        // price 150 with down 30 gives 120, and down 200 gives 0.
        float value = 0f;
        if(isBaseRadio) {
            value = mPrice;
        } else if(isTotalRadio) {
            value = mTotalPrice;
        } else if(isFreeRadio) {
            value = mFreePrice;
        }
        float down = 0f;
        // Reads the text rather than mDownPayment, so it follows whatever the field shows now.
        if(!StringUtil.isEmpty(edtDownPayment.getText().toString()) && isNumeric(edtDownPayment.getText().toString())) {
            down = Float.parseFloat(edtDownPayment.getText().toString());
        }
        value -= down;
        if(value < 0) {
            value = 0;
        }
        tvResidualValue.setText(getDisplayValue(value));
    }

    /**
     * 車両価格設定
     */
    private void setPropertyPriceSeekBar() {
        // Touches no slider: it caps the typed price at PRICE_MAX only in free mode, stores it in
        // mFreePrice there and rewrites the text in display form, so 1200 becomes 1000 and 120.0
        // becomes 120. Empty text changes nothing, and mFreePrice keeps its earlier value.
        if(!StringUtil.isEmpty(edtPropertyPrice.getText().toString()) && isNumeric(edtPropertyPrice.getText().toString())) {
            float text = Float.parseFloat(edtPropertyPrice.getText().toString());
            if(rdbSetFreely.isChecked() && Float.compare(text,PRICE_MAX) >= 0) {
                text = PRICE_MAX;
            }

            if(rdbSetFreely.isChecked()) {
                mFreePrice = text;
            }
            edtPropertyPrice.setText(getDisplayValue(text));
        }
    }

    /**
     * 頭金設定
     */
    private void setDownPaymentSeekBar() {
        // Caps the value at PRICE_MAX. mDownPayment and the text keep one decimal while the
        // slider takes the value rounded to a whole number: 12.5 is stored as 12.5 and moves the
        // slider to 13. Empty or non-numeric text resets the value to 0.
        if(!StringUtil.isEmpty(edtDownPayment.getText().toString()) && isNumeric(edtDownPayment.getText().toString())) {
            float text = Float.parseFloat(edtDownPayment.getText().toString());
            if(Float.compare(text,PRICE_MAX) >= 0) {
                text = PRICE_MAX;
            }

            mDownPayment = text;
            sbDownPayment.setProgress(Math.round(text));
            edtDownPayment.setText(getDisplayValue(text));
        } else {
            mDownPayment = 0;
            sbDownPayment.setProgress(0);
        }
    }

    /**
     * 残価後払い設定
     */
    private void setResidualDeferredSeekBar() {
        // Same capping and rounding as setDownPaymentSeekBar; empty or non-numeric text sets the
        // value and the slider to 0 but leaves the text as it is.
        if(!StringUtil.isEmpty(edtResidualDeferred.getText().toString()) && isNumeric(edtResidualDeferred.getText().toString())) {
            float text = Float.parseFloat(edtResidualDeferred.getText().toString());

            if (Float.compare(text,PRICE_MAX) >= 0) {
                text = PRICE_MAX;
            }
            mResidualDeferred = text;
            edtResidualDeferred.setText(getDisplayValue(text));
            sbResidualDeferred.setProgress(Math.round(text));
        } else {
            mResidualDeferred = 0;
            sbResidualDeferred.setProgress(0);
        }
    }

    /**
     * 支払回数設定
     */
    private void setPaymentTimesSeekBar() {
        // Clamps the count to 1 through TIME_MAX: "0" becomes 1 and "150" becomes 120.
        if(!StringUtil.isEmpty(edtPaymentTimes.getText().toString()) && isNumeric(edtPaymentTimes.getText().toString())) {

            int interest = Integer.parseInt(edtPaymentTimes.getText().toString());

            if(interest <= 0) {
                interest = 1;
            }

            if (Float.compare(interest,TIME_MAX) >= 0) {
                interest = TIME_MAX;
            }
            mPaymentTimes = interest;

            edtPaymentTimes.setText(getDisplayValue(interest));
        } else {
            // Empty text falls back to 1, other unparsable text keeps the previous count, and in
            // both cases the text is rewritten from mPaymentTimes.
            if(StringUtil.isEmpty(edtPaymentTimes.getText().toString())) {
                mPaymentTimes = 1;
            }
            edtPaymentTimes.setText(getDisplayValue(mPaymentTimes));
        }
        // The slider always ends on mPaymentTimes.
        sbPaymentTimes.setProgress(mPaymentTimes);
    }

    /**
     * ボーナス加算設定
     */
    private void setBonusMonthlyAdditionSeekBar() {
        // Caps the amount at PRICE_MAX and places the nonlinear slider with executeSliderValue;
        // empty or non-numeric text only resets the slider to 0.
        if(!StringUtil.isEmpty(edtBonusMonthlyAddition.getText().toString()) && isNumeric(edtBonusMonthlyAddition.getText().toString())) {
            float text = Float.parseFloat(edtBonusMonthlyAddition.getText().toString());
            if (Float.compare(text,PRICE_MAX) >= 0) {
                text = PRICE_MAX;
            }
            mBonusMonthlyAddition = text;
            edtBonusMonthlyAddition.setText(getDisplayValue(text));
            sbBonusMonthlyAddition.setProgress(executeSliderValue(text));
        } else {

            sbBonusMonthlyAddition.setProgress(0);
        }
    }

    /**
     * Inverse of getBonusMonthStepSlide: 0.5 per step up to 10 (progress 20), 1 per step up to 50
     * (60), 5 up to 100 (70), 10 up to 300 (90) and 50 beyond. Amounts between steps round to the
     * nearest step: 7.3 gives 15, 200 gives 80 and 1000 gives 104.
     */
    public int executeSliderValue(float value) {
        if(value <= 0) {
            return 0;
        } else if (value <= 10) {
            return Math.round(value / 0.5f);
        } else if (value <= 50) {
            return Math.round(value - 10 + 10 * 2);
        } else if (value <= 100) {
            return Math.round((value - 50) / 5 + 10 * 6);
        } else if (value <= 300) {
            return Math.round((value - 100) / 10 + 10 * 7);
        } else {
            return Math.round((value - 300) / 50 + 10 * 9);
        }
    }

    /**
     * 実質年利を設定する
     */
    private void setRealAnnualRateSeekBar() {
        // Clamps the typed rate at LOAN_RATE_MAX and maps it linearly onto the slider; empty or
        // non-numeric text resets only the slider.
        if(!StringUtil.isEmpty(edtRealAnnualRate.getText().toString()) && isNumeric(edtRealAnnualRate.getText().toString())) {
            float text = Float.parseFloat(edtRealAnnualRate.getText().toString());
            if(Float.compare(text,LOAN_RATE_MAX) >= 0) {
                text = LOAN_RATE_MAX;
            }
            edtRealAnnualRate.setText(getDisplayValue(text));
            float value = (text * sbRealAnnualRate.getMax()) / LOAN_RATE_MAX;
            sbRealAnnualRate.setProgress(Math.round(value));
        } else {
            sbRealAnnualRate.setProgress(0);
        }
    }



    /**
     * 入力値チェック(下部のエラーメッセージ)
     * @return true:エラーなし false:エラーあり
     */
    private boolean isValidateValue() {
        // Runs every check without stopping early, so each error label is refreshed.
        // validateBorrowing returns true when valid and has no label, while the other checks
        // return true on error.
        boolean result = true;
        if(!validateBorrowing()) {
            result = false;
        }
        if(validateDownPayment()) {
            result = false;
            tvDownPaymentMessage.setVisibility(View.VISIBLE);
        } else {
            tvDownPaymentMessage.setVisibility(View.GONE);
        }

        // The payment-time label belongs to the payment count check of the residual-deferred loan.
        if(validateResidualDeferredLoan()) {
            result = false;
            tvPaymentTimerMessage.setVisibility(View.VISIBLE);
        } else {
            tvPaymentTimerMessage.setVisibility(View.GONE);
        }

        if(validateBonus()) {
            result = false;
            tvBonusMessage.setVisibility(View.VISIBLE);
        } else {
            tvBonusMessage.setVisibility(View.GONE);
        }

        if (validateResidualDeferred()) {
            result = false;
            tvResidualDeferredMessage.setVisibility(View.VISIBLE);
        } else {
            tvResidualDeferredMessage.setVisibility(View.GONE);
        }

        return result;
    }

    /**
     * validate down payment
     * @return true:Not OK / false:OK
     */
    private boolean validateDownPayment() {
        // Error when the down payment reaches the price, so 100 against 100 fails; an empty price
        // counts as 0, and then any down payment fails.
        float propertyPrice = 0;
        float downPayment = 0;
        if(!StringUtil.isEmpty(edtDownPayment.getText().toString()) && isNumeric(edtDownPayment.getText().toString())) {
            downPayment = Float.parseFloat(edtDownPayment.getText().toString());
        }

        if(!StringUtil.isEmpty(edtPropertyPrice.getText().toString()) && isNumeric(edtPropertyPrice.getText().toString())) {
            propertyPrice = Float.parseFloat(edtPropertyPrice.getText().toString());
        }

        return Float.compare(downPayment, propertyPrice) >= 0;
    }

    /**
     * The residual-deferred loan needs at least two payments; an empty field counts as 0 and
     * fails.
     */
    private boolean validateResidualDeferredLoan() {
        int paymentTimes = 0;

        if(!StringUtil.isEmpty(edtPaymentTimes.getText().toString()) && isNumeric(edtPaymentTimes.getText().toString())) {
            paymentTimes = Integer.parseInt(edtPaymentTimes.getText().toString());
        }

        return !isRegularRadio && paymentTimes < 2;
    }


    /**
     * Error when all bonus additions over the term exceed half the borrowed amount, checked only
     * while something is borrowed. Price 200, no down payment, 60 payments at 2 bonuses a year
     * give 10 bonuses: 11 each is 110 > 100 and fails, 10 each passes.
     */
    private boolean validateBonus() {
        float propertyPrice = 0;
        float downPayment = 0;
        float bonusAdditionPrice = 0;

        if(!StringUtil.isEmpty(edtPropertyPrice.getText().toString()) && isNumeric(edtPropertyPrice.getText().toString())) {
            propertyPrice = Float.parseFloat(edtPropertyPrice.getText().toString());
        }

        if(!StringUtil.isEmpty(edtDownPayment.getText().toString()) && isNumeric(edtDownPayment.getText().toString())) {
            downPayment = Float.parseFloat(edtDownPayment.getText().toString());
        }

        if(!StringUtil.isEmpty(edtBonusMonthlyAddition.getText().toString()) && isNumeric(edtBonusMonthlyAddition.getText().toString())) {
            bonusAdditionPrice = Float.parseFloat(edtBonusMonthlyAddition.getText().toString());
        }

        float borrowingPrice = ( propertyPrice - downPayment );

        float bonusValue = calcTotalBonusTimes() * bonusAdditionPrice;
        return Float.compare(bonusValue,  (float)(0.5 * borrowingPrice)) > 0 && borrowingPrice > 0;
    }

    /**
     * Counts bonus payments as whole years of payments times the per-year count, plus one when 6
     * or more months remain: 30 payments at 2 a year give 2×2+1 = 5, 36 give 6, and position 0
     * gives 0.
     */
    private int calcTotalBonusTimes() {
        int bonusTime = spBonusTime.getSelectedItemPosition();
        int result = 0;
        if (bonusTime == 0) {
            return result;
        }
        int paymentTimes = 0;
        if (!StringUtil.isEmpty(edtPaymentTimes.getText().toString()) && isNumeric(edtPaymentTimes.getText().toString())) {
            paymentTimes = Integer.parseInt(edtPaymentTimes.getText().toString());
        }
        int roundUp = paymentTimes % 12;
        if (roundUp >= 0 && roundUp < 6) {
            result = (paymentTimes / 12) * bonusTime;
        } else if (roundUp >= 6) {
            result = (paymentTimes / 12) * bonusTime + 1;
        }
        return result;
    }

    /**
     * Error when the residual reaches the price, checked only while the residual field is enabled.
     */
    private boolean validateResidualDeferred() {
        float propertyPrice = 0;
        float residualDeferred = 0;

        if(!StringUtil.isEmpty(edtPropertyPrice.getText().toString()) && isNumeric(edtPropertyPrice.getText().toString())) {
            propertyPrice = Float.parseFloat(edtPropertyPrice.getText().toString());
        }

        if(!StringUtil.isEmpty(edtResidualDeferred.getText().toString()) && isNumeric(edtResidualDeferred.getText().toString())) {
            residualDeferred = Float.parseFloat(edtResidualDeferred.getText().toString());
        }

        return Float.compare(residualDeferred, propertyPrice) >= 0 && edtResidualDeferred.isEnabled();
    }

    /**
     * Fails only when price and down payment are equal, including both empty; a negative borrowed
     * amount passes here but fails validateDownPayment.
     */
    private boolean validateBorrowing() {
        float propertyPrice = 0;
        float downPayment = 0;

        if(!StringUtil.isEmpty(edtPropertyPrice.getText().toString()) && isNumeric(edtPropertyPrice.getText().toString())) {
            propertyPrice = Float.parseFloat(edtPropertyPrice.getText().toString());
        }

        if(!StringUtil.isEmpty(edtDownPayment.getText().toString()) && isNumeric(edtDownPayment.getText().toString())) {
            downPayment = Float.parseFloat(edtDownPayment.getText().toString());
        }

        float borrowingPrice = propertyPrice - downPayment;
        return  borrowingPrice != 0;
    }

    /**
     * Rounds to one decimal and drops ".0" when the result equals the whole number: 12.96 gives
     * "13", 12.04 gives "12" and 3.75 gives "3.8". Locale.JAPAN keeps "." as the separator, so the
     * text parses back, and int callers such as payment times widen to float.
     */
    private String getDisplayValue(float value) {
        float rounding = Float.parseFloat(String.format(Locale.JAPAN, "%.1f", value));
        if(rounding - Math.round(value) == 0) {
            return String.valueOf(Math.round(rounding));
        }
        return String.format(Locale.JAPAN, "%.1f", value);
    }

    /**
     * 数値をformatに変換する
     * @param input  123456
     * @return 123,456
     */
    private String convertNumber(int input) {
        // Locale.US fixes the separator as a comma, so 1234567 gives "1,234,567".
        return String.format(Locale.US, "%,d",
                input);
    }

    /**
     * 文字列の数字判定
     * @param str input
     * @return true:数値の場合 false:数値以外の場合
     */
    private boolean isNumeric(String str) {
        // Accepts an optional minus, digits and an optional fraction with at least one digit:
        // "12.5" and "-3" pass, while "12.", ".5" and "1,000" fail.
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Marks the instance so the next onCreate and onCreateDialog restore the inputs instead of
        // resetting them.
        isDismiss = true;
    }

    /**
     * スライダーの位置からボーナス加算額を計算する
     * @param progress プログレス値
     * @return ボーナス加算額（万円）
     */
    @VisibleForTesting
    public double getBonusMonthStepSlide(int progress) {
        // Adds the step size of each progress unit: units 1-20 add 0.5, 21-60 add 1, 61-70 add 5,
        // 71-90 add 10 and the rest 50, so 20 gives 10, 60 gives 50, 80 gives 200 and 92 gives
        // 400.
        if(progress <= 0) {
            return 0;
        }
        double resultValue = 0;
        for (int count = 1; count <= progress; count++) {
            if (count < 21)
            {
                resultValue += 0.5;
            }
            else if(count < 61)
            {
                resultValue += 1;
            }
            else if(count < 71)
            {
                resultValue += 5;
            }
            else if(count < 91)
            {
                resultValue += 10;
            }
            else
            {
                resultValue += 50;
            }
        }
        return resultValue;
    }
}
