/*
 * Shows a paged list of shops from one of two sources: a condition-based ShopListDataSource
 * (chosen whenever isNAP is set) or a KeywordShopListDataSource. onCreate runs init, which reads
 * the arguments or saved state into flags and mChangeConditionBuilder and builds the source;
 * onCurrentFragment then sets up the toolbar, records the last search and calls setup, which
 * either goes through GPS for mileage lists or starts the source with this fragment as callback.
 * onSuccess creates or appends to viewModel and the adapter, and onScroll asks for the next page
 * past two thirds of the list. The shared flags isReload, isSort, isNext and isNotFound decide
 * whether a response replaces the list, which retry path runs and whether a reload happens.
 * Condition changes arrive as ShopConditionEvent over EventBus and sort choices arrive from
 * ShopListSortHelper; for group lists, a contact bar owned by the activity slides in and out as
 * the list scrolls.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.NavigationEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ShopConditionEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.KeywordShopListModel;
import jp.co.calvadex.GooUCSearch.models.PromotionalModel;
import jp.co.calvadex.GooUCSearch.models.ShopListModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.DisplayUtils;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.GPSHelper;
import jp.co.calvadex.GooUCSearch.util.GPSHelperError;
import jp.co.calvadex.GooUCSearch.util.GPSHelperListener;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.TranslateAnimationUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.common.PromotionalDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.search.KeywordShopListDataSource;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomToolbar;
import jp.co.calvadex.GooUCSearch.views.librarys.GooAdView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.HttpStatusException;

/**
 * Acts as the list's item-click, scroll and sort callback, and as the ConnectorInterface for the
 * shop, keyword and ad sources, so onSuccess and onFailure must tell apart which source answered.
 */
public class ShopListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ConnectorInterface, ActivityCompat.OnRequestPermissionsResultCallback, AbsListView.OnScrollListener, ShopListClickListener, View.OnClickListener, ShopListSortHelper.OnShopListSortListener {
    /**
     * Static, so one value is shared by every instance; trackingScreenEvent writes it and the ad
     * click listener reads it. Until the first tracking call it stays an empty string.
     */
    public static String sGAScreenName = "";
    /**
     * Compared with the PAGE query value in doNotReload to tell whether the failed request was for
     * the first page.
     */
    private static final String NUMBER_ONE = "1";

    /**
     * These keys are used both in the factory arguments and in onSaveInstanceState, so init can
     * read either bundle the same way.
     */
    private static final String KEY_PREF_IS_ALL = "KEY_PREF_IS_ALL";
    private static final String KEY_PREF_CODE = "KEY_PREF_CODE";
    private static final String KEY_PREF_NAME = "KEY_PREF_NAME";
    private static final String KEY_CITY_CODE = "KEY_CITY_CODE";
    private static final String KEY_CITY_NAME = "KEY_CITY_NAME";
    private static final String KEY_NEAR_BY = "KEY_NEAR_BY";

    public static final String IS_FROM_GROUP = "is_from_group";
    public static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";

    private static final String KEY_SELECT_POSITION = "KEY_SELECT_POSITION";
    public static final String IS_NAP_API_KEY = "is_nap_api";
    public static final String CAN_SCROLL_CONTACT_KEY = "can_scroll_contact";

    /**
     * Stays false when the bundle has no KEY_NEAR_BY; filterCondition can overwrite it from a
     * ShopConditionEvent.
     */
    private boolean isNearBy;
    private boolean isAll;
    /**
     * Chooses between the condition source (true) and the keyword source (false), and which
     * builder getters and GA screen names are used.
     */
    private boolean isNAP;
    /**
     * Set by loadMore for the condition source and cleared by setup; showRetryDialog reads it to
     * repeat a page load rather than a full reload.
     */
    private boolean isNext;
    private boolean isFromGroup;
    /**
     * Set by setNewCondition; it makes the next onCurrentFragment run setup again and the next
     * onSuccess replace the adapter instead of appending, after which onSuccess clears it.
     */
    private boolean isReload;
    private boolean isCanScrollContact;
    /**
     * Keeps onFailure from opening a second retry dialog while one is already shown.
     */
    private boolean isShowingRetryDialog;
    /**
     * Set on an HTTP 404; while true, onCurrentFragment skips setup and tracking. Only
     * setNewCondition clears it.
     */
    private boolean isNotFound = false;

    /**
     * Null until the first shop or keyword response arrives; onCurrentFragment treats null as "not
     * loaded yet" and calls setup.
     */
    private ShopListResultViewModel viewModel;
    private PromotionalDataSource mAdDataSource;

    private ListView mListView;
    private View mViewEmpty;
    private View mViewDivider;
    private GooAdView mAdView;
    private TextView mTvShopCount;

    /**
     * Set by OnSort so that the next response rebuilds the adapter and does not reload the ad;
     * onSuccess clears it.
     */
    private boolean isSort;

    private ShopListAdapter mAdapter;
    private ShopListDataSource mShopListDataSource;
    private KeywordShopListDataSource mKeywordShopListDataSource;
    private GPSHelper mGPSHelper;

    /**
     * Copied from setUserVisibleHint; showHideContact only moves the contact bar while it is true.
     */
    private boolean isVisibleToUser;

    private String mClientId;
    private View mContactView;

