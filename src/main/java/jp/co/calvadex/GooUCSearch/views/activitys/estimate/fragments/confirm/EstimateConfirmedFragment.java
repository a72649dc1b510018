/*
 * Shows the confirmation step of the estimate cart flow. It takes an EstimateModel from its
 * arguments or saved state, renders it through EstimateConfirmViewModel, and lets the user go back
 * to input or on to the finish step. When no stock detail result is held, it asks
 * EstimateDetailDataSource for details of the stock IDs stored in Realm for the model's estimate
 * type. onSuccess keeps only the stocks the response still contains and posts DELETE_STOCKIDS for
 * the rest. It then reports stocks still pending for Criteo to Adjust, and while resumed it
 * handles delete and finish events from EventBus.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.confirm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import java.util.List;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDao;
import jp.co.calvadex.GooUCSearch.connectors.realm.estimate.EstimateDataDto;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.models.EstimateModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;
import jp.co.calvadex.GooUCSearch.models.api.EstimateDetailDataSource;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.EstimateActivityEvent;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.CartInformationContentView;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateBaseFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.EstimateDialogHelper;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.finish.EstimateFinishFragment;
import jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.input.EstimateInputFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.helper.StringUtil;

/**
 * Implements ConnectorInterface so the data source set up in requestApi can deliver its result
 * through onSuccess or onFailure.
 */
public class EstimateConfirmedFragment extends EstimateBaseFragment implements ConnectorInterface {

    /**
     * Created lazily on the first request and reused by later requests, including retries;
     * onDestroy unregisters it from EventBus.
     */
    protected EstimateDetailDataSource mDataSource;
    protected EstimateConfirmViewModel mViewModel;
    protected EstimateModel mEstimateModel;
    /**
     * Null until a response succeeds, and cleared again on failure; restored from saved state so a
     * recreated fragment can skip the request.
     */
    protected StockDetailResultModel mStockDetailResultModel;

