/*
 * Runs the inquiry input form for estimate and loan requests. It inflates the layout and wires
 * focus, text, checkbox, radio and toggle listeners, then fills the widgets from an EstimateModel,
 * overlays validation messages on the labels, and later copies the widgets back into a model
 * through input(). Much of the state lives on the views: checkbox values are Boolean tags, radio
 * selections are Integer tags on each group, and each label keeps its default text under
 * TAG_DEFAULT_TEXT so that error text can be detected and undone. The estimateType field is
 * refreshed whenever a model is applied, and it decides which notices, phone field and contact box
 * are shown and read. initView must run first, and updateViews must run before checkbox clicks or
 * input(), because those cast tags that updateViews stores. Typing a seven-digit postal code
 * starts a background lookup whose response lines become prefecture and address text, which is
 * handed to a ZipSearchListener.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.input;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldarel.framework.utilitys.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.EstimateAge;
import jp.co.calvadex.GooUCSearch.enums.EstimateCarDelivery;
import jp.co.calvadex.GooUCSearch.enums.EstimateCarWarehouse;
import jp.co.calvadex.GooUCSearch.enums.EstimatePurchase;
import jp.co.calvadex.GooUCSearch.enums.EstimateSex;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedDay;
import jp.co.calvadex.GooUCSearch.enums.EstimateSuggestedTime;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.EstimateValidateState;
import jp.co.calvadex.GooUCSearch.models.EnumSpinnerData;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.util.KeyboardUtil;
import jp.co.calvadex.GooUCSearch.util.SpannableStringHelper;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.CartInformationView;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseViewModel;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.IntegerSpinnerAdapter;

import org.jsoup.helper.StringUtil;

/**
 * The view field and the setTitle, getText and getView helpers used throughout are inherited from
 * EstimateBaseViewModel; every method here except the static task assumes initView has already
 * assigned view.
 */
public class EstimateInputViewModel extends EstimateBaseViewModel {

