/*
 * Shows the outcome of submitting an estimate request. The fragment builds and encrypts parameters
 * from the estimate model, sends them through a data source, and gets the result back through the
 * connector callbacks. It then passes the result to a view model that draws the finish screen. On
 * success it first records the retargeting and conversion events, then updates the views. The view
 * model's callback then picks a screen event, wires the loan button for loan estimates and, after
 * a remote-config fetch, may show a review prompt.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.finish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.adjust.sdk.criteo.CriteoProduct;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;

import io.realm.Realm;
import io.repro.android.Repro;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDto;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.firebase.analytics.GFA;
import jp.co.calvadex.GooUCSearch.firebase.analytics.GFAEventKey;
import jp.co.calvadex.GooUCSearch.firebase.remoteconfig.GFRKey;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockPackage;
import jp.co.calvadex.GooUCSearch.models.api.EstimateFinishCarModel;
import jp.co.calvadex.GooUCSearch.models.api.EstimateFinishCarResultModel;
import jp.co.calvadex.GooUCSearch.models.api.EstimateFinishDataSource;
import jp.co.calvadex.GooUCSearch.models.api.EstimateFinishResultModel;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.input.EstimateInputFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

import org.json.JSONObject;

public class EstimateFinishFragment extends EstimateBaseFragment implements ConnectorInterface {

    /**
     * Opened first by the review prompt's yes button; the web address below is used only when no
     * activity can handle this one.
     */
    private static final String REVIEW_SCHEME = "market://details?id=jp.co.calvadex.GooUCSearch";
    private static final String NEW_REVIEW_SCHEME = "https://play.google.com/store/apps/details?id=jp.co.calvadex.GooUCSearch";

    /**
     * Stops review dialogs from stacking: set just before a dialog is built, and cleared by each
     * of its three buttons and by its cancel listener.
     */
    private boolean isShowingReviewDialog = false;

    /**
     * Null until sendEstimate first runs; afterwards it holds the request in flight or the last
     * finished one. It is used both to block duplicate sends and to match incoming connector
     * callbacks to this fragment's own request.
     */
    protected EstimateFinishDataSource mEstimateFinishDataSource;
    protected EstimateFinishViewModel viewModel;
    protected EstimateModel estimateModel;

    /**
     * The bundle must carry the serialized estimate model under "Key_EstimateModel", or
     * onCreateView throws.
     */
    public static EstimateFinishFragment newInstance(Bundle bundle) {
        EstimateFinishFragment fragment = new EstimateFinishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends only on a fresh creation with no request made yet, so a restored fragment, or one
        // whose data source already exists, does not submit the estimate a second time.
        if (savedInstanceState == null && mEstimateFinishDataSource == null) {
            sendEstimate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle == null) {
            // ここには来ないはず
            throw new IllegalArgumentException("EstimateConfirmedFragment: No Bundle");
        }
        // Read every time the view is created, so the model stays available to the send, result
        // and close paths.
        this.estimateModel = (EstimateModel) bundle.getSerializable("Key_EstimateModel");

        // The view model is kept when the view is re-created, so its callback and stored result
        // survive; only the view is inflated again below.
        if (viewModel == null) {
            viewModel = new EstimateFinishViewModel(new EstimateViewModelCaseCallBack() {
                @Override
                public void onSuccess() {
                    // The result may arrive after the activity is gone; in that case nothing runs
                    // at all, including the review prompt.
                    if (mActivity == null) {
                        return;
                    }

                    // Only loan-type estimates get a loan button handler, and it is built from the
                    // result just received.
                    if (EstimateFinishFragment.this.estimateModel.getEstimateType().isLoan()) {
                        loanSetting(EstimateFinishFragment.this.viewModel.estimateFinishResultModel);
                    }

                    if (EstimateFinishFragment.this.viewModel.estimateFinishResultModel.isSuccess()) {
                        GAHelper.sendScreenEvent_DMP(mActivity, "cart_finish");
                    } else {
                        GAHelper.sendScreenEvent_DMP(mActivity, "cart_error");
                    }

                    // The review prompt waits for a remote-config fetch and then an activate. If
                    // the fetch fails, no prompt appears. The activate outcome is not checked, so
                    // the value is read either way. The renewal layout is chosen only when the
                    // stored string equals the key's default value.
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                    // Kept as a final local so the nested activate listener can use the same
                    // activity as its lifecycle owner.
                    final Activity activity = mActivity;
                    remoteConfig.fetch().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                remoteConfig.activate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> activateTask) {
                                        String config = remoteConfig.getString(GFRKey.ReviewDialogType.RENEWAL_REVIEW_DIALOG.getKey());
                                        boolean isRenewalTheme = GFRKey.ReviewDialogType.RENEWAL_REVIEW_DIALOG.getDefaultValue().equals(config);
                                        showReviewDialog(isRenewalTheme);
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // 1台でも成功していれば完了画面として送信
                    boolean isPurchaseSuccess = false;
                    if (EstimateFinishFragment.this.viewModel.estimateFinishResultModel != null) {
                        for (EstimateFinishCarResultModel carModel : EstimateFinishFragment.this.viewModel.estimateFinishResultModel.getDataArray()) {
                            if (carModel.isSuccess()) {
                                isPurchaseSuccess = true;
                                break;
                            }
                        }
                    }
                    if (isPurchaseSuccess) {
                        GAHelper.sendScreenEvent_DMP(mActivity, "cart_finish");
                    } else {
                        GAHelper.sendScreenEvent_DMP(mActivity, "cart_error");
                    }
                }
            });
        }

        View view = viewModel.initView(inflater, container);

        viewModel.setOnClickClose(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewModel == null || getActivity() == null) {
                    return;
                }

                // On a mail-address error, the close button goes back to the input screen with the
                // same estimate model. Otherwise it finishes the activity with a slide-out
                // animation.
                if (viewModel.isMailAddressError()) {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("Key_EstimateModel", estimateModel);
                    EstimateActivityEvent.pop(EstimateInputFragment.newInstance(bundle)).send();
                } else {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.stay_still, R.anim.left_to_right);
                }
            }
        });

        viewModel.setOnClickRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry passes through the same in-flight guard in sendEstimate, so tapping it
                // during a running request does nothing.
                sendEstimate();
            }
        });

        return view;
    }

    @Override
    public void onCurrentFragment() {
        Spanned titleHtml;
        // Loan and GooLoan each get their own four-step title string; every other type, and a null
        // model, gets the three-step title.
        if (estimateModel != null && estimateModel.getEstimateType() == EstimateType.Loan) {
            titleHtml = Html.fromHtml("\u767b\u9332&nbsp;&gt&nbsp;\u78ba\u8a8d&nbsp;&gt&nbsp;<font color=\"red\">\u5b8c\u4e86&nbsp;&gt;</font>&nbsp;\u30ed\u30fc\u30f3\u4eee\u5be9\u67fb");
        } else if (estimateModel != null && estimateModel.getEstimateType() == EstimateType.GooLoan) {
            titleHtml = Html.fromHtml("\u767b\u9332&nbsp;&gt&nbsp;\u78ba\u8a8d&nbsp;&gt&nbsp;<font color=\"red\">\u5b8c\u4e86&nbsp;&gt;</font>&nbsp;\u30b0\u30fc\u30ed\u30fc\u30f3\u4eee\u5be9\u67fb");
        } else {
            titleHtml = Html.fromHtml("\u5165\u529b&nbsp;&gt&nbsp;\u78ba\u8a8d&nbsp;&gt&nbsp;<font color=\"red\">\u5b8c\u4e86</font>");
        }
        EstimateActivityEvent.CHANGE_TITLE.setTitleHtml(titleHtml).send();
        // Tracked each time this fragment becomes the current one, not only once per estimate.
        ReproUtil.track(ReproEvent.EstimateDone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model's view may be null. The mask added here is removed in onPause before the
        // superclass call, so the two calls stay paired.
        View view = viewModel.getView();
        if (view != null) {
            Repro.mask(view);
        }
    }

    @Override
    public void onPause() {
        View view = viewModel.getView();
        if (view != null) {
            Repro.unmask(view);
        }
        super.onPause();
    }

    @Override
    public void onSuccess(Success success) {
        LogUtil.d("onSuccess: " + success.getTag());
        // Callbacks for other connections are ignored. The result is stored before sendCriteo and
        // sendCV, because both read it from the view model, and the views update only after both
        // have run.
        if (mEstimateFinishDataSource != null && mEstimateFinishDataSource.isMyConnection(success)) {
            EstimateFinishResultModel resultModel = mEstimateFinishDataSource.getResultModel();
            viewModel.setEstimateFinishResultModel(resultModel);
            sendCriteo();
            sendCV();
            viewModel.updateViews(estimateModel);
            dismissProgress();
        }
    }

    @Override
    public void onFailure(Failure failure) {
        LogUtil.d("onFailure: " + failure);
        if (mEstimateFinishDataSource != null && mEstimateFinishDataSource.isMyConnection(failure)) {
            // Only a failure of this fragment's own connection changes the screen or dismisses the
            // progress indicator.
            viewModel.sendConnectError(estimateModel);
            dismissProgress();
        }
    }

    protected void sendEstimate() {
        // A request still connecting blocks a second send; a finished data source is simply
        // replaced with a new one.
        if (mEstimateFinishDataSource != null && mEstimateFinishDataSource.isConnecting()) {
            return;
        }
        showProgress();
        // The parameter object is passed to cryptParameters before the data source is created from
        // it, so the data source gets the object after that call.
        JSONObject param = EstimateHelper.parametersJSONData(estimateModel);
        EstimateHelper.cryptParameters(getContext(), param);
        mEstimateFinishDataSource = EstimateFinishDataSource.create(param);
        // Registers this fragment as the listener, so the outcome arrives through onSuccess or
        // onFailure, where the progress shown above is dismissed.
        mEstimateFinishDataSource.setup(this);
    }

    //ローン審査設定
    private void loanSetting(final EstimateFinishResultModel estimateFinishResultModel) {

        // The handler reads the first car of the first result entry when clicked, not when it is
        // set, and opens that car's URL in a web view.
        viewModel.setOnClickLoan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EstimateFinishCarResultModel carResultModel = estimateFinishResultModel.getDataArray().get(0);
                EstimateFinishCarModel carModel = carResultModel.getCarData().get(0);
                String orikoUrl =  carModel.getOricoUrl();
                transitWebview(orikoUrl, false);
            }
        });
    }

    //見積もり完了のCV送信
    private void sendCV() {
        // Nothing is sent unless the whole result succeeded. Then, for each successful car, the
        // matching stock is found in the estimate model by stock id, and cars with no matching
        // stock are skipped.
        if (viewModel.estimateFinishResultModel.isSuccess()) {
            for (EstimateFinishCarResultModel carResultModel : viewModel.estimateFinishResultModel.getDataArray()) {
                if (carResultModel.isSuccess()) {
                    List<EstimateFinishCarModel> carDataList = carResultModel.getCarData();
                    for (EstimateFinishCarModel carModel : carDataList) {
                        StockDetailModel stockModel = null;
                        StockPackage stockPackage = null;
                        String stockId = carModel.getStockId();
                        for (StockDetailModel detailModel : estimateModel.getStocks()) {
                            if (stockId.equals(detailModel.getStockId())) {
                                stockModel = detailModel;
                                break;
                            }
                        }
                        if (stockModel == null) {
                            continue;
                        }
                        // A package is attached only when the stock has packages and the
                        // purchase-type map holds an id for that stock. For example, a map entry
                        // of 3 and stock packages with ids 1 and 3 selects package 3; otherwise
                        // null is sent.
                        if (!stockModel.getPackages().isEmpty()) { // 見積もりで送ったMap
                            Integer packageID = estimateModel.getPurchaseType().get(stockId);
                            if (packageID != null) {
                                for (StockPackage tmpPackage : stockModel.getPackages()) {
                                    if (packageID == tmpPackage.getPackageID()) {
                                        stockPackage = tmpPackage;
                                        break;
                                    }
                                }
                            }
                        }
                        // 見積もりレスポンスEstというID
                        GAHelper.sendEstimateCV(getContext(), null, carModel.getEstId(), stockModel, stockPackage);
                    }
                }

            }
        }
    }

    //リアルムも追加
    private void sendCriteo() {
        // Only a successful result is reported. The stored estimate data for this type supplies
        // the list of stock ids still to be sent, and each matched stock removes its id from that
        // list.
        if (viewModel.estimateFinishResultModel.isSuccess()) {
            Realm realm = RealmManager.getDefaultInstance();
            EstimateDataDto dataDto = new EstimateDataDto(EstimateDataDao.getDataWithEstimateType(realm, estimateModel.getEstimateType()));
            ArrayList<String> stockIDs = dataDto.getStockIDsShouldSendToCriteo();
            StringBuilder estID = new StringBuilder();
            StringBuilder stockID = new StringBuilder();
            StringBuilder clientID = new StringBuilder();

            // Counts the matched cars. When it stays zero, nothing is written to the database and
            // no event is sent.
            int success = 0;
            long totalPriseInCriteo = 0;
            List<CriteoProduct> products = new ArrayList<>();

            for (EstimateFinishCarResultModel carResultModel : viewModel.estimateFinishResultModel.getDataArray()) {

                if (carResultModel.isSuccess()) {
                    List<EstimateFinishCarModel> carModels = carResultModel.getCarData();

                    for (EstimateFinishCarModel carModel : carModels) {
                        String estimateStockID = carModel.getStockId();
                        // とりあえずFORでまわす
                        for (StockDetailModel detailModel : estimateModel.getStocks()) {
                            if (detailModel.getStockId().equals(estimateStockID)) {

                                // 送り済のStockIdは消す
                                stockIDs.remove(estimateStockID);


                                success++;
                                // The price is a string. "ASK" adds 0; any other value loses its
                                // unit suffix and is scaled by ten thousand, so "150" with that
                                // suffix becomes 150 × 10000 = 1,500,000.
                                String prise = detailModel.getPrice();
                                long itemPrise = 0;
                                // ASKなら0でも良い
                                if (!"ASK".equals(prise)) {
                                    prise = prise.replace("万円", "");
                                    Double pr = Double.parseDouble(prise) * 10000;
                                    itemPrise = pr.longValue();
                                    totalPriseInCriteo += itemPrise;
                                }
                                // A comma goes before every item except the first, and all three
                                // builders grow together, so two matched cars give three lists
                                // such as "e1,e2".
                                if (estID.length() > 0 ) {
                                    estID.append(",");
                                    stockID.append(",");
                                    clientID.append(",");
                                }
                                estID.append(carModel.getEstId());
                                stockID.append(detailModel.getGoocarId());
                                clientID.append(detailModel.getClientId());
                                CriteoProduct product = new CriteoProduct(itemPrise, 1, detailModel.getGoocarId());
                                products.add(product);
                                // Only the first stock whose id matches is counted for each car.
                                break;
                            }
                        }
                    }
                }
            }

            // クリティオ送信と内部DBの送信済stockID保存
            if (success > 0) {

                // The reduced stock-id list is written back in one transaction, and only then is a
                // single Adjust event tracked with the products, the joined estimate ids and the
                // client ids.
                realm.beginTransaction();
                dataDto.setStockIDsShouldSendToCriteo(stockIDs);
                realm.copyToRealmOrUpdate(dataDto.getEntity());
                realm.commitTransaction();

                AdjustEvent event = new AdjustEvent(AppConst.ADJUST_EVENT_TOKEN_ESTIMATE_FINISH);
                AdjustCriteo.injectTransactionConfirmedIntoEvent(event, products, estID.toString(), clientID.toString());
                Adjust.trackEvent(event);

            }
            // Closed whether or not anything matched. The instance is opened only on the success
            // path, so it is closed on that path too.
            realm.close();
        }
    }


    /**
     * レビュー促進ダイアログ表示
     */
    private void showReviewDialog(boolean useRenewalLayout) {

        // Returns without a dialog when there is no activity, when one is already showing, or when
        // the app config turns the prompt off. The flag is set before the dialog is built.
        if (getActivity() == null) return;
        if (isShowingReviewDialog) return;
        final AppConfig appConfig = AppConfig.getInstance();
        if (!appConfig.isShowReviewDialog()) return;
        isShowingReviewDialog = true;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final MyGlobalAlertDialog dialog;
        final View view;
        if (useRenewalLayout) {
            dialog = MyGlobalAlertDialog.createDialogTransparent(getActivity());
            view = inflater.inflate(R.layout.dialog_review_layout_new, null);
        } else {
            dialog = MyGlobalAlertDialog.createDialog(getActivity());
            view = inflater.inflate(R.layout.dialog_review_layout_old, null);
        }
        // The dialog cannot be cancelled, so one of the three buttons is the normal way out. The
        // cancel listener still clears the flag if a cancel happens.
        dialog.setCancelable(false);
        dialog.setView(view);

        view.findViewById(R.id.confirm_review_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no activity handles the first link, the web link is opened instead and
                    // the exception is logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(REVIEW_SCHEME)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NEW_REVIEW_SCHEME)));
                    LogUtil.e("Exception", e);
                }
                isShowingReviewDialog = false;
                // The yes button and the never-show button both record the dismiss state, and only
                // yes also logs the analytics tap. The no button records the wait state instead.
                appConfig.setReviewDialogDismiss();
                sendFirebaseEvent(GFAEventKey.STORE_REVIEW_TAP);
                dialog.dismissDialog();
            }
        });

        view.findViewById(R.id.confirm_review_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingReviewDialog = false;
                appConfig.setReviewDialogWait();
                dialog.dismissDialog();
            }
        });
        view.findViewById(R.id.confirm_review_never_show_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowingReviewDialog = false;
                appConfig.setReviewDialogDismiss();
                dialog.dismissDialog();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShowingReviewDialog = false;
            }
        });

        dialog.show();

    }

    /**
     * Builds an analytics event for the given key and sends it at once.
     */
    private void sendFirebaseEvent(GFAEventKey eventKey) {
        GFA.Event.create(eventKey).send();
    }
}
