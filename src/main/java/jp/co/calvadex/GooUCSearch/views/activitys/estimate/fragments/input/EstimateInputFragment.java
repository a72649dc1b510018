/*
 * Drives the input step of the estimate flow. It restores or receives an EstimateModel, builds the
 * screen through EstimateInputViewModel, and loads stock details for the saved cart when they are
 * missing. Stock IDs read from Realm are matched against the API result in onSuccess, and IDs with
 * no details are announced with a DELETE_STOCKIDS event. onSuccess always ends in sendCriteo,
 * which reports not-yet-sent stocks to Adjust and stores them as sent. Button taps and EventBus
 * events change the shared mEstimateModel and re-render through the view model, and events are
 * received only between onResume and onPause.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.input;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.adjust.sdk.criteo.CriteoProduct;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;

import io.realm.Realm;
import io.repro.android.Repro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateData;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDto;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.EstimateValidateState;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;
import jp.co.calvadex.GooUCSearch.models.api.EstimateDetailDataSource;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.KeyboardUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.SpannableStringHelper;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateDialogHelper;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.confirm.EstimateConfirmedFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region.EstimateRegionType;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.reservation.EstimateReservationFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.helper.StringUtil;

public class EstimateInputFragment extends EstimateBaseFragment implements ConnectorInterface, EstimateInputViewModel.ZipSearchListener {

    /**
     * Argument key for a boolean that defaults to true when absent; when it is false, onCreateView
     * shows the cart-max alert.
     */
    protected static final String KEY_ESTIMATE_ISADD = "Key_IsAdd";
    /**
     * Argument key for the serialized EstimateModel; transitNext reuses the same key to hand the
     * model to the next fragment.
     */
    protected static final String KEY_ESTIMATE_MODEL = "Key_EstimateModel";

    /**
     * Created once and kept by the fragment instance, so a recreated view re-inflates through the
     * same view model.
     */
    protected EstimateInputViewModel mViewModel;
    /**
     * Working model that every handler reads and writes; it comes from saved state or from the
     * arguments.
     */
    protected EstimateModel mEstimateModel;
    /**
     * Created lazily in requestApi and reused on retry; its results arrive in onSuccess and
     * onFailure.
     */
    protected EstimateDetailDataSource mDataSource;
    /**
     * Null until stock details are loaded; while null, onActivityCreated fetches them again, and
     * onFailure resets it to null.
     */
    protected StockDetailResultModel mStockDetailResultModel;

    /**
     * インスタンスを生成する
     *
     * @return EstimateInputFragment
     */
    public static EstimateInputFragment newInstance(Bundle bundle) {
        // The bundle is required, because onCreateView throws IllegalArgumentException when a
        // fresh fragment has no arguments.
        EstimateInputFragment fragment = new EstimateInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restored or passed-in inputs are rendered first. The fetch branch needs no sendCriteo
        // call here, because onSuccess calls it.
        mViewModel.updateViews(mEstimateModel);

        // 在庫詳細が未取得の場合はAPIで取得する
        if (mStockDetailResultModel == null || mEstimateModel.getStocks().isEmpty()) {
            requestApi();
        } else {
            sendCriteo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Stays true on restore, so the cart-max alert is shown only on a fresh start whose
        // arguments set the flag to false.
        boolean isAdd = true;
        if (savedInstanceState != null) {
            // 戻ってきた場合は前の入力情報を復元する
            mEstimateModel = (EstimateModel) savedInstanceState.getSerializable(ObjectUtil.name(EstimateModel.class));
            mStockDetailResultModel = (StockDetailResultModel) savedInstanceState.getSerializable(ObjectUtil.name(StockDetailResultModel.class));
        } else {
            Bundle bundle = getArguments();
            if (bundle == null) {
                throw new IllegalArgumentException("EstimateInputFragment: No Bundle");
            }

            // A fresh start clears the details, so onActivityCreated always requests them from the
            // API.
            mStockDetailResultModel = null;
            mEstimateModel = (EstimateModel) bundle.getSerializable(KEY_ESTIMATE_MODEL);
            isAdd = bundle.getBoolean(KEY_ESTIMATE_ISADD, true);
            // Notification mail is switched on for each fresh entry, while a restored model keeps
            // the value the user left.
            mEstimateModel.setRegisterNotifyMail(true);
        }

        if (mViewModel == null) {
            mViewModel = new EstimateInputViewModel();
        }

        mViewModel.initView(inflater, container);

        // プライシーポリシー、利用規約リンクタップ
        mViewModel.setOnTermsOfServiceClicked(new SpannableStringHelper.OnAnchorTextClickListener() {
            @Override
            public void onClick(View v, String anchorText) {
                // The context is taken from the clicked view, so a null view cannot be handled.
                if (v == null) {
                    return;
                }

                // Switches the keyboard to pan mode before leaving, undoing the ALWAYS_HIDDEN and
                // ADJUST_RESIZE mode set in onCurrentFragment.
                restoreSoftInputMode();
                Context context = v.getContext();
                String pp = context.getString(R.string.estimate_label_privacy_policy_anchor);
                String tos = context.getString(R.string.estimate_label_term_of_service_anchor);

                // The anchor text is compared with the two localized anchor strings, and any other
                // anchor text does nothing.
                if (anchorText.equals(pp)) // プライバシーポリシー
                {
                    transitWebview(AppConst.getPrivacyPolicyUrl(), false);

                } else if (anchorText.equals(tos)) // 利用規約へ
                {
                    transitWebview(AppConst.getTermOfUseUrl(), false);
                }
            }
        });

        // 次へタップ
        mViewModel.setOnTransitNextClicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                transitNext();
            }
        });

        mViewModel.setPrefEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.defocus();
                transitPref();
            }
        });

        mViewModel.setZipSearchListener(this);
        // Runs only for a fresh start whose arguments carried false under KEY_ESTIMATE_ISADD.
        if (!isAdd) {
            EstimateDialogHelper.showCartMaxAlertDialog(getContext());
        }

        return mViewModel.getView();

    }

    /**
     * 郵便番号検索の結果で県名・市名を設定する
     *
     * @param prefName 県名
     * @param cityName 市名
     */
    @Override
    public void onZipSearch(String prefName, String cityName) {
        // Only the model changes here. The prefecture and city codes are blanked, and the view is
        // not refreshed by this call.
        setAddress(prefName, cityName);
    }

    @Override
    public void onSaveInstanceState(Bundle saveBundle) {

        // 戻ってきた時に入力情報を復元させるための情報を追加
        saveBundle.putSerializable(ObjectUtil.name(EstimateModel.class), mEstimateModel);
        // Both models are stored under their class-name keys, which onCreateView reads back when
        // savedInstanceState is present.
        saveBundle.putSerializable(ObjectUtil.name(StockDetailResultModel.class), mStockDetailResultModel);

        super.onSaveInstanceState(saveBundle);
    }

    @Override
    public void onCurrentFragment()
    {
        LogUtil.d("onCurrentFragment EstimateInputFragment");

        // The title depends on the estimate type. Loan and GooLoan show a four-step path ending in
        // a pre-screening step, and any other type shows three steps; the first step is red in
        // each case.
        Spanned title = null;
        if (mEstimateModel != null && EstimateType.Loan == mEstimateModel.getEstimateType()) {
            title = Html.fromHtml("<font color=\"red\">登録&nbsp;&gt;</font>&nbsp;確認&nbsp;&gt;&nbsp;完了&gt;&nbsp;ローン仮審査");
        } else if(mEstimateModel != null && EstimateType.GooLoan == mEstimateModel.getEstimateType()) {
            title = Html.fromHtml("<font color=\"red\">登録&nbsp;&gt;</font>&nbsp;確認&nbsp;&gt;&nbsp;完了&gt;&nbsp;グーローン仮審査");
        } else {
            title = Html.fromHtml("<font color=\"red\">入力&nbsp;&gt;</font>&nbsp;確認&nbsp;&gt&nbsp;完了");
        }

        // Sets the activity title through the event, then sends the entry event to Repro and the
        // screen event to GA.
        EstimateActivityEvent.CHANGE_TITLE.setTitleHtml(title).send();
        ReproUtil.track(ReproEvent.EstimateEntry);

        GAHelper.sendScreenEvent_DMP(mActivity, "cart");
        mViewModel.closeCartInformation();

        ((Activity)mViewModel.getView().getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Re-renders from the model each time this fragment becomes current, so changes made while
        // it was hidden appear on screen.
        mViewModel.updateViews(mEstimateModel);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Checked first because onResume can run many times and EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = mViewModel.getView();

        // Reproコントロールにより、テキストボックスをマスクする
        if (view != null) {
            Repro.mask(view);
        }

    }

    @Override
    public void onPause()
    {
        // Events sent while this fragment is paused are not delivered to onEstimateActivityEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        View view = mViewModel.getView();

        // Reproのコントロールのマスクを解除する
        if (view != null) {
            Repro.unmask(view);
        }

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The data source may itself be registered with EventBus; it is unregistered here so it
        // gets no events after the fragment is destroyed.
        if (mDataSource != null) {
            if (EventBus.getDefault().isRegistered(mDataSource)) {
                EventBus.getDefault().unregister(mDataSource);
            }
        }

        super.onDestroy();
    }

    @Override
    protected void cancelFunction()
    {
        // More than one back-stack entry means an earlier step exists to go back to. Otherwise the
        // whole activity is finished through the ACTIVITY_FINISH event.
        if (mActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.cancelFunction();
        } else {
            EstimateActivityEvent.ACTIVITY_FINISH.send();
        }
    }

    @Override
    public void onSuccess(Success success)
    {


        // Only responses from this fragment's own data source update the cart, but sendCriteo runs
        // for every success.
        if (mDataSource != null && mDataSource.isResponse() && mDataSource.isMyConnection(success))
        {
            // The stored IDs and store-visit texts are copied out before the Realm instance is
            // closed.
            Realm realm = RealmManager.getDefaultInstance();
            EstimateData entity = EstimateDataDao.getDataWithEstimateType(realm, mEstimateModel.getEstimateType());
            ArrayList<String> stockIDs = EstimateDataDto.getStockIDs(entity);
            HashMap<String, String> comingToStoreTexts = EstimateDataDto.getComingToStoreTexts(entity);
            realm.close();

            mStockDetailResultModel = mDataSource.getStockDetailResultModel();
            ArrayList<StockDetailModel> models = (ArrayList)mStockDetailResultModel.getStockDetailModels();
            ArrayList<StockDetailModel> removeModels = new ArrayList<>();
            ArrayList<String> deleteStockIDs = new ArrayList<>();

            // Example: stored IDs [A, B, ""] with details returned only for A. The blank ID is
            // skipped, A's model is kept in removeModels, and B goes to deleteStockIDs. The kept
            // stocks follow the stored ID order.
            for (String stockID : stockIDs) {
                if (StringUtil.isBlank(stockID)) {
                    continue;
                }

                StockDetailModel removeStock = null;
                for (StockDetailModel stockDetailModel : models) {
                    if (stockID.equals(stockDetailModel.getStockId())) {
                        removeStock = stockDetailModel;
                        break;
                    }
                }

                if (removeStock != null) {
                    removeModels.add(removeStock);
                } else {
                    deleteStockIDs.add(stockID);
                }
            }

            // 来店予約テキストを再度設定する
            mEstimateModel.setComingToStoreTexts(comingToStoreTexts);
            // Replaces the cart with only the stocks that have details.
            mEstimateModel.setStocks(removeModels);
            mViewModel.updateViews(mEstimateModel);

            // 詳細が取得できなかった在庫IDが存在する場合は、削除イベントを送信する
            if (!deleteStockIDs.isEmpty()) {
                // This fragment's own subscriber also handles this event: it deletes the IDs from
                // the model and shows the end-of-listing dialog.
                EstimateActivityEvent.DELETE_STOCKIDS.setStockIDs(deleteStockIDs).send();
            }
        }

        // Also the direct path from onActivityCreated when details are already held.
        sendCriteo();
    }

    @Override
    public void onFailure(Failure failure)
    {
        // Retry calls requestApi again and reuses the existing data source. Cancel follows the
        // same back-or-finish rule as cancelFunction.
        mStockDetailResultModel = null;
        ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                requestApi();
            }
        },

        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                cancelFunction();
            }
        });
    }

    @Subscribe
    public void onEstimateActivityEvent(EstimateActivityEvent event) {
        // DELETE_CONFIRM only opens the confirmation dialog, and the removal itself happens on
        // DELETE_EXECUTION.
        if (event == EstimateActivityEvent.DELETE_CONFIRM) {
            String stockID = event.getStockID();
            EstimateDialogHelper.showDeleteConfirmDialog(getContext(), stockID, event.getEstimateType());
        } else if (event == EstimateActivityEvent.DELETE_EXECUTION) {
            String stockID = event.getStockID();
            mEstimateModel.deleteStock(stockID, event.getEstimateType());

            // カートの在庫をチェック
            if (mEstimateModel.getStockCount() == 0) {
                // An empty cart shows the no-cart alert instead of redrawing the cart area.
                EstimateDialogHelper.showNoCartAlertDialog(getContext());
            } else {
                // カート情報のみを更新する
                mViewModel.updateCartView(mEstimateModel);
            }
        } else if (event == EstimateActivityEvent.ACTIVITY_FINISH) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                // The activity is null once the fragment is detached, and then nothing happens.
                activity.overridePendingTransition(R.anim.stay_still, R.anim.left_to_right);
            }
        } else if (event == EstimateActivityEvent.UPDATE_ADDRESS) {
            // アドレスデータの更新
            EstimateModel prefAddress = event.getEstimateModel();
            // Only the four region fields are copied from the event's model, so the other inputs
            // the user typed are kept.
            mEstimateModel.setPrefCode(prefAddress.getPrefCode());
            mEstimateModel.setPrefName(prefAddress.getPrefName());
            mEstimateModel.setCityCode(prefAddress.getCityCode());
            mEstimateModel.setCityName(prefAddress.getCityName());

            // 画面を更新する
            mViewModel.updateViews(mEstimateModel);

        } else if (event == EstimateActivityEvent.DELETE_STOCKIDS) {
            // Each ID is removed as EstimateType.Estimate, whatever the model's own type. Example:
            // with two IDs, the dialog receives the count 2 and whether the cart is now empty.
            for (String stockId : event.getStockIds()) {
                mEstimateModel.deleteStock(stockId, EstimateType.Estimate);
            }
            EstimateDialogHelper.showCarryingEndDialog(getContext(), mEstimateModel.getStockCount() == 0, event.getStockIds().size());
        }
    }



    /**
     * 都道府県・市区町村の更新
     *
     * @param prefName 都道府県
     * @param cityName 市区町村
     */
    private void setAddress(String prefName, String cityName) {

        // Zip search gives names only, so the codes are cleared to keep them from pointing at the
        // old region; a null model is ignored.
        if (mEstimateModel != null) {
            mEstimateModel.setPrefCode("");
            mEstimateModel.setPrefName(prefName);
            mEstimateModel.setCityCode("");
            mEstimateModel.setCityName(cityName);
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    protected void requestApi() {
        // The stock IDs for the model's estimate type are read from Realm, and the instance is
        // closed before any network call.
        Realm realm = RealmManager.getDefaultInstance();
        EstimateData entity = EstimateDataDao.getDataWithEstimateType(realm, mEstimateModel.getEstimateType());
        ArrayList<String> stockIDs = EstimateDataDto.getStockIDs(entity);
        realm.close();

        if (!stockIDs.isEmpty()) {
            // The data source is built with the IDs from the first call only, and later calls
            // reuse it.
            if (mDataSource == null) {
                mDataSource = EstimateDetailDataSource.createWithStockIDs(stockIDs);
            }
            mDataSource.setup(this);
        } else {
            // With no stored stocks, no request is made and the no-cart alert is shown.
            EstimateDialogHelper.showNoCartAlertDialog(getContext());
        }
    }

    @Override
    protected void transitWebview(String url, boolean isTransitWithRoot) {

        // 画面遷移前に入力データをモデルに反映する
        mViewModel.input(mEstimateModel);
        super.transitWebview(url, isTransitWithRoot);
    }

    /**
     * 入力内容を検証して次の画面へ遷移する。
     */
    private void transitNext() {
        // 連打防止
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        // The keyboard is dismissed before the network check, so the offline dialog is not hidden
        // behind it.
        KeyboardUtil.dismissKeyboard(mViewModel.getView());
        if(!ConnectivityUtil.isNetworkConnected(getActivity())){
            ConnectivityUtil.notNetworkDialog(getActivity(), R.string.network_error_notice_message);
            return;
        }

        // Values from the view are copied into the model before special-character conversion and
        // validation use them.
        mViewModel.input(mEstimateModel);

        // 特殊文字を変換
        mEstimateModel.setUserName(
                EstimateHelper.convertSpecialText(mEstimateModel.getUserName()));
        mEstimateModel.setMail(
                EstimateHelper.convertSpecialText(mEstimateModel.getMail()));
        mEstimateModel.setTel(
                EstimateHelper.convertSpecialText(mEstimateModel.getTel()));


        // エラーチェック処理
        EstimateHelper.validateEstimateInput(mEstimateModel, new EstimateHelper.ValidateCallback() {
            @Override
            public void onCompleted(final ArrayList<EstimateValidateState> states) {
                // 非同期処理中に画面から外れた場合は処理を終了
                if (!isAdded()) {
                    return;
                }

                // Views are touched only on the UI thread, since the validation result is passed
                // back through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // 入力データにエラーがある場合はエラー表示を更新する
                        if (states.get(0) != EstimateValidateState.Success) {
                            // The list must not be empty, and only its first state decides between
                            // showing errors and moving on.
                            mViewModel.updateViews(mEstimateModel, states);
                        } else {
                            // デフォルト値に設定
                            mViewModel.setDefaultText();

                            // 入力情報を保存する。
                            EstimateHelper.saveInputData(mEstimateModel);

                            restoreSoftInputMode();
                            Bundle bundle = new Bundle();
                            // The whole model, with its converted fields, is passed to the next
                            // fragment.
                            bundle.putSerializable(KEY_ESTIMATE_MODEL, mEstimateModel);

                            // 見積かつ来店予約フラグがONの場合は来店予約画面に遷移する。
                            if ((mEstimateModel.getEstimateType() == EstimateType.Estimate) &&
                                mEstimateModel.isComingToStoreFlag()) {
                                EstimateActivityEvent.transit(EstimateReservationFragment.newInstance(bundle)).send();
                            // 確認画面の遷移処理
                            } else {
                                EstimateActivityEvent.transit(EstimateConfirmedFragment.newInstance(bundle)).send();
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * 都道府県・市区町村設定画面へ画面遷移する。
     */
    private void transitPref() {
        // 連打防止
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        if (mEstimateModel != null) {

            // カートがない場合は遷移しない。
            if (mEstimateModel.getStocks().isEmpty()) {
                return;
            }
            restoreSoftInputMode();

            // 画面遷移前に入力データをモデルに反映する
            mViewModel.input(mEstimateModel);

            // Only the four region fields go to the picker in a fresh model. The UPDATE_ADDRESS
            // handler copies the same four fields back.
            EstimateModel estimateModel = new EstimateModel();
            estimateModel.setPrefCode(mEstimateModel.getPrefCode());
            estimateModel.setPrefName(mEstimateModel.getPrefName());
            estimateModel.setCityCode(mEstimateModel.getCityCode());
            estimateModel.setCityName(mEstimateModel.getCityName());

            EstimateActivityEvent.transit(EstimateRegionFragment.newInstance(estimateModel, EstimateRegionType.PREF)).send();
        }
    }

    /**
     * Reports to Adjust, with Criteo cart data, each cart stock whose ID is still pending in
     * Realm. Prices are converted from man-yen text to yen; for example, "12.5万円" becomes 12.5 ×
     * 10000 = 125000, and "ASK" gives 0.
     */
    private void sendCriteo() {
        Realm realm = RealmManager.getDefaultInstance();
        EstimateDataDto dto = new EstimateDataDto(EstimateDataDao.getDataWithEstimateType(realm, mEstimateModel.getEstimateType()));
        ArrayList<String> stockIDsShouldSendToCriteo = dto.getStockIDsShouldSendToCriteo();
        StringBuilder itemIDList = new StringBuilder();
        List<CriteoProduct> criteoProducts = new ArrayList<>();
        long price = 0;
        int itemCount = 0;
        String orgPrice;
        Double val;

        for (StockDetailModel stockDetailModel : mEstimateModel.getStocks()) {
            String stockID = stockDetailModel.getStockId();
            // Reported IDs are removed from the pending list below, so a stock that appears twice
            // in the cart is reported only once.
            if (stockIDsShouldSendToCriteo.contains(stockID)) {
                ++itemCount;

                if (itemIDList.length() > 0) {
                    itemIDList.append(",");
                }
                itemIDList.append(stockDetailModel.getGoocarId());

                orgPrice = stockDetailModel.getPrice();
                price = 0;
                // ASKはそのまま
                if (!"ASK".equals(orgPrice)) {
                    // 万円表記を円に換算する
                    val = Double.parseDouble(orgPrice.replace("万円",""))*10000;
                    price += Double.valueOf(val).longValue();
                }
                // Taking the ID out of the pending list, which is persisted below, keeps the stock
                // from being reported on later visits.
                stockIDsShouldSendToCriteo.remove(stockID);
                criteoProducts.add(new CriteoProduct(price, 1, stockDetailModel.getGoocarId()));
            }
        }

        // When nothing new was found, there is no Realm write and no Adjust event.
        if (itemCount > 0) {
            realm.beginTransaction();
            dto.setStockIDsShouldSendToCriteo(stockIDsShouldSendToCriteo);
            realm.copyToRealmOrUpdate(dto.getEntity());
            realm.commitTransaction();

            AdjustEvent event = new AdjustEvent(AppConst.ADJUST_EVENT_TOKEN_ESTIMATE);
            AdjustCriteo.injectCartIntoEvent(event, criteoProducts);

            Adjust.trackEvent(event);
        }

        realm.close();

    }

    /**
     * Pan mode is set before leaving this screen. onCurrentFragment sets the resize mode again
     * when this fragment becomes current.
     */
    private void restoreSoftInputMode()
    {
        if (mViewModel.getView() != null) {
            ((Activity)mViewModel.getView().getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