    /**
     * Inflates without attaching, so the caller still owns adding the returned view to the
     * container. Listeners are wired before any data is shown, so the widgets are live before
     * updateViews fills them.
     */
    public View initView(LayoutInflater inflater, ViewGroup container) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_estimate_input, container, false);

        // Resetting here means a freshly inflated form starts with the optional block closed;
        // setUpMoreView and the option click handler both read this flag.
        isOpenMore = false;

        setUpEvents();

        return view;
    }

    /**
     * Overwritten by updateViews, updateCartView and updateTelView from the model each time.
     * contactTypeChanged and input() read it to choose between the loan contact box and the
     * ordinary one.
     */
    protected EstimateType estimateType;

    /**
     * 都道府県選択イベントの設定
     *
     * @param listener
     * @return イベント設定した{@link View}
     */
    public View setPrefEvent(View.OnClickListener listener) {
        // Returns null when the layout has no such view, so the caller must check before using the
        // result.
        View v = view.findViewById(R.id.select_pref);
        if (v != null) {
            v.setOnClickListener(listener);
        }
        return v;
    }

    /**
     * 利用規約押下イベントの設定
     */
    public void setOnTermsOfServiceClicked(SpannableStringHelper.OnAnchorTextClickListener listener) {
        // The local TextView named view shadows the field, which is why the next lookup goes
        // through this.view.
        Context context = view.getContext();
        TextView view = (TextView) this.view.findViewById(R.id.terms_of_service);
        // Both anchor strings are handed to SpannableStringHelper together with the full sentence,
        // so the sentence must contain each anchor text for that part to become clickable and
        // reach the listener.
        ArrayList<String> anchors = new ArrayList<>(
                Arrays.asList(
                        context.getString(R.string.estimate_label_privacy_policy_anchor),
                        context.getString(R.string.estimate_label_term_of_service_anchor)
                )
        );
        view.setText(
                SpannableStringHelper.generateSpannableString(
                        context.getString(R.string.estimate_label_term_of_service),
                        anchors,
                        listener
                )
        );
        // Without LinkMovementMethod a TextView does not pass touches to its clickable spans, and
        // the anchor listener would never fire.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 次へボタン押下イベントの設定
     *
     * @param listener
     * @return イベント設定した{@link View}
     */
    public View setOnTransitNextClicked(View.OnClickListener listener) {
        // Same pattern as setPrefEvent: the listener is attached only if the button exists, and
        // the result may be null.
        View v = view.findViewById(R.id.transit_next);
        if (v != null) {
            v.setOnClickListener(listener);
        }
        return v;
    }

    /**
     * ビューに情報をセットする
     *
     * @param data
     */
    public void updateViews(EstimateModel data) {
        // Passing null for the states shows the model's values without any validation messages.
        updateViews(data, null);
    }

    /**
     * ビューに情報をセットする
     *
     * @param data
     * @param states このリストがnullと空でなければ入力チェックして入力エラーのメッセージを表示する
     */
    public void updateViews(EstimateModel data, ArrayList<EstimateValidateState> states) {

        // Fails fast because every lookup below dereferences view; initView must have run.
        if (this.view == null) {
            throw new NullPointerException("EstimateInputViewModel: view is null.");
        }

        // Taken from the model before anything else, because the notice, contact and phone
        // branches below all depend on it.
        estimateType = data.getEstimateType();
        Context context = view.getContext();
        // Most lookups go through the scroll content rather than the whole fragment view; the cart
        // view and tag-free lookups use view directly.
        LinearLayout root = (LinearLayout) view.findViewById(R.id.scroll_content);

        // カート内情報のセット
        updateCartView(data);

        // 必須入力部分の文言を変更する
        View labelSectionRequired = root.findViewById(R.id.section_required);
        View labelNotice1 = root.findViewById(R.id.required_notice1_label);
        View labelNotice2 = root.findViewById(R.id.required_notice2_label);
        // Plain estimates need no required-input section, so the heading and both notices are
        // hidden. The two loan types show all three with type-specific wording.
        if (estimateType == EstimateType.Estimate) {
            // お見積もり
            labelSectionRequired.setVisibility(View.GONE);
            labelNotice1.setVisibility(View.GONE);
            labelNotice2.setVisibility(View.GONE);
        } else if (estimateType == EstimateType.Loan) {
            // お車ローン
            setTitle(labelSectionRequired, context.getString(R.string.estimate_label_section_required_loan));
            labelSectionRequired.setVisibility(View.VISIBLE);
            setTitle(
                    labelNotice1,
                    context.getString(R.string.estimate_label_loan_notice1)
            );
            labelNotice1.setVisibility(View.VISIBLE);
            setTitle(
                    labelNotice2,
                    context.getString(R.string.estimate_label_loan_notice2)
            );
            labelNotice2.setVisibility(View.VISIBLE);
        } else if (estimateType == EstimateType.GooLoan) {
            // gooローン
            setTitle(labelSectionRequired, context.getString(R.string.estimate_label_section_required_gooloan));
            labelSectionRequired.setVisibility(View.VISIBLE);
            setTitle(
                    labelNotice1,
                    context.getString(R.string.estimate_label_gooloan_notice1)
            );
            labelNotice1.setVisibility(View.VISIBLE);
            setTitle(
                    labelNotice2,
                    context.getString(R.string.estimate_label_gooloan_notice2)
            );
            labelNotice2.setVisibility(View.VISIBLE);
        } else {
            // 共通
            setTitle(labelSectionRequired, context.getString(R.string.estimate_label_section_required_id_car));
            labelSectionRequired.setVisibility(View.VISIBLE);
            setTitle(
                    labelNotice1,
                    context.getString(R.string.estimate_label_id_car_notice)
            );
            labelNotice1.setVisibility(View.VISIBLE);
            labelNotice2.setVisibility(View.GONE);
        }

        // 名前のセット
        root.findViewById(R.id.name_label).setTag(R.id.TAG_DEFAULT_TEXT, context.getString(R.string.estimate_label_name));
        // The label's default text was stored just above. changeFormColor and setDefaultText later
        // compare the label against it to tell whether an error message has been appended.
        setTitle(R.id.name_edit, data.getUserName(), root);
        changeFormColor(root.findViewById(R.id.name_set));

        // メールアドレスのセット
        root.findViewById(R.id.mail_label).setTag(R.id.TAG_DEFAULT_TEXT, context.getString(R.string.estimate_label_mail));
        setTitle(R.id.mail_edit, data.getMail(), root);
        changeFormColor(root.findViewById(R.id.mail_set));

        // 都道府県のセット
        root.findViewById(R.id.pref_label).setTag(R.id.TAG_DEFAULT_TEXT, context.getString(R.string.estimate_label_pref));
        // Prefecture and city names are joined with no separator. The false argument makes
        // changePrefSetColor color the pair from pref_text rather than the zip field.
        setTitle(R.id.pref_text, data.getPrefName() + data.getCityName(), root);
        changePrefSetColor(false);

        // 電話番号のセット
        root.findViewById(R.id.tel_label).setTag(R.id.TAG_DEFAULT_TEXT, context.getString(R.string.estimate_label_tel));
        root.findViewById(R.id.tel_option_label).setTag(R.id.TAG_DEFAULT_TEXT, context.getString(R.string.estimate_label_tel_option));
        root.findViewById(R.id.tel_option_label2).setTag(R.id.TAG_DEFAULT_TEXT, context.getString(R.string.estimate_label_option));
        // Puts the model's phone number into both phone fields and chooses whether the required or
        // the optional phone row is visible.
        updateTelView(data);

        // 問い合わせ種別のセット
        View setContactType = root.findViewById(R.id.contact_type);
        // The contact type checkboxes only make sense for plain estimates, so the whole block is
        // hidden for every other type.
        if (estimateType == EstimateType.Estimate) {

            // お見積りの場合はお問い合わせ種別があるので表示
            setContactType.setVisibility(View.VISIBLE);

        } else {

            // それ以外はお問い合わせ種別を非表示
            setContactType.setVisibility(View.GONE);
        }

        View check1 = root.findViewById(R.id.check_estimate);
        check1.setTag(R.id.TAG_CHECK_TYPE, Tag_EstimateFlag);
        // setUpCheck stores the Boolean as the view's plain tag. contactTypeChanged, the click
        // handler and input() cast that tag, so it must be set before any of them runs.
        setUpCheck(check1, data.isEstimateFlag());

        View check2 = root.findViewById(R.id.check_shopStock);
        check2.setTag(R.id.TAG_CHECK_TYPE, Tag_ShopStockFlag);
        setUpCheck(check2, data.isShopStockFlag());

        View check3 = root.findViewById(R.id.check_condition);
        check3.setTag(R.id.TAG_CHECK_TYPE, Tag_ConditionFlag);
        setUpCheck(check3, data.isCarConditionFlag());

        View check4 = root.findViewById(R.id.check_other);
        check4.setTag(R.id.TAG_CHECK_TYPE, Tag_OtherFlag);
        setUpCheck(check4, data.isOtherFlag());

        // Runs after all four checkbox tags are set, because it reads each of them. It also runs
        // after updateTelView, so the phone row visibility it chooses is the one that remains on
        // screen.
        contactTypeChanged();

        // お問い合わせ内容のセット
        View contactSet = root.findViewById(R.id.contact_set);
        EditText editText = (EditText) root.findViewById(R.id.contact);
        // Picks which contact box receives the hint and the model text. For types other than
        // Estimate, Loan and GooLoan, editText stays the ordinary box and neither set's visibility
        // is touched here.
        if (estimateType == EstimateType.Estimate) {

            // お見積もり
            editText.setHint(context.getString(R.string.estimate_hint_estimate));
            contactSet.setVisibility(View.VISIBLE);
        } else if (estimateType == EstimateType.Loan ||
                estimateType == EstimateType.GooLoan) {

            // お車ローン か gooローン
            contactSet = root.findViewById(R.id.contact_set_loan);
            View excelPoint = root.findViewById(R.id.contact_label_loan);
            editText = (EditText) root.findViewById(R.id.contact_loan);
            excelPoint.setVisibility(View.VISIBLE);
            editText.setHint(context.getString(R.string.estimate_hint_loan));
            contactSet.setVisibility(View.VISIBLE);
        }
        // Applied after the branch so that whichever box was chosen starts with the neutral hint
        // color, which undoes the red hint left by an earlier ContactUsEmpty error.
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.estimate_text_unfocused_default));
        setTitle(editText, data.getContactText());

        // メール通知可否のチェックボックスをセット
        setUpCheck(root.findViewById(R.id.check_notify_mail), data.isRegisterNotifyMail());

        // 任意情報ビューの更新
        LinearLayout scrollLayout = (LinearLayout) root.findViewById(R.id.options);
        // Only reflects the current isOpenMore value on the arrow and the options block; it does
        // not change the flag.
        setUpMoreView();

        // 性別ラジオボタンの選択値のセット
        checkRadio((ViewGroup) scrollLayout.findViewById(R.id.radio_sex_group), data.getSexuality().getID());

        // 年齢のスピナーの初期化
        AppCompatSpinner spinner = (AppCompatSpinner) scrollLayout.findViewById(R.id.age_spinner);
        // A fresh adapter is built from the EstimateAge enum on every update. The next
        // setSelection uses the enum ID directly as the list position.
        spinner.setAdapter(
                IntegerSpinnerAdapter.buildByEnum(context, EstimateAge.class)
        );
        // 年齢のデフォルト値セット
        spinner.setSelection(data.getAge().getID());

        // 購入時期ラジオボタンの選択値のセット
        checkRadio((ViewGroup) scrollLayout.findViewById(R.id.radio_purchase_group), data.getPurchase().getID());

        // 車庫保管状況ラジオボタンの選択値のセット
        checkRadio((ViewGroup) scrollLayout.findViewById(R.id.radio_warehouse_group), data.getCarWarehouse().getID());

        // 納車ラジオボタンの選択値のセット
        checkRadio((ViewGroup) scrollLayout.findViewById(R.id.radio_delivery_group), data.getCarDelivery().getID());

        // 指定日のスピナーの初期化
        AppCompatSpinner daySpinner = (AppCompatSpinner) scrollLayout.findViewById(R.id.suggested_day_spinner);
        // The day and time spinners follow the same rule: the enum ID is passed straight to
        // setSelection as the adapter position.
        daySpinner.setAdapter(
                IntegerSpinnerAdapter.buildByEnum(context, EstimateSuggestedDay.class)
        );
        // 指定日のデフォルト値セット
        daySpinner.setSelection(data.getSuggestedDay().getID());

        // 指定時間のスピナーの初期化
        AppCompatSpinner timeSpinner = (AppCompatSpinner) scrollLayout.findViewById(R.id.suggested_time_spinner);
        timeSpinner.setAdapter(
                IntegerSpinnerAdapter.buildByEnum(context, EstimateSuggestedTime.class)
        );
        // 指定時間のデフォルト値セット
        timeSpinner.setSelection(data.getSuggestedTime().getID());

        // Without a state list this method only fills values. It never restores earlier error
        // labels itself; setDefaultText does that.
        if (states == null) {
            return;
        }

        // States are applied in list order and each one only adds its own error. A Success entry
        // returns at once, so any states listed after it are not shown.
        for (EstimateValidateState state : states) {
            if (state == EstimateValidateState.NameEmpty) {

                // 名前未入力
                TextView label = (TextView) root.findViewById(R.id.name_label);
                // The message is appended to the stored default text. For example, a default of
                // "Name" becomes "Name ※入力してください", which no longer equals the tag, and
                // changeFormColor then keeps the field red.
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.name_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.NameLimitOver) {

                // 名前の文字数超過
                TextView label = (TextView) root.findViewById(R.id.name_label);
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※お名前は、25文字以内で入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.name_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.NameAllSpace) {

                // 名前が半角スペースと全角スペースのみ
                TextView label = (TextView) root.findViewById(R.id.name_label);
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※正しく入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.name_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.MailEmpty) {

                // メール未入力
                TextView label = (TextView) root.findViewById(R.id.mail_label);
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.mail_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.MailDomain) {

                // 不正なドメインのメールアドレス
                TextView label = (TextView) root.findViewById(R.id.mail_label);
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※正しいドメインを入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.mail_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.MailIncorrect) {

                // 不正なメールアドレス
                TextView label = (TextView) root.findViewById(R.id.mail_label);
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※正しいメールアドレスを入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.mail_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.PrefEmpty) {

                // 都道府県未入力
                TextView label = (TextView) root.findViewById(R.id.pref_label);
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((ViewGroup) root.findViewById(R.id.pref_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.TelEmpty) {

                // 電話番号未入力
                TextView label = (TextView) root.findViewById(R.id.tel_label);
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.tel_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.TelIncorrect) {

                // 不正な電話番号
                TextView label;
                // Uses the same rule as updateTelView to find which phone row is visible: a
                // required row for loans or store visits, otherwise the optional row. The error
                // then goes on that row's label.
                if ((estimateType == EstimateType.Estimate && data.isComingToStoreFlag()) ||
                        estimateType == EstimateType.Loan ||
                        estimateType == EstimateType.GooLoan) {
                    // お車ローンの場合やお見積りで来店する場合
                    label = (TextView) root.findViewById(R.id.tel_label);
                } else {
                    // 上記以外(オンライン予約)
                    label = (TextView) root.findViewById(R.id.tel_option_label);
                    // In the optional row, the second label is hidden so only the error text is
                    // left next to the field. setDefaultText makes it visible again.
                    root.findViewById(R.id.tel_option_label2).setVisibility(View.GONE);
                }
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※正しく入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.tel_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.TelLimitOver) {

                // 電話番号の桁数超過
                TextView label;
                if ((estimateType == EstimateType.Estimate && data.isComingToStoreFlag()) ||
                        estimateType == EstimateType.Loan ||
                        estimateType == EstimateType.GooLoan) {
                    // お車ローンの場合やお見積りで来店する場合
                    label = (TextView) root.findViewById(R.id.tel_label);
                } else {
                    // 上記以外(オンライン予約)
                    label = (TextView) root.findViewById(R.id.tel_option_label);
                    root.findViewById(R.id.tel_option_label2).setVisibility(View.GONE);
                }
                label.setText((String) label.getTag(R.id.TAG_DEFAULT_TEXT) + " ※15桁以内で入力してください");
                label.setTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                ((EditText) root.findViewById(R.id.tel_edit))
                        .setBackgroundResource(R.drawable.border_estimate_error_gray);
            } else if (state == EstimateValidateState.ContactUsEmpty) {

                // お問い合わせ内容未入力・店舗予約などの場合
                editText.setHint(context.getString(R.string.estimate_online_booking_msg_not_input));
                // The empty-contact error is shown as a red hint in whichever contact box was
                // chosen above. The separate over-length message is hidden because both errors
                // cannot apply at once.
                editText.setHintTextColor(ContextCompat.getColor(context, R.color.estimate_text_error));
                // Looks up the error view from the fragment view rather than root, and tolerates
                // its absence with the null check below.
                TextView textView = (TextView) view.findViewById(
                        (estimateType == EstimateType.Loan || estimateType == EstimateType.GooLoan ?
                                R.id.contact_error_loan : R.id.contact_error));
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            } else if (state == EstimateValidateState.ContactUsLimitOver) {

                // お問合せ内容の文字数超過
                TextView errMsg = (TextView) root.findViewById(
                        (estimateType == EstimateType.Loan || estimateType == EstimateType.GooLoan ?
                                R.id.contact_error_loan : R.id.contact_error));
                // Unlike the empty case, the length error uses a visible text view. Its id depends
                // on whether the loan box is in use.
                errMsg.setText(context.getString(R.string.estimate_online_booking_msg_over_input));
                errMsg.setVisibility(View.VISIBLE);
            } else if (state == EstimateValidateState.Success) {

                // 成功
                return;
            }
        }
    }

    /**
     * ビューにデフォルト値をセットする
     */
    public void setDefaultText() {
        // Same precondition as updateViews: initView must have set view.
        if (this.view == null) {
            throw new NullPointerException("EstimateInputViewModel: view is null.");
        }

        // 入力ラベルのリスト
        int[] labels = {
                R.id.name_label,
                R.id.mail_label,
                R.id.pref_label,
                R.id.tel_label,
                R.id.tel_option_label,
                R.id.tel_option_label2,
        };
        LinearLayout root = (LinearLayout) view.findViewById(R.id.scroll_content);

        // If the scroll content is missing, nothing is reset; no exception is thrown.
        if (root == null) {
            return;
        }

        for (int labelId : labels) {
            TextView label = (TextView) root.findViewById(labelId);
            if (label == null) {
                continue;
            }
            String defaultText = (String) label.getTag(R.id.TAG_DEFAULT_TEXT);
            // Labels that updateViews has not yet given a default text are skipped, so calling
            // this before the first update leaves them untouched.
            if (StringUtil.isBlank(defaultText)) {
                continue;
            }
            label.setText(defaultText);
            // Re-shows labels that the phone error branches may have hidden, tel_option_label2 in
            // particular.
            label.setVisibility(View.VISIBLE);
        }

        // 入力欄のリスト
        int[] edits = {
                R.id.name_edit,
                R.id.mail_edit,
                R.id.pref_edit,
                R.id.tel_edit,
                R.id.tel_option_edit,
        };

        // 入力欄の枠の初期化
        for (int id : edits) {
            // Every listed field, including the pref_edit frame, gets the normal gray border back,
            // replacing any error border set by updateViews.
            View editText = root.findViewById(id);
            if (editText == null) {
                continue;
            }
            editText.setBackgroundResource(R.drawable.border_estimate_gray);
        }

        // お問い合わせ内容入力項目(見積・それ以外)
        EditText contactEdit = (EditText) root.findViewById(R.id.contact);
        // Both contact boxes get their hint and hint color reset here, without regard to the
        // current estimate type.
        contactEdit.setHint(view.getContext().getString(R.string.estimate_hint_estimate));
        contactEdit.setHintTextColor(ContextCompat.getColor(view.getContext(), R.color.estimate_text_unfocused_default));

        // お問い合わせ内容入力項目(お車ローン / gooローン)
        contactEdit = (EditText) root.findViewById(R.id.contact_loan);
        contactEdit.setHint(view.getContext().getString(R.string.estimate_hint_estimate));
        contactEdit.setHintTextColor(ContextCompat.getColor(view.getContext(), R.color.estimate_text_unfocused_default));

        // お問い合わせ内容入力項目のエラーメッセージ表示部
        TextView textView = (TextView) view.findViewById(R.id.contact_error);
        // Both over-length error views are hidden whether or not they are currently shown; a
        // missing one is skipped.
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        textView = (TextView) view.findViewById(R.id.contact_error_loan);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * カート内商品情報ビューを更新する
     *
     * @param data
     */
    public void updateCartView(EstimateModel data) {
        // The type is refreshed even when view is null, so a model can be applied before inflation
        // and still affect later branching.
        estimateType = data.getEstimateType();
        if (view != null) {
            // Passes the stocks, purchase type and estimate type to the cart widget; input() later
            // reads the purchase type back from this same widget.
            CartInformationView cartView = (CartInformationView) view.findViewById(R.id.cart_information);
            cartView.setData(data.getStocks(), data.getPurchaseType(), estimateType);
        }
    }

    /**
     * 電話番号ビューを更新する
     *
     * @param data
     */
    public void updateTelView(EstimateModel data) {
        // Unlike updateCartView, this dereferences this.view with no null check, so it must not
        // run before initView.
        estimateType = data.getEstimateType();
        LinearLayout root = (LinearLayout) this.view.findViewById(R.id.scroll_content);
        View telSet = root.findViewById(R.id.tel_set);
        View telOptionSet = root.findViewById(R.id.tel_option_set);
        // The number is written before visibility changes, so both rows hold the same value
        // whichever one ends up visible.
        setTelValue(data.getTel());

        // Phone is required for loans and for estimates that include a store visit. Only in that
        // case is the required row recolored and shown; otherwise the optional row is shown.
        if ((estimateType == EstimateType.Estimate && data.isComingToStoreFlag()) ||
                estimateType == EstimateType.Loan ||
                estimateType == EstimateType.GooLoan) {

            // 来店する見積もりの場合か、ローンの場合は電話番号を必須入力にする。
            changeFormColor(root.findViewById(R.id.tel_set));
            telSet.setVisibility(View.VISIBLE);
            telOptionSet.setVisibility(View.GONE);
        } else {

            // 上記以外は電話番号を任意入力にする。
            telSet.setVisibility(View.GONE);
            telOptionSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors one phone value into both the required and optional fields, so input() can always
     * read tel_edit whichever row the user typed in.
     */
    public void setTelValue(String value) {
        EditText tel = (EditText) view.findViewById(R.id.tel_edit);
        EditText telOption = (EditText) view.findViewById(R.id.tel_option_edit);
        // A null number is treated as empty, so the comparisons below never fail on null.
        if (value == null) {
            value = "";
        }

        if (tel != null) {
            // Skipping unchanged text matters because both fields carry a TelChangeTextWatcher
            // that calls back into this method. Rewriting a field whose text already matches would
            // fire its watcher again and keep the two fields updating each other.
            if (value.equals(tel.getText().toString())) {
                // 設定値が同じなら設定しない
            } else {
                // 違う場合は文字の変換などを含めて設定する
                setTitle(R.id.tel_edit, value);
            }
        }

        if (telOption != null) {
            if (value.equals(telOption.getText().toString())) {
                // 設定値が同じなら設定しない
            } else {
                // 違う場合は文字の変換などを含めて設定する
                setTitle(R.id.tel_option_edit, value);
            }
        }
    }

    /**
     * These four constants are stored under TAG_CHECK_TYPE on the contact type checkboxes in
     * updateViews. They are separate from the plain Boolean tag that holds the checked state.
     */
    protected static final String Tag_EstimateFlag = "Tag_EstimateFlag";
    protected static final String Tag_ShopStockFlag = "Tag_ShopStockFlag";
    protected static final String Tag_ConditionFlag = "Tag_ConditionFlag";
    protected static final String Tag_OtherFlag = "Tag_OtherFlag";

    /**
     * チェックボックスの表示を切り替える
     *
     * @param clickableView チェックボックスのクリック部分{@link View}
     * @param value         表示したい値
     */
    protected void setUpCheck(View clickableView, boolean value) {
        // The clickable view must be a layout containing an ImageView tagged "check". Both
        // requirements are enforced by throwing rather than by skipping.
        if (clickableView == null) {
            throw new NullPointerException("setUpCheck: clickableView is null.");
        }
        // The plain tag is the single source of truth for the checked state; the image below is
        // only its visual echo.
        clickableView.setTag(value);

        ImageView check = (ImageView) clickableView.findViewWithTag("check");
        if (check == null) {
            throw new NullPointerException("setUpCheck: ImageView with \"check\" tag is not found.");
        }
        if (value) {
            check.setImageResource(R.drawable.checkbox_on);
        } else {
            check.setImageResource(R.drawable.checkbox_off);
        }
    }

    /**
     * 入力系ビューの状態に応じて色を変更する。
     *
     * @param label     ラベル部分の{@link TextView}
     * @param edit      入力ビュー部分の{@link TextView}
     * @param outerView 枠を変更したいビューを丸ごと渡す場合
     */
    protected void changeFormColor(TextView label, @Nullable TextView edit, @Nullable ViewGroup outerView) {

        // With no input view there is nothing to judge, so the label is not recolored either.
        if (edit == null) {
            return;
        }

        Context context = edit.getContext();
        int color;
        int borderId;

        // A focused field always shows neutral colors, even if its label currently carries an
        // error message; the error coloring returns only when focus leaves.
        if (edit.hasFocus() == true) {

            // フォーカスが当たっている場合は灰色
            color = ContextCompat.getColor(context, R.color.estimate_text_unfocused_empty);
            borderId = R.drawable.border_estimate_gray;
        } else {
            // A field that is blank when it loses focus is red only if updateViews has replaced
            // its label text with an error. Otherwise blank and filled fields look the same.
            if (StringUtil.isBlank(getText(edit))) {

                // 未入力
                color = ContextCompat.getColor(context, R.color.estimate_text_unfocused_empty);
                borderId = R.drawable.border_estimate_gray;

                String defaultText = (String) label.getTag(R.id.TAG_DEFAULT_TEXT);
                // The error is detected by comparing text: a label whose text differs from its
                // stored default is assumed to carry an appended message. Labels without a default
                // never turn red here.
                if (!StringUtil.isBlank(defaultText) && !defaultText.equals(label.getText().toString())) {
                    // エラーメッセージになっている場合は赤にする
                    color = ContextCompat.getColor(context, R.color.estimate_text_error);
                    borderId = R.drawable.border_estimate_error_gray;
                }
            } else {

                // 入力済み
                color = ContextCompat.getColor(context, R.color.estimate_text_unfocused_empty);
                borderId = R.drawable.border_estimate_gray;
            }
        }

        // Every recolored label that contains the required marker has it re-rendered in red
        // through Html.fromHtml, on top of the color chosen above.
        if (label != null) {
            label.setTextColor(color);
            String str = label.getText().toString();
            if (str.length() > 0 && str.contains("（必須）")) {
                str = str.replace("（必須）", "<font color=\"#ff0000\">（必須）</font>");
                label.setText(Html.fromHtml(str));
            }
        }
        // The typed text is always black; only the label color and the border reflect the state.
        edit.setTextColor(ContextCompat.getColor(context, R.color.black));

        // When outerView is given, for example the prefecture frame, the border goes on that frame
        // instead of on the text view.
        if (outerView != null) {
            outerView.setBackgroundResource(borderId);
        } else {
            edit.setBackgroundResource(borderId);
        }
    }

    /**
     * 外枠のレイアウトと中の{@link TextView}のフォーカス情報を使ってラベルの色を変化させる。
     *
     * @param set labelタグを持つ{@link TextView}とeditタグを持つ{@link TextView}を含んでいるレイアウト
     */
    protected void changeFormColor(View set) {
        // Requires the set layout to hold children tagged "label" and "edit". setFocusChangeEvent
        // relies on this by passing each field's parent here.
        TextView label = (TextView) set.findViewWithTag("label");
        EditText edit = (EditText) set.findViewWithTag("edit");
        changeFormColor(label, edit, null);
    }

    /**
     * 都道府県入力項目の色を変化させる
     *
     * @param focus フォーカスが当たっているかどうか
     */
    protected void changePrefSetColor(Boolean focus) {
        // While the zip field has focus it is judged as the input; otherwise the displayed
        // prefecture text is. The border always goes on the pref_edit frame.
        View root = view.findViewById(R.id.pref_set);
        TextView label = (TextView) root.findViewById(R.id.pref_label);
        TextView edit = (TextView) root.findViewById(focus ? R.id.zip_edit : R.id.pref_text);
        ViewGroup outerView = (ViewGroup) root.findViewById(R.id.pref_edit);
        changeFormColor(label, edit, outerView);
    }

    /**
     * Open or closed state of the optional "more" block. The option header click toggles it,
     * openMoreViews only opens it, and initView resets it.
     */
    protected boolean isOpenMore;

    /**
     * もっと知らせる部分の更新
     */
    protected void setUpMoreView() {
        // Besides showing or hiding the options block, swaps the arrow image so it points up while
        // open and down while closed.
        ImageView triangle = (ImageView) view.findViewById(R.id.option_triangle);
        View options = view.findViewById(R.id.options);
        if (isOpenMore == true) {
            triangle.setImageResource(R.drawable.upturn_triangle);
            options.setVisibility(View.VISIBLE);
        } else {
            triangle.setImageResource(R.drawable.downward_triangle);
            options.setVisibility(View.GONE);
        }
    }

    /**
     * フォーカスを外す
     */
    protected void defocus() {
        // Moving focus to the root view pulls focus off whichever field holds it, which fires that
        // field's focus-loss listener. For the zip field, that listener clears the input and shows
        // the prefecture text again.
        if (view != null) {
            view.getRootView().requestFocus();
        }
    }

    /**
     * イベントの設定
     */
    protected void setUpEvents() {
        // Wires every listener once per inflation. Repeated updateViews calls do not add duplicate
        // listeners.
        LinearLayout root = (LinearLayout) view.findViewById(R.id.scroll_content);

        // フォーカスを外して編集モードからキーボードをおろす
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial touch is consumed. Taking focus away from the current field
                // makes its focus listener recolor it and dismiss the keyboard.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getRootView().requestFocus();
                    return true;
                }
                return false;
            }
        });

        // フォーカスが変わった時の色の変更
        setFocusChangeEvent(
                root.findViewById(R.id.name_edit)
        );
        setFocusChangeEvent(
                root.findViewById(R.id.mail_edit)
        );
        // setFocusChangeEvent returns its argument, so the same field can be cast and given the
        // text watcher that keeps both phone fields in sync.
        EditText tel = (EditText) setFocusChangeEvent(
                root.findViewById(R.id.tel_edit)
        );
        tel.addTextChangedListener(new TelChangeTextWatcher());
        EditText telOption = (EditText) setFocusChangeEvent(
                root.findViewById(R.id.tel_option_edit)
        );
        telOption.addTextChangedListener(new TelChangeTextWatcher());

        // チェックボタンの押下イベントの設定
        setCheckBoxChangeEvent(
                root.findViewById(R.id.check_estimate)
        );
        setCheckBoxChangeEvent(
                root.findViewById(R.id.check_shopStock)
        );
        setCheckBoxChangeEvent(
                root.findViewById(R.id.check_condition)
        );
        setCheckBoxChangeEvent(
                root.findViewById(R.id.check_other)
        );

        // お問い合わせ内容フォームのフォーカス変更イベントの設定
        EditText editText = (EditText) root.findViewById(R.id.contact);
        // The focus handler is applied once with the current focus state, so the initial border
        // and text color are set without waiting for a focus change.
        setContactFocusChangeEvent(editText);
        contactFocusChange(editText, editText.hasFocus());
        editText = (EditText) root.findViewById(R.id.contact_loan);
        setContactFocusChangeEvent(editText);
        contactFocusChange(editText, editText.hasFocus());

        // 郵便番号欄のイベント設定
        setupZipEdit();

        // メール通知のチェックボックスのイベント
        setCheckBoxChangeEvent(
                root.findViewById(R.id.check_notify_mail)
        );

        // もっと伝えるの開閉設定
        root.findViewById(R.id.option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }
                // Toggles the flag and redraws. When the block opens, a one-shot layout listener
                // waits for the new layout and then scrolls so the option header is in view.
                isOpenMore = !isOpenMore;
                setUpMoreView();
                KeyboardUtil.dismissKeyboard(view);
                if (isOpenMore) {
                    // The scroll must wait for layout, because the header's position is only final
                    // after the expanded block has been measured.
                    EstimateInputViewModel.this.view.getViewTreeObserver()
                            .addOnGlobalLayoutListener(
                                    new ScrollToViewGlobalLayoutListener(root.findViewById(R.id.option))
                            );
                }
            }
        });

        // ラジオボタンの設定
        setUpRadioButtonChangeEvent(R.id.radio_sex_man, root);
        // Each button is wired separately. A click marks only the radios in the same radio_group
        // ancestor, so groups do not affect each other.
        setUpRadioButtonChangeEvent(R.id.radio_sex_woman, root);
        setUpRadioButtonChangeEvent(R.id.radio_purchase_Month1, root);
        setUpRadioButtonChangeEvent(R.id.radio_purchase_Month3, root);
        setUpRadioButtonChangeEvent(R.id.radio_purchase_Month3More, root);
        setUpRadioButtonChangeEvent(R.id.radio_warehouse_NotOrder, root);
        setUpRadioButtonChangeEvent(R.id.radio_warehouse_Order, root);
        setUpRadioButtonChangeEvent(R.id.radio_delivery_NotOrder, root);
        setUpRadioButtonChangeEvent(R.id.radio_delivery_Order, root);
    }

    /**
     * Viewのフォーカスイベントを設定する
     */
    protected View setFocusChangeEvent(View editText) {
        // The listener recolors through the field's parent, so each field must sit directly inside
        // a layout that also holds its tagged label.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == null) {
                    return;
                }
                if (view instanceof EditText == false) {
                    return;
                }
                changeFormColor((View) view.getParent());
                // The keyboard is dismissed only on focus loss; gaining focus leaves the keyboard
                // to the system.
                if (!hasFocus) {
                    KeyboardUtil.dismissKeyboard(view);
                }
            }
        });
        return editText;
    }

    /**
     * お問い合わせ内容入力項目のフォーカスイベントを設定
     *
     * @param contact
     */
    protected void setContactFocusChangeEvent(View contact) {
        // Contact boxes get their own handler because their error display is not a recolored
        // label, unlike the fields handled by setFocusChangeEvent.
        contact.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == null) {
                    return;
                }
                if (view instanceof EditText == false) {
                    return;
                }
                contactFocusChange((EditText) view, hasFocus);
            }
        });
    }

    /**
     * お問い合わせ内容入力項目のフォーカスイベント
     *
     * @param contact
     * @param hasFocus
     */
    protected void contactFocusChange(EditText contact, boolean hasFocus) {
        // On focus the screen scrolls to the box's parent once layout settles, which happens after
        // the keyboard resizes the window. On focus loss the keyboard is dismissed.
        if (contact == null) {
            return;
        }
        Context context = contact.getContext();
        if (hasFocus) {
            this.view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ScrollToViewGlobalLayoutListener((View) contact.getParent())
            );
        } else {
            KeyboardUtil.dismissKeyboard(contact);
        }
        // On every focus change the border and text color go back to normal, clearing any error
        // styling left on the box.
        contact.setBackgroundResource(R.drawable.border_estimate_gray);
        contact.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    /**
     * 電話番号入力欄の変更を両方の電話番号欄に反映する
     */
    protected class TelChangeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit in either phone field is pushed through setTelValue, which copies it into
            // the other field. Its equality checks stop the two watchers from feeding each other
            // forever.
            setTelValue(editable.toString());
        }
    }

    /**
     * Viewのチェックイベントを設定する
     */
    protected void setCheckBoxChangeEvent(View checkBoxClickable) {
        // The click handler flips the stored Boolean tag and redraws the image. It then re-runs
        // contactTypeChanged, because the checkbox states decide which sections are visible.
        checkBoxClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }
                // The cast fails if the tag is not a Boolean, so setUpCheck must have run for this
                // view first, as it does in updateViews.
                Boolean value = (Boolean) view.getTag();
                view.setTag(!value);
                setUpCheck(view, !value);
                contactTypeChanged();
                KeyboardUtil.dismissKeyboard(view);
            }
        });
    }

    /**
     * お問い合わせ種別の更新
     */
    protected void contactTypeChanged() {
        // Computes five visibility values from the estimate type and the four checkbox tags, then
        // applies them all at once at the end.
        LinearLayout root = (LinearLayout) this.view.findViewById(R.id.scroll_content);

        // The defaults cover any type other than Loan, GooLoan and Estimate: warehouse and
        // delivery rows shown, optional phone shown, both notices hidden.
        int visible = View.VISIBLE;
        int tel = View.GONE;
        int telOption = View.VISIBLE;
        int empty = View.GONE;
        int other = View.GONE;
        // For loans the phone is required, so the required row is shown and the optional row is
        // hidden.
        if (estimateType == EstimateType.Loan || estimateType == EstimateType.GooLoan) {
            // お車ローン もしくは gooローン 選択時

            visible = View.VISIBLE;
            tel = View.VISIBLE;
            telOption = View.GONE;
            empty = View.GONE;
            other = View.GONE;
        } else if (estimateType == EstimateType.Estimate) {
            // お見積もり選択時

            if ((Boolean) root.findViewById(R.id.check_estimate).getTag()) {
                // お車のお見積りでチェックング時
                visible = View.VISIBLE;
                tel = View.GONE;
                telOption = View.VISIBLE;
                empty = View.GONE;
                other = View.GONE;
            } else if (
                    (Boolean) root.findViewById(R.id.check_shopStock).getTag() ||
                            (Boolean) root.findViewById(R.id.check_condition).getTag() ||
                            (Boolean) root.findViewById(R.id.check_other).getTag()
                    ) {
                // 上記以外で何か1つ以上チェックが入っている状態
                visible = View.GONE;
                tel = View.GONE;
                telOption = View.VISIBLE;
                empty = View.GONE;
                other = View.GONE;
            } else {
                // 上記以外で問い合わせ種別が選択されていない時ということになる
                visible = View.GONE;
                tel = View.GONE;
                telOption = View.VISIBLE;
                empty = View.VISIBLE;
                other = View.GONE;
            }

            // Applied after the first choice, so the condition or other checkbox always shows the
            // "other" notice and hides the empty notice. For example, with only condition checked,
            // the warehouse and delivery rows are hidden and notice_other is shown.
            if ((Boolean) root.findViewById(R.id.check_condition).getTag() ||
                    (Boolean) root.findViewById(R.id.check_other).getTag()) {
                // 以下のチェックが入っている状態
                tel = View.GONE;
                telOption = View.VISIBLE;
                empty = View.GONE;
                other = View.VISIBLE;
            }
        }
        // Warehouse and delivery rows are looked up from the fragment view, the rest from the
        // scroll content.
        view.findViewById(R.id.warehouse_set).setVisibility(visible);
        view.findViewById(R.id.delivery_set).setVisibility(visible);
        root.findViewById(R.id.notice_empty).setVisibility(empty);
        root.findViewById(R.id.notice_other).setVisibility(other);
        // Both phone sets are recolored before their visibility changes, so a row keeps its error
        // coloring when it becomes visible.
        changeFormColor(root.findViewById(R.id.tel_set));
        root.findViewById(R.id.tel_set).setVisibility(tel);
        changeFormColor(root.findViewById(R.id.tel_option_set));
        root.findViewById(R.id.tel_option_set).setVisibility(telOption);
    }

    /**
     * ラジオボタンの設定
     *
     * @param group        ラジオボタンのグループを含むレイアウト
     * @param checkedValue 選択状態にするボタンの値
     */
    protected void checkRadio(ViewGroup group, int checkedValue) {
        // Each direct child that is a layout with an ImageView tagged "radio" counts as a button.
        // Its tag must be a numeric string such as "1", since it is parsed with Integer.valueOf.
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ImageView images = (ImageView) child.findViewWithTag("radio");
                if (images == null) {
                    continue;
                }

                // For example, with checkedValue 2, only the child tagged "2" shows radiobutton_on
                // and every other button shows off.
                if (checkedValue == Integer.valueOf((String) child.getTag())) {
                    images.setImageResource(R.drawable.radiobutton_on);
                } else {
                    images.setImageResource(R.drawable.radiobutton_off);
                }
            }
        }
        // The selection is stored on the group as an Integer. Click handlers use it to ignore
        // repeat clicks, and input() casts it back into the model enums.
        group.setTag(R.id.TAG_RADIO_SELECTED_VALUE, checkedValue);
    }

    /**
     * ラジオボタンのクリックイベントの設定
     *
     * @param targetId    クリックを設定したいViewのID
     * @param root        targetIdのViewを含むレイアウト
     */
    protected void setUpRadioButtonChangeEvent(int targetId, View root) {
        // Looks in root first and then in the whole fragment view. An id found in neither is
        // silently left without a listener.
        View target = root.findViewById(targetId);
        if (target == null) {
            target = view.findViewById(targetId);
        }
        if (target == null) {
            return;
        }
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }

                // The clicked view's own tag is its value, so the clickable view must be the child
                // layout that carries the numeric tag.
                Integer checkedValue = Integer.valueOf((String) view.getTag());
                ViewGroup viewGroup = findRadioGroup(view);
                if (viewGroup != null) {
                    // A disabled group ignores clicks entirely, and the keyboard is not dismissed
                    // either.
                    if (!viewGroup.isEnabled()) {
                        // グループ全体が無効タグの場合は処理しない
                        return;
                    }

                    // Comparing with the stored Integer lets a click on the already selected
                    // button return early without redrawing.
                    if (checkedValue.equals(viewGroup.getTag(R.id.TAG_RADIO_SELECTED_VALUE))) {
                        // 選択済みの場合は設定しない
                        return;
                    }

                    // Redraws every button in the group from the clicked value, the same way
                    // checkRadio does.
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = viewGroup.getChildAt(i);
                        if (child instanceof ViewGroup) {
                            ImageView images = (ImageView) child.findViewWithTag("radio");
                            if (images != null) {
                                Integer nowValue = Integer.valueOf((String) child.getTag());
                                if (checkedValue.equals(nowValue)) {
                                    images.setImageResource(R.drawable.radiobutton_on);
                                } else {
                                    images.setImageResource(R.drawable.radiobutton_off);
                                }
                            }
                        }
                    }
                    viewGroup.setTag(R.id.TAG_RADIO_SELECTED_VALUE, checkedValue);
                }
                KeyboardUtil.dismissKeyboard(view);
            }
        });
    }

    /**
     * 郵便番号の入力欄にイベントを設定する。
     *
     * <p>アドレス取得後の処理も含む。
     */
    protected void setupZipEdit() {
        // Focus and text listeners together drive the postal code lookup: focus shows the entry
        // hint, and seven typed characters start a search.
        EditText zipEdit = (EditText)view.findViewById(R.id.zip_edit);
        zipEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == null) {
                    return;
                }
                if (view instanceof EditText == false) {
                    return;
                }

                // 都道府県入力項目の色を変更
                changePrefSetColor(hasFocus);

                // 表示切替
                TextView pref = (TextView)EstimateInputViewModel.this
                        .view.findViewById(R.id.pref_text);
                // While the zip field has focus, the prefecture text is made invisible rather than
                // gone, so the layout keeps its space.
                if (hasFocus) {
                    pref.setVisibility(View.INVISIBLE);

                    // 郵便番号入力の案内を表示
                    EditText zip = (EditText)view;
                    zip.setHint("〒");
                    KeyboardUtil.showKeyboard(view);
                } else {
                    // 検索中を止める
                    cancelZipSearch();

                    // 未入力に戻す
                    EditText zip = (EditText)view;
                    // Losing focus cancels any running search, then clears the input and restores
                    // the prefecture text. setAddress calls defocus after a successful lookup,
                    // which ends up here.
                    zip.setText("");
                    zip.setHint("");
                    pref.setVisibility(View.VISIBLE);
                    KeyboardUtil.dismissKeyboard(view);
                }
            }
        });
        zipEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {

                // 処理中だけ戻す
                if (cancelZipSearch()) {
                    // Any edit during a running search cancels it and puts back the entry hint in
                    // place of the searching message.
                    EditText zip = (EditText)EstimateInputViewModel.this
                            .view.findViewById(R.id.zip_edit);
                    zip.setHint("〒");
                }

                // 処理開始
                if (editable.length() == 7) {
                    // Exactly seven characters trigger a search; the code does not check that they
                    // are digits. findAddressWithZip clears the field, which calls this watcher
                    // again with length 0, so no second search starts.
                    findAddressWithZip(editable.toString());
                }
            }
        });
    }

    /**
     * ビューからラジオボタンのクリックを設定する対象のViewGroupを返す。
     *
     * <p>タグにradio_groupと設定されているViewGroupを返す。
     *
     * @param view {@link View}
     * @return ラジオボタンのグループのレイアウト
     */
    protected ViewGroup findRadioGroup(View view) {
        // Walks up the parent chain until it finds a ViewGroup whose plain tag is the string
        // "radio_group". A null parent ends the search with null.
        View parent = (View) view.getParent();
        if (parent == null) {
            return null;
        }
        if (parent instanceof ViewGroup) {
            Object tag = parent.getTag();
            if (tag != null && tag instanceof String
                    && "radio_group".equals((String)tag)) {
                return (ViewGroup)parent;
            }
        }
        // Recurses until it reaches the group or runs out of parents, so buttons may be nested at
        // any depth below their group.
        return findRadioGroup(parent);
    }

    /**
     * {@link ScrollView}を縦方向にスクロールするレイアウト処理後のイベントリスナー
     */
    private class ScrollToViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The view to scroll to. Its getTop is read only when the posted task runs, after layout
         * has finished.
         */
        private final View targetView;

        public ScrollToViewGlobalLayoutListener(View v) {
            targetView = v;
        }

        @Override
        public void onGlobalLayout() {
            // The listener removes itself on its first callback, so each registration scrolls at
            // most once even though layouts keep happening.
            final View root = getView();
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Posting defers the scroll to after the current layout pass. The Handler is created
            // in a layout callback on the main thread, so it posts to the main looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (targetView != null) {
                        ((ScrollView) root.findViewById(R.id.scrollview)).smoothScrollTo(
                                0, targetView.getTop()
                        );
                    }
                }
            });
        }
    }

    /**
     * Copies the form back into the given model. The cart widget, checkbox tags, radio group tags
     * and spinners must all have been set up by updateViews, or the casts fail.
     */
    public void input(EstimateModel model) {
        View root = view.findViewById(R.id.scroll_content);

        // 購入の種類
        CartInformationView cart = (CartInformationView) root.findViewById(R.id.cart_information);
        // The purchase type comes from the cart widget, because the user may change it there.
        model.setPurchaseType(cart.getPurchaseType());

        // 基本情報
        model.setUserName(getText(R.id.name_edit, root));
        model.setMail(getText(R.id.mail_edit, root));
        // Only tel_edit is read. The phone watchers keep it equal to the optional field, so
        // whichever row was visible, its value ends up here.
        model.setTel(getText(R.id.tel_edit, root));

        // 問い合わせ種別
        model.setEstimateFlag((Boolean) root.findViewById(R.id.check_estimate).getTag());
        model.setShopStockFlag((Boolean) root.findViewById(R.id.check_shopStock).getTag());
        model.setCarConditionFlag((Boolean) root.findViewById(R.id.check_condition).getTag());
        model.setOtherFlag((Boolean) root.findViewById(R.id.check_other).getTag());

        // お問い合わせ内容
        model.setContactText(
                getText(
                        // gooローン or お車ローン の場合
                        (estimateType == EstimateType.Loan || estimateType == EstimateType.GooLoan ?
                                R.id.contact_loan : R.id.contact),
                        root
                )
        );

        // メール通知
        model.setRegisterNotifyMail((Boolean) root.findViewById(R.id.check_notify_mail).getTag());

        // 任意
        model.setSexuality(EstimateSex.valueOf(
                (Integer) root.findViewById(R.id.radio_sex_group).getTag(R.id.TAG_RADIO_SELECTED_VALUE)
        )); // 性別
        // Spinners return EnumSpinnerData items whose value is turned back into the enum with
        // valueOf, unlike the radio groups, which read their stored Integer tag.
        model.setAge(EstimateAge.valueOf(
                ((EnumSpinnerData) ((AppCompatSpinner) root.findViewById(R.id.age_spinner)).getSelectedItem()).getValue()
        )); // 年齢
        model.setPurchase(EstimatePurchase.valueOf(
                (Integer) root.findViewById(R.id.radio_purchase_group).getTag(R.id.TAG_RADIO_SELECTED_VALUE)
        )); // 購入時期
        model.setCarWarehouse(EstimateCarWarehouse.valueOf(
                (Integer) root.findViewById(R.id.radio_warehouse_group).getTag(R.id.TAG_RADIO_SELECTED_VALUE)
        )); // 車庫
        model.setCarDelivery(EstimateCarDelivery.valueOf(
                (Integer) root.findViewById(R.id.radio_delivery_group).getTag(R.id.TAG_RADIO_SELECTED_VALUE)
        )); // 納車
        model.setSuggestedDay(EstimateSuggestedDay.valueOf(
                ((EnumSpinnerData)((AppCompatSpinner)root.findViewById(R.id.suggested_day_spinner)).getSelectedItem()).getValue()
        )); // 指定日
        model.setSuggestedTime(EstimateSuggestedTime.valueOf(
                ((EnumSpinnerData)((AppCompatSpinner)root.findViewById(R.id.suggested_time_spinner)).getSelectedItem()).getValue()
        )); // 指定時間
    }

    /**
     * 任意情報ビューを開かせる
     */
    public void openMoreViews() {
        // Opens the options block only if it is closed. Unlike the header click, it does not
        // scroll or dismiss the keyboard.
        if (isOpenMore == false) {
            isOpenMore = true;
            setUpMoreView();
        }
    }

    /**
     * カート内情報の表示をすべて閉じる
     */
    public void closeCartInformation() {
        // The cart view is toggled shut only if open, and then closeAll is always called, so every
        // open part ends up closed.
        CartInformationView cartInformationView = (CartInformationView) view.findViewById(R.id.cart_information);
        if (cartInformationView.isOpen()) {
            cartInformationView.toggle();
        }
        cartInformationView.closeAll();
    }

    /**
     * 郵便アドレス変換機能を持つAPIを呼び出すタスク
     */
    private static class ZipSearchTask extends AsyncTask<Void, Void, ArrayList<String>> {

        /**
         * A weak reference lets the form be collected while the request runs. If it has been
         * collected, the result is dropped in onPostExecute.
         */
        private final WeakReference<EstimateInputViewModel> viewModelReference;
        private final String code;

        public ZipSearchTask(EstimateInputViewModel estimateInputViewModel, String zipCode) {
            viewModelReference = new WeakReference<>(estimateInputViewModel);
            code = zipCode;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            try {
                // The postal code is appended to the configured endpoint as the zip query
                // parameter.
                String urlStr = AppConst.ZIP_CODE_ADDRESS_URL
                        + "?zip=" + code;
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("GET");
                // Connect and read are each limited to 5 × 1000 = 5000 ms. A timeout throws and is
                // turned into an empty list below.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                return connect(conn);
            } catch (Exception e) {
                // Every failure, including timeouts and error responses, yields an empty list.
                // setAddress treats an empty list as a failed search.
                LogUtil.e("ZipSearchTask connection error", e);
                return new ArrayList<>();
            }
        }

        /**
         * Reads the response body as EUC-JP text, one list entry per line. Resources close in
         * reverse order, so the reader closes before the connection is disconnected.
         */
        private ArrayList<String> connect(HttpURLConnection conn) throws Exception {
            // 読み込み終了後に読み込み用のストリーム、接続の順で閉じる
            try (AutoCloseable disconnector = () -> conn.disconnect();
                 BufferedReader br = new BufferedReader(
                         new InputStreamReader(conn.getInputStream(), "EUC-JP")
                 )) {
                // getInputStream in the resource header has already opened the connection, so this
                // call does not reconnect.
                conn.connect();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    ArrayList<String> ret = new ArrayList<>();
                    String str;
                    while ((str = br.readLine()) != null) {
                        ret.add(str);
                    }
                    // A successful response with no lines becomes a single empty entry. The list
                    // then has size 1, which setAddress reports as "not found" rather than as a
                    // failure.
                    if (ret.size() == 0) {
                        ret.add("");
                    }
                    return ret;
                }
            }
            // Reached when the response code is not HTTP_OK; the empty list means failure to
            // setAddress.
            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {

            // 終わり処理
            EstimateInputViewModel model = viewModelReference.get();
            if (model != null) {
                // Runs on the main thread. A search that was cancelled with cancel(true) does not
                // reach onPostExecute at all.
                model.setAddress(result, code);
            }
        }
    }

    /**
     * The listener receives the prefecture and address after a successful lookup. While it is
     * unset, setAddress stops before showing any result or hint.
     */
    private ZipSearchListener mZipSearchListener;
    /**
     * Non-null only while a lookup is running. setAddress and cancelZipSearch both clear it, so a
     * late result is ignored.
     */
    private @Nullable AsyncTask mZipTask;

    /**
     * 郵便番号検索時のリスナー
     */
    public interface ZipSearchListener {
        /**
         * Called with the first response line as the prefecture and the next one or two lines
         * joined as the address.
         */
        public void onZipSearch(String pref, String addr);
    }

    /**
     * 郵便番号検索時のリスナーをセットする
     *
     * @param listener {@link ZipSearchListener} の実装
     */
    public void setZipSearchListener(ZipSearchListener listener) {
        mZipSearchListener = listener;
    }

    /**
     * 郵便番号で検索してアドレスを取得する
     *
     * @param zip 郵便番号
     */
    private void findAddressWithZip(String zip) {
        // Clears the field and shows the code being searched as the hint. Clearing first fires the
        // zip watcher while mZipTask is still null, so that call cannot cancel the task created
        // below.
        String format = view.getContext().getString(R.string.searching_zip);
        EditText zipEdit = (EditText)view.findViewById(R.id.zip_edit);
        zipEdit.setText("");
        zipEdit.setHint(String.format(format, zip));

        // The task is stored only after the field has been cleared; reversing the order would let
        // the watcher cancel it at once.
        mZipTask = new ZipSearchTask(this, zip).execute();
    }

    /**
     * 郵便アドレス検索を取り消す。検索を取り消した場合は{@link true}、
     * 検索中でない場合は{@link false}を返す。
     *
     * @return 取り消しが正常に動作した場合は{@link true}
     */
    private boolean cancelZipSearch() {
        // Returns true only when a task was stored, which lets the zip watcher restore the entry
        // hint only when a search was actually interrupted.
        if (mZipTask != null) {
            mZipTask.cancel(true);
            mZipTask = null;
            return true;
        }
        return false;
    }

    /**
     * APIからアドレス情報の配列をセットする
     *
     * <p>0番目には都道府県、1番目以降にはそれ以降のアドレスが含まれる。<br>
     * 空の場合はその情報が1つもない。
     *
     * @param datas 文字列の配列
     * @param zip 元の郵便番号
     */
    private void setAddress(ArrayList<String> datas, String zip) {
        // A null task means the search was cancelled or already handled, so a stray result is
        // ignored. Clearing it here marks this result as consumed.
        if (mZipTask == null) {
            return;
        }
        mZipTask = null;

        // If the fragment view is gone, the result is dropped after the task reference has already
        // been cleared.
        if (view == null) {
            // 処理はこの段階で止める
            return;
        }
        TextView pref = (TextView)view.findViewById(R.id.pref_text);
        EditText zipEdit = (EditText)view.findViewById(R.id.zip_edit);
        if (pref == null || zipEdit == null) {
            // このタイミングではView不整合だが、処理はこの段階で止めてよい
            return;
        }
        // Without a listener nothing is shown: no address, and no "not found" or "failed" hint
        // either.
        if (mZipSearchListener == null) {
            return;
        }

        // Two or more lines mean a match. For example, lines ["A", "B", "C", "D"] give prefecture
        // "A" and address "BC"; lines past the third are ignored, and with only two lines the
        // address is "B".
        if (datas.size() >= 2) {
            String prefName = datas.get(0);
            String address;
            if (datas.size() >= 3) {
                address = datas.get(1) + datas.get(2);
            } else {
                address = datas.get(1);
            }

            // The listener is notified first, then the combined text is shown in pref_text.
            mZipSearchListener.onZipSearch(prefName, address);
            pref.setText(prefName + address);
            // Focus leaves the zip field, and its focus-loss handler clears the code and shows the
            // new prefecture text.
            defocus();
        } else if (datas.size() == 1) {
            // API正常処理: 住所が見つからなかった場合
            String format = view
                    .getContext().getString(R.string.zip_not_found);
            // A single line, which includes the empty entry produced for an empty successful body,
            // shows the "not found" message with the searched code as the hint.
            zipEdit
                    .setHint(String.format(format, zip));
        } else {
            // API異常処理: 例外が発生した場合
            String format = view
                    .getContext().getString(R.string.zip_search_failed);
            // An empty list comes from an exception or a non-OK response and shows the failure
            // message with the code as the hint.
            zipEdit.setHint(String.format(format, zip));
        }
    }
}
