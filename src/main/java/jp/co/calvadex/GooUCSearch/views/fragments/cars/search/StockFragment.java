/*
 * Shows stock rows in a list or grid backed by a StockDataSource. The data source's stock type
 * (search, keyword, favorite, watch history, estimate or shop stock) decides the header, footer,
 * toolbar, analytics and performance traces. onCreateView restores the data source from saved
 * state, takes a parcelled one from the arguments, or builds one from the argument pieces.
 * initialView then inflates the layout and wires a StockAdapter, and setUp starts a load whose
 * handler passes results to onSuccess or onFailure. A display-type change rebuilds the views
 * through initialView, so the view fields are replaced each time. Search lists also load a
 * promotional banner, and a failed load can raise one retry dialog whose flag survives recreation.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.builders.Actions;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.teldarel.framework.view.customview.OnRatioScrollListener;

import java.net.HttpRetryException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.GoonetApplication;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchCondition;
import jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition.SearchConditionConverter;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.GoogleApiClientEvent;
import jp.co.calvadex.GooUCSearch.eventbus.NavigationEvent;
import jp.co.calvadex.GooUCSearch.eventbus.TabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFP;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFPTraceName;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.AppIndexing;
import jp.co.calvadex.GooUCSearch.models.PromotionalModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.DisplayUtils;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ListViewFooterSpaceHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.util.StockSortTypeManager;
import jp.co.calvadex.GooUCSearch.util.TranslateAnimationUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.LayoutScrollTo;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.model.StockListViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockDispType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockSortType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.common.PromotionalDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.compare.CompareSelectFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.mypage.MyPageFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.DismissTouchEvent;
import jp.co.calvadex.GooUCSearch.views.librarys.GooAdView;
import jp.co.calvadex.GooUCSearch.views.librarys.HorizontalImageTextButton;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;
import jp.co.calvadex.GooUCSearch.views.librarys.StockListHeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for its own header (sort, narrow, change, compare, modify), as the connector
 * passed to the promotional data source's setup, and as the list's item click listener, which
 * opens the stock detail for the tapped row.
 */
