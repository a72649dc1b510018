/*
 * Shows one stock's detail screen. onCreate picks a stock-ID or goo-car-ID data source from the
 * arguments and registers on EventBus. onActivityCreated either redraws from an earlier response
 * or starts the request. onSuccess and onFailure are shared by the stock request and the shop
 * request, so each callback first checks which connection it came from. showDetail builds the
 * layout and then starts the shop and gallery requests. The EventBus handlers act only while this
 * fragment is current, or while its own gallery is open. Teardown is split: the view model goes in
 * onDestroyView, and the data sources and EventBus registration go in onDestroy.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFP;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFPTraceName;
import jp.co.calvadex.GooUCSearch.line.LineClientWrapper;
import jp.co.calvadex.GooUCSearch.line.LineDataSource;
import jp.co.calvadex.GooUCSearch.line.LineWrapperModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventMyPageModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockMovie;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailDataSource;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.StockDetailDataSource;
import jp.co.calvadex.GooUCSearch.old.viewcontroller.stocklist.GuaranteePreviewActivity;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.GooEventUtil;
import jp.co.calvadex.GooUCSearch.util.MyGlobalAlertDialogHelper;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.util.SyslogerUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.gallery.GalleryDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.gallery.GalleryEvent;
import jp.co.calvadex.GooUCSearch.views.fragments.gallery.GalleryTypeFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.gallery.type.GalleryType;
import jp.co.calvadex.GooUCSearch.views.fragments.message.MessageFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.UserReviewFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.map.ShopMapFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;
import jp.co.calvadex.GooUCSearch.views.librarys.SwipeSlideViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 物件詳細画面.
 * 在庫を在庫ID か グーID で取得して StockDetailViewModel に表示させ、続けて店舗情報と高画質画像の有無を取得する。
 * 画面内のボタンは StockDetailEvent を、ギャラリーは GalleryEvent を送ってくるので、それぞれの遷移先を開く。
 */
public class StockDetailFragment extends BaseFragment implements ConnectorInterface {

    private static final String KEY_STOCK_ID = "KEY_STOCK_ID";
    private static final String KEY_GOOCAR_ID = "KEY_GOOCAR_ID";
    private static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    private static final String KEY_SCROLL_TO = "KEY_SCROLL_TO";
    private static final String LINE_PACKAGE_URL = "market://details?id=jp.naver.line.android";

    /**
     * Created once in onCreate and kept when the view is recreated, so onActivityCreated can
     * redraw from its stored response without a new request.
     */
    private StockDetailDataSource mDataSource;
    @Nullable
    private ShopDetailDataSource mShopDetailDataSource;
    @Nullable
    private GalleryDataSource mGalleryDataSource;
    /**
     * Exists only between showDetail and onDestroyView; callbacks and event handlers check it for
     * null because responses can arrive after the view is gone.
     */
    @Nullable
    private StockDetailViewModel mViewModel;
    private FrameLayout mContainer;
    /**
     * Fallback shop ID from the arguments, used only when the loaded model has an empty client ID;
     * it stays null for the factories without one.
     */
    private String mClientId;
    /**
     * Stays Top unless the three-argument factory supplied a value; only its isLoanInfo result is
     * used.
     */
    private LayoutScrollTo mScrollTo = LayoutScrollTo.Top;
    /** このフラグメントが開いたギャラリーが表示中の間だけ GalleryEvent に応える */
    private boolean mIsGalleryOpened;

    /**
     * Sets only the stock ID, so the client ID is null and the scroll target stays Top.
     */
    public static StockDetailFragment newInstanceByStockID(String stockId) {
        Bundle args = new Bundle();
        args.putString(KEY_STOCK_ID, stockId);
        return newInstance(args);
    }

    /**
     * Callers pass the stock ID first and the client ID second.
     */
    public static StockDetailFragment newInstanceByStockID(String stockId, String clientId, @NonNull LayoutScrollTo scrollTo) {
        Bundle args = new Bundle();
        args.putString(KEY_STOCK_ID, stockId);
        args.putString(KEY_CLIENT_ID, clientId);
        args.putSerializable(KEY_SCROLL_TO, scrollTo);
        return newInstance(args);
    }

    public static StockDetailFragment newInstanceByGooCarID(String gooCarId) {
        Bundle args = new Bundle();
        args.putString(KEY_GOOCAR_ID, gooCarId);
        return newInstance(args);
    }