    /**
     * Null means no sort has been chosen and the source keeps its own order; otherwise setup
     * applies it before every full load.
     */
    private ShopListSortType mSortType;
    private ShopListSortHelper mSortHelper;
    /**
     * Index of the chosen sort row, passed back to the popup so it can mark the current choice;
     * saved and restored with the state.
     */
    private int mSelectPosition = 0;
    /**
     * The current search condition; the condition source, the last-search record, the condition
     * screen and the saved state all read from it.
     */
    private SearchConditionBuilder mChangeConditionBuilder;
    private TranslateAnimationUtil mTranslateAnimationUtil;
    /**
     * The contact bar state last asked for (GONE at first); setUserVisibleHint restores it when
     * the page becomes visible again.
     */
    private int mVisible = View.GONE;
    /**
     * True only after a GPS fix has been given to the source; until then trackingScreenEvent sends
     * no screen event for mileage lists.
     */
    private boolean mGPSComplete;

    /**
     * Prefecture and city entry point: it always sets isNAP and gives no condition builder, so
     * initSearchCondition builds the condition from these codes and names.
     */
    public static ShopListFragment newInstance(final String prefId, final String prefName, final String cityId,
            final String cityName, final boolean isAll) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_PREF_IS_ALL, isAll);
        bundle.putString(KEY_PREF_CODE, prefId);
        bundle.putString(KEY_PREF_NAME, prefName);
        bundle.putString(KEY_CITY_CODE, cityId);
        bundle.putString(KEY_CITY_NAME, cityName);
        bundle.putBoolean(IS_NAP_API_KEY, true);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Entry point that passes only a prefecture and the near-by flag; without a city code,
     * setSearchShopCondition adds no municipality entry.
     */
    public static ShopListFragment newInstance(final String prefId, final String prefName, final boolean isNearBy) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PREF_CODE, prefId);
        bundle.putString(KEY_PREF_NAME, prefName);
        bundle.putBoolean(KEY_NEAR_BY, isNearBy);
        bundle.putBoolean(IS_NAP_API_KEY, true);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No IS_NAP_API_KEY is stored, so isNAP stays false and init builds the keyword source from
     * this builder.
     */
    public static ShopListFragment newInstance(@NonNull final SearchConditionBuilder conditionBuilder) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), conditionBuilder);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ShopListFragment newInstance(@NonNull final SearchConditionBuilder conditionBuilder, boolean isNap) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_NAP_API_KEY, isNap);
        bundle.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), conditionBuilder);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * shopDetailModel must not be null; its client id and canScrollContact are read here, once,
     * and stored as plain values in the arguments.
     */
    public static ShopListFragment newInstance(@NonNull final SearchConditionBuilder conditionBuilder, boolean isNap, boolean isFromGroup, final ShopDetailModel shopDetailModel) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_NAP_API_KEY, isNap);
        bundle.putBoolean(IS_FROM_GROUP, isFromGroup);
        bundle.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), conditionBuilder);
        bundle.putString(KEY_CLIENT_ID, shopDetailModel.getClientId());
        bundle.putBoolean(CAN_SCROLL_CONTACT_KEY, canScrollContact(shopDetailModel));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs each time this fragment becomes the current one, so the toolbar is cleared and rebuilt
     * and the cached ad is shown again before any reload.
     */
    @Override
    public void onCurrentFragment() {
        ToolbarItemEvent.CLEAR.send();

        if (mAdDataSource != null && mAdDataSource.getModel() != null) {
            updateAdViews(mAdDataSource.getModel().getData());
        }

        ToolbarItemEvent.ADD.send(ToolbarItem.LOGO);
        ToolbarItemEvent.ADD.send(ToolbarItem.MENU);
        addSwitchMap();
        // After a 404 the empty state is kept as it is, and neither setup nor tracking runs until
        // a new condition arrives.
        if (isNotFound) return;

        if (viewModel == null || isReload) {
            storeLastSearchConditions();
            setup();
        }
        tracking();
    }

    /**
     * Does nothing when there is no builder or its prefecture title is empty, so a search without
     * a prefecture never overwrites the stored last search.
     */
    private synchronized void storeLastSearchConditions() {
        if (mChangeConditionBuilder == null) return;

        String prefName = getConditionTitle(APIParam.PREF_CD);

        if (StringUtil.isEmpty(prefName)) {
            return;
        }

        String prefId = getConditionCode(APIParam.PREF_CD);
        String cityId = getConditionCode(APIParam.MUNICIPALITY_ID);
        String cityName = getConditionTitle(APIParam.MUNICIPALITY_ID);
        writeLastSearchShop(prefId, prefName, cityId, cityName);
    }

    /**
     * NAP lists read titles with getTitle and keyword lists with getGoolaTitle, matching how each
     * kind of builder was filled.
     */
    private String getConditionTitle(APIParam apiParam) {
        return isNAP ? mChangeConditionBuilder.getTitle(apiParam) : mChangeConditionBuilder.getGoolaTitle(apiParam);
    }

    private String getConditionCode(APIParam apiParam) {
        return isNAP ? mChangeConditionBuilder.getParam(apiParam) : mChangeConditionBuilder.getGoolaParam(apiParam);
    }

    /**
     * Looks up the switch by id first, so calling this on every onCurrentFragment adds it to the
     * toolbar only once; removeSwitchButton clears it again before leaving.
     */
    private void addSwitchMap() {
        CustomToolbar toolBar = mActivity.findViewById(R.id.tool_bar);
        View viewSwitch = toolBar.findViewById(R.id.ln_shop_tool_bar);

        if (viewSwitch == null) {
            LayoutInflater mInflater = LayoutInflater.from(mActivity);
            viewSwitch = mInflater.inflate(R.layout.custom_toolbar_list_shop, (ViewGroup) getView(), false);
            viewSwitch.findViewById(R.id.ln_shop_map).setOnClickListener((view) -> {
                transitListShopMap();
            });
            toolBar.getToolbarCenterItem().addView(viewSwitch);
        }
    }

    /**
     * Registers with EventBus only once, so re-creation does not add a second subscription for
     * ShopConditionEvent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state wins over the arguments, because onSaveInstanceState writes the current
        // condition and flags back under the same keys.
        init(savedInstanceState == null ? getArguments() : savedInstanceState);

        mGPSComplete = false;
        mGPSHelper = GPSHelper.create(getActivity());

        // Group lists start loading here instead of waiting for onCurrentFragment, and fetch the
        // activity's contact bar for the slide animation.
        if (isFromGroup) {
            setup();
            mContactView = mActivity.findViewById(R.id.ln_contact);
            mTranslateAnimationUtil = new TranslateAnimationUtil(mContactView);
        }
    }

    /**
     * Keys that are absent leave the field defaults, so a bundle from a factory that omits a flag
     * keeps that flag false.
     */
    private void init(@Nullable Bundle bundle) {
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey(IS_NAP_API_KEY)) {
            isNAP = bundle.getBoolean(IS_NAP_API_KEY);
        }

        if (bundle.containsKey(IS_FROM_GROUP)) {
            isFromGroup = bundle.getBoolean(IS_FROM_GROUP);
        }

        if (bundle.containsKey(KEY_CLIENT_ID)) {
            mClientId = bundle.getString(KEY_CLIENT_ID);
        }

        if (bundle.containsKey(KEY_SELECT_POSITION)) {
            mSelectPosition = bundle.getInt(KEY_SELECT_POSITION);
        }

        if (bundle.containsKey(ObjectUtil.name(ShopListSortType.class))) {
            mSortType = (ShopListSortType) bundle.getSerializable(ObjectUtil.name(ShopListSortType.class));
        }

        if (bundle.containsKey(CAN_SCROLL_CONTACT_KEY)) {
            isCanScrollContact = bundle.getBoolean(CAN_SCROLL_CONTACT_KEY);
        }

        // NAP always builds a condition source; without NAP, a keyword source is made only when a
        // builder was passed, and otherwise both sources stay null, so setup later pops this
        // fragment.
        if (isNAP) {
            initShopListApi(bundle);
        } else {
            if (bundle.containsKey(ObjectUtil.name(SearchConditionBuilder.class))) {
                SearchConditionBuilder savedConditionBuilder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));

                if (savedConditionBuilder != null) {
                    mChangeConditionBuilder = new SearchConditionBuilder(savedConditionBuilder.getParams(), savedConditionBuilder.getTitles());
                }
                mKeywordShopListDataSource = new KeywordShopListDataSource(mChangeConditionBuilder);
            } else {
                mShopListDataSource = null;
                mKeywordShopListDataSource = null;
            }
        }
    }

    /**
     * Called only from init after its null check, so the bundle is never null here.
     */
    private void initShopListApi(@Nullable Bundle bundle) {
        String prefId = bundle.getString(KEY_PREF_CODE);
        String prefName = bundle.getString(KEY_PREF_NAME);
        String cityId = bundle.getString(KEY_CITY_CODE);
        String cityName = bundle.getString(KEY_CITY_NAME);

        if (bundle.containsKey(KEY_PREF_IS_ALL)) {
            isAll = bundle.getBoolean(KEY_PREF_IS_ALL);
        }

        if (bundle.containsKey(KEY_NEAR_BY)) {
            isNearBy = bundle.getBoolean(KEY_NEAR_BY);
        }

        initSearchCondition(bundle, prefId, prefName, cityId, cityName);
    }

    /**
     * A saved builder wins over the raw codes: its params and titles go into a new builder that
     * the condition source is built from. Otherwise the condition is built from the codes and the
     * source is given the raw prefecture, city and near-by values.
     */
    private void initSearchCondition(@Nullable Bundle bundle, String prefId, String prefName, String cityId, String cityName) {
        if (bundle.containsKey(ObjectUtil.name(SearchConditionBuilder.class))) {
            SearchConditionBuilder savedConditionBuilder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));

            if (savedConditionBuilder != null) {
                mChangeConditionBuilder = new SearchConditionBuilder(savedConditionBuilder.getParams(), savedConditionBuilder.getTitles());
            }

            mShopListDataSource = new ShopListDataSource(mChangeConditionBuilder);
        } else {
            setSearchShopCondition(prefId, prefName, cityId, cityName);
            mShopListDataSource = new ShopListDataSource(prefId, cityId, isNearBy);
        }
    }

    /**
     * An empty prefId, or the comma-joined list of every code from 1 to 47, gets the national
     * title; any other value gets prefName. A city is added only when cityId is non-empty and not
     * "all", so "all" leaves no municipality entry.
     */
    private void setSearchShopCondition(String prefId, String prefName, String cityId, String cityName) {
        if (mChangeConditionBuilder == null) {
            mChangeConditionBuilder = SearchConditionHelper.create();
        }

        if (StringUtil.isEmpty(prefId) || prefId.equals("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47")) {
            mChangeConditionBuilder.putTitle(APIParam.PREF_CD, getString(R.string.national));
        } else {
            mChangeConditionBuilder.putTitle(APIParam.PREF_CD, prefName);
        }

        mChangeConditionBuilder.putValue(APIParam.PREF_CD, prefId);

        if (!StringUtil.isEmpty(cityId) && !cityId.equals("all")) {
            mChangeConditionBuilder.putValue(APIParam.MUNICIPALITY_ID, cityId);
            mChangeConditionBuilder.putTitle(APIParam.MUNICIPALITY_ID, cityName);
        }
    }

    /**
     * When isAll is set and there is no city name, the record stores the national title with an
     * empty city. The record is written out and then posted on EventBus so subscribers get the
     * same values.
     */
    private void writeLastSearchShop(String pref_id, String pref_name, String city_id, String city_name) {
        if (isAll && StringUtil.isEmpty(city_name)) {
            pref_name = getString(R.string.national);
            city_name = "";
        }

        LastSearchShopConfig lastSearchShopConfig = new LastSearchShopConfig.Builder()
                .setContext(getContext())
                .setPrefName(pref_name)
                .setPrefCode(pref_id)
                .setCityCode(city_id)
                .setCityName(city_name)
                .setNearBy(isNearBy)
                .build();

        lastSearchShopConfig.writeLastSearchShop();
        EventBus.getDefault().post(lastSearchShopConfig);
    }

    /**
     * Wires the conditions and sort bars to onClick and the list to onItemClick and onScroll; the
     * ad view and divider are kept for updateAdViews.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_list, container, false);

        view.findViewById(R.id.ln_shop_conditions).setOnClickListener(this);
        view.findViewById(R.id.ln_shop_sort).setOnClickListener(this);
        mTvShopCount = view.findViewById(R.id.tv_shop_count);
        mViewEmpty = view.findViewById(R.id.ln_empty);
        mViewDivider = view.findViewById(R.id.view_divider);
        mListView = view.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mAdView = view.findViewById(R.id.list_adview);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View viewSearchConditions = view.findViewById(R.id.ln_shop_conditions);
        viewSearchConditions.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE hides the conditions bar for near-by lists but keeps its
        // space in the layout.
        if (isNearBy) {
            viewSearchConditions.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the builder together with its derived codes and titles, so on restore
     * initSearchCondition takes the builder branch; the codes are read with the NAP getters
     * whatever isNAP is.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(IS_NAP_API_KEY, isNAP);
        outState.putBoolean(KEY_NEAR_BY, isNearBy);
        outState.putBoolean(KEY_PREF_IS_ALL, isAll);
        outState.putBoolean(IS_FROM_GROUP, isFromGroup);
        outState.putString(KEY_CLIENT_ID, mClientId);

        if (mChangeConditionBuilder != null) {
            outState.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), mChangeConditionBuilder);
            outState.putString(KEY_PREF_CODE, mChangeConditionBuilder.getParam(APIParam.PREF_CD));
            outState.putString(KEY_PREF_NAME, mChangeConditionBuilder.getTitle(APIParam.PREF_CD));
            outState.putString(KEY_CITY_CODE, mChangeConditionBuilder.getParam(APIParam.MUNICIPALITY_ID));
            outState.putString(KEY_CITY_NAME, mChangeConditionBuilder.getTitle(APIParam.MUNICIPALITY_ID));
        }
        outState.putInt(KEY_SELECT_POSITION, mSelectPosition);
        outState.putSerializable(ObjectUtil.name(ShopListSortType.class), mSortType);
        outState.putBoolean(CAN_SCROLL_CONTACT_KEY, isCanScrollContact);
        super.onSaveInstanceState(outState);
    }

    private void tracking() {
        ReproUtil.track(ReproEvent.ShopList);

        trackingScreenEvent();
    }

    /**
     * A condition source picks "client_current_list_" when it is mileage-based (and only once
     * mGPSComplete is true) or "client_prefecture_list_" otherwise; a keyword source uses
     * "client_keyword_list_". For example, params "p" give "client_prefecture_list_[p]".
     */
    private void trackingScreenEvent() {
        if (mShopListDataSource != null) {
            if (mShopListDataSource.isMileage()) {
                if (mGPSComplete) {
                    String params = BaseConnector.getInstance().getParamStrForRepro(mShopListDataSource.getParamsForRepro());
                    sGAScreenName = String.format(Locale.JAPAN, "client_current_list_[%s]", params);
                    GAHelper.sendScreenEvent_DMP(mActivity, sGAScreenName);
                }
            } else {
                String params = BaseConnector.getInstance().getParamStrForRepro(mShopListDataSource.getParamsForRepro());
                sGAScreenName = String.format(Locale.JAPAN, "client_prefecture_list_[%s]", params);
                GAHelper.sendScreenEvent_DMP(mActivity, sGAScreenName);
            }
        } else if (mKeywordShopListDataSource != null) {
            String params = BaseConnector.getInstance().getParamStrForRepro(mKeywordShopListDataSource.getParamsForRepro());
            sGAScreenName = String.format(Locale.JAPAN, "client_keyword_list_[%s]", params);
            GAHelper.sendScreenEvent_DMP(mActivity, sGAScreenName);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The adapter row wraps a ShopListModel; the click is logged under the current screen name and
     * then opens that client's detail, with popBackStackInclusive passed to the transition.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShopListModel model = mAdapter.getItem(position).getShopLisModel();

        GAHelper.sendEvent_DMP(getContext(),
                getGAScreenName(),
                "SP_btnShopDetail",
                "client",
                "detail",
                null,
                model.getClientId());

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).
                shopDetail(model.getClientId())
                .popBackStackInclusive()
                .commit();
    }

    /**
     * Loads more once the last visible row passes two thirds of the rows, using integer division:
     * with 30 rows the mark is 20, so it fires at 21 and above; with 10 rows the mark is 6. It
     * runs on every scroll callback past that point.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount != 0 &&
                firstVisibleItem + visibleItemCount > (totalItemCount / 3) * 2) {
            loadMore();
        }

        // The contact bar follows every scroll callback, not only those that load a page.
        showHideContact(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // nothing.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1002: location permission request
        if (requestCode == 1002) {
            // Granted: setup runs again and reaches checkGps, which now passes the permission
            // check. Denied, or any other request code: the fragment is popped.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setup();
            } else {
                if (mActivity != null) {
                    popFragment(mActivity.getSupportFragmentManager());
                }
            }
        } else {
            if (mActivity != null) {
                popFragment(mActivity.getSupportFragmentManager());
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_menu) {
            NavigationEvent.REVERSE.send();
        }
        return super.onMenuItemClick(item);
    }

    /**
     * Clears isNext so that a retry after this call repeats the full load. Without any source
     * there is nothing to show, so the fragment pops itself.
     */
    private void setup() {
        isNext = false;
        if (mShopListDataSource != null) {
            if (mSortType != null) {
                mShopListDataSource.setSort(mSortType);
            }

            showProgress();

            // Mileage lists need a location first, so the source is only started from the GPS
            // success callback.
            if (mShopListDataSource.isMileage()) {
                checkGps();
            } else {
                mShopListDataSource.setup(this);
            }
        } else if (mKeywordShopListDataSource != null) {
            if (mSortType != null) {
                mKeywordShopListDataSource.setSort(mSortType);
            }

            showProgress();
            mKeywordShopListDataSource.setup(this);
        } else {
            popFragment(mActivity.getSupportFragmentManager());
        }
    }

    /**
     * The progress is dismissed in both branches where no request is sent, because no onSuccess or
     * onFailure will come to dismiss it.
     */
    private void checkGps() {
        if (mGPSHelper.permissionCheck()) {
            if (mGPSHelper.isGPSEnabled()) {
                doRequestGPS();
            } else {
                mGPSHelper.transitDeviceSettingGPS(getActivity(), true);
                dismissProgress();
            }
        } else {
            GPSHelper.requestPermission(this);
            dismissProgress();
        }
    }

    /**
     * isNext is set here only for the condition source; showRetryDialog reads it to choose
     * loadMore over setup. The wrapping callbacks drop a success that arrives after the fragment
     * is detached.
     */
    private void loadMore() {
        if (mShopListDataSource != null) {
            isNext = true;
            mShopListDataSource.loadNext(new ConnectorInterface() {
                @Override
                public void onSuccess(Success success) {
                    if (!isAdded()) {
                        return;
                    }
                    ShopListFragment.this.onSuccess(success);
                }

                @Override
                public void onFailure(Failure failure) {
                    ShopListFragment.this.onFailure(failure);
                }
            });
        } else if (mKeywordShopListDataSource != null) {
            mKeywordShopListDataSource.loadNext(new ConnectorInterface() {
                @Override
                public void onSuccess(Success success) {
                    if (!isAdded()) {
                        return;
                    }
                    ShopListFragment.this.onSuccess(success);
                }

                @Override
                public void onFailure(Failure failure) {
                    ShopListFragment.this.onFailure(failure);
                }
            });
        }
    }

    /**
     * On a fix, longitude then latitude go to the source before setup, and mGPSComplete is set so
     * that the following trackingScreenEvent actually sends the mileage screen event.
     */
    private void doRequestGPS() {
        mGPSComplete = false;
        ShopListFragment listFragment = this;
        mGPSHelper.doRequestGPS(new GPSHelperListener() {
            @Override
            public void onRequestNowLocationSuccess(Location location) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                mShopListDataSource.setMileage(longitude, latitude);
                mShopListDataSource.setup(listFragment);
                mGPSComplete = true;
                trackingScreenEvent();
            }

            @Override
            public void onRequestNowLocationError(GPSHelperError e) {
                // A location error that arrives after the fragment lost its activity is ignored,
                // because the dialogs and settings screens need an activity.
                if (getActivity() == null) return;

                // Each known error opens a different screen: device GPS settings, a retry dialog
                // or a confirm dialog; any other value does nothing.
                switch (e) {
                    case GPS_INVALID:
                        mGPSHelper.transitDeviceSettingGPS(getActivity(), true);
                        break;
                    case GPS_COMMUNICATION:
                        mGPSHelper.showErrorRetryDialog(getActivity(), true);
                        break;
                    case SDK_NOTFOUND:
                        mGPSHelper.showConfirmDialog(getActivity(), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // OneClickUtil.isClickEvent gates both bars, so a tap it rejects is ignored.
        switch (v.getId()) {
            case R.id.ln_shop_conditions:
                if (!OneClickUtil.isClickEvent()) return;
                gotoShopCondition();
                break;
            case R.id.ln_shop_sort:
                if (!OneClickUtil.isClickEvent()) return;
                showSortPopup(v);
                break;
            default:
                break;
        }
    }

    /**
     * Near-by lists open the condition screen with a fresh builder rather than the current one;
     * the others pass mChangeConditionBuilder along with the NAP, near-by and group flags.
     */
    private void gotoShopCondition() {
        GAHelper.sendEvent_DMP(getContext(),
                getGAScreenName(),
                "SP_btnChangeCondition",
                "client",
                "header",
                null, null);

        if (isNearBy) {
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).
                    shopCondition(SearchConditionHelper.create(), isNAP, isNearBy, isFromGroup)
                    .commit();
        } else {
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).
                    shopCondition(mChangeConditionBuilder, isNAP, isNearBy, isFromGroup)
                    .commit();
        }
    }

    /**
     * The sort helper is created on the first tap with the parent bar's width as the popup width
     * and reused afterwards; mSelectPosition marks the current choice.
     */
    private void showSortPopup(View v) {
        if (mSortHelper == null) {
            ViewGroup viewGroupItem = (ViewGroup) v.getParent();
            int widthPopup = viewGroupItem.getWidth();
            mSortHelper = new ShopListSortHelper(mActivity, this, widthPopup);
        }
        mSortHelper.showSortPopupWindow(v, mSelectPosition);
    }

    /**
     * Runs on the main thread. It only stores the new condition and sets isReload; the reload
     * itself happens on the next onCurrentFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterCondition(final ShopConditionEvent event) {
        // filter shop list
        SearchConditionBuilder conditionBuilder = event.getBuilder();
        isNearBy = event.isNearBy();
        setNewCondition(conditionBuilder);
    }

    /**
     * Ignored unless this page is visible to the user; otherwise the new condition is applied and
     * loaded at once instead of waiting for onCurrentFragment.
     */
    public void searchFromShopDetail(SearchConditionBuilder builder) {
        if (!getUserVisibleHint()) return;

        setNewCondition(builder);
        setup();
    }

    /**
     * No-op while detached. A null builder keeps the previous condition but still sets isReload,
     * and clearing isNotFound lets onCurrentFragment run setup again after a 404.
     */
    private void setNewCondition(SearchConditionBuilder builder) {
        if (!isAdded()) {
            return;
        }
        isReload = true;
        isNotFound = false;

        if (builder != null) {
            mChangeConditionBuilder = new SearchConditionBuilder(builder.getParams(), builder.getTitles());
        }

        if (mShopListDataSource != null) {
            mShopListDataSource.setShopConditionBuilder(mChangeConditionBuilder);
        }

        if (mKeywordShopListDataSource != null) {
            mKeywordShopListDataSource.setShopConditionBuilder(builder);
        }
    }

    /**
     * Stores the row and type for later restores, sends the sort title as custom dimension 4,
     * gives the type to whichever sources exist, then reloads from the first page.
     */
    @Override
    public void OnSort(ShopListSortType type, int position) {
        mSelectPosition = position;
        mSortType = type;

        SparseArray<String> customDimension = new SparseArray<>();
        customDimension.put(4, type.getTitle());

        GAHelper.sendEventAndCustomDimensions(getContext(),
                getGAScreenName(),
                "SP_btnSort",
                "client",
                "header",
                customDimension);

        isSort = true;
        if (mShopListDataSource != null) {
            mShopListDataSource.setSort(mSortType);
        }

        if (mKeywordShopListDataSource != null) {
            mKeywordShopListDataSource.setSort(mSortType);
        }
        setup();
    }

    /**
     * The toolbar's center items are removed before leaving so that the map switch does not stay
     * on the next screen.
     */
    @Override
    public void OnGoToStock(ShopListModel shopListModel) {
        if (!OneClickUtil.isClickEvent()) return;

        removeSwitchButton();

        GAHelper.sendEvent_DMP(getContext(),
                getGAScreenName(),
                "SP_btnShopStockList",
                "client",
                "detail",
                null,
                shopListModel.getClientId());

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .shopDetailTabStocks(shopListModel.getClientId())
                .popBackStackInclusive()
                .commit();
    }

    @Override
    public void OnGoToMap(ShopListModel shopListModel) {
        if (!OneClickUtil.isClickEvent()) return;

        removeSwitchButton();

        GAHelper.sendEvent_DMP(getContext(),
                getGAScreenName(),
                "SP_btnMap",
                "client",
                "detail",
                null,
                shopListModel.getClientId());

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).
                shopDetailTabMap(shopListModel.getClientId())
                .popBackStackInclusive()
                .commit();
    }

    @Override
    public void OnGoToUserReView(ShopListModel shopListModel) {
        if (!OneClickUtil.isClickEvent()) return;
        GAHelper.sendEvent_DMP(getContext(),
                getGAScreenName(),
                "SP_btnReview",
                "client",
                "detail",
                null,
                shopListModel.getClientId());

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).
                shopDetailTabReview(shopListModel.getClientId())
                .popBackStackInclusive()
                .commit();
    }

    /**
     * Keyword results are converted to ShopListModel; condition results are passed as they are,
     * with the cached ads. If the condition source has no result yet, both lists go to the map as
     * null.
     */
    private void transitListShopMap() {
        ArrayList<HashMap> adModel = null;
        ArrayList<ShopListModel> shopList = null;

        if (mKeywordShopListDataSource != null) {
            List<KeywordShopListModel> shopListModels = mKeywordShopListDataSource.getKeywordResultModel().getData();
            shopList = mKeywordShopListDataSource.convertToShopListModels(shopListModels);

        } else if (mShopListDataSource != null) {
            if (mShopListDataSource.getResultModel() != null) {
                if (mAdDataSource != null && mAdDataSource.getModel() != null) {
                    adModel = (ArrayList) mAdDataSource.getModel().getData();
                }
                shopList = (ArrayList) mShopListDataSource.getResultModel().getData();
            }
        }

        removeSwitchButton();

        GAHelper.sendEvent_DMP(getContext(),
                getGAScreenName(),
                "SP_btnMap",
                "client",
                "header",
                null, null);

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .shopMap(adModel, shopList, "", getGAScreenName())
                .commit();
    }

    /**
     * Unlike trackingScreenEvent this chooses the prefix by flags: NAP with near-by is "current",
     * NAP from a group is "group", other NAP lists are "prefecture", and non-NAP lists are
     * "keyword".
     */
    private String getGAScreenName() {
        String screenName;
        if (isNAP) {
            if (isNearBy) {
                String params = BaseConnector.getInstance().getParamStrForRepro(mShopListDataSource.getParamsForRepro());
                screenName = String.format(Locale.JAPAN, "client_current_list_[%s]", params);
            } else {
                if (isFromGroup) {
                    String params = BaseConnector.getInstance().getParamStrForRepro(mShopListDataSource.getParamsForRepro());
                    screenName = String.format(Locale.JAPAN, "client_group_list_[%s]", params);
                } else {
                    String params = BaseConnector.getInstance().getParamStrForRepro(mShopListDataSource.getParamsForRepro());
                    screenName = String.format(Locale.JAPAN, "client_prefecture_list_[%s]", params);
                }
            }
        } else {
            String params = BaseConnector.getInstance().getParamStrForRepro(mKeywordShopListDataSource.getParamsForRepro());
            screenName = String.format(Locale.JAPAN, "client_keyword_list_[%s]", params);
        }

        return screenName;
    }

    /**
     * A response is routed by which source owns it: the shop source first, then the keyword
     * source, then the ad source. An ad response returns early and changes neither the count nor
     * the empty state.
     */
    @Override
    public void onSuccess(Success success) {
        if (!isAdded()) {
            return;
        }

        dismissProgress();

        int totalItem = 0;

        if (mShopListDataSource != null && mShopListDataSource.isMyConnection(success)) {
            // The adapter is replaced on the first load, after a sort and after a condition
            // change; any other response is a further page and is appended to the same viewModel.
            if (mAdapter == null || isSort || isReload) {
                viewModel = new ShopListResultViewModel(getContext(), mShopListDataSource.getResultModel());
                mAdapter = new ShopListAdapter(getActivity(), viewModel, this);
                mListView.setAdapter(mAdapter);

                // The ad request, keyed by the PREF_CD query value, is made only on fresh
                // non-sorted loads and never for group lists.
                if (!isSort && !isFromGroup) {
                    mAdDataSource = PromotionalDataSource.create(mShopListDataSource.getParams().get(APIParam.PREF_CD.param()), null);
                    mAdDataSource.setup(this);
                }
                isSort = false;
                isReload = false;
            } else {
                viewModel.appendData(mShopListDataSource.getResultModel());
                mAdapter.notifyDataSetChanged();
            }
            // The count is the server total, not the number of rows loaded so far.
            totalItem = mShopListDataSource.getResultModel().getTotalCount();
        } else if (mKeywordShopListDataSource != null && mKeywordShopListDataSource.isMyConnection(success.getTag())) {
            if (mAdapter == null || isSort || isReload) {
                viewModel = new ShopListResultViewModel(getContext(), mKeywordShopListDataSource.getKeywordResultModel());
                mAdapter = new ShopListAdapter(getActivity(), viewModel, this);
                mListView.setAdapter(mAdapter);

                isSort = false;
                isReload = false;
            } else {
                viewModel.appendData(mKeywordShopListDataSource.getKeywordResultModel());
                mAdapter.notifyDataSetChanged();
            }
            totalItem = mKeywordShopListDataSource.getKeywordResultModel().getResTotal();
        } else if (mAdDataSource != null && mAdDataSource.isMyConnection(success)) {
            if (mAdDataSource.getModel() != null) {
                updateAdViews(mAdDataSource.getModel().getData());
            }
            return;
        }

        // update
        if (totalItem == 0) {
            mListView.setVisibility(View.GONE);
            mViewEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mViewEmpty.setVisibility(View.GONE);
        }

        mTvShopCount.setText(String.valueOf(totalItem));
    }

    /**
     * An ad failure only hides the ad. For the other sources the progress is dismissed before the
     * attached check, so it never stays on screen after a late failure.
     */
    @Override
    public void onFailure(Failure failure) {
        if (mAdDataSource != null && mAdDataSource.isMyConnection(failure)) {
            updateAdViews(null);
            return;
        }

        dismissProgress();

        if (!isAdded() || isShowingRetryDialog) {
            return;
        }

        Exception exception = failure.getException();
        // Only an HTTP 404 marks the list as not found; that state shows the empty view with a
        // count of 0 instead of a retry dialog.
        if (exception instanceof HttpStatusException) {
            int statusCode = ((HttpStatusException) exception).getStatusCode();
            if (statusCode == 404) {
                isNotFound = true;
            }
        }

        if (isNotFound) {
            mViewEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mTvShopCount.setText("0");
        } else {
            mViewEmpty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            showRetryDialog();
        }
    }

    /**
     * The divider is shown whether or not an ad follows. Only the first entry of data is used,
     * both for the click tag and for the keyword.
     */
    private void updateAdViews(final List<HashMap> data) {
        if (mAdView == null) return;

        mViewDivider.setVisibility(View.VISIBLE);
        if (data == null || data.isEmpty()) {
            mAdView.setVisibility(View.GONE);
            return;
        }

        mAdView.setVisibility(View.VISIBLE);
        mAdView.setOnAdClickListener(new GooAdView.OnAdClickListener() {
            @Override
            public void onAdClick(GooAdView adView) {
                String ad_action = "SP_ga_tag_name_bnr";
                // For example, a ga_tag_name of "abc" turns the action into "SP_abc_bnr".
                ad_action = ad_action.replace("ga_tag_name", (String) data.get(0).get("ga_tag_name"));

                GAHelper.sendEventAndCustomDimensions(mActivity, sGAScreenName,
                        ad_action, "client", "bnr", null
                );
            }
        });

        // A blank keyword hides the ad view; otherwise the keyword is URL-encoded into the ad
        // request, with the height derived from the screen density and width.
        String ad_url = (String) data.get(0).get("durasite_keyword");
        if (StringUtil.isEmpty(ad_url.trim())) {
            mAdView.setVisibility(View.GONE);
            return;
        }

        float m = getResources().getDisplayMetrics().density;
        int w = DisplayUtils.getWidthPixels(getActivity());
        int h = PromotionalModel.getHeightForOther(m, w);
        mAdView.loadAdUrl(String.format("https://ads.example/A-affiliate2/mobile?site=113&keyword=%s", Uri.encode(ad_url)), h);
        mAdView.resizeBanner();
    }

    /**
     * Retry clears the dialog flag and repeats the last kind of request: loadMore when isNext is
     * set, otherwise a full setup.
     */
    private void showRetryDialog() {
        ShopListFragment this_ = this;
        DialogInterface.OnClickListener retryListener = (dialog, which) -> {
            this_.isShowingRetryDialog = false;

            if (this_.isNext) {
                loadMore();
            } else {
                setup();
            }
        };

        DialogInterface.OnClickListener cancelListener = (dialog, which) -> doNotReload(dialog);

        ConnectorAlert.RETRY.show(this.mActivity, retryListener, cancelListener);

        isShowingRetryDialog = true;
    }

    /**
     * If the failed request was for page "1" there are no rows to keep, so the fragment pops; on a
     * later page only the dialog closes and the loaded rows stay. Without a PAGE query the
     * fragment pops.
     */
    private void doNotReload(DialogInterface dialog) {
        Map<String, String> queries = getQueries();
        if (queries != null && queries.containsKey(APIParam.PAGE.param())) {
            if (NUMBER_ONE.equals(queries.get(APIParam.PAGE.param())) && isAdded()) {
                popFragment(mActivity.getSupportFragmentManager());
            } else {
                dialog.dismiss();
                isShowingRetryDialog = false;
            }
        } else if (isAdded()) {
            popFragment(mActivity.getSupportFragmentManager());
        }
    }

    /**
     * Reads the query map from the condition source when isNAP is set and from the keyword source
     * otherwise.
     */
    private Map<String, String> getQueries() {
        return isNAP ? this.mShopListDataSource.getParams() : this.mKeywordShopListDataSource.getParams();
    }

    /**
     * Clears the toolbar's center items and the EventBus subscription that onCreate added.
     */
    @Override
    public void onDestroy() {
        removeSwitchButton();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Removes every center item of the toolbar, not only the map switch added by addSwitchMap.
     */
    private void removeSwitchButton() {
        CustomToolbar toolBar = mActivity.findViewById(R.id.tool_bar);
        toolBar.removeAllCenterItems();
    }

    /**
     * The contact bar may scroll in when the shop has the messenger flag or its call-note number
     * passes CallHelper.canFreeCall.
     */
    private static boolean canScrollContact(ShopDetailModel shopDetailModel) {
        return shopDetailModel.isMessengerFlg() || CallHelper.canFreeCall(shopDetailModel.getCallnoteNumber());
    }

    /**
     * When the page becomes visible, the contact bar returns to its last requested state; a hidden
     * bar is shown instead if the whole list fits on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (mListView == null || mContactView == null || !isVisibleToUser || mTranslateAnimationUtil == null)
            return;

        if (mVisible == View.VISIBLE) {
            mTranslateAnimationUtil.showView();
        } else {
            if (isShortItem()) {
                showContact();
            } else {
                mTranslateAnimationUtil.hideView();
            }
        }
    }

    /**
     * The contact view is looked up lazily here, since only group lists fetch it in onCreate. Past
     * the first row the bar always shows; at the top it shows for short lists or once the first
     * row has scrolled partly off.
     */
    private void showHideContact(int firstVisibleItem) {
        if (mContactView == null) {
            mContactView = mActivity.findViewById(R.id.ln_contact);
            mTranslateAnimationUtil = new TranslateAnimationUtil(mContactView);
        }

        if (isFromGroup && isCanScrollContact && isVisibleToUser) {
            if (firstVisibleItem == 0) {
                if (isShortItem()) {
                    showContact();
                } else {
                    showHideContactWhenScroll();
                }
            } else {
                showContact();
            }
        }
    }

    /**
     * A negative top means the first row is partly scrolled off, so the bar shows: a top of -12
     * shows it and a top of 0 hides it. With no child, the top counts as 0.
     */
    private void showHideContactWhenScroll() {
        if (mListView == null) return;

        View firstChild = mListView.getChildAt(0);
        int topChild = firstChild != null ? firstChild.getTop() : 0;

        if (topChild < 0) {
            showContact();
        } else {
            hideContact();
        }
    }

    private void showContact() {
        if (mTranslateAnimationUtil == null) return;

        mVisible = View.VISIBLE;
        mTranslateAnimationUtil.showView();
    }

    private void hideContact() {
        if (mTranslateAnimationUtil == null) return;

        mVisible = View.GONE;
        mTranslateAnimationUtil.hideView();
    }

    private boolean isShortItem() {
        // Returns false unless the first and last adapter rows are both on screen, so a list
        // longer than the screen is never treated as short.
        if (mListView == null || mListView.getChildCount() == 0 || mListView.getFirstVisiblePosition() > 0
                || mListView.getLastVisiblePosition() < mAdapter.getCount() - 1)
            return false;

        // Adds one divider per visible child: 3 children of 200 px with a 2 px divider give 606
        // px.
        int visibleItemHeight = 0;
        int dividerHeight = mListView.getDividerHeight();

        for (int i = 0; i < mListView.getChildCount(); i++) {
            visibleItemHeight += (mListView.getChildAt(i).getHeight() + dividerHeight);
        }

        // The space above the list is the status bar plus the tops of the container, the pager and
        // the list; for example 60+0+150+120=330 on a 1920 px screen leaves 1590 px, so 606 px
        // counts as short.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getResources());
        int fragmentContainerTop = mActivity.findViewById(R.id.fragment_container).getTop();
        int viewPagerTop = mActivity.findViewById(R.id.viewPager).getTop();
        int listViewTopMargin = mListView.getTop();
        int allTopDiff = statusBarHeight + fragmentContainerTop + viewPagerTop + listViewTopMargin;
        int visibleListViewHeight = DisplayUtils.getHeightPixels(mActivity) - allTopDiff;
        return visibleItemHeight <= visibleListViewHeight;
    }
}