    public static EstimateConfirmedFragment newInstance(Bundle args) {
        EstimateConfirmedFragment fragment = new EstimateConfirmedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws the model as it stands before any response; onSuccess redraws it with the filtered
        // stock list.
        mViewModel.updateViews(mEstimateModel);
        // On first creation onCreateView sets mStockDetailResultModel to null, so the API is
        // always requested; only a restore with a saved result and non-empty stocks skips the
        // request and sends the Criteo event directly.
        if (mStockDetailResultModel == null || mEstimateModel.getStocks().isEmpty()) {
            requestApi();
        } else {
            sendCriteo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Defaults to true so a restored fragment never shows the cart-limit dialog again.
        boolean isAdd = true;
        if (savedInstanceState != null) {
            // The keys come from ObjectUtil.name and must match the ones written in
            // onSaveInstanceState.
            this.mEstimateModel = (EstimateModel) savedInstanceState.getSerializable(ObjectUtil.name(EstimateModel.class));
            this.mStockDetailResultModel = (StockDetailResultModel) savedInstanceState.getSerializable(ObjectUtil.name(StockDetailResultModel.class));
        } else {
            Bundle bundle = this.getArguments();
            // Arguments are required on first creation; without them there is no model to confirm.
            if (bundle == null) {
                throw new IllegalArgumentException("EstimateConfirmedFragment: No Bundle");
            }
            this.mStockDetailResultModel = null;
            this.mEstimateModel = (EstimateModel) bundle.getSerializable("Key_EstimateModel");
            // False means the previous add did not fit in the cart, which triggers the cart-max
            // dialog below.
            isAdd = bundle.getBoolean("Key_IsAdd", true);
        }

        // The view model survives view recreation, but initView still builds a fresh view each
        // time.
        if (this.mViewModel == null) {
            this.mViewModel = new EstimateConfirmViewModel();
        }
        this.mViewModel.initView(inflater, container);

        this.mViewModel.setOnTransitBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = mActivity.getSupportFragmentManager();
                // A back stack deeper than one means a previous fragment can be popped; otherwise
                // the input fragment is rebuilt from the current model.
                if (fm.getBackStackEntryCount() > 1) {
                    BaseFragment.popFragment(fm);
                } else {
                    transitInput();
                }
            }
        });

        this.mViewModel.setOnTransitNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitFinish(v);
            }
        });

        this.mViewModel.setOnClickSelectPackageListener(new CartInformationContentView.OnClickSelectPackageListener() {
            @Override
            public void onClickSelectPackage() {
                // Copies the package selection made in the view back into mEstimateModel.
                if (mViewModel != null) {
                    mViewModel.updateEstimateModel(mEstimateModel);
                }
            }
        });

        if (!isAdd) {
            EstimateDialogHelper.showCartMaxAlertDialog(getContext());
        }

        return this.mViewModel.getView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both models are written before super so they are part of the saved state read back in
        // onCreateView.
        outState.putSerializable(ObjectUtil.name(EstimateModel.class), this.mEstimateModel);
        outState.putSerializable(ObjectUtil.name(StockDetailResultModel.class), this.mStockDetailResultModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCurrentFragment() {
        LogUtil.d("onCurrentFragment EstimateConfirmFragment");

        Spanned titleHtml;
        // The breadcrumb highlights the confirm step; the two loan types show a four-step path
        // ending in a provisional screening step, and every other type shows a three-step path.
        if (mEstimateModel.getEstimateType() == EstimateType.Loan) {
            titleHtml = Html.fromHtml("登録&nbsp;&gt;&nbsp;<font color=\"red\">確認&nbsp;&gt;</font>&nbsp;完了&gt;&nbsp;ローン仮審査");
        } else if (mEstimateModel.getEstimateType() == EstimateType.GooLoan) {
            titleHtml = Html.fromHtml("登録&nbsp;&gt;&nbsp;<font color=\"red\">確認&nbsp;&gt;</font>&nbsp;完了&gt;&nbsp;グーローン仮審査");
        } else {
            titleHtml = Html.fromHtml("入力&nbsp;&gt;&nbsp;<font color=\"red\">確認&nbsp;&gt;</font>&nbsp;完了");
        }
        EstimateActivityEvent.CHANGE_TITLE.setTitleHtml(titleHtml).send();

        ReproUtil.track(ReproEvent.EstimateConfirm);

        GAHelper.sendScreenEvent_DMP(this.mActivity, "cart_confirm");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because onResume can run repeatedly; together with onPause this limits event
        // handling to the resumed state.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = this.mViewModel.getView();
        if (view != null) {
            // The view is masked for Repro while the fragment is resumed and unmasked again in
            // onPause.
            Repro.mask(view);
        }
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        View view = this.mViewModel.getView();
        if (view != null) {
            Repro.unmask(view);
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The data source may be registered on EventBus; it is unregistered here so it is not kept
        // registered after the fragment is destroyed.
        if (this.mDataSource != null && EventBus.getDefault().isRegistered(this.mDataSource)) {
            EventBus.getDefault().unregister(this.mDataSource);
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(Success success) {
        // Ignores callbacks that belong to another connection or arrive before the data source has
        // a response.
        if (mDataSource != null && mDataSource.isResponse() && mDataSource.isMyConnection(success)) {
            Realm realm = RealmManager.getDefaultInstance();
            // The stored IDs are read in Realm order and the Realm instance is closed before
            // matching, so only plain strings are used afterwards.
            ArrayList<String> stockIDs = EstimateDataDto.getStockIDs(
                    EstimateDataDao.getDataWithEstimateType(realm, mEstimateModel.getEstimateType()));
            realm.close();
            this.mStockDetailResultModel = mDataSource.getStockDetailResultModel();
            ArrayList<StockDetailModel> models = (ArrayList<StockDetailModel>) this.mStockDetailResultModel.getStockDetailModels();

            ArrayList<StockDetailModel> stock = new ArrayList<>();
            ArrayList<String> deleteIds = new ArrayList<>();

            // Example: stored IDs A, "", B, C with a response holding A and C gives stocks A, C
            // and deleteIds B; the blank ID is skipped.
            for (String stockId : stockIDs) {
                if (StringUtil.isBlank(stockId)) {
                    continue;
                }
                StockDetailModel targetModel = null;
                // A linear search for each stored ID; the first response model with an equal stock
                // ID wins.
                for (StockDetailModel sourceModel : models) {
                    if (stockId.equals(sourceModel.getStockId())) {
                        targetModel = sourceModel;
                        break;
                    }
                }
                if (targetModel != null) {
                    stock.add(targetModel);
                } else {
                    deleteIds.add(stockId);
                }
            }

            this.mEstimateModel.setStocks(stock);
            this.mViewModel.updateViews(this.mEstimateModel);

            // Stocks missing from the response are reported so they are removed and the
            // carrying-end dialog is shown.
            if (!deleteIds.isEmpty()) {
                EstimateActivityEvent.DELETE_STOCKIDS
                        .setStockIDs(deleteIds)
                        .send();
            }
        }
        // Runs even when the callback was ignored above, using whatever stocks the model currently
        // holds.
        sendCriteo();
    }

    @Override
    public void onFailure(Failure failure) {
        // Cleared so that a later onActivityCreated requests the details again.
        this.mStockDetailResultModel = null;

        // Retry repeats requestApi with the same data source; cancel runs cancelFunction.
        ConnectorAlert.RETRY.show(
                mActivity,
                (dialog, which) -> requestApi(),
                (dialog, which) -> cancelFunction()
        );
    }

    @Subscribe
    public void onEstimateActivityEvent(EstimateActivityEvent event) {
        // DELETE_CONFIRM only asks the user; the stock is removed when DELETE_EXECUTION arrives.
        if (event == EstimateActivityEvent.DELETE_CONFIRM) {
            String stockID = event.getStockID();
            EstimateDialogHelper.showDeleteConfirmDialog(getContext(), stockID, event.getEstimateType());
        } else if (event == EstimateActivityEvent.DELETE_EXECUTION) {
            String stockID = event.getStockID();
            this.mEstimateModel.deleteStock(stockID, event.getEstimateType());
            // When the last stock is removed, the no-cart alert is shown instead of removing a
            // single cart view.
            if (this.mEstimateModel.getStockCount() == 0) {
                EstimateDialogHelper.showNoCartAlertDialog(getContext());
            } else {
                this.mViewModel.deleteCartView(stockID);
            }
        } else if (event == EstimateActivityEvent.ACTIVITY_FINISH) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(R.anim.stay_still, R.anim.left_to_right);
            }
        } else if (event == EstimateActivityEvent.DELETE_STOCKIDS) {
            // Each ID is removed with EstimateType.Estimate, whatever type the model has.
            for (String stockID : event.getStockIds()) {
                this.mEstimateModel.deleteStock(stockID, EstimateType.Estimate);
            }
            // The second argument says whether the cart is now empty and the third is how many
            // stocks were removed.
            EstimateDialogHelper.showCarryingEndDialog(
                    getContext(),
                    this.mEstimateModel.getStockCount() == 0,
                    event.getStockIds().size()
            );
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    protected void requestApi() {
        Realm realm = RealmManager.getDefaultInstance();
        ArrayList<String> stockIDs = EstimateDataDto.getStockIDs(
                EstimateDataDao.getDataWithEstimateType(realm, mEstimateModel.getEstimateType()));
        realm.close();
        // With no stored IDs nothing is requested and no callback follows, so sendCriteo is not
        // reached on this path.
        if (!stockIDs.isEmpty()) {
            if (this.mDataSource == null) {
                this.mDataSource = EstimateDetailDataSource.createWithStockIDs(stockIDs);
            }
            // Registers this fragment as the receiver of the connection's success or failure.
            this.mDataSource.setup(this);
        }
    }

    private void sendCriteo() {
        Realm realm = RealmManager.getDefaultInstance();
        EstimateDataDto dto = new EstimateDataDto(
                EstimateDataDao.getDataWithEstimateType(realm, mEstimateModel.getEstimateType()));
        // IDs of stocks that are still pending for Criteo reporting.
        ArrayList<String> stockIDs = dto.getStockIDsShouldSendToCriteo();
        StringBuilder stringBuilder = new StringBuilder();
        List<CriteoProduct> criteoProducts = new ArrayList<>();
        int count = 0;
        long sumPrice = 0L;
        // Each matched ID is removed from stockIDs, so a stock ID that occurs twice in the model
        // is reported only once.
        for (StockDetailModel model : mEstimateModel.getStocks()) {
            String stockId = model.getStockId();
            if (stockIDs.contains(stockId)) {
                count++;

                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(model.getGoocarId());

                String stockPrice = model.getPrice();
                long price = 0L;
                // An "ASK" price counts as 0 and is left out of the sum.
                if (!"ASK".equals(stockPrice)) {
                    // Price is given in units of 10,000 yen
                    stockPrice = stockPrice.replace("万円", "");
                    // Example: "123.5万円" becomes "123.5", which gives 1,235,000 yen; text that is
                    // not a number throws NumberFormatException.
                    price = Double.valueOf(Double.parseDouble(stockPrice) * 10000).longValue();
                    sumPrice += price;
                }

                stockIDs.remove(stockId);
                // Each stock is reported with quantity 1 and its goocar ID.
                criteoProducts.add(new CriteoProduct(price, 1, model.getGoocarId()));
            }
        }
        // Realm and Adjust are touched only when at least one stock was pending; the stored list
        // then keeps only the IDs not matched here, so reported stocks are not sent again.
        if (count > 0) {
            realm.beginTransaction();
            dto.setStockIDsShouldSendToCriteo(stockIDs);
            realm.copyToRealmOrUpdate(dto.getEntity());
            realm.commitTransaction();

            AdjustEvent event = new AdjustEvent(AppConst.ADJUST_EVENT_TOKEN_ESTIMATE);
            AdjustCriteo.injectCartIntoEvent(event, criteoProducts);
            Adjust.trackEvent(event);
        }
        // Closed on both paths, after any transaction has been committed.
        realm.close();
    }

    private void transitInput() {
        // Pulls edits from the view into the model before it is handed to the input fragment.
        this.mViewModel.updateEstimateModel(this.mEstimateModel);

        Bundle bundle = new Bundle();
        bundle.putSerializable("Key_EstimateModel", this.mEstimateModel);

        EstimateActivityEvent
                .transit(EstimateInputFragment.newInstance(bundle))
                .send();
    }

    private void transitFinish(View view) {

        // When offline, an error dialog is shown and the user stays on this screen.
        if (!this.isNetWorkConnected()) {
            String notice = this.mActivity.getString(R.string.network_error_notice_message);
            String ok = this.mActivity.getString(R.string.ok);
            BaseConnector.getInstance().showErrorDialog(this.mActivity, null, "", notice, ok);
            return;
        }

        // Disabling the button blocks a second tap from sending another transition; nothing here
        // enables it again.
        view.setEnabled(false);

        // Pulls edits from the view into the model before it is handed to the finish fragment.
        this.mViewModel.updateEstimateModel(this.mEstimateModel);

        Bundle bundle = new Bundle();
        bundle.putSerializable("Key_EstimateModel", this.mEstimateModel);

        EstimateActivityEvent
                .transit(EstimateFinishFragment.newInstance(bundle))
                .send();
    }
}
