/*
 * Renders the result screen of an estimate submission, using an EstimateFinishResultModel that
 * must be set first. updateViews is the entry point. It requires initView to have run, picks a
 * failure, loan, GooLoan or plain success layout through switchView, and then walks each per-car
 * result. Failed entries get a header, cart row and footer appended to failure_list, while the
 * matched stocks of successful entries are stored in the stock database. It then saves estimate
 * state through EstimateHelper and reports to the callback. A null or overall-unsuccessful result
 * takes the sendConnectError path instead.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.finish;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.EstimateFinishCarModel;
import jp.co.calvadex.GooUCSearch.models.api.EstimateFinishCarResultModel;
import jp.co.calvadex.GooUCSearch.models.api.EstimateFinishResultModel;
import jp.co.calvadex.GooUCSearch.old.controller.StockDataBaseController;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.CartInformationView;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseViewModel;

public class EstimateFinishViewModel extends EstimateBaseViewModel {


    /**
     * Set by updateViews before switchView reads it on the success branch; a switchView(false)
     * call made before updateViews would dereference null here.
     */
    protected EstimateType estimateType;
    /**
     * May be null; every use checks it before calling onSuccess or onFailure.
     */
    private EstimateViewModelCaseCallBack mCallBack;
    private View.OnClickListener mOnClickCloseCallBack;
    private View.OnClickListener mOnClickRetryCallBack;

    /**
     * Must be set before updateViews; null is treated as an error and sends the screen to
     * sendConnectError.
     */
    public EstimateFinishResultModel estimateFinishResultModel;
    private static final String PARAM_EMAIL = "cus_email";
    /**
     * Appended to a failure header's text when isMailAddressError holds.
     */
    public static final String MAIL_ADDRESS_ERROR = "メールアドレスを確認してください。";

    /**
     * Kept from initView so the later section, row and footer inflations use the same inflater.
     */
    LayoutInflater inflater;

    public EstimateFinishViewModel(EstimateViewModelCaseCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Must run before updateViews, which throws if the view is still null.
     */
    public View initView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        this.view = inflater.inflate(R.layout.fragment_estimate_finish, container, false);
        return this.view;
    }

    /**
     * The close and retry listeners are only read when buttons are wired during updateViews, so
     * set them before calling it.
     */
    public void setOnClickClose(View.OnClickListener onClickCloseCallBack) {
        mOnClickCloseCallBack = onClickCloseCallBack;
    }

    public void setOnClickRetry(View.OnClickListener onClickRetryCallBack) {
        mOnClickRetryCallBack = onClickRetryCallBack;
    }

    /**
     * Attached immediately to the current view rather than stored; it does nothing if initView has
     * not run yet.
     */
    public void setOnClickLoan(View.OnClickListener onClickRetryCallBack) {
        if (view != null) {
            view.findViewById(R.id.loan_button).setOnClickListener(onClickRetryCallBack);
        }
    }

    public void setEstimateFinishResultModel(EstimateFinishResultModel estimateFinishResultModel) {
        this.estimateFinishResultModel = estimateFinishResultModel;
    }

    /**
     * Returns true unless the result is non-null, successful and every per-car entry succeeded.
     * For example, a successful result with entries [ok, failed] gives true, and a successful
     * result with an empty array gives false.
     */
    public boolean checkError(EstimateFinishResultModel estimateFinishResultModel) {
        boolean error = true;
        if (estimateFinishResultModel != null && estimateFinishResultModel.isSuccess()) {
            error = false;
            for (EstimateFinishCarResultModel estimateFinishCarResultModel : estimateFinishResultModel.getDataArray()) {
                if (!estimateFinishCarResultModel.isSuccess()) {
                    error = true;
                    break;
                }
            }
        }
        return error;
    }

    public void switchView(boolean isFailure) {

        // Clearing first makes repeated calls replace the layout instead of stacking a second one.
        LinearLayout main = (LinearLayout) view.findViewById(R.id.content_main);
        main.removeAllViews();
        Spanned title = null;
        if (isFailure) {
            this.inflater.inflate(R.layout.fragment_estimate_finish_failure, main);
            title = Html.fromHtml("無料お問い合わせ エラー");
        } else {
            // Loan is tested before GooLoan, so if both held the loan layout would win.
            if (estimateType.isLoan()) {
                this.inflater.inflate(R.layout.fragment_orico_finish, main);
                title = Html.fromHtml("登録&nbsp;&gt&nbsp;確認&nbsp;&gt&nbsp;<font color=\"red\">完了&nbsp;&gt;</font>&nbsp;ローン仮審査");
            } else if (estimateType.isGooLoan()) {
                this.inflater.inflate(R.layout.fragment_gooloan_finish, main);
                title = Html.fromHtml("登録&nbsp;&gt&nbsp;確認&nbsp;&gt&nbsp;<font color=\"red\">完了&nbsp;&gt;</font>&nbsp;グーローン仮審査");
            } else {
                this.inflater.inflate(R.layout.fragment_estimate_finish_success, main);
                title = Html.fromHtml("入力&nbsp;&gt&nbsp;確認&nbsp;&gt&nbsp;<font color=\"red\">完了</font>");
            }
        }

        // The title is handed to the activity as an event rather than being set on a view here.
        EstimateActivityEvent.CHANGE_TITLE.setTitleHtml(title).send();
    }

    public void updateViews(EstimateModel estimateModel) {

        if (this.view == null) {
            throw new NullPointerException("EstimateInputViewModel: view is null.");
        }

        // Stored first because switchView reads it on the success branch.
        estimateType = estimateModel.getEstimateType();

        // The layout must be in place before the failure sections below are appended into it.
        this.switchView(this.checkError(estimateFinishResultModel));

        // Indexed by stock ID so each car result's IDs resolve to full models; a duplicate ID
        // keeps the last model, and IDs with no match are skipped below.
        Map<String, StockDetailModel> stocks = new HashMap<>();
        for (StockDetailModel stockDetailModel : estimateModel.getStocks()) {
            stocks.put(stockDetailModel.getStockId(), stockDetailModel);
        }

        // Same evaluation that chose the layout above.
        boolean isSuccess = !this.checkError(estimateFinishResultModel);
        ArrayList<String> errorStocks = new ArrayList<>();

        // This matches checkError's outer test; when it fails, both a null result and an overall
        // failure go to sendConnectError.
        if (estimateFinishResultModel != null && estimateFinishResultModel.isSuccess()) {
            for (EstimateFinishCarResultModel estimateFinishCarResultModel : estimateFinishResultModel.getDataArray()) {
                if (!estimateFinishCarResultModel.isSuccess()) {

                    // Each failed entry appends its own header, cart row and footer in that order,
                    // so two failed entries produce two full groups.
                    this.updateSectionView(estimateFinishCarResultModel);
                    ArrayList<StockDetailModel> cartModels = new ArrayList<>();
                    for (EstimateFinishCarModel carModel : estimateFinishCarResultModel.getCarData()) {
                        StockDetailModel stockDetailModel = stocks.get(carModel.getStockId());
                        if (stockDetailModel != null) {
                            cartModels.add(stockDetailModel);
                            // Only stocks from retryable failures go into errorStocks, which is
                            // passed to EstimateHelper.
                            if (estimateFinishCarResultModel.isRetryError()) {
                                errorStocks.add(stockDetailModel.getStockId());
                            }
                        }
                    }
                    this.updateCartView(estimateModel, cartModels);
                    this.updateFooterView(estimateFinishCarResultModel.isRetryError());
                } else {

                    for (EstimateFinishCarModel carModel : estimateFinishCarResultModel.getCarData()) {
                        StockDetailModel stockDetailModel = stocks.get(carModel.getStockId());
                        if (stockDetailModel != null) {
                            // Each matched stock of a successful entry is converted and added to
                            // the stock database.
                            StockConverter converter = new StockConverter();
                            StockDataBaseController.add(103, converter.toConvert(stockDetailModel), true);
                        }
                    }
                }
            }
            // isSuccess is true when every entry succeeded, including an empty data array.
            if (isSuccess) {
                // The lookup may find nothing in the chosen layout, hence the null check.
                View button = view.findViewById(R.id.close_button);
                if (button != null) {
                    button.setOnClickListener(mOnClickCloseCallBack);
                }
            }
            // The model is updated and saved before the callback fires, so listeners see the final
            // status.
            EstimateHelper.updateEstimateModelWithStatus(estimateModel, isSuccess, errorStocks);
            EstimateHelper.saveInputData(estimateModel);
            EstimateHelper.saveComingToStoreTexts(estimateModel.getComingToStoreTexts());

            if (isSuccess) {
                if (mCallBack != null) {
                    mCallBack.onSuccess();
                }
            } else {
                if (mCallBack != null) {
                    mCallBack.onFailure();
                }
            }

        } else {
            // Handles both a missing result and one whose overall flag is unsuccessful.
            this.sendConnectError(estimateModel);
        }
    }

    /**
     * True only when the result is present, unsuccessful, and its error message contains
     * "cus_email". Inside updateViews' per-car failure branch the overall result is successful, so
     * there it always returns false; it only matters on the connect-error path.
     */
    public boolean isMailAddressError() {
        // メールアドレスエラーチェック
        if (estimateFinishResultModel != null && !estimateFinishResultModel.isSuccess()) {
            if (estimateFinishResultModel.getErrMessage() != null
                    && estimateFinishResultModel.getErrMessage().contains(PARAM_EMAIL)) {
                return true;
            }
        }
        return false;
    }

    public void updateSectionView(EstimateFinishCarResultModel estimateFinishCarResultModel) {
        if (this.view != null) {
            LinearLayout failureList = (LinearLayout) view.findViewById(R.id.failure_list);
            if (failureList != null) {
                // Inflated without a parent and then appended at the end of failure_list.
                LinearLayout header = (LinearLayout) inflater.inflate(R.layout.fragment_estimate_finish_failure_header, null);
                TextView estimateErrorComment = (TextView) header.findViewById(R.id.estimate_error_comment);

                // With a null entry it falls back to the static default error text.
                String errorComment = (estimateFinishCarResultModel != null) ? estimateFinishCarResultModel.errorToString() : EstimateFinishCarResultModel.errorToDefaultString();

                estimateErrorComment.setText(isMailAddressError() ? errorComment + MAIL_ADDRESS_ERROR : errorComment);

                // Appending at index getChildCount keeps the header, row and footer in call order.
                failureList.addView(header, failureList.getChildCount());
            }
        }
    }

    /**
     * Adds one full-width row listing the given stocks, showing them with the estimate's purchase
     * and estimate types.
     */
    public void updateCartView(EstimateModel estimateModel, ArrayList<StockDetailModel> stockDetailModels) {
        if (this.view != null) {
            LinearLayout failureList = (LinearLayout) view.findViewById(R.id.failure_list);
            if (failureList != null) {
                LinearLayout row = (LinearLayout) inflater.inflate(R.layout.fragment_estimate_finish_failure_row, null);
                CartInformationView carts = (CartInformationView) row.findViewById(R.id.cart_information);
                // Both flexible modes are switched off for the failure list display.
                carts.setFlexible(false);
                carts.setDetailFlexible(false);
                carts.setData(stockDetailModels, estimateModel.getPurchaseType(), estimateModel.getEstimateType());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                failureList.addView(row, failureList.getChildCount(), params);
            }
        }
    }

    /**
     * Adds the footer with retry and close buttons; the retry button is wired with the stored
     * listener and hidden when the failure is not retryable.
     */
    public void updateFooterView(boolean isRetry) {
        if (this.view != null) {
            LinearLayout failureList = (LinearLayout) view.findViewById(R.id.failure_list);
            if (failureList != null) {
                LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.fragment_estimate_finish_failure_footer, null);
                failureList.addView(footer, failureList.getChildCount());

                View retryButton = footer.findViewById(R.id.retry_button);
                if (retryButton != null) {
                    retryButton.setOnClickListener(mOnClickRetryCallBack);
                }
                if (!isRetry) {
                    retryButton.setVisibility(View.GONE);
                }

                View closeButton = footer.findViewById(R.id.close_button);
                if (closeButton != null) {
                    closeButton.setOnClickListener(mOnClickCloseCallBack);
                }
            }
        }
    }

    /**
     * Forces the failure layout and shows a single section covering the whole cart. Unlike
     * updateViews, it saves nothing through EstimateHelper.
     */
    public void sendConnectError(EstimateModel estimateModel) {
        this.switchView(true);

        // A non-null entry makes updateSectionView call its errorToString instead of the static
        // default.
        EstimateFinishCarResultModel estimateFinishCarResultModel = new EstimateFinishCarResultModel(null);
        this.updateSectionView(estimateFinishCarResultModel);
        this.updateCartView(estimateModel, estimateModel.getStocks());
        // Retry is offered unless the overall error message names the email field.
        this.updateFooterView(!isMailAddressError());

        if (mCallBack != null) {
            mCallBack.onFailure();
        }
    }

}