public class StockFragment extends BaseFragment implements
        OnStockHeaderListener, ConnectorInterface, AdapterView.OnItemClickListener {

    /**
     * Caps how many car ids sendAdjust puts into the listing event; with ten loaded rows only the
     * ids of rows 0, 1 and 2 are sent.
     */
    private static final int MAX_SEND_CAR_DATA = 3;
    /**
     * Separator createCategory puts between the non-blank parts, so the parts "A", "B" and "C"
     * become "A>B>C".
     */
    private static final String CATEGORY_ALLOW = ">";
    /**
     * Saved-state key for the header's selected sort position, restored in onCreateView and passed
     * to settingHeader.
     */
    private static final String KEY_SELECT_POSITION = "KEY_SELECT_POSITION";
    /**
     * Argument and saved-state key; newInstance sets it to true, and onCurrentFragment then sends
     * an extra screen event.
     */
    public static final String FROM_SHOP_DETAIL_TAB_KEY = "from_shop_detail_tab";
    /**
     * Argument and saved-state key for whether the shop contact bar follows the scroll;
     * newInstance derives it from canScrollContact.
     */
    public static final String CAN_SCROLL_CONTACT_KEY = "can_scroll_contact";
    /**
     * Replaced on every initialView call, so listeners set on an older header are not carried
     * over.
     */
    private StockListHeaderView mHeaderView;
    /**
     * Assigned only in onStart, from the header's modify button, so notifySelectChanged needs
     * onStart to have run first.
     */
    HorizontalImageTextButton changeButton;
    /**
     * Prefix of the saved-state key for the retry flag; the stock type's lower-case name is
     * appended, so SHOP_STOCK gives "retry_dialogshop_stock". onActivityCreated must build the key
     * the same way.
     */
    private final String RETRY_DIALOG_KEY = "retry_dialog";

    /**
     * Root view built by initialView; onCreateView returns it, and resetView and updateDisplayType
     * add it back after clearing the fragment's root.
     */
    View view;
    /**
     * Parent passed to onCreateView, kept so that later rebuilds inflate with the same parent for
     * layout params.
     */
    private ViewGroup mContainer;
    /**
     * Holds the query, rows, display type and scroll index; it is parcelled into saved state and
     * recreated from arguments by searchFromShopDetail.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public StockDataSource mDataSource;

    /**
     * Rebuilt by each initialView and set to null in onDestroy, which is why onSuccess returns at
     * once when it is null.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Nullable
    public StockAdapter mAdapter;

    /**
     * Either the list or the grid, depending on the layout inflated for the display type.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public AbsListView mAbsListView;
    /**
     * Slides the activity's contact bar; it stays null until the bar is looked up, and showContact
     * and hideContact do nothing until then.
     */
    private TranslateAnimationUtil mTranslateAnimationUtil;
    /**
     * Contact bar in the activity's layout, not in this fragment's view, so it is found through
     * mActivity.
     */
    private View mContactView;

    /**
     * Activity footer; onDestroyView makes it visible again if this fragment left it hidden.
     */
    private LinearLayout mFooterView;
    /**
     * Favorites edit area, shown while edit mode is on; initialView assigns it on every build.
     */
    public LinearLayout mEditContainer;

    /**
     * Created only for search lists, either on restore or after the first own response in
     * onSuccess.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public PromotionalDataSource mAdDataSource;

    /**
     * Set by onClickModify; onStart and initialView use it to put edit mode back after the views
     * are recreated.
     */
    private boolean isEditSelected;
    private boolean isFromShopDetailTab;
    private boolean isCanScrollContact;

    /** Contactの表示状態 */
    private int mVisible = View.GONE;
    /**
     * Last sort chosen in the header; on restore it is reapplied to shop stock before reloading.
     */
    @Nullable
    private StockSortType mSortType;
    /**
     * Header sort position, saved and passed back to the header when it is rebuilt.
     */
    private int mSelectPosition = 0;

    /** ユーザーに表示中か */
    private boolean isVisibleToUser;

    /**
     * Turns true at the first onSuccess; onCurrentFragment sends the adjust event only after that.
     */
    private boolean isFirstSuccessResponse;

    /**
     * Starts at -1 and is reset to -1 after a sort; since -1 is not SCROLL_STATE_IDLE, keyword
     * images also load in onScroll calls before the list reports any state.
     */
    private int mScrollState = -1;

    /**
     * Retry dialog, created once by showingRetryDialog and reused; dismissed and cleared in
     * onDestroy.
     */
    @Nullable
    private AlertDialog dialog;

    /**
     * Stops a second retry dialog from being raised and is kept in saved state under a key built
     * from the type.
     */
    private boolean isShowingRetryDialog;

    /**
     * Footer spacer added to non-shop lists; stays null for shop stock, which is why every use
     * checks it.
     */
    private View mSpace;

    /**
     * Spacer's original height; onStart adds 100 in edit mode, and onCurrentFragment and
     * onClickModify put this value back.
     */
    private int mSpaceHeight;
    /**
     * Wraps a plain scroll listener; the wrapper's onRatioScrollEvent asks the data source for the
     * next page and passes the result to the same onSuccess and onFailure as setUp.
     */
    private final OnRatioScrollListener mOnRatioScrollListener = new OnRatioScrollListener(3, 2, new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Kept so onScroll can tell an idle list from a moving one.
            mScrollState = scrollState;
        }

        @Override
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For keyword lists, row images are set up only while the list is not idle. For
            // example, first position 5 with 4 visible rows sets up positions 5 to 8.
            if (mDataSource.getStockType().isKeyword() && mScrollState != SCROLL_STATE_IDLE) {
                final int firstVisible = firstVisibleItem;
                for(int i=firstVisible; i<firstVisible+visibleItemCount; i++) {
                    mDataSource.setUpImage(i);
                }
            }

            // Runs on every scroll callback, so the contact bar tracks the list position
            // continuously.
            showHideContact(firstVisibleItem);
        }
    }) {

        @Override
        public void onRatioScrollEvent(final View v, int dy, int height, int end) {
            // 次のページを読み込む
            mDataSource.loadNext(new FWDataSourceHandler() {
                @Override
                public void onSuccess(Success success) {
                    // The page can arrive after the fragment is detached; the callbacks touch
                    // views and fragment state, so results are dropped when it is no longer added.
                    if (isAdded()) {
                        StockFragment.this.onSuccess(success);
                    }
                }

                @Override
                public void onFailure(Failure failure) {
                    if (isAdded()) {
                        StockFragment.this.onFailure(failure);
                    }
                }
            });
        }
    };

    /**
     * Decides whether the shop contact bar is shown for the given first visible position. The bar
     * is shown for an empty adapter, for a list short enough to fit, and once the first row has
     * left the top. At position 0 it follows the first row's pixel offset.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void showHideContact(int firstVisibleItem) {

        // The bar belongs to the activity and mActivity may still be null, so the lookup is
        // retried on each call until it succeeds.
        if (mContactView == null) {
            if (mActivity != null) {
                mContactView = mActivity.findViewById(R.id.ln_contact);
                mTranslateAnimationUtil = new TranslateAnimationUtil(mContactView);
            }
        }

        // Only shop stock with a usable contact, while the user sees this fragment, moves the bar;
        // the lookup above still happens for other types.
        if (!mDataSource.getStockType().isShopStock() || !isCanScrollContact || !isVisibleToUser) {
            return;
        }

        // Position zero stands for the top of the list.
        final int visibleCount = 0;
        if (mAdapter == null || mAdapter.getCount() == 0) {
            // Adapterが空の場合はContactを表示
            showContact();
            return;
        }

        // At position 0 the list may still be scrolled by a few pixels, so the first row's offset
        // decides in showHideContactWhenScroll.
        if (firstVisibleItem == visibleCount) {
            final boolean isShort = DisplayUtils.isShortItem(mAbsListView, mAdapter, mActivity);
            // リストが短いならContactを表示
            if (isShort) {
              showContact();
            }else {
                // ListViewがスクロールに合わせて表示非表示する
                showHideContactWhenScroll();
            }
        } else {
            // Any first position above 0 means the user has scrolled, so the bar is shown.
            showContact();
        }
    }

    /**
     * ListViewのScroll位置に応じて、Contactの表示・非表示を切り替える
     * {@link #showHideContact(int)}の中で使う。
     */
    private void showHideContactWhenScroll() {
        if (mAbsListView == null) {
            return;
        }
        // 先頭項目の位置を取得する
        final View itemView = mAbsListView.getChildAt(0);
        // A first child whose top is 0 or more counts as unscrolled and hides the bar; a top of
        // -40 means it is partly scrolled off and shows the bar. With no child, the threshold is
        // used and the bar is hidden.
        final int VIEW_TOP_POSITION_THRESHOLD = 0;
        final int topPosition;
        if (itemView != null) {
            topPosition = itemView.getTop();
        } else {
            topPosition = VIEW_TOP_POSITION_THRESHOLD;
        }

        if (topPosition >= VIEW_TOP_POSITION_THRESHOLD) {
            // 先頭項目が上端から見えている場合は非表示にする
            hideContact();
        } else {
            // スクロールされている場合は表示する
            showContact();
        }
    }

    /**
     * Records the state before animating, so setUserVisibleHint can replay it when the page
     * becomes visible again.
     */
    private void showContact() {
        if (null == mTranslateAnimationUtil) {
            return;
        }
        mVisible = View.VISIBLE;
        mTranslateAnimationUtil.showView();
    }

    /**
     * Same as showContact but records GONE, which setUserVisibleHint later replays as a hide.
     */
    private void hideContact() {
        if (null == mTranslateAnimationUtil) {
            return;
        }
        mVisible = View.GONE;
        mTranslateAnimationUtil.hideView();
    }

    /**
     * Sets how the footer and contact bar react per stock type. Search, keyword and estimate lists
     * get a DismissTouchEvent on the footer. Shop stock with a contact only refreshes the contact
     * bar reference. Favorites hide the footer and drop the touch handler while editing, and
     * restore both otherwise.
     */
    public void showHideBarsOnScroll(boolean isEdit) {

        if (mAbsListView == null || mDataSource == null) {
            return;
        }

        if (mDataSource.getStockType().isSearch()|| mDataSource.getStockType().isKeyword()
                || mDataSource.getStockType().isEstimate()) {
            mAbsListView.setOnTouchListener(new DismissTouchEvent(getContext(), mFooterView, false));
        } else if (mActivity != null
                && mDataSource.getStockType().isShopStock()
                && isCanScrollContact) {

            // Refreshes the contact bar reference and its animation helper, which showContact and
            // hideContact need before they do anything.
            mContactView = mActivity.findViewById(R.id.ln_contact);
            mTranslateAnimationUtil = new TranslateAnimationUtil(mContactView);
        } else if (mDataSource.getStockType().isFavorite()) {
            if (isEdit) {
                mFooterView.setVisibility(View.GONE);
                mAbsListView.setOnTouchListener(null);
            } else {
                mFooterView.setVisibility(View.VISIBLE);
                mAbsListView.setOnTouchListener(new DismissTouchEvent(getContext(), mFooterView, false));
            }
        }

        // A separate check outside the chain above: watch history always shows the footer with the
        // touch handler.
        if (mDataSource.getStockType().isWathHistory()) {
            mFooterView.setVisibility(View.VISIBLE);
            mAbsListView.setOnTouchListener(new DismissTouchEvent(getContext(), mFooterView, false));
        }
    }

    /**
     * Builds arguments for a shop's stock list. A client id of 123 gives the query
     * "client_id=123", and the name query carries the shop name in place of the id. Each key comes
     * from ObjectUtil.name on the value, so the code that reads these arguments must derive keys
     * the same way.
     */
    public static StockFragment newInstance(ShopDetailModel shopDetailModel) {

        StockType stockType = StockType.SHOP_STOCK;
        String queryString =
                String.format(Locale.ENGLISH, "client_id=%s", shopDetailModel.getClientId());
        String queryNameString =
                String.format(Locale.ENGLISH, "client_id=%s", shopDetailModel.getShopName());
        SearchConditionBuilder shopExistConditionBuilder =
                SearchConditionHelper.create(queryString, queryNameString);
        StockType.SubStockType subStockType = StockType.SubStockType.NONE;
        Bundle args = new Bundle();
        args.putSerializable(ObjectUtil.name(StockType.SHOP_STOCK), stockType);
        args.putSerializable(ObjectUtil.name(StockType.SubStockType.NONE), subStockType);
        args.putSerializable(ObjectUtil.name(shopExistConditionBuilder), shopExistConditionBuilder);
        args.putBoolean(FROM_SHOP_DETAIL_TAB_KEY, true);
        // Decided once, when the fragment is created, from the shop's messenger flag and call
        // number.
        args.putBoolean(CAN_SCROLL_CONTACT_KEY, canScrollContact(shopDetailModel));

        StockFragment fragment = new StockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** メッセージ送信か無料通話ができる場合にContactをスクロール表示する */
    private static boolean canScrollContact(ShopDetailModel shopDetailModel) {
        return shopDetailModel.isMessengerFlg() || CallHelper.canFreeCall(shopDetailModel.getCallnoteNumber());
    }

    /**
     * Called when this fragment becomes the current one. Unless it is nested in MyPageFragment, it
     * sends analytics and sets the toolbar, tab and footer for the stock type. In every case it
     * then restores the spacer height and refreshes the adapter.
     */
    @Override
    public void onCurrentFragment() {
        if (isFromShopDetailTab) {
            GAHelper.sendScreenEvent_DMP(getContext(), "client_car_list");
        }

        if (!(getParentFragment() instanceof MyPageFragment)) {
            // Isn't MyPageFragment's child.

            setTitle();

            // Before the first response there are no rows to report; for non-shop types onSuccess
            // sends the event itself when that response arrives.
            if (isFirstSuccessResponse) {
                LogUtil.d("3.12.3", "send is FoxManager.");
                sendAdjust();
            } else {
                LogUtil.d("3.12.3", "not send FoxManager.");
            }
            // Sends the data source's own event for every type, estimate lists included.
            ReproUtil.track(mDataSource.reproEvent());

            if (!mDataSource.getStockType().isEstimate()) {
                // 見積りではないときのみ
                GAHelper.sendScreenEvent_DMP(mActivity, mDataSource.screenName(true));
            }

            ToolbarItemEvent.ADD.send(ToolbarItem.LOGO);

            // Estimate and shop stock lists hide the footer; all other types show it.
            if (mDataSource.getStockType().isEstimate()) {
                ViewShowingEvent.FOOTER.visibility(View.GONE).send();
            } else if (mDataSource.getStockType().isShopStock()) {
                ViewShowingEvent.FOOTER.visibility(View.GONE).send();
            } else {
                ViewShowingEvent.FOOTER.visibility(View.VISIBLE).send();
            }

            // The menu item is deleted before it is added, the same order used for the new-car
            // item below.
            if (mDataSource.getStockType().isShopStock()) {
                ToolbarItemEvent.DELETE.send(ToolbarItem.MENU);
                ToolbarItemEvent.ADD.send(ToolbarItem.MENU);
            } else if (mDataSource.getStockType().isSearch()) {

                setDataAdViews();

                // Rebuilds a condition from the current query and name strings to get the
                // saved-condition param, then shows the new-car icon as on only when NEW_CAR
                // already holds that param.
                Map<String, String> queryMap = SearchConditionHelper.createGetParamMap(mDataSource.getQueryString());
                Map<String, String> queryNameMap = SearchConditionHelper.createGetParamMap(mDataSource.getQueryNameString());
                SearchConditionBuilder builder = SearchConditionHelper.create(queryMap, queryNameMap);

                String param = new SearchConditionConverter().toConvert(builder).getParam();

                // The icon is set on the shared ToolbarItem.NEW_CAR value itself before the event
                // is sent, so the receiver reads it from there.
                ToolbarItem sel = ToolbarItem.NEW_CAR;
                sel.setImageResource(RealmManager.NEW_CAR.has(param) ? R.drawable.icon_notification_clip_on : R.drawable.icon_notification_clip_off);

                ToolbarItemEvent.DELETE.send(sel);
                ToolbarItemEvent.ADD.send(sel);
                TabEvent.SEARCH.send();
                ViewShowingEvent.FOOTER.send();

            } else if (mDataSource.getStockType().isKeyword()) {
                TabEvent.SEARCH.send();
                ViewShowingEvent.FOOTER.send();
            } else {
                ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
            }

            // Favorites put back the non-edit footer behaviour each time they become current.
            if (mDataSource.getStockType().isFavorite()) {
                showHideBarsOnScroll(false);
            }

            // Rebuilds the views if the display type was changed in another screen while this one
            // was hidden.
            updateDisplayType();
        }

        // Restores the plain spacer height, which onStart may have grown by 100 for edit mode.
        if (mSpace != null) {
            mSpace.getLayoutParams().height = mSpaceHeight;
            mSpace.invalidate();
            mSpace.requestLayout();
        }

        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saved state wins over arguments. Otherwise the arguments either hold a whole parcelled data
     * source, which is used as is, or the pieces StockDataSource.create builds one from; only the
     * second case reads the two flags from the arguments.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if(savedInstanceState != null) {
            mDataSource = savedInstanceState.getParcelable(ObjectUtil.name(StockDataSource.class));
            if (savedInstanceState.containsKey(FROM_SHOP_DETAIL_TAB_KEY)) {
                isFromShopDetailTab = savedInstanceState.getBoolean(FROM_SHOP_DETAIL_TAB_KEY);
            }
            if (savedInstanceState.containsKey(KEY_SELECT_POSITION)) {
                mSelectPosition = savedInstanceState.getInt(KEY_SELECT_POSITION);
            }

            if (savedInstanceState.containsKey(ObjectUtil.name(StockSortType.class))) {
                mSortType = (StockSortType) savedInstanceState
                        .getSerializable(ObjectUtil.name(StockSortType.class));
            }

            if (savedInstanceState.containsKey(CAN_SCROLL_CONTACT_KEY)) {
                isCanScrollContact = savedInstanceState.getBoolean(CAN_SCROLL_CONTACT_KEY);
            }

        } else {
            Bundle bundle = getArguments();
            if (isChangeFragment()) {
                mDataSource = bundle.getParcelable(ObjectUtil.name(StockDataSource.class));
            } else {
                if (bundle.containsKey(FROM_SHOP_DETAIL_TAB_KEY)) {
                    isFromShopDetailTab = bundle.getBoolean(FROM_SHOP_DETAIL_TAB_KEY);
                }
                if (bundle.containsKey(CAN_SCROLL_CONTACT_KEY)) {
                    isCanScrollContact = bundle.getBoolean(CAN_SCROLL_CONTACT_KEY);
                }
                mDataSource = StockDataSource.create(bundle);
            }
        }

        // The trace starts before the view is built and is ended by endPerformanceMonitoring from
        // onSuccess or onFailure.
        startPerformanceMonitoring();
        mContainer = container;
        initialView();
        return view;
    }

    /**
     * Starts one trace named for the stock type; the checks run in order and the first match wins,
     * and nothing starts without a data source or type.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void startPerformanceMonitoring() {
        if (mDataSource == null || mDataSource.getStockType() == null) {
            return;
        }

        if (mDataSource.getStockType().isSearch()) {
            GFP.Trace.START.send(GFPTraceName.STOCK_LIST_TRACE_NAP);
        } else if (mDataSource.getStockType().isKeyword()) {
            GFP.Trace.START.send(GFPTraceName.STOCK_LIST_TRACE_GOOLA);
        } else if (mDataSource.getStockType().isFavorite()) {
            GFP.Trace.START.send(GFPTraceName.STOCK_LIST_TRACE_FAVORITE);
        } else if (mDataSource.getStockType().isWathHistory()) {
            GFP.Trace.START.send(GFPTraceName.STOCK_LIST_TRACE_HISTORY);
        } else if (mDataSource.getStockType().isEstimate()) {
            GFP.Trace.START.send(GFPTraceName.STOCK_LIST_TRACE_NEGOTIATION);
        } else if (mDataSource.getStockType().isShopStock()) {
            GFP.Trace.START.send(GFPTraceName.STOCK_LIST_TRACE_INVENTORY);
        }
    }

    /**
     * Ends the trace for the type and is called after both success and failure. The search trace
     * is ended only in onFailure.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void endPerformanceMonitoring() {
        if (mDataSource == null || mDataSource.getStockType() == null) {
            return;
        }

        if (mDataSource.getStockType().isSearch()) {
            // 検索のトレースはここでは終了しない
        } else if (mDataSource.getStockType().isKeyword()) {
            GFP.Trace.END.send(GFPTraceName.STOCK_LIST_TRACE_GOOLA);
        } else if (mDataSource.getStockType().isFavorite()) {
            GFP.Trace.END.send(GFPTraceName.STOCK_LIST_TRACE_FAVORITE);
        } else if (mDataSource.getStockType().isWathHistory()) {
            GFP.Trace.END.send(GFPTraceName.STOCK_LIST_TRACE_HISTORY);
        } else if (mDataSource.getStockType().isEstimate()) {
            GFP.Trace.END.send(GFPTraceName.STOCK_LIST_TRACE_NEGOTIATION);
        } else if (mDataSource.getStockType().isShopStock()) {
            GFP.Trace.END.send(GFPTraceName.STOCK_LIST_TRACE_INVENTORY);
        }
    }


    /**
     * Stores visibility for showHideContact. When the page becomes visible and the list, bar and
     * helper exist, a short list forces the bar to show; otherwise the last recorded state is
     * replayed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;

        if (mAbsListView == null || mContactView == null || !isVisibleToUser || null == mTranslateAnimationUtil) {
            return;
        }

        if (mAdapter != null && mActivity != null) {
            boolean isShort = DisplayUtils.isShortItem(mAbsListView, mAdapter, mActivity);
            if (isShort) {
                // リストが短い場合は表示させる
                showContact();
                return;
            }
        }

        // contact viewの表示判断
        if (mVisible == View.VISIBLE) {
            mTranslateAnimationUtil.showView();
        } else {
            mTranslateAnimationUtil.hideView();
        }
    }

    /**
     * Builds the root view for the current display type and rewires the list, header, footer and
     * buttons. It runs from onCreateView and again from resetView and updateDisplayType, so
     * anything bound to old views has to be set again here. Without an activity it returns and
     * leaves view unchanged.
     */
    public void initialView() {

        if (mActivity == null)
            return;

        // The display type is read from the app config on each build, so a rebuild picks up a type
        // changed by onClickChange or elsewhere.
        mDataSource.setDispType(AppConfig.getInstance().getDispType(GoonetApplication.getInstance()));

        // A new adapter is bound to the same data source on every build.
        mAdapter = new StockAdapter(mDataSource);

        if (mDataSource.getDispType().isGrid()) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_grid, mContainer, false);
        } else {
            view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_list, mContainer, false);
        }

        mAbsListView = (AbsListView)view.findViewById(R.id.stock_list_view);
        // Shop stock gets no spacer, so mSpace keeps its previous value, which is null on the
        // first build.
        if (!mDataSource.getStockType().isShopStock()) {
            mSpace = ListViewFooterSpaceHelper.setFooterSpace(mAbsListView);
            mSpaceHeight = mSpace.getLayoutParams().height;
        }
        mAbsListView.setAdapter(mAdapter);
        mAbsListView.setOnItemClickListener(this);
        mAbsListView.setOnScrollListener(mOnRatioScrollListener);
        mHeaderView = (StockListHeaderView) view.findViewById(R.id.stock_favorite_header);
        mFooterView = (LinearLayout) mActivity.findViewById(R.id.ln_footer);

        mHeaderView.setListener(this);
        // The header gets the stored sort position so a rebuilt header shows the same selection.
        mHeaderView.settingHeader(mDataSource.getStockType(), mSelectPosition);
        if (mDataSource.getStockType().isSearch() || mDataSource.getStockType().isShopStock()
                || mDataSource.getStockType().isEstimate() || mDataSource.getStockType().isKeyword()) {
            setDispChangeIcon();
            mHeaderView.setVisibility(View.VISIBLE);
        } else if (mDataSource.getStockType().isFavorite()) {
            mHeaderView.setVisibility(View.VISIBLE);
            // Rebuilding during edit mode shows the edit area again at once.
            if (isEditSelected) {
                mEditContainer = (LinearLayout) view.findViewById(R.id.favolite_edit_area);
                mEditContainer.setVisibility(View.VISIBLE);
            }
        } else if (mDataSource.getStockType().isWathHistory()) {
            mHeaderView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.favorite_stock_btn_all_estimate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                estimatesEvent();
            }
        });
        view.findViewById(R.id.favolite_delete_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEvent();
            }
        });

        // Assigned for every stock type, so editEvent and onStart can toggle the area whatever
        // branch ran above.
        mEditContainer = (LinearLayout) view.findViewById(R.id.favolite_edit_area);
    }

    /**
     * A fresh start with no handed-in data source loads through setUp. On restore, or with a data
     * source from the arguments, only shop stock reloads, after its saved sort is applied. The
     * list then scrolls to the data source's saved index, and search lists without an ad model
     * start the ad load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(savedInstanceState == null && !isChangeFragment()) {
            setUp();
        } else {
            setUpShopStock();
            mAbsListView.setSelection(mDataSource.getScrollIndex());
            if (savedInstanceState != null) {
                // The key must match the one built in onSaveInstanceState. If the page is not
                // visible, the flag stays set and no dialog is shown.
                isShowingRetryDialog = savedInstanceState.getBoolean(RETRY_DIALOG_KEY + mDataSource.getStockType().name().toLowerCase());
                if (isShowingRetryDialog && getUserVisibleHint()) {
                    showingRetryDialog();
                }
            }

            if(mDataSource.getStockType().isSearch()) {
                if(mAdDataSource == null || mAdDataSource.getModel() == null) {
                    // A search stock type is assumed to come with a SearchDataSource here, since
                    // the cast has no check.
                    SearchConditionBuilder queryBuilder = ((SearchDataSource) mDataSource).getQueryBuilder();
                    mAdDataSource = PromotionalDataSource.create(queryBuilder.getParam(APIParam.PREF_CD), null);
                    mAdDataSource.setup(this);
                }
            }
        }
    }

    /**
     * Reloads only shop stock lists, applying the last chosen sort before setUp so the new load
     * uses it.
     */
    private void setUpShopStock() {

        if (mDataSource != null && mDataSource.getStockType().isShopStock()) {
            if (mSortType != null) {
                mDataSource.sort(mSortType);
            }
            setUp();
        }
    }

    /**
     * Makes the activity footer visible again if it is hidden, so a footer this fragment hid does
     * not stay hidden after it goes away.
     */
    @Override
    public void onDestroyView() {

        if (mFooterView != null) {
            if (mFooterView.getVisibility() == View.GONE) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        }

        super.onDestroyView();
    }

    /**
     * Releases the data source and adapter, detaches the list and header listeners, and dismisses
     * any retry dialog before the fragment goes away.
     */
    @Override
    public void onDestroy() {

        if (mDataSource != null) {
            mDataSource.onDestroy();
        }

        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }

        if (mAbsListView != null) {
            mAbsListView.setOnItemClickListener(null);
        }

        if (mHeaderView != null) {
            mHeaderView.setListener(null);
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onDestroy();
    }

    /**
     * Shows progress, which is skipped for favorites and history, and starts the first load. Both
     * results go to onSuccess and onFailure; onSuccess returns early once onDestroy has cleared
     * the adapter.
     */
    public void setUp() {
        showProgress();
        mDataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                StockFragment.this.onSuccess(success);
            }

            @Override
            public void onFailure(Failure failure) {
                StockFragment.this.onFailure(failure);
            }
        });
    }

    /**
     * The app indexing session moves Unsent to Sent in onSuccess and Sent to Done here, so the end
     * event goes out only for a session that was started, and only once.
     */
    @Override
    public void onStop() {

        if (mDataSource != null) {
            AppIndexing appIndexing = mDataSource.getAppIndexing();
            if (appIndexing != null) {
                if (appIndexing.isSent()) {
                    appIndexing.setStatus(AppIndexing.Status.Done);

                    GoogleApiClientEvent.AppIndexing_End
                            .setAction(getAppIndexingAction())
                            .send();
                }
            }
        }
        super.onStop();
    }

    /**
     * If no data source exists yet, one is built from the arguments so the parcel and the retry
     * key both have a stock type.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mDataSource != null) {
            mDataSource.onSavedInstanceState();
        } else {
            mDataSource = StockDataSource.create(getArguments());
        }

        outState.putParcelable(ObjectUtil.name(StockDataSource.class), mDataSource);
        outState.putBoolean(RETRY_DIALOG_KEY + mDataSource.getStockType().name().toLowerCase(), isShowingRetryDialog);
        outState.putBoolean(FROM_SHOP_DETAIL_TAB_KEY, isFromShopDetailTab);

        outState.putInt(KEY_SELECT_POSITION, mSelectPosition);

        outState.putSerializable(ObjectUtil.name(StockSortType.class), mSortType);
        outState.putBoolean(CAN_SCROLL_CONTACT_KEY, isCanScrollContact);
    }

    /**
     * Leaves this screen by popping the activity's back stack.
     */
    @Override
    protected void cancelFunction() {
        if(mActivity != null) {
            mActivity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Handles responses from the stock data source and from the promotional source, choosing
     * between them by the response tag. For either one it then dismisses progress, updates the
     * title, refreshes the list and empty image, and ends the trace.
     */
    @Override
    public void onSuccess(Success success) {
        if (mAdapter == null) {
            return;
        }
        // Reached once per fragment instance; shop stock leaves its event to onCurrentFragment.
        if (!isFirstSuccessResponse) {
            isFirstSuccessResponse = true;
            if (mDataSource != null && !mDataSource.getStockType().isShopStock()) {
                sendAdjust();
            }
        }

        // Only fills the response date while it is empty, so the first page's date is kept when
        // later pages arrive.
        if(mDataSource != null && mDataSource.isMyConnection(success.getTag())) {
            // Is a connection of StockFragment.
            if (StringUtil.isEmpty(mDataSource.getResponseDate()) && mDataSource.getViewModel() != null) {
                mDataSource.setResponseDate(mDataSource.getViewModel().getResponseDate());
            }
            if(mDataSource.getStockType().isSearch()) {
                AppIndexing appIndexing = mDataSource.getAppIndexing();
                if (appIndexing != null) {
                    // Starts the app indexing session once, after the first search response, and
                    // marks it so later pages do not start it again.
                    if (appIndexing.isUnsent()) {
                        appIndexing.setStatus(AppIndexing.Status.Sent);

                        GoogleApiClientEvent.AppIndexing_Start
                                .setAction(getAppIndexingAction())
                                .send();
                    }
                }

                // Creates the ad source if missing, or runs its setup again when it exists but has
                // no model yet.
                if(mAdDataSource == null || mAdDataSource.getModel() == null) {
                    SearchConditionBuilder queryBuilder = ((SearchDataSource) mDataSource).getQueryBuilder();
                    if (mAdDataSource == null) {
                        mAdDataSource = PromotionalDataSource.create(queryBuilder.getParam(APIParam.PREF_CD), null);
                    }
                    mAdDataSource.setup(this);
                }

            }
        } else if(mAdDataSource != null && mAdDataSource.isMyConnection(success)) {
            if(mAdDataSource.getModel() != null) {
                setDataAdViews();
            }
        }

        dismissProgress();

        setTitle();
        mAdapter.notifyDataSetChanged();
        setEmptyView();

        setUpEmptyImage();

        endPerformanceMonitoring();
    }

    /**
     * The order of checks matters. An ad failure returns before progress is dismissed. A 404 after
     * the last page is only logged. No dialog is raised when the fragment is detached, not
     * visible, or already showing one.
     */
    @Override
    public void onFailure(Failure failure) {
        if (mDataSource != null && mDataSource.getStockType() != null) {
            if (mDataSource.getStockType().isSearch()) {
                // The search trace, left open by endPerformanceMonitoring, is ended here on
                // failure.
                GFP.Trace.END.send(GFPTraceName.STOCK_LIST_TRACE_NAP);
            }
        }

        endPerformanceMonitoring();

        if(mAdDataSource != null && mAdDataSource.isMyConnection(failure)) {
            // When AD is failure, do nothing.
            return;
        }
        dismissProgress();
        // HttpRetryException carries the HTTP status code checked below.
        if (failure.getException() instanceof HttpRetryException) {
            HttpRetryException e = (HttpRetryException) failure.getException();
            if (e.responseCode() == 404) {
                // 最終ページの次を読み込んだ時に起きる404エラー。ログだけ出す
                LogUtil.w("Reached end of results, but exception was thrown.", e);
                return;
            }
        }

        if (!isAdded()) {
            return;
        }

        if (isShowingRetryDialog || !getUserVisibleHint()) {
            return;
        }

        // The flag is set after showing, and the dialog's buttons clear it again.
        showingRetryDialog();
        isShowingRetryDialog = true;
    }

    /**
     * Sets up the banner from the first ad record. On click it sends an event whose label replaces
     * "ga_tag_name" in the template with the record's value, so "top" gives "SP_top_bnr". A blank
     * keyword hides the banner. Otherwise the URL-encoded keyword goes into the request, and the
     * height comes from screen density and width.
     */
    private void updateAdViews(final List<HashMap> data) {
        // Without at least one record there is nothing to show, and the banner keeps its current
        // state.
        if(data == null || data.isEmpty()) {
            return;
        }

        GooAdView adView = (GooAdView) view.findViewById(R.id.list_adview);
        if (adView != null) {
            adView.setOnAdClickListener(new GooAdView.OnAdClickListener() {

                @Override
                public void onAdClick(GooAdView v) {
                    String screenName = mDataSource.screenName();
                    String ga_tag_name = "SP_ga_tag_name_bnr".replace("ga_tag_name", (String)data.get(0).get("ga_tag_name"));
                    GAHelper.sendEventAndCustomDimensions(mActivity, screenName, ga_tag_name, "search", "bnr", null);
                }
            });

            String duraKeyWord = (String)data.get(0).get("durasite_keyword");
            if(StringUtil.isEmpty(duraKeyWord.trim())) {
                adView.setVisibility(View.GONE);
            } else {
                float dp = getResources().getDisplayMetrics().density;
                int width = DisplayUtils.getWidthPixels(getActivity());

                int height = PromotionalModel.getHeightForOther(dp, width);
                String adUrl = String.format("https://proto2ad.durasite.net/A-affiliate2/mobile?site=113&keyword=%s", Uri.encode(duraKeyWord));
                adView.loadAdUrl(adUrl, height);
                adView.resizeBanner();
            }
        }
    }

    /**
     * Favorites with no rows get the empty image as the list's empty view; every other case clears
     * the image.
     */
    public void setEmptyView() {
        ImageView emptyImage = (ImageView)view.findViewById(R.id.favorite_stock_list_empty_image_view);

        if (mDataSource.getStockType().isFavorite() && mDataSource.getCount() == 0) {
            emptyImage.setImageResource(R.drawable.favorite_0_img);
            mAbsListView.setEmptyView(emptyImage);
        } else {
            emptyImage.setImageDrawable(null);
        }

    }

    /**
     * 引数にStockDataSourceが渡されているか
     *
     * @return 渡されている場合true
     */
    private boolean isChangeFragment() {

        // Missing arguments count as no handed-in data source.
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.containsKey(ObjectUtil.name(StockDataSource.class));
        }

        return false;
    }

    /**
     * Shows the icon of the display type a tap would switch to, not of the current one.
     */
    private void setDispChangeIcon() {

        HorizontalImageTextButton button = (HorizontalImageTextButton)mHeaderView.findViewById(R.id.stock_change);
        AppConfig spec = AppConfig.getInstance();
        button.setImage(spec.getDispImageResorce(spec.getNextDispType(mActivity)));
        button.invalidateView();
    }

    /**
     * The title is sent only when this fragment is the activity's current fragment and not nested
     * in MyPageFragment; onSuccess calls it again so the title can reflect loaded data.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setTitle() {
        if(getParentFragment() instanceof MyPageFragment) {
            return;
        }

        if(mActivity == null) {
            return;
        }
        if(BaseFragment.getCurrentFragment(mActivity.getSupportFragmentManager()) instanceof StockFragment) {
            Title.dinamic(mDataSource.getTitle()).setSmallSize(false).send();
        }
    }

    /**
     * Only storage data sources support editing. Leaving edit mode clears every check, and the
     * footer behaviour follows the mode.
     */
    public void editEvent(boolean mode) {
        if (mDataSource instanceof StorageDataSource) {
            StorageDataSource dataSource = (StorageDataSource) mDataSource;
            dataSource.setEdit(mode);
            mAdapter.notifyDataSetChanged();
            if (mode) {
                mEditContainer.setVisibility(View.VISIBLE);
                showHideBarsOnScroll(true);
            } else {
                dataSource.clearCheck();
                mEditContainer.setVisibility(View.GONE);
                showHideBarsOnScroll(false);
            }
        }
    }

    /**
     * Needs at least one checked row; the dialog message starts with the count, so 3 rows give "3"
     * followed by the text. On confirm, one analytics event per checked row is sent before delets
     * runs, and an emptied list leaves edit mode.
     */
    public void deleteEvent() {
        if (mDataSource instanceof StorageDataSource) {

            final StorageDataSource dataSource = (StorageDataSource) mDataSource;
            if (!dataSource.isChecked()) {
                Toast.makeText(mActivity, "物件を選択して下さい", Toast.LENGTH_SHORT).show();
                return;
            }

            String confirmMessage = getString(R.string.selected_favorite_delete_dialog_message);
            String message = dataSource.checkCount() + confirmMessage;
            showCustomDialog(mActivity, getString(R.string.confirm), message, getString(R.string.yes),
                    getString(R.string.no), new OnDialogEvent() {
                        @Override
                        public void onClickPositive() {

                            String buttonAction = mDataSource.buttonAction();
                            String lastLabel = mDataSource.screenName(true);
                            if(!StringUtil.isEmpty(buttonAction)) {
                                for(StockListRowViewModel line : dataSource.checkModels()) {
                                    GAHelper.sendEvent_DMP(mActivity, lastLabel, "SP_btnCompare_off", buttonAction, "detail", line.getStockId(), line.getClientId());
                                }
                            }

                            dataSource.delets();
                            mAdapter.notifyDataSetChanged();

                            setEmptyView();

                            if (mDataSource.getCount() == 0) {
                                editEvent(false);
                            }

                            setUpEmptyImage();
                        }

                    });

        }
    }

    /**
     * Checks run in order: a selection exists, the count is within the limit, and the network is
     * up. Any checked row that cannot be estimated aborts the whole request with a dialog. The
     * first row that can be estimated supplies the title and image passed on.
     */
    public void estimatesEvent() {

        if (mDataSource instanceof StorageDataSource) {
            StorageDataSource dataSource = (StorageDataSource) mDataSource;
            if (!dataSource.isChecked()) {
                Toast.makeText(mActivity, "物件を選択して下さい", Toast.LENGTH_SHORT).show();
                return;
            }

            if (dataSource.isEstimateCountCheck()) {
                final MyGlobalAlertDialog alert = MyGlobalAlertDialog.createDialog(mActivity);
                alert.setMessage("見積りできる物件は10件までです。").setTitle(getString(R.string.notice)).setPositiveButton("OK", null);
                alert.show();
                alert.setCancelable(false);
                return;
            }

            ReproUtil.track(ReproEvent.FavoriteTogetherEstimate);

            if (!ConnectivityUtil.isNetworkConnected(getActivity())) {
                ConnectivityUtil.notNetworkDialog(getActivity(), R.string.network_error_notice_message);
                return;
            }

            ArrayList<String> stockIds = new ArrayList<>();
            String descriptionDetail = null;
            String imageUrl = null;
            boolean isFirst = true;
            for (StockListRowViewModel line : dataSource.checkModels()) {
                if(StockHelper.canEstimateStock(line)) {
                    stockIds.add(line.getStockId());
                    if(isFirst) {
                        descriptionDetail = line.getTitle();
                        imageUrl = line.getFirstImageUrl();
                        isFirst = false;
                    }
                } else {
                    final MyGlobalAlertDialog alert = MyGlobalAlertDialog.createDialog(mActivity);
                    alert.setMessage(R.string.not_estimate_selected).setTitle(getString(R.string.confirm)).setPositiveButton("OK", null);
                    alert.show();
                    alert.setCancelable(false);
                    return;
                }
            }

            EstimateHelper.transitMultipleEstimate(mActivity, stockIds, descriptionDetail, imageUrl);
        }
    }

    /**
     * Expects the data source to have app indexing data; its two callers check for it before
     * calling.
     */
    public Action getAppIndexingAction() {

        AppIndexing appIndexing = mDataSource.getAppIndexing();

        return Actions.newView(mDataSource.getQueryNameString(),
                appIndexing.getAppStockListUri(getContext(), mDataSource.getQueryString()).toString());
    }

    /**
     * Reloads after a selection change and leaves edit mode; it uses changeButton, which exists
     * only after onStart.
     */
    public void notifySelectChanged() {
        updateDisplayType();
        setUp();
        editEvent(false);
        changeButton.setSelected(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the first visible position in the data source, rebuilds the views, then scrolls back
     * to it, so switching list and grid keeps the place.
     */
    private void resetFragment() {
        if (mDataSource == null || mActivity == null
                || mAbsListView == null) {
            return;
        }

        mDataSource.setScrollIndex(mAbsListView.getFirstVisiblePosition());

        resetView();

        if (mDataSource.getStockType() != null && mDataSource.getStockType().isSearch()) {
            setDataAdViews();
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mAbsListView.setSelection(mDataSource.getScrollIndex());
    }

    /**
     * Draws the banner only when an ad model has already loaded.
     */
    private void setDataAdViews() {
        if (mAdDataSource != null && mAdDataSource.getModel() != null) {
            updateAdViews(mAdDataSource.getModel().getData());
        }
    }

    /**
     * Swaps the fragment root's child for a freshly built view, then sets footer behaviour again
     * for non-edit mode; search and keyword lists also show the footer.
     */
    private void resetView() {
        ViewGroup containerView = (ViewGroup) getView();
        if (containerView == null) {
            return;
        }

        containerView.removeAllViews();
        initialView();
        containerView.addView(view);
        showHideBarsOnScroll(false);

        if (mDataSource == null || mFooterView == null || mDataSource.getStockType() == null) {
            return;
        }

        if (mDataSource.getStockType().isSearch() || mDataSource.getStockType().isKeyword()) {
            mFooterView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Like setEmptyView but with null checks for the view, image, header and list, and it redraws
     * the image's parent afterwards.
     */
    private void setUpEmptyImage() {
        if (this.view == null) {
            return;
        }

        ImageView emptyImage = (ImageView)this.view.findViewById(R.id.favorite_stock_list_empty_image_view);
        if (emptyImage == null || mHeaderView == null) {
            return;
        }
        if (mDataSource != null && mAbsListView != null
                && mDataSource.getStockType().isFavorite() && mDataSource.getCount() == 0) {
            emptyImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.favorite_0_img));
            mAbsListView.setEmptyView(emptyImage);
        } else {
            emptyImage.setImageDrawable(null);
        }

        View rootView = (View) emptyImage.getParent();
        if (rootView != null) {
            rootView.invalidate();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Returns unless OneClickUtil reports this tap as a click event.
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        StockListRowViewModel rowViewModel = mAdapter.getItem(i);
        if (rowViewModel == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).
                stockDetailByStockID(rowViewModel.getStockId(), rowViewModel.getClientId(), LayoutScrollTo.Top)
                .commit();
    }

    /**
     * Stores the sort and position before the null checks, so they are saved even without an
     * activity. It saves the sort for this stock type in the shared manager, applies it, resets
     * the scroll state and reloads.
     */
    @Override
    public void onClickSort(StockSortType sortType, int selectPosition) {
        mSortType = sortType;
        mSelectPosition = selectPosition;

        if (mActivity == null || mDataSource == null) {
            return;
        }
        GAHelper.sendScreenEvent_DMP(mActivity, mDataSource.screenName());

        if (mDataSource.getStockType() != null) {
            StockSortTypeManager.getInstance().setStockSortType(mDataSource.getStockType(), mSortType);
            mDataSource.sort(mSortType);

            mAdapter.notifyDataSetChanged();
            mScrollState = -1;
            setUp();
        }
    }

    /**
     * Passes the current query to the narrowing screen. Keyword and search sources give their
     * builder directly; others rebuild one from the query and name strings.
     */
    @Override
    public void onClickNarrow() {
        if (mActivity == null) {
            return;
        }

        SearchConditionBuilder builder;
        if (mDataSource instanceof KeywordDataSource) {
            KeywordDataSource dataSource = (KeywordDataSource) mDataSource;
            builder = dataSource.getQueryBuilder();
        } else if (mDataSource instanceof SearchDataSource) {
            SearchDataSource dataSource = (SearchDataSource) mDataSource;
            builder = dataSource.getQueryBuilder();
        } else {
            builder = SearchConditionHelper.create(mDataSource.getQueryString(),
                    mDataSource.getQueryNameString());
        }

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .narrowDown(mDataSource.getStockType(), mDataSource.getSubStockType(), builder)
                .currentFragment(this)
                .commit();
    }

    /**
     * Switches the display type and rebuilds while keeping the scroll position.
     */
    @Override
    public void onClickChange() {
        mDataSource.changeDispType(mActivity);
        resetFragment();
    }

    /**
     * Passes the whole current view model under "COMPARE_LIST" to the compare selection screen.
     */
    @Override
    public void onClickCompare() {

        if (mActivity == null) {
            return;
        }

        ReproUtil.track(ReproEvent.FavoriteCompare);

        Bundle bundle = new Bundle();
        bundle.putSerializable("COMPARE_LIST", mDataSource.getViewModel());

        BaseFragment.doTransitFragment(mActivity.getSupportFragmentManager(),
                BaseFragment.getCurrentFragment(mActivity.getSupportFragmentManager()),
                CompareSelectFragment.newInstance(bundle));
    }

    /**
     * Records edit mode so onStart can restore it, resets the spacer to its plain height, then
     * applies the mode.
     */
    @Override
    public void onClickModify(boolean mode) {
        isEditSelected = mode;
        if (mSpace != null) {
            mSpace.getLayoutParams().height = mSpaceHeight;
            mSpace.invalidate();
            mSpace.requestLayout();
        }
        editEvent(mode);
    }

    /**
     * Favorites and watch history load without the progress indicator.
     */
    @Override
    protected void showProgress() {
        StockType type = mDataSource.getStockType();
        if (type.isFavorite() || type.isWathHistory()) {
            return;
        }
        super.showProgress();
    }

    /**
     * For the new-car item: a param already in NEW_CAR shows the added alert, and a full NEW_CAR
     * shows the max alert. Otherwise the condition is added and the same param is removed from
     * SEARCH_HISTORY, and onCurrentFragment redraws the icon as on.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_new_car) {
            ReproUtil.track(ReproEvent.ResultsNewArrivals);

            RealmManager manager = RealmManager.NEW_CAR;
            Map<String, String> queryMap = SearchConditionHelper.createGetParamMap(mDataSource.getQueryString());
            Map<String, String> queryNameMap = SearchConditionHelper.createGetParamMap(mDataSource.getQueryNameString());
            SearchConditionBuilder builder = SearchConditionHelper.create(queryMap, queryNameMap);
            SearchCondition condition = new SearchConditionConverter().toConvert(builder);
            String param = condition.getParam();
            if (manager.has(param)) {
                // 既に登録済み
                SearchConditionFragment.showAddedAlertDialog(mActivity);
            } else {
                if (manager.canAdd()) {
                    SearchConditionFragment.showInsertAlertDialog(mActivity);
                    if (RealmManager.SEARCH_HISTORY.has(param)) {
                        RealmManager.SEARCH_HISTORY.delete(param);
                    }
                    condition.setParam(param);
                    manager.add(condition);
                    onCurrentFragment();
                } else {
                    SearchConditionFragment.showMaxAlertDialog(mActivity);
                }
            }

        } else if (item.getItemId() == R.id.action_menu) {
            NavigationEvent.REVERSE.send();
        }
        return super.onMenuItemClick(item);
    }

    /**
     * Finds the modify button, registers for events, and reapplies edit mode from isEditSelected,
     * growing the spacer by 100 and selecting the button while editing.
     */
    @Override
    public void onStart() {
        super.onStart();
        changeButton = (HorizontalImageTextButton)mHeaderView.findViewById(R.id.stock_modify);

        // Registered in onStart and onResume and unregistered in onPause; the isRegistered checks make repeated
        // calls harmless.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(isEditSelected) {
            editEvent(true);
            if (mSpace != null) {
                mSpace.getLayoutParams().height = mSpaceHeight + 100;
            }
            changeButton.setSelected(true);
            mEditContainer.setVisibility(View.VISIBLE);
            showHideBarsOnScroll(true);
        } else {
            showHideBarsOnScroll(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread; only NOTIFY refreshes the adapter, and only while it still exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(StockEvent event) {
        if(event == StockEvent.NOTIFY) {
            if(mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * send adjust.
     */
    private void sendAdjust() {
        // Any SearchDataSource sends the event, but ids and names are filled only for the search
        // type with a view model. Otherwise an empty id list is sent and no category is attached.
        String brandName = "";
        String soushaCdName = "";
        String prefName = "";
        List<StockListRowViewModel> list = null;
        if (mDataSource instanceof SearchDataSource) {
            final StockType type = mDataSource.getStockType();
            if (type != null && mDataSource.getStockType().isSearch()) {
                final SearchDataSource dataSource = (SearchDataSource) mDataSource;
                final SearchConditionBuilder builder = dataSource.getQueryBuilder();
                StockListViewModel model = mDataSource.getViewModel();
                if (null != model) {
                    list = model.getRowViewModels();
                    if (null != builder) {
                        brandName = builder.brandCdName();
                        soushaCdName = builder.integrationCarCdName();
                        prefName = builder.prefCdName();
                    }
                }
            }

            final List<String> gooCarIds = new ArrayList<>();
            String category = null;
            if (mDataSource.getStockType().isSearch() && list != null) {
                for (int i = 0; i < list.size() && i < MAX_SEND_CAR_DATA; i++) {
                    String id = list.get(i).getGooCarId();
                    gooCarIds.add(id);
                }
                // adjust向けにカテゴリーを作成する
                if (!(org.jsoup.helper.StringUtil.isBlank(brandName) || org.jsoup.helper.StringUtil.isBlank(soushaCdName)
                        || org.jsoup.helper.StringUtil.isBlank(prefName))) {
                    category = createCategory(brandName, soushaCdName, prefName);
                }
            }

            final AdjustEvent adjustEvent = new AdjustEvent(AppConst.ADJUST_EVENT_TOKEN_STOCKLIST);
            AdjustCriteo.injectViewListingIntoEvent(adjustEvent, gooCarIds);
            if (!StringUtil.isEmpty(category)) {
                AdjustCriteo.injectCustomEventIntoEvent(adjustEvent, category);
            }
            Adjust.trackEvent(adjustEvent);
        }
    }


    /**
     * Joins the non-blank parts with the separator and skips blank ones, so ("A", " ", "C") gives
     * "A>C"; a null array gives "".
     */
    private static String createCategory(String... cntnt) {
        if (cntnt == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (String str: cntnt) {
            if (!org.jsoup.helper.StringUtil.isBlank(str)) {
                if (builder.length() != 0) {
                    builder.append(CATEGORY_ALLOW);
                }
                builder.append(str);
            }
        }
        return builder.toString();
    }

    /**
     * Builds the dialog once and reuses it. Retry clears the flag and reloads while added. Cancel
     * clears the flag and pops this fragment when the failed query was page "1" or has no page,
     * and otherwise only dismisses, keeping the pages already loaded.
     */
    private void showingRetryDialog() {
        if (dialog == null) {
            dialog = ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isShowingRetryDialog = false;
                    if (isAdded()) {
                        dialogInterface.dismiss();
                        setUp();
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isShowingRetryDialog = false;
                    Map<String, String> queryMap = mDataSource.getQuery();
                    if (queryMap != null && queryMap.containsKey(APIParam.PAGE.param())) {
                        String page = queryMap.get(APIParam.PAGE.param());
                        if ("1".equals(page) && mActivity != null) {
                            BaseFragment.popFragment(mActivity.getSupportFragmentManager());
                        } else {
                            dialogInterface.dismiss();
                        }
                    } else if (mActivity != null) {
                        BaseFragment.popFragment(mActivity.getSupportFragmentManager());
                    }
                }
            });
        }
        // Showing is skipped if the reused dialog is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Rebuilds only when the root view exists and the configured display type differs from the
     * data source's.
     */
    private void updateDisplayType() {
        int selectType = AppConfig.getInstance().getDispType(GoonetApplication.getInstance());
        if (getView() == null || mDataSource.getDispType() == StockDispType.valueOf(selectType)) {
            return;
        }

        ((ViewGroup)getView()).removeAllViews();
        initialView();
        ((ViewGroup) getView()).addView(view);
    }

    /**
     * Runs only while visible. It stores the new builder in the arguments under the key
     * ObjectUtil.name derives from it, rebuilds the data source from them, hands it to the
     * existing adapter and reloads.
     */
    public void searchFromShopDetail(SearchConditionBuilder builder) {
        if (!getUserVisibleHint()) {
            // 表示中でなければ何もしない
            return;
        }
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable(ObjectUtil.name(builder), builder);
        }
        mDataSource = StockDataSource.create(args);
        mDataSource.setDispType(AppConfig.getInstance().getDispType(GoonetApplication.getInstance()));
        mAdapter.notifyDataChanged(mDataSource);
        setUp();
    }

}