    /**
     * onCreate prefers KEY_STOCK_ID, so the goo car ID set here is used only because no stock ID
     * is in these arguments.
     */
    public static StockDetailFragment newInstanceByGooCarID(String gooCarId, String clientId) {
        Bundle args = new Bundle();
        args.putString(KEY_GOOCAR_ID, gooCarId);
        args.putString(KEY_CLIENT_ID, clientId);
        return newInstance(args);
    }

    private static StockDetailFragment newInstance(Bundle args) {
        StockDetailFragment fragment = new StockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCurrentFragment() {
        // Cleared on each call, for example when this fragment is current again after the gallery
        // closes, so gallery events are ignored until openGallery sets it again.
        mIsGalleryOpened = false;
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.DETAIL.send();
        if (mViewModel != null) {
            // ギャラリーなどで変わったお気に入りを反映する
            mViewModel.updateFavoriteBtn();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mClientId = args.getString(KEY_CLIENT_ID);
        if (args.containsKey(KEY_SCROLL_TO)) {
            mScrollTo = (LayoutScrollTo) args.getSerializable(KEY_SCROLL_TO);
        }
        // If neither ID key is present, getString returns null and that null is what
        // createWithGooCarID receives.
        if (args.containsKey(KEY_STOCK_ID)) {
            mDataSource = StockDetailDataSource.createWithStockID(args.getString(KEY_STOCK_ID));
        } else {
            mDataSource = StockDetailDataSource.createWithGooCarID(args.getString(KEY_GOOCAR_ID));
        }
        // Registered for the whole fragment lifetime, not just the view's, so handlers must cope
        // with a missing view model.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 詳細のレイアウトは在庫の取得後に StockDetailViewModel が作る
        mContainer = new FrameLayout(inflater.getContext());
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Sets the back button and title as soon as the view exists.
        onCurrentFragment();
        return mContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the view is recreated with the response still held, the detail is rebuilt without a
        // request and without onFirstDisplay. History and tracking therefore run once per fetch,
        // not once per view.
        if (mDataSource.isResponse()) {
            showDetail();
        } else {
            setup();
        }
    }

    private void setup() {
        showProgress();
        // Paired with the END sent in onSuccess or onFailure for this data source; retrying
        // through setup starts it again.
        GFP.Trace.START.send(GFPTraceName.STOCK_DETAIL_TRACE);
        mDataSource.setup(this);
    }

    @Override
    public void onPause() {
        if (mViewModel != null) {
            mViewModel.stopTimer();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mViewModel != null) {
            // The view model's own teardown runs before clear, and the field is nulled so later
            // callbacks see there is no view.
            mViewModel.onDestroy();
            mViewModel.clear();
            mViewModel = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The shop and gallery sources are also released here, as they may still hold running
        // requests when the view is already gone.
        mDataSource.onDestroy();
        if (mShopDetailDataSource != null) {
            mShopDetailDataSource.onDestroy();
        }
        if (mGalleryDataSource != null) {
            mGalleryDataSource.onDestroy();
        }
        super.onDestroy();
    }

    //===============================================================
    // 通信
    //===============================================================

    @Override
    public void onSuccess(Success success) {
        if (mDataSource.isMyConnection(success)) {
            GFP.Trace.END.send(GFPTraceName.STOCK_DETAIL_TRACE);
            // The trace and progress end before the attach check, so neither is left running when
            // the response arrives after the view is gone.
            dismissProgress();
            if (!isAdded() || getView() == null) {
                return;
            }
            StockDetailModel model = mDataSource.getResultModel();
            if (model == null) {
                // A response without a model is treated as a failure; onFailure(null) passes its
                // connection filter and offers the retry dialog.
                onFailure(null);
                return;
            }
            showDetail();
            onFirstDisplay(model);
        } else if (mShopDetailDataSource != null && mShopDetailDataSource.isMyConnection(success)) {
            // A shop result is applied only while a view model exists and the result model is
            // non-null; otherwise it is dropped silently.
            if (mViewModel != null && mShopDetailDataSource.getResultModel() != null) {
                mViewModel.setData(mShopDetailDataSource.getResultModel());
                mViewModel.setUpShopSectionViews();
            }
        }
    }

    @Override
    public void onFailure(@Nullable Failure failure) {
        // 店舗情報が取れないときは店舗欄を出さないだけにする
        if (failure != null && !mDataSource.isMyConnection(failure)) {
            // A null failure (from onSuccess with no model) is not filtered out here and is
            // handled like a stock failure.
            return;
        }
        GFP.Trace.END.send(GFPTraceName.STOCK_DETAIL_TRACE);
        dismissProgress();
        if (mActivity == null) {
            return;
        }
        // The first listener retries through setup, which shows progress and restarts the trace.
        // The second listener leaves the screen by popping this fragment.
        ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setup();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mActivity != null) {
                    popFragment(mActivity.getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * 取得済みの在庫で詳細を組み立て、店舗情報と高画質画像の有無を取りに行く
     */
    private void showDetail() {
        StockDetailModel model = mDataSource.getResultModel();
        // Each call makes a new view model; the container is cleared next, so a second call
        // replaces the old layout instead of stacking on it.
        mViewModel = StockDetailViewModel.create(getChildFragmentManager(), model, null);
        mViewModel.setScrollToLoanInfo(mScrollTo.isLoanInfo());
        View view = mViewModel.initView(LayoutInflater.from(getContext()), mContainer);
        mContainer.removeAllViews();
        mContainer.addView(view);

        // The previous shop request is destroyed first, so a response from an earlier showDetail
        // cannot reach the new view model.
        if (mShopDetailDataSource != null) {
            mShopDetailDataSource.onDestroy();
            mShopDetailDataSource = null;
        }
        if (mGalleryDataSource != null) {
            mGalleryDataSource.onDestroy();
        }
        // Example: a model with client ID "" and an argument client ID "C1" requests shop "C1". If
        // the model ID is empty and the argument is null, no shop request starts and the shop
        // section is never filled.
        String clientId = StringUtil.isEmpty(model.getClientId()) ? mClientId : model.getClientId();
        if (clientId != null) {
            mShopDetailDataSource = ShopDetailDataSource.create(clientId);
            mShopDetailDataSource.setup(this);
        }

        mGalleryDataSource = new GalleryDataSource();
        mGalleryDataSource.createViewModels(model);
        // The callback keeps this instance in a final copy, so it acts on the gallery it was set
        // up with, even if a later showDetail replaces the field.
        final GalleryDataSource galleryDataSource = mGalleryDataSource;
        mGalleryDataSource.setup(getContext(), new ConnectorInterface() {
            @Override
            public void onSuccess(Success success) {
                // The view or context may be gone by the time the gallery check returns.
                if (mViewModel == null || getContext() == null) {
                    return;
                }
                if (galleryDataSource.isHQ()) {
                    galleryDataSource.hqImageRequest(getContext());
                }
                mViewModel.setHqGallery(galleryDataSource);
            }

            // A failure leaves the view model without an HQ gallery; nothing is shown to the user.
            @Override
            public void onFailure(Failure failure) {
            }
        });

        if (mScrollTo.isLoanInfo()) {
            mViewModel.scrollToLayout(LayoutScrollTo.LoanInfo, true);
        }
    }

    /**
     * 初めて表示した時だけ：閲覧履歴への追加と、閲覧のログ・計測
     */
    private void onFirstDisplay(StockDetailModel model) {
        // Called only from onSuccess after a fresh fetch, never on a redraw from a stored
        // response.
        RealmManager.WATCH_HISTORY.add(new StockConverter().toConvert(model));
        SyslogerUtil.log(model.getClientId(), model.getStockId(), model.getGoocarId(), null);
        new ReproDataSource(new ReproDataConfig(mActivity, model).convertBody()).setUp();
        ReproUtil.trackProperty(ReproEvent.Detail, model.createReproProperties());
        GAHelper.sendScreenEvent_DMP(mActivity, "spread");
    }

    //===============================================================
    // イベント
    //===============================================================

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockDetailEvent(StockDetailEvent event) {
        // 表示中の詳細画面だけが応える
        if (!isAdded() || !isCurrentFragment()) {
            return;
        }
        // Events are ignored until the stock has loaded.
        StockDetailModel model = mDataSource.getResultModel();
        if (model == null) {
            return;
        }
        switch (event) {
            case transitWebView:
                if (event.getWebViewIsImage360()) {
                    transit().webViewImage360(event.getWebViewUrl()).commit();
                } else {
                    transit().webView(event.getWebViewUrl(), event.getWebViewIsNeedTo()).commit();
                }
                break;
            case transitActionView:
                GooEventUtil.transitWebBrawser(mActivity, event.getWebViewUrl());
                break;
            // The normal gallery is a new data source built from the model each time, while the HQ
            // case reuses the loaded mGalleryDataSource with its type switched to HQ.
            case transitGallery:
                openGallery(model, createNormalGallery(model));
                break;
            case transitHQGallery:
                if (mGalleryDataSource != null) {
                    mGalleryDataSource.setGalleryType(GalleryType.HQ);
                    openGallery(model, mGalleryDataSource);
                }
                break;
            case transitUserReview:
                // The review screen needs the loaded shop model; before the shop request succeeds,
                // the tap does nothing.
                if (getShopDetailModel() != null) {
                    doTransitFragment(UserReviewFragment.newInstance(getShopDetailModel()));
                }
                break;
            case transitShopDetail:
                ReproUtil.track(ReproEvent.DetailShop);
                transit().shopDetail(model.getClientId()).commit();
                break;
            case transitShopMap:
                // Without a loaded shop model, this falls back to the shop detail screen opened on
                // its map tab, which loads the shop by client ID itself.
                if (getShopDetailModel() != null) {
                    doTransitFragment(ShopMapFragment.newInstance(getShopDetailModel()));
                } else {
                    transit().shopDetailTabMap(model.getClientId()).commit();
                }
                break;
            case transitShopStock:
                ReproUtil.track(ReproEvent.DetailStock);
                transit().shopStock(model.getClientId(), model.getClientName()).commit();
                break;
            case transitGuarantee:
                startActivityForResult(GuaranteePreviewActivity.getGuaranteeIntent(mActivity, event.getGuaranteeUrl()),
                        GuaranteePreviewActivity.ORIENTATION_REQUEST_CODE);
                break;
            case transitTalk:
                doTransitFragment(MessageFragment.newInstance(model.getClientId(), model.getGoocarId()));
                break;
            case transitPack:
                transit().packByGooCarID(model.getGoocarId(), model.getClientId()).commit();
                break;
            case openMovie:
                ArrayList<String> urls = new ArrayList<>();
                // URLs keep the event's movie order, so the index from the event points into the
                // same list.
                for (StockMovie movie : event.getStockMovie()) {
                    urls.add(movie.getMovieUrl());
                }
                GooEventUtil.transitMovie(mActivity, urls, event.getmMovieIndex());
                break;
            case lineLoginBtnPush:
                loginLine(model);
                break;
            case lineInstallPopup:
                showLineInstallDialog();
                break;
            case addFavorite:
                addFavorite(model);
                break;
            case addFavoriteShowDialog:
                if (mViewModel != null) {
                    mViewModel.showFavoriteDialog();
                }
                break;
            case deleteFavorite:
                // Deleting and then calling onFavoriteChanged keeps the button and any open
                // gallery in step with the database.
                RealmManager.FAVORITE.delete(model.getStockId());
                onFavoriteChanged();
                break;
            case popFragment:
                popFragment(getFragmentManager());
                break;
            case transitFavorite:
                EventBus.getDefault().post(NavigationEventMyPageModel.FAVORITE);
                break;
        }
    }

    /**
     * ギャラリーのボタン。このフラグメントが開いたギャラリーからだけ受け取る。
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryEvent(GalleryEvent event) {
        StockDetailModel model = mDataSource.getResultModel();
        // All four checks must pass: this fragment opened the gallery, is attached, has a model,
        // and the gallery is the top fragment. Otherwise the event belongs to another detail
        // screen's gallery and is ignored.
        if (!mIsGalleryOpened || !isAdded() || model == null
                || !(getCurrentFragment(getFragmentManager()) instanceof GalleryTypeFragment)) {
            return;
        }
        switch (event) {
            case CLOSE:
                popFragment(getFragmentManager());
                break;
            case FAVORITE:
                // Toggles: an existing favorite is removed, otherwise addFavorite applies its own
                // duplicate and capacity checks.
                if (RealmManager.FAVORITE.has(model.getStockId())) {
                    RealmManager.FAVORITE.delete(model.getStockId());
                    onFavoriteChanged();
                } else {
                    addFavorite(model);
                }
                break;
            case CALL:
                CallHelper.showConfirmFreeCallDialog(mActivity, model, null);
                break;
            case MESSAGE:
                doTransitFragment(MessageFragment.newInstance(model.getClientId(), model.getGoocarId()));
                break;
            case ESTIMATE:
                EstimateHelper.transitEstimate(mActivity, model.getStockId(), StockHelper.getTitle(model),
                        model.getImages().isEmpty() ? "" : model.getImages().get(0).getImageUrl(), EstimateType.Estimate);
                break;
            default:
                break;
        }
    }

    //===============================================================
    // 遷移
    //===============================================================

    private Transit transit() {
        // Transitions go to the activity's fragment_container with this fragment recorded as the
        // current one.
        return Transit.with(getFragmentManager(), R.id.fragment_container).currentFragment(this);
    }

    @Nullable
    private ShopDetailModel getShopDetailModel() {
        return mShopDetailDataSource != null ? mShopDetailDataSource.getResultModel() : null;
    }

    private GalleryDataSource createNormalGallery(StockDetailModel model) {
        GalleryDataSource dataSource = new GalleryDataSource();
        dataSource.createViewModels(model);
        return dataSource;
    }

    /**
     * スライドで表示中の写真から始める。最初の写真の後ろに入る動画・キャンペーンのスライドは数えない。
     */
    private void openGallery(StockDetailModel model, GalleryDataSource dataSource) {
        // Example: a pager on item 3 with mCountSlideNoImage 1 gives position 2; with a gallery of
        // only 2 items it is then clamped to 1. Item 0 always stays 0.
        int position = 0;
        View view = mViewModel != null ? mViewModel.getView() : null;
        SwipeSlideViewPager pager = view != null ? (SwipeSlideViewPager) view.findViewById(R.id.slide_view_pager) : null;
        if (pager != null && pager.getPager().getCurrentItem() > 0) {
            // The max keeps a negative result at 0, for example item 1 with 2 non-image slides.
            position = Math.max(0, pager.getPager().getCurrentItem() - mViewModel.mCountSlideNoImage);
        }
        // For an empty gallery the upper bound is max(0, -1) = 0, so the position is 0.
        position = Math.min(position, Math.max(0, dataSource.getGalleryViewModels().size() - 1));

        Bundle bundle = new Bundle();
        bundle.putParcelable(ObjectUtil.name(GalleryDataSource.class), dataSource);
        bundle.putSerializable(ObjectUtil.name(StockDetailModel.class), model);
        bundle.putInt("KEY_CURRENT_POSITION", position);
        // Set just before the transition; onCurrentFragment clears it when this fragment is
        // current again.
        mIsGalleryOpened = true;
        // The gallery gets three flags: the estimate action is enabled only for stock that is not
        // sold out, messaging follows the messenger flag, and calling follows whether a free call
        // is possible.
        doTransitFragment(GalleryTypeFragment.newInstance(bundle, !model.isSoldoutFlg(),
                model.isMessengerFlg(), CallHelper.canFreeCall(model)));
    }

    //===============================================================
    // お気に入り
    //===============================================================

    private void addFavorite(StockDetailModel model) {
        // Adding an existing favorite does nothing and sends no change event.
        if (RealmManager.FAVORITE.has(model.getStockId())) {
            return;
        }
        // When the list is full the user sees an alert and nothing is stored.
        if (!RealmManager.FAVORITE.canAdd()) {
            MyGlobalAlertDialogHelper.createFavoriteFullAlertDialog(mActivity).show();
            return;
        }
        RealmManager.FAVORITE.add(new StockConverter().toConvert(model));
        onFavoriteChanged();
    }

    private void onFavoriteChanged() {
        if (mViewModel != null) {
            mViewModel.updateFavoriteBtn();
        }
        // Broadcast so a gallery that is showing can refresh its favorite button.
        GalleryEvent.FAVORITE_CHANGED.send();
    }

    //===============================================================
    // LINE
    //===============================================================

    /**
     * LINE のアクセストークンを取り、LINE トーク画面を開く
     */
    private void loginLine(final StockDetailModel model) {
        LineClientWrapper wrapper = new LineClientWrapper(
                new LineApiClientBuilder(mActivity, getString(R.string.line_channel_id)).build());
        showProgress();
        new LineDataSource(wrapper).setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                dismissProgress();
                // Progress is dismissed before the attach check so it never stays on screen after
                // the fragment is gone.
                if (!isAdded()) {
                    return;
                }
                LineWrapperModel lineModel = success.getModel();
                // Opens the LINE web view for this stock using the access token from the login
                // result.
                transit().lineWebView(model, lineModel.getAccessToken()).commit();
            }

            @Override
            public void onFailure(Failure failure) {
                dismissProgress();
                if (mActivity == null) {
                    return;
                }
                MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(mActivity);
                dialog.setMessage(R.string.detail_line_login_error);
                dialog.setPositiveButton(R.string.yes, null);
                dialog.show();
            }
        });
    }

    private void showLineInstallDialog() {
        MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(mActivity);
        dialog.setMessage(R.string.detail_line_install);
        dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Opens the LINE app's store page through the browser helper; the negative button
                // just closes the dialog.
                GooEventUtil.transitWebBrawser(mActivity, LINE_PACKAGE_URL);
            }
        });
        dialog.setNegativeButton(R.string.no, null);
        dialog.show();
    }
}
