/*
 * Shows one shop's detail screen as a tabbed pager plus a contact footer, loading the shop by the
 * client id taken from the fragment arguments. onCreate builds the data source, and
 * onActivityCreated starts the load through setup. The load reports back through onSuccess or
 * onFailure, and only a successful load that holds a shop builds the view model, pager adapter,
 * tab dividers and footer buttons. Tab changes arrive over EventBus as ShopDetailTabType events
 * and searches as ShopDetailTabEvent; both are ignored until the view model or adapter exists. The
 * subscription lasts from onCreateView to onDestroyView, which also drops the view model and
 * adapter so the next view rebuilds them.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ShopDetailTabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailDataSource;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopGroupData;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.message.MessageFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.ShopListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailTabFragment extends BaseFragment implements ConnectorInterface, TabLayout.OnTabSelectedListener {
    // DATA
    private static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    /**
     * Bundle key for the selected tab index, saved so it survives recreation.
     */
    private static final String KEY_TAB_POSITION = "KEY_TAB_POSITION";
    /**
     * Argument key holding the requested tab's title, which onCreate maps back to a
     * ShopDetailTabType with getType.
     */
    private static final String KEY_TO_TAB_TYPE = "tab_type";
    private String mClientId;
    private int mTabPosition = 0;
    /**
     * Set only when a saved tab position was restored; it makes setTabPosition prefer that index
     * over mTabType.
     */
    private boolean isSaveInstanceState;
    private ShopDetailDataSource mShopDetailDataSource;
    private ShopDetailViewModel mShopDetailViewModel;
    /**
     * Group search conditions. They are built from the shop's group ids when the shop has groups,
     * or replaced by the builder of a SHOP_GROUP event, and the group tab's analytics screen name
     * reads them.
     */
    private SearchConditionBuilder mSearchConditionBuilder;

    // VIEW
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ShopDetailPagerAdapter mAdapter;
    /**
     * Footer container (ln_contact) that handleFooter fills with message and call buttons.
     */
    private View mContactView;

    /**
     * Tab requested at creation; null when no type was passed or its title matched none.
     */
    private ShopDetailTabType mTabType;

    public static String getFragmentName(ShopDetailTabFragment fragment) {
        return ObjectUtil.name(fragment);
    }

    public static ShopDetailTabFragment newInstance(String clientId) {
        ShopDetailTabFragment fragment = new ShopDetailTabFragment();

        Bundle args = new Bundle();
        args.putString(KEY_CLIENT_ID, clientId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores the tab by its title, not by the enum. A title that matches no type later yields a
     * null mTabType, and the pager stays on its default page.
     */
    public static ShopDetailTabFragment newInstance(String clientId, ShopDetailTabType type) {
        ShopDetailTabFragment fragment = new ShopDetailTabFragment();

        Bundle args = new Bundle();
        args.putString(KEY_CLIENT_ID, clientId);
        args.putString(KEY_TO_TAB_TYPE, type.getTitle());
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Runs when this fragment becomes the current screen: it resets the toolbar to a single back
     * item, sets the title and records the tracking event.
     */
    @Override
    public void onCurrentFragment() {
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.SHOP_DETAIL.send();
        ReproUtil.track(ReproEvent.ShopDetail);
    }

    /**
     * Without arguments, or without a client id, the data source stays null and setup returns at
     * once, so no load starts and no tabs are built.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args == null) {
            mShopDetailDataSource = null;
            return;
        }
        if (args.containsKey(KEY_CLIENT_ID)) {
            mClientId = args.getString(KEY_CLIENT_ID);
            mShopDetailDataSource = ShopDetailDataSource.create(mClientId);
            mTabType = ShopDetailTabType.getType(args.getString(KEY_TO_TAB_TYPE));
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_shop_detail, container, false);
        mContactView = v.findViewById(R.id.ln_contact);

        mViewPager = (ViewPager) v.findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) v.findViewById(R.id.tabs);

        // Links the tabs to the pager while the pager has no adapter; onSuccess sets the adapter
        // later.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);

        // The check avoids a second registration, which EventBus rejects with an exception, when
        // the view is created again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }

    /**
     * Marked sticky, so registering in onCreateView also delivers the last type posted with
     * postSticky. Requests are dropped until a load has built the view model and pager;
     * setTabPosition posts mTabType only after that point.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void changeTab(ShopDetailTabType type) {
        if (mShopDetailViewModel == null) {
            return;
        }
        mViewPager.setCurrentItem(getTabIndex(type));
    }

    /**
     * Forwards a search builder to the stock page or the group page. instantiateItem returns the
     * page fragment at the fixed index, and the casts assume those indexes hold a StockFragment
     * and a ShopListFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopDetailTabEvent(ShopDetailTabEvent event) {
        if (mAdapter == null) {
            return;
        }
        if (event == ShopDetailTabEvent.STOCK) {
            int tabIndex = getTabIndex(ShopDetailTabType.STOCK);
            StockFragment fragment = (StockFragment) mAdapter.instantiateItem(mViewPager, tabIndex);
            fragment.searchFromShopDetail(event.getBuilder());
        } else if (event == ShopDetailTabEvent.SHOP_GROUP) {
            // Kept so that a later selection of the group tab reports these conditions in its
            // screen name.
            mSearchConditionBuilder = event.getBuilder();
            int tabIndex = getTabIndex(ShopDetailTabType.SHOP_GROUP);
            ShopListFragment fragment = (ShopListFragment) mAdapter.instantiateItem(mViewPager, tabIndex);
            fragment.searchFromShopDetail(mSearchConditionBuilder);
        }
    }

    /**
     * Fixed pager position for each tab. For example, SHOP_GROUP maps to 4, a page that exists
     * only when the shop has groups. Any other type falls back to the first tab.
     */
    private int getTabIndex(ShopDetailTabType type) {
        switch (type) {
            case INFO:
                return 0;
            case MAP:
                return 1;
            case STOCK:
                return 2;
            case REVIEW:
                return 3;
            case SHOP_GROUP:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Child 0 of the TabLayout is taken as the strip of tab views, and no dividers are drawn if it
     * is not a LinearLayout. Each divider is a light gray drawable, 2 by 1 pixels, with 10 pixels
     * of padding.
     */
    private void setTabDividers() {
        View tabStrip = mTabLayout.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {
            LinearLayout root = (LinearLayout) tabStrip;
            root.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.lightgray));
            drawable.setSize(2, 1);
            root.setDividerPadding(10);
            root.setDividerDrawable(drawable);
        }
    }

    /**
     * Attaches the click handler only when the shop accepts messages, and the given view must
     * contain ln_message. OneClickUtil filters repeated taps before the event is sent and the
     * message screen opens.
     */
    private void setMessageButton(final View view) {
        final View lnMessage = view.findViewById(R.id.ln_message);
        if (mShopDetailViewModel.isMessengerFlg()) {
            final ShopDetailTabFragment fragment = this;
            lnMessage.setOnClickListener(v -> {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                GAHelper.sendEvent_DMP(fragment.getContext(), "client_spread", "SP_btnMessage", "client", "detail", null, fragment.mClientId);
                fragment.transitMessage();
            });
        }
    }

    /**
     * Attaches the handler only when CallHelper allows a free call for the loaded shop. A tap
     * shows the confirm dialog and then records the event.
     */
    private void setFreeCallButton(final View view) {
        final View lnCall = view.findViewById(R.id.ln_call);
        if (CallHelper.canFreeCall(mShopDetailDataSource.getResultModel())) {
            final ShopDetailTabFragment fragment = this;
            lnCall.setOnClickListener(v -> {
                CallHelper.showConfirmFreeCallDialog(fragment.mActivity, fragment.mShopDetailDataSource.getResultModel());
                GAHelper.sendEvent_DMP(fragment.mActivity, "client_spread", "SP_btnCallNote", "client", "common_header", "", fragment.mClientId);
            });
        }
    }

    /**
     * Does nothing before a successful load, because the view model stays null until then.
     */
    private void transitMessage() {
        if (mShopDetailViewModel != null) {
            BaseFragment nextFragment = MessageFragment.newInstance(mClientId, "");
            doTransitFragment(nextFragment);
        }
    }

    /**
     * Records the position so onSaveInstanceState can restore it, makes the tab label bold and
     * sends the analytics screen for that tab. The label is found as child 1 of the tab's view in
     * the strip; labels in any other layout are left unstyled.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mTabPosition = tab.getPosition();
        // タブTextView Bold
        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        LinearLayout layoutContainer = (LinearLayout) vg.getChildAt(tab.getPosition());
        View view = layoutContainer.getChildAt(1);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTypeface(null, Typeface.BOLD);
        }

        if (tab.getPosition() == 0) {
            // 詳細
            GAHelper.sendScreenEvent_DMP(mActivity, "client_spread");
        } else if (tab.getPosition() == 1) {
            // 地図
            ReproUtil.track(ReproEvent.TapMap);
            GAHelper.sendScreenEvent_DMP(getContext(), "client_map");
        } else if (tab.getPosition() == 2) {
            // 在庫
            ReproUtil.track(ReproEvent.ShopStock);
            GAHelper.sendScreenEvent_DMP(getContext(), "client_car_list");
        } else if (tab.getPosition() == 3) {
            // レビュー
            ReproUtil.track(ReproEvent.ShopReview);
            GAHelper.sendScreenEvent_DMP(getContext(), "client_review_list");
        } else if (tab.getPosition() == 4) {
            // グループ店一覧
            String paramStr = BaseConnector.getInstance().getParamStrForRepro(getParamsForGA());
            String screenName = String.format(Locale.JAPAN, "client_group_list_[%s]", paramStr);
            GAHelper.sendScreenEvent_DMP(mActivity, screenName);
        }
        // Every tab selection keeps the contact footer visible.
        mContactView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the builder's parameters into a new map, or returns an empty map when no builder is
     * set, so the caller never gets null.
     */
    private HashMap<String, String> getParamsForGA() {
        HashMap<String, String> map = new HashMap<>();
        if (mSearchConditionBuilder != null) {
            map.putAll(mSearchConditionBuilder.getParams());
        }
        return map;
    }

    /**
     * Mirrors onTabSelected by returning the label of the tab being left to normal weight.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // タブTextView NONE
        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        LinearLayout layoutContainer = (LinearLayout) vg.getChildAt(tab.getPosition());
        View view = layoutContainer.getChildAt(1);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * A saved position marks the state as restored before setup runs, so the later load selects
     * that tab instead of the requested one. setup runs here on each activity creation, including
     * after onDestroyView cleared the view model.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TAB_POSITION)) {
            mTabPosition = savedInstanceState.getInt(KEY_TAB_POSITION);
            isSaveInstanceState = true;
        }
        setup();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB_POSITION, mTabPosition);
    }

    /**
     * Shows the progress indicator and starts the load, passing this fragment as the target for
     * onSuccess and onFailure. Retry in onFailure calls this method again.
     */
    private void setup() {
        if (mShopDetailDataSource == null) {
            return;
        }
        showProgress();
        mShopDetailDataSource.setup(this);
    }

    @Override
    public void onSuccess(Success success) {
        // Callbacks are ignored until the data source reports a response, and again once the
        // fragment is no longer added.
        if (!mShopDetailDataSource.isResponse()) {
            return;
        }

        // 画面終了済み無視
        if (!isAdded()) {
            return;
        }

        dismissProgress();

        // The screen is built only once per view: the view model acts as the marker, and
        // onDestroyView resets it. A response without a shop goes to onFailure, which shows the
        // retry dialog unless a request is still connecting.
        if (mShopDetailViewModel == null && getView() != null && mShopDetailDataSource != null) {
            if (mShopDetailDataSource.getResultModel() == null) {
                onFailure(null);
                return;
            }
            mShopDetailViewModel = new ShopDetailViewModel(getContext(), mShopDetailDataSource.getResultModel());

            // With groups there are five pages, all kept alive and shown in a scrollable tab row;
            // otherwise there are four pages in fixed tabs.
            if (hasShopGroup(mShopDetailDataSource.getResultModel())) {
                mViewPager.setOffscreenPageLimit(5);
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                createShopConditionBuilder(mShopDetailDataSource.getResultModel());
            } else {
                mViewPager.setOffscreenPageLimit(4);
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
            // The builder given to the adapter is null when the shop has no groups and no
            // SHOP_GROUP event came earlier.
            mAdapter = new ShopDetailPagerAdapter(getChildFragmentManager(), mShopDetailDataSource.getResultModel(), mSearchConditionBuilder);
            mViewPager.setAdapter(mAdapter);
            setTabPosition();
            setTabDividers();
            handleFooter();
        }

    }

    /**
     * A restored position wins. Otherwise the requested tab is posted on EventBus and reaches
     * changeTab, which now passes its check because the view model is set.
     */
    private void setTabPosition() {
        if (isSaveInstanceState) {
            mViewPager.setCurrentItem(mTabPosition);
        } else if (mTabType != null) {
            EventBus.getDefault().post(mTabType);
        }
    }


    /**
     * True only for a non-null, non-empty group list.
     */
    private boolean hasShopGroup(ShopDetailModel resultModel) {
        return resultModel.getGroupData() != null && !resultModel.getGroupData().isEmpty();
    }

    /**
     * Keeps any builder already set, for example by a SHOP_GROUP event; otherwise it creates one
     * that searches by every group id of the shop.
     */
    private void createShopConditionBuilder(ShopDetailModel resultModel) {
        if (mSearchConditionBuilder == null) {
            mSearchConditionBuilder = SearchConditionHelper.create();
            String groupIds = appendGroupId(resultModel.getGroupData());
            mSearchConditionBuilder.putTitle(APIParam.GROUP_ID, APIParam.GROUP_ID);
            mSearchConditionBuilder.putValue(APIParam.GROUP_ID, groupIds);
        }
    }

    /**
     * Joins the group ids with commas and no spaces: ids 10 and 20 give "10,20", and an empty list
     * gives an empty string.
     */
    private String appendGroupId(List<ShopGroupData> data) {
        StringBuilder sb = new StringBuilder();
        for (ShopGroupData model : data) {
            if (sb.length() == 0) {
                sb.append(model.getGroupId());
            } else {
                sb.append(",");
                sb.append(model.getGroupId());
            }
        }
        return sb.toString();
    }

    /**
     * Picks the footer from two flags. Both flags give the combined layout, either one alone gives
     * its full-width layout, and neither collapses the footer by clearing its padding and minimum
     * height. Each call adds views, so it must run only once per view.
     */
    private void handleFooter() {
        View root = getView();
        if (root == null) {
            return;
        }
        LinearLayout llFooter = (LinearLayout) root.findViewById(R.id.ln_contact);
        int padding = getResources().getDimensionPixelSize(R.dimen.medium_padding);
        llFooter.setPadding(padding, padding, padding, padding);
        if (mShopDetailViewModel.isMessengerFlg() && CallHelper.canFreeCall(mShopDetailDataSource.getResultModel())) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_footer_message_call, null);
            llFooter.addView(view);
            setMessageButton(view);
            setFreeCallButton(view);
        } else if (mShopDetailViewModel.isMessengerFlg()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_footer_message_full, null);
            // For the full-width layouts the button is looked up through the footer itself, which
            // now contains the added layout.
            llFooter.addView(view);
            setMessageButton(llFooter);
        } else if (CallHelper.canFreeCall(mShopDetailDataSource.getResultModel())) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.shop_footer_call_full, null);
            llFooter.addView(view);
            setFreeCallButton(llFooter);
        } else {
            llFooter.setMinimumHeight(0);
            llFooter.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Cancel pops this screen and retry restarts the load through setup. No dialog appears once
     * the activity is gone.
     */
    @Override
    public void onFailure(Failure failure) {
        // A failure is ignored while other requests are still in flight or after a shop has
        // arrived. The retry dialog appears when loading failed or the answer held no shop.
        if (mShopDetailDataSource.isConnecting() || mShopDetailDataSource.getResultModel() != null) {
            return;
        }
        dismissProgress();
        if (mActivity == null) return;
        ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // リトライ
                setup();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // キャンセル
                if (mActivity != null) {
                    popFragment(mActivity.getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * Unregisters from EventBus and drops the view model and adapter, so stray events are ignored
     * and the next onSuccess builds the new view from scratch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mShopDetailViewModel = null;
        mAdapter = null;
    }
}
