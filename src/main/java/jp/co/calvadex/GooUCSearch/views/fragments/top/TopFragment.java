package jp.co.calvadex.GooUCSearch.views.fragments.top;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.builders.Actions;
import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.MessageEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.eventbus.EstimateLeaderViewEvent;
import jp.co.calvadex.GooUCSearch.eventbus.GoogleApiClientEvent;
import jp.co.calvadex.GooUCSearch.eventbus.NavigationEvent;
import jp.co.calvadex.GooUCSearch.eventbus.NavigationHomeEvent;
import jp.co.calvadex.GooUCSearch.eventbus.TabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.main.BaseActivity;
import jp.co.calvadex.GooUCSearch.main.NavigationHandlFragment;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.AdModel;
import jp.co.calvadex.GooUCSearch.models.AppIndexing;
import jp.co.calvadex.GooUCSearch.models.BodyTypeModel;
import jp.co.calvadex.GooUCSearch.models.ConditionSearchPostType;
import jp.co.calvadex.GooUCSearch.models.NarrowSpinnerModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventMyPageModel;
import jp.co.calvadex.GooUCSearch.models.NavigationEventOtherModel;
import jp.co.calvadex.GooUCSearch.models.PriceFromModel;
import jp.co.calvadex.GooUCSearch.models.PriceToModel;
import jp.co.calvadex.GooUCSearch.old.viewcontroller.dmp.DMPWebViewFragment;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.body.BodyTypeFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.CarsType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.RecentSearchConditionDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.RecentSearchConditionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.ShopPrefListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.web.GooWebViewFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.GooAdView;
import jp.co.calvadex.GooUCSearch.views.librarys.ObservableScrollView;
import jp.co.calvadex.GooUCSearch.views.librarys.TabViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ConnectorInterface for the two ad data sources, View.OnClickListener for every row
 * and button wired in onCreateView, and OnOptionsSelectListener for the two-column price picker;
 * the three GoogleApiClientCallBack methods at the end do nothing but return true.
 */
public class TopFragment extends BaseFragment implements ConnectorInterface, BaseActivity.GoogleApiClientCallBack, View.OnClickListener, OnOptionsSelectListener {

    /**
     * The name() strings of these constants are Bundle keys: VALUE and APP_INDEXING are read from
     * the arguments, AD_MODELS is written in onSaveInstanceState and read back in onCreateView.
     */
    public enum TopKey {
        VALUE,
        APP_INDEXING,
        AD_MODELS,
    }

    /**
     * Saved-state keys read in onActivityCreated; onSaveInstanceState writes the main ad list
     * under both this key and TopKey.AD_MODELS, so both restore paths find it.
     */
    private static final String KEY_AD_MODELS = "KEY_AD_MODELS";
    private static final String KEY_PICK_UP_AD_MODELS = "KEY_PICK_UP_AD_MODELS";

    /**
     * Argument keys read only on the TopType.CATALOG branch of onResume, where the car code and
     * the two names seed a stock search.
     */
    public final static String KEY_BRANDNAME = "brand_name";
    public final static String KEY_CARNAME = "car_name";
    public final static String KEY_CARCD = "car_cd";

    /**
     * Scrolled back to the top on NavigationHomeEvent.TOP; nulled in onDestroyView.
     */
    private ObservableScrollView scrollView;
    /**
     * Chooses which redirect onResume performs on the first resume; null when no arguments were
     * given, which matches no branch there.
     */
    private TopType mTopType;
    /**
     * Stays null when the arguments lack APP_INDEXING; the APP_INDEXING and WEB_VIEW paths in
     * onStart, onResume, onStop and getAppIndexingAction dereference it without a null check, so
     * those TopTypes require it to be supplied.
     */
    private AppIndexing mAppIndexing;

    private TabViewPager mTabViewPager;
    private TopPagerAdapter mTopPagerAdapter;

    private TopAdDataSource mTopAdDataSource;
    private TopPickUpDataSource mTopPickUpDataSource;
    private RecentSearchConditionDataSource mRecentSearchConditionDataSource;
    /**
     * Indexed by AdModel.AdType ordinal, so the TOP, BOTTOM_1 and BOTTOM_2 ads are looked up by
     * position; null until the ad source answers or state is restored.
     */
    private ArrayList<AdModel> mAdModels;
    private GooAdView mAdView;
    private TextView tvAdvTitle;
    private GooAdView mBottomAdView1;
    private GooAdView mBottomAdView2;
    private Space spacePickup1;
    private Space spacePickup2;
    private GooAdView mPickupAdView;
    /**
     * Candidates for the pick-up slot; updatePickUpAdView picks one at random every time it runs,
     * so the shown ad can change each time the screen becomes current.
     */
    private ArrayList<AdModel> mPickUpAdModel;
    private LinearLayout mLnNewestCondition;
    private RelativeLayout mLastSearchCondition;
    private TextView mTvBrandModel, mTvOtherCondition;
    private TextView mTvManufacturersModels;
    private TextView mTvBodyType;
    private TextView mTvArea;
    private TextView mTvPrice;
    private Button mBtnClear;
    /**
     * Built lazily by initPriceValues on the first price tap and reused afterwards;
     * clearSearchCompoundCondition resets its selection to the first row of both columns.
     */
    private OptionsPickerView pickerView;
    /**
     * Titles and values are parallel lists: index i of a title list describes index i of the
     * matching value list, and onOptionsSelect relies on that to map a picked row back to an API
     * value.
     */
    private List<String> fromPriceTitles;
    private List<String> fromPriceValues;
    private List<String> toPriceTitles;
    private List<String> toPriceValues;
    View mDummy;

    /**
     * Both files use APIParam.param() strings as keys: the params file holds API values and the
     * titles file holds display text; on a restored instance these stay null until clear or search
     * opens them.
     */
    private SharedPreferences mSharedPrefParams;
    private SharedPreferences mSharedPrefTitles;

    /**
     * The search box state; replaced with a new empty builder on clear, replaced by the saved copy
     * on restore, and changed in place by picker results, search-condition events and
     * searchCompoundConditions.
     */
    private SearchConditionBuilder mCompoundSearchConditionBuilder;

    /**
     * Maximum number of recent searches requested; the success callback reads only the first model
     * in any case.
     */
    private static final int LIMIT_DISP = 1;

    private String mValue;

    /**
     * Saved-state keys for the four pending flags below; written in onSaveInstanceState and read
     * in the restore branch of onCreateView.
     */
    private static final String KEY_PARSER_WEB_PAGE_PENDING = "KEY_PARSER_WEB_PAGE_PENDING";
    private static final String KEY_PARSER_SEARCH_CONDITION_PENDING = "KEY_PARSER_SEARCH_CONDITION_PENDING";
    private static final String KEY_LOAD_BRAND_NAME_PENDING = "KEY_LOAD_BRAND_NAME_PENDING";
    private static final String KEY_PARSER_SHOP_CONDITION_PENDING = "KEY_PARSER_SHOP_CONDITION_PENDING";

    /**
     * Each flag is set when its asynchronous request starts and is checked in that request's
     * onSuccess; if the flag is false by then the result is dropped without navigating.
     */
    private boolean isParserWebPagePending;
    private boolean isParserSearchConditionPending;
    private boolean isLoadBrandNamePending;
    private boolean isParserShopConditionPending;

    /**
     * True until the first onResume finishes its dispatch on mTopType, so the forward to another
     * screen happens once per instance; a re-created instance starts with true again.
     */
    private Boolean mInitAppIndexing = true;

    /**
     * Remembers the last state requested through estimateLeaderDummyViewGone so onCreateView can
     * apply it when the call came before the view existed.
     */
    boolean mGoneDummy = true;

    /**
     * Creating the builder here keeps it non-null before onCreateView runs; the restore branch
     * there may replace it with the saved copy.
     */
    public TopFragment() {
        mCompoundSearchConditionBuilder = SearchConditionHelper.create();
    }

    /**
     * Re-applies the top screen's chrome by sending toolbar, footer, title and tab events, then
     * refreshes the leader view, the search history child, the ads and the recent search row;
     * onCreateView calls it last, after every view field is bound.
     */
    @Override
    public void onCurrentFragment() {
        NavigationEvent.UNLOCK.send();
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.LOGO);
        ToolbarItemEvent.ADD.send(ToolbarItem.MENU);
        ViewShowingEvent.FOOTER.visibility(View.VISIBLE).send();
        Title.NONE.send();
        ViewShowingEvent.TOOLBAR.visibility(View.VISIBLE).send();
        TabEvent.TOP.send();

        // The pager is null after onDestroyView, in which case the tab and child refresh is
        // skipped.
        if (mTabViewPager != null) {
            tabPageChanged(mTabViewPager.getCurrentItem());

            // Passes the call on to the search history tab so that child refreshes its own state
            // as well.
            Fragment fragment = mTopPagerAdapter.getItem(TopTabType.SEARCH_HISTORY);

            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onCurrentFragment();
            }
        }

        // With no ad lists yet both helpers hide their slots; when the data arrives onSuccess
        // redraws them.
        updateAdViews();
        updatePickUpAdView();

        // Starts the recent search query; mTopNewestSearchCallBack fills or hides the newest
        // condition row from its result.
        if (mRecentSearchConditionDataSource != null) {
            mRecentSearchConditionDataSource.setup(mTopNewestSearchCallBack);

        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_top, container, false);

        scrollView = (ObservableScrollView) rootView.findViewById(R.id.top_scrollview);

        // A fresh start reads the arguments, starts the ad request and loads the stored search
        // conditions; a restore takes everything from the bundle and leaves the preference handles
        // null until clear or search opens them.
        if (savedInstanceState == null) {
            final Bundle argument = getArguments();

            if (argument != null) {
                mTopType = (TopType) argument.getSerializable(ObjectUtil.name(TopType.class));
                mValue = argument.getString(TopKey.VALUE.name());

                // Without the APP_INDEXING key the field is set to null, so a stale value is never
                // carried over.
                if (argument.containsKey(TopKey.APP_INDEXING.name())) {
                    mAppIndexing = (AppIndexing) argument.getSerializable(TopKey.APP_INDEXING.name());
                } else {
                    mAppIndexing = null;
                }
            }

            // The answer is matched back to this source in onSuccess or onFailure through
            // isMyConnection.
            mTopAdDataSource = TopAdDataSource.create();
            mTopAdDataSource.setup(this);

            mSharedPrefParams = mActivity.getSharedPreferences(getString(R.string.preference_search_condition_params), Context.MODE_PRIVATE);
            mSharedPrefTitles = mActivity.getSharedPreferences(getString(R.string.preference_search_condition_titles), Context.MODE_PRIVATE);

            // Fills the builder from the preferences; must come after both preference handles are
            // opened on the two lines above.
            saveSearchCondition();
        } else {
            mTopType = (TopType) savedInstanceState.getSerializable(ObjectUtil.name(TopType.class));
            mValue = savedInstanceState.getString(TopKey.VALUE.name());
            mAppIndexing = (AppIndexing) savedInstanceState.getSerializable(ObjectUtil.name(AppIndexing.class));
            // Cast from the serialized ArrayList written in onSaveInstanceState under the same
            // key.
            mAdModels = (ArrayList<AdModel>) savedInstanceState.getSerializable(TopKey.AD_MODELS.name());

            // When the key is missing the empty builder made in the constructor stays in place.
            if (savedInstanceState.containsKey(ObjectUtil.name(SearchConditionBuilder.class))) {
                mCompoundSearchConditionBuilder = (SearchConditionBuilder) savedInstanceState.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            }

            // Restored flags are cleared again in onResume, so a request that was running when
            // state was saved is not resumed.
            isParserWebPagePending = savedInstanceState.getBoolean(KEY_PARSER_WEB_PAGE_PENDING);
            isParserSearchConditionPending = savedInstanceState.getBoolean(KEY_PARSER_SEARCH_CONDITION_PENDING);
            isLoadBrandNamePending = savedInstanceState.getBoolean(KEY_LOAD_BRAND_NAME_PENDING);
            isParserShopConditionPending = savedInstanceState.getBoolean(KEY_PARSER_SHOP_CONDITION_PENDING);
        }

        // Created once per instance; it survives view re-creation because only onDestroy drops it.
        if (mRecentSearchConditionDataSource == null) {
            mRecentSearchConditionDataSource = new RecentSearchConditionDataSource(LIMIT_DISP);
        }

        mAdView = (GooAdView) rootView.findViewById(R.id.top_adview);
        mTabViewPager = (TabViewPager) rootView.findViewById(R.id.top_viewpager);
        // A new adapter on each view creation, built on the child fragment manager so the tab
        // fragments belong to this fragment.
        mTopPagerAdapter = new TopPagerAdapter(getChildFragmentManager());
        mTabViewPager.setPagerAdapter(mTopPagerAdapter);
        // A user page change both reports analytics and runs tabPageChanged through
        // trackingOnPageChange.
        mTabViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                trackingOnPageChange(position);
            }
        });
        mTabViewPager.tabWiggetChildAllFocusable(false);
        mDummy = rootView.findViewById(R.id.dummy);

        // GONE removes the dummy from layout, while INVISIBLE keeps its space; mGoneDummy may have
        // been set earlier by estimateLeaderDummyViewGone.
        if (mGoneDummy) {
            mDummy.setVisibility(View.GONE);
        } else {
            mDummy.setVisibility(View.INVISIBLE);
        }

        tvAdvTitle = (TextView) rootView.findViewById(R.id.tv_adv_title_top);
        mBottomAdView1 = (GooAdView) rootView.findViewById(R.id.top_narrow_adview1);
        mBottomAdView2 = (GooAdView) rootView.findViewById(R.id.top_narrow_adview2);

        spacePickup1 = (Space) rootView.findViewById(R.id.space_pickup1_top);
        spacePickup2 = (Space) rootView.findViewById(R.id.space_pickup2_top);
        mPickupAdView = (GooAdView) rootView.findViewById(R.id.top_pickup_view);

        mLnNewestCondition = (LinearLayout) rootView.findViewById(R.id.ln_newest_history);
        mLastSearchCondition = (RelativeLayout) rootView.findViewById(R.id.last_search_codition);
        mTvBrandModel = (TextView) rootView.findViewById(R.id.history_brand_body);
        mTvOtherCondition = (TextView) rootView.findViewById(R.id.history_condition_name);

        mTvManufacturersModels = (TextView) rootView.findViewById(R.id.tv_manufacturers_models);
        mTvBodyType = (TextView) rootView.findViewById(R.id.tv_body_type);
        mTvArea = (TextView) rootView.findViewById(R.id.tv_area);
        mTvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        mBtnClear = (Button) rootView.findViewById(R.id.btn_clear);
        // Has to run after the four condition TextViews and mBtnClear are bound, since it writes
        // to all of them.
        updateCompoundCondition();

        rootView.findViewById(R.id.top_keyword).setOnClickListener(this);
        mLastSearchCondition.setOnClickListener(this);
        rootView.findViewById(R.id.rl_manufacturers_models).setOnClickListener(this);
        rootView.findViewById(R.id.rl_body_type).setOnClickListener(this);
        rootView.findViewById(R.id.rl_area).setOnClickListener(this);
        rootView.findViewById(R.id.rl_price).setOnClickListener(this);
        rootView.findViewById(R.id.btn_clear).setOnClickListener(this);
        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        rootView.findViewById(R.id.rl_search_dealer).setOnClickListener(this);
        rootView.findViewById(R.id.rl_search_by_price).setOnClickListener(this);
        rootView.findViewById(R.id.rl_search_by_area).setOnClickListener(this);

        // Runs last so every view field it touches is already assigned.
        onCurrentFragment();

        return rootView;
    }

    /**
     * Maps the selected tab to an analytics id and a ReproEvent, then refreshes the leader view;
     * for example position 2 sends SP_btnTopHistorySelect with TopSearchHistoryTab.
     */
    private void trackingOnPageChange(final int position) {
        final TopTabType type = TopTabType.valueOf(position);
        // Positions for which TopTabType.valueOf returns null send nothing and skip
        // tabPageChanged.
        if (type == null) {
            return;
        }

        final ReproEvent reproEvent;
        final String id;

        // Position 0 is the brand tab and 1 the body type tab; every other valid position counts
        // as search history.
        if (position == 0) {
            id = "SP_btnTopBrandSelect";
            reproEvent = ReproEvent.TopBrandTab;
        } else if (position == 1) {
            id = "SP_btnTopBodytypeSelect";
            reproEvent = ReproEvent.TopBodyTypeTab;
        } else {
            id = "SP_btnTopHistorySelect";
            reproEvent = ReproEvent.TopSearchHistoryTab;
        }

        GAHelper.sendEvent_DMP(getContext(), "top", id, "main", "top", null, null);
        ReproUtil.track(reproEvent);
        tabPageChanged(position);
    }

    /**
     * Reads, not writes: copies stored values from the two preference files into the builder, each
     * key only when present, so missing keys stay absent instead of becoming empty strings.
     */
    private void saveSearchCondition() {
        if (mSharedPrefParams.contains(APIParam.BRAND_CD.param())) {
            mCompoundSearchConditionBuilder.getParams().put(APIParam.BRAND_CD.param(), mSharedPrefParams.getString(APIParam.BRAND_CD.param(), ""));
        }

        if (mSharedPrefParams.contains(APIParam.PREF_CD.param())) {
            mCompoundSearchConditionBuilder.getParams().put(APIParam.PREF_CD.param(), mSharedPrefParams.getString(APIParam.PREF_CD.param(), ""));
        }

        // PAGE is restored as a param only; no title is ever read for it.
        if (mSharedPrefParams.contains(APIParam.PAGE.param())) {
            mCompoundSearchConditionBuilder.getParams().put(APIParam.PAGE.param(), mSharedPrefParams.getString(APIParam.PAGE.param(), ""));
        }

        if (mSharedPrefParams.contains(APIParam.INTEGRATION_CAR_CD.param())) {
            mCompoundSearchConditionBuilder.getParams().put(APIParam.INTEGRATION_CAR_CD.param(), mSharedPrefParams.getString(APIParam.INTEGRATION_CAR_CD.param(), ""));
        }

        if (mSharedPrefParams.contains(APIParam.BODY_CD.param())) {
            mCompoundSearchConditionBuilder.getParams().put(APIParam.BODY_CD.param(), mSharedPrefParams.getString(APIParam.BODY_CD.param(), ""));
        }

        if (mSharedPrefParams.contains(APIParam.PRICE_MAX.param())) {
            mCompoundSearchConditionBuilder.getParams().put(APIParam.PRICE_MAX.param(), mSharedPrefParams.getString(APIParam.PRICE_MAX.param(), ""));
        }

        if (mSharedPrefParams.contains(APIParam.PRICE_MIN.param())) {
            mCompoundSearchConditionBuilder.getParams().put(APIParam.PRICE_MIN.param(), mSharedPrefParams.getString(APIParam.PRICE_MIN.param(), ""));
        }

        if (mSharedPrefTitles.contains(APIParam.BRAND_CD.param())) {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.BRAND_CD.param(), mSharedPrefTitles.getString(APIParam.BRAND_CD.param(), ""));
        }

        // The area title is taken only when its codes are stored too, so an area label cannot
        // appear without matching codes.
        if (mSharedPrefTitles.contains(APIParam.PREF_CD.param()) && mSharedPrefParams.contains(APIParam.PREF_CD.param())) {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.PREF_CD.param(), mSharedPrefTitles.getString(APIParam.PREF_CD.param(), ""));
        }

        if (mSharedPrefTitles.contains(APIParam.INTEGRATION_CAR_CD.param())) {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.INTEGRATION_CAR_CD.param(), mSharedPrefTitles.getString(APIParam.INTEGRATION_CAR_CD.param(), ""));
        }

        if (mSharedPrefTitles.contains(APIParam.BODY_CD.param())) {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.BODY_CD.param(), mSharedPrefTitles.getString(APIParam.BODY_CD.param(), ""));
        }

        if (mSharedPrefTitles.contains(APIParam.PRICE_MAX.param())) {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.PRICE_MAX.param(), mSharedPrefTitles.getString(APIParam.PRICE_MAX.param(), ""));
        }

        if (mSharedPrefTitles.contains(APIParam.PRICE_MIN.param())) {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.PRICE_MIN.param(), mSharedPrefTitles.getString(APIParam.PRICE_MIN.param(), ""));
        }
    }

    /**
     * Fills the newest search row from the first model and stores that model as the row's tag,
     * which newestHistoryClick later reads; with no models the whole block is hidden.
     */
    private FWDataSourceHandler mTopNewestSearchCallBack = new FWDataSourceHandler() {
        @Override
        public void onSuccess(Success success) {
            final List<RecentSearchConditionViewModel> models = mRecentSearchConditionDataSource.getModels();

            if (models != null && models.size() > 0) {
                final RecentSearchConditionViewModel model = models.get(0);
                mLnNewestCondition.setVisibility(View.VISIBLE);
                mLastSearchCondition.setTag(model);
                // An empty title is shown as a gray dash instead of a blank line.
                if (StringUtil.isEmpty(model.getTitle())) {
                    mTvBrandModel.setText(R.string.dash);
                    mTvBrandModel.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    mTvBrandModel.setText(model.getTitle());
                    mTvBrandModel.setTextColor(getResources().getColor(R.color.black2));
                }

                // The other-condition text is stored URL-encoded, so it is decoded before display.
                mTvOtherCondition.setText(UrlUtil.urlDecoding(model.getOtherCondition()));

            } else {
                mLnNewestCondition.setVisibility(View.GONE);
            }
        }

        // A failed query leaves the row in whatever state it had before.
        @Override
        public void onFailure(Failure failure) {

        }
    };

    @Override
    public void onClick(final View view) {
        // Dispatches on view id; each handler applies its own OneClickUtil guard, and unknown ids
        // are ignored.
        switch (view.getId()) {
            case R.id.btn_clear:
                onClickClear();
                break;
            case R.id.top_keyword:
                keyWordClick();
                break;
            case R.id.btn_search:
                searchCompoundConditions();
                break;
            case R.id.last_search_codition:
                newestHistoryClick(view);
                break;
            case R.id.rl_manufacturers_models:
                openManufacturersModels();
                break;
            case R.id.rl_body_type:
                openBodyType();
                break;
            case R.id.rl_area:
                openAreaForSetConditions();
                break;
            case R.id.rl_price:
                openPickerPrice();
                break;
            case R.id.rl_search_dealer:
                openDealer();
                break;
            case R.id.rl_search_by_price:
                openPrice();
                break;
            case R.id.rl_search_by_area:
                openArea();
                break;
            default:
                break;
        }
    }

    /**
     * Hands keyword search to the NavigationHandlFragment found in the activity's fragment
     * manager; nothing happens unless the host is a MainActivity.
     */
    private void keyWordClick() {
        // OneClickUtil.isClickEvent returning false means the tap is rejected, which keeps
        // repeated taps from opening the screen twice.
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof MainActivity) {
            final NavigationHandlFragment fragment = (NavigationHandlFragment) findFragment(((MainActivity) mActivity).getSupportFragmentManager(), NavigationHandlFragment.class);
            fragment.onKeywordSearchClick();
        }
    }

    /**
     * Views are null after onDestroyView, in which case nothing is drawn.
     */
    private void updatePickUpAdView() {
        if (mPickupAdView == null || spacePickup1 == null || spacePickup2 == null) {
            return;
        }
        // An empty or missing list hides the ad and both spacers around it, so no blank gap is
        // left.
        if (mPickUpAdModel == null || mPickUpAdModel.isEmpty()) {
            mPickupAdView.setVisibility(View.GONE);
            spacePickup1.setVisibility(View.GONE);
            spacePickup2.setVisibility(View.GONE);
        } else {
            mPickupAdView.setVisibility(View.VISIBLE);
            spacePickup1.setVisibility(View.VISIBLE);
            spacePickup2.setVisibility(View.VISIBLE);
            // Picks one ad uniformly: with 3 models nextInt(3) returns 0, 1 or 2.
            final int count = mPickUpAdModel.size();
            final Random random = new Random();
            final int index = random.nextInt(count);
            final AdModel adModel = mPickUpAdModel.get(index);

            mPickupAdView.loadAdImageUrl(adModel.getImageUrl(), adModel.getUrl(), true);

        }
    }

    /**
     * Opens the stock search for the builder stored in the tapped row's tag.
     */
    private void newestHistoryClick(final View v) {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        if (mActivity == null) {
            return;
        }
        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopPrevHistorySelect", "main", "top", null, null);

        final RecentSearchConditionViewModel model = (RecentSearchConditionViewModel) v.getTag();
        // The tag is null until the recent search callback has shown a model; the analytics event
        // is still sent before this return.
        if (model == null) {
            return;
        }

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .stock(StockType.SEARCH, StockType.SubStockType.SEARCH_HISTORY, model.getBuilder())
                .commit();
    }

    /**
     * Opens the brand list in NARROW mode with the compound builder, marking this fragment as the
     * current one for the transition.
     */
    private void openManufacturersModels() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        if (mActivity == null) {
            return;
        }
        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopMultiSearchBox_brand", "main", "middle", null, null);
        ReproUtil.track(ReproEvent.TopSearchManufacturer);
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .currentFragment(this)
                .brand(BrandType.NARROW, mCompoundSearchConditionBuilder, true)
                .commit();
    }

    /**
     * Opens the body type screen seeded with the compound builder, transiting from whatever
     * fragment is current in the activity's manager.
     */
    private void openBodyType() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopMultiSearchBox_bodytype", "main", "middle", null, null);
        ReproUtil.track(ReproEvent.TopSearchBodyType);
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        BaseFragment.doTransitFragment(fragmentManager, BaseFragment.getCurrentFragment(fragmentManager), BodyTypeFragment.newInstance(mCompoundSearchConditionBuilder));
    }

    /**
     * Opens the area picker in NARROW mode with the compound builder.
     */
    private void openAreaForSetConditions() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        if (mActivity == null) {
            return;
        }
        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopMultiSearchBox_area", "main", "middle", null, null);
        ReproUtil.track(ReproEvent.TopSearchArea);

        // When the area title equals the national string resource, the area codes are reset to the
        // fixed list 1 through 47 under that same title before the picker opens.
        String prefTitle = mCompoundSearchConditionBuilder.getTitle(APIParam.PREF_CD);
        if (!StringUtil.isEmpty(prefTitle) && prefTitle.equals(getString(R.string.national))) {
            mCompoundSearchConditionBuilder.prefCd("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47", getString(R.string.national));
        }
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .pref(PrefType.NARROW, StockType.SEARCH, StockType.SubStockType.NONE, mCompoundSearchConditionBuilder, true)
                .commit();
    }

    /**
     * Shows the price picker, building it on first use, with the rows matching the builder's
     * current PRICE_MIN and PRICE_MAX preselected.
     */
    private void openPickerPrice() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopMultiSearchBox_price", "main", "middle", null, null);
        ReproUtil.track(ReproEvent.TopSearchPrice);
        initPriceValues();
        if (mCompoundSearchConditionBuilder != null) {

            final String priceMin = mCompoundSearchConditionBuilder.getParam(APIParam.PRICE_MIN.param());
            // indexOf yields -1 when the stored value is absent or not one of the picker values.
            int fromIndex = fromPriceValues.indexOf(priceMin);
            final String priceMax = mCompoundSearchConditionBuilder.getParam(APIParam.PRICE_MAX.param());
            int toIndex = toPriceValues.indexOf(priceMax);

            pickerView.setSelectOptions(fromIndex, toIndex);
        }
        pickerView.show();

    }

    /**
     * Builds the picker once; later calls return at once because pickerView is already set.
     */
    private void initPriceValues() {
        if (pickerView == null) {
            // The from and to columns are derived from the PriceFromModel and PriceToModel values,
            // which fixes the parallel title and value lists used by onOptionsSelect.
            final NarrowSpinnerModel.SpinnerConverter fromPriceConverter = NarrowSpinnerModel.SpinnerConverter.convert(PriceFromModel.values());
            final NarrowSpinnerModel.SpinnerConverter toPriceConverter = NarrowSpinnerModel.SpinnerConverter.convert(PriceToModel.values());

            fromPriceTitles = fromPriceConverter.getTitles();
            fromPriceValues = fromPriceConverter.getValues();
            toPriceTitles = toPriceConverter.getTitles();
            toPriceValues = toPriceConverter.getValues();

            pickerView = new OptionsPickerBuilder(getContext(), this)
                    .setSubmitText(getString(R.string.done))//确定按钮文字
                    .setCancelText(getString(R.string.cancel))//取消按钮文字
                    .setTitleText("")//标题
                    .setSubCalSize(14)//确定和取消文字大小
                    .isDialog(true)
                    .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                    .setCancelColor(Color.BLUE)//取消按钮文字颜色
                    .setContentTextSize(18)
                    .build();

            //dialog
            Dialog mDialog = pickerView.getDialog();
            // The dialog comes from the isDialog(true) setting; its container is stretched full
            // width and anchored to the bottom.
            if (mDialog != null) {

                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                pickerView.getDialogContainerLayout().setLayoutParams(params);

                final Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹出窗体的宽和高
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//设置窗口弹出动画
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    // A light dim of 0.1 keeps the screen behind the picker visible.
                    dialogWindow.setDimAmount(0.1f);
                }
            }
            // Two columns that do not depend on each other; the third column is left out by
            // passing null.
            pickerView.setNPicker(fromPriceTitles, toPriceTitles, null);
        }
    }

    /**
     * Writes the picked rows back into the builder and redraws the price row; row 0 in a column
     * stores that column's first value but an empty title, which setPriceText later shows as not
     * set.
     */
    @Override
    public void onOptionsSelect(final int options1, final int options2, final int options3, final View v) {
        mCompoundSearchConditionBuilder.putValue(APIParam.PRICE_MIN, fromPriceValues.get(options1));
        // For example options1 = 0 and options2 = 3 stores PRICE_MIN with an empty title and
        // PRICE_MAX with toPriceTitles[3] as its title.
        if (options1 == 0) {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.PRICE_MIN.param(), "");
        } else {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.PRICE_MIN.param(), fromPriceTitles.get(options1));
        }

        mCompoundSearchConditionBuilder.putValue(APIParam.PRICE_MAX, toPriceValues.get(options2));
        if (options2 == 0) {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.PRICE_MAX.param(), "");
        } else {
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.PRICE_MAX.param(), toPriceTitles.get(options2));
        }

        // Both columns at row 0 show the no-setting text and disable the clear button; any other
        // pick shows "from" + equivalent + "to" using the two picked titles.
        if (options1 == 0 && options2 == 0) {
            mTvPrice.setTextColor(this.getResources().getColor(R.color.gray));
            mTvPrice.setText(R.string.no_setting);
            mBtnClear.setEnabled(false);
            mBtnClear.setAlpha(0.5f);
        } else {
            mTvPrice.setTextColor(this.getResources().getColor(R.color.black2));
            final String price = fromPriceTitles.get(options1) + getString(R.string.equivalent) + toPriceTitles.get(options2);
            mTvPrice.setText(price);
            mBtnClear.setEnabled(true);
            mBtnClear.setAlpha(1f);
        }
    }

    /**
     * Asks for confirmation, then resets the search box and the stored conditions.
     */
    private void onClickClear() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        if (mCompoundSearchConditionBuilder == null) {
            return;
        }

        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopMultiSearchBox_clear", "main", "middle", null, null);
        // Nothing to clear when there are no params and no area title, so no dialog is shown.
        if (mCompoundSearchConditionBuilder.getParams().isEmpty() && !mCompoundSearchConditionBuilder.getTitles().containsKey(APIParam.PREF_CD.param())) {
            return;
        }

        showCustomDialog(mActivity, this.getString(R.string.confirm), this.getString(R.string.confirm_clear_narrow), this.getString(R.string.yes), this.getString(R.string.no), new OnDialogEvent() {
            @Override
            public void onClickPositive() {
                // The dialog can outlive the view, so the positive button re-checks that the
                // fragment is attached and has a view before touching UI.
                if (!isAdded() || getView() == null) {
                    return;
                }
                clearSearchCompoundCondition();
            }
        });
    }

    /**
     * Replaces the builder with an empty one, resets every condition label and the picker,
     * disables clear, and wipes both preference files.
     */
    private void clearSearchCompoundCondition() {
        mCompoundSearchConditionBuilder = SearchConditionHelper.create();
        mTvManufacturersModels.setText(R.string.no_setting);
        mTvBodyType.setText(R.string.no_setting);
        mTvArea.setTextColor(this.getResources().getColor(R.color.gray));
        mTvArea.setText(R.string.no_setting);
        mTvPrice.setText(R.string.no_setting);
        mTvManufacturersModels.setTextColor(this.getResources().getColor(R.color.gray));
        mTvBodyType.setTextColor(this.getResources().getColor(R.color.gray));
        mTvPrice.setTextColor(this.getResources().getColor(R.color.gray));
        if (pickerView != null) {
            pickerView.setSelectOptions(0, 0);
        }
        mBtnClear.setEnabled(false);
        mBtnClear.setAlpha(0.5f);

        // A restored instance never opened the preferences in onCreateView, so they are opened
        // here on demand.
        if (mSharedPrefParams == null) {
            mSharedPrefParams = mActivity.getSharedPreferences(getString(R.string.preference_search_condition_params), Context.MODE_PRIVATE);
        }
        if (mSharedPrefTitles == null) {
            mSharedPrefTitles = mActivity.getSharedPreferences(getString(R.string.preference_search_condition_titles), Context.MODE_PRIVATE);
        }
        if (mSharedPrefParams != null) {
            // apply writes to disk in the background; the in-memory preferences are already empty
            // when it returns.
            final SharedPreferences.Editor editorParams = mSharedPrefParams.edit();
            editorParams.clear();
            editorParams.apply();
        }
        if (mSharedPrefTitles != null) {
            final SharedPreferences.Editor editorTitles = mSharedPrefTitles.edit();
            editorTitles.clear();
            editorTitles.apply();
        }
    }

    /**
     * Launches a stock search with the compound conditions and stores them as the next starting
     * point.
     */
    private void searchCompoundConditions() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (mCompoundSearchConditionBuilder == null) {
            mCompoundSearchConditionBuilder = SearchConditionHelper.create();
        }
        boolean clearPref = false;
        // With nothing set at all, the area becomes the fixed code list 1 through 47 with the
        // title literal, so the search always carries area codes; that area then stays in the
        // builder.
        if (mCompoundSearchConditionBuilder.getParams().isEmpty() && mCompoundSearchConditionBuilder.getTitles().isEmpty()) {
            mCompoundSearchConditionBuilder.prefCd("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47", "全国");
        }

        // If only other conditions are set, a title-only area is added for the search screen and
        // marked in clearPref so it is removed again after the transit.
        if (!mCompoundSearchConditionBuilder.getTitles().containsKey(APIParam.PREF_CD.param())) {
            clearPref = true;
            mCompoundSearchConditionBuilder.getTitles().put(APIParam.PREF_CD.param(), "全国");
        }

        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopMultiSearchBox_search", "main", "middle", null, null);

        if (mSharedPrefParams == null) {
            mSharedPrefParams = mActivity.getSharedPreferences(getString(R.string.preference_search_condition_params), Context.MODE_PRIVATE);
        }
        if (mSharedPrefTitles == null) {
            mSharedPrefTitles = mActivity.getSharedPreferences(getString(R.string.preference_search_condition_titles), Context.MODE_PRIVATE);
        }
        // Both files are emptied first, then the same editors receive the new entries.
        final SharedPreferences.Editor editorParams = mSharedPrefParams.edit();
        editorParams.clear();
        editorParams.apply();
        final SharedPreferences.Editor editorTitles = mSharedPrefTitles.edit();
        editorTitles.clear();
        editorTitles.apply();

        // The new params are put into the editor here, but they reach storage only through the
        // commit calls in the block below.
        final Map<String, String> params = mCompoundSearchConditionBuilder.getParams();
        if (params != null && !params.isEmpty()) {
            for (final Map.Entry<String, String> entry : params.entrySet()) {
                editorParams.putString(entry.getKey(), entry.getValue());
            }
        }

        final Map<String, String> titles = mCompoundSearchConditionBuilder.getTitles();
        // Runs only when both maps are non-empty; in that case it reports the search with its
        // conditions and commits both files synchronously.
        if (params != null && !params.isEmpty() && titles != null && !titles.isEmpty()) {
            final HashMap<String, Object> reproEventProperty = new HashMap<>();
            // Price values come from params and the other properties from titles; a key that is
            // not set maps to null.
            reproEventProperty.put(ReproProperty.Brand.getString(), titles.get(APIParam.BRAND_CD.param()));
            reproEventProperty.put(ReproProperty.Car.getString(), titles.get(APIParam.INTEGRATION_CAR_CD.param()));
            reproEventProperty.put(ReproProperty.BodyType.getString(), titles.get(APIParam.BODY_CD.param()));
            reproEventProperty.put(ReproProperty.PriceFrom.getString(), params.get(APIParam.PRICE_MIN.param()));
            reproEventProperty.put(ReproProperty.PriceTo.getString(), params.get(APIParam.PRICE_MAX.param()));
            reproEventProperty.put(ReproProperty.Area.getString(), titles.get(APIParam.PREF_CD.param()));
            ReproUtil.trackProperty(ReproEvent.TapKeywordSearch, reproEventProperty);

            for (final Map.Entry<String, String> entry : titles.entrySet()) {
                editorTitles.putString(entry.getKey(), entry.getValue());
            }
            editorParams.commit();
            editorTitles.commit();
        }

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .stock(StockType.SEARCH, StockType.SubStockType.SEARCH_MULTI_BOX, mCompoundSearchConditionBuilder)
                .commit();

        // Takes the temporary area title out again so the builder kept here matches what the
        // search box shows.
        if (clearPref == true) {
            mCompoundSearchConditionBuilder.getTitles().remove(APIParam.PREF_CD.param());
        }
    }

    /**
     * Opens the dealer search by prefecture, transiting from whatever fragment is current.
     */
    private void openDealer() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopShopSelect", "main", "bottom", null, null);
        ReproUtil.track(ReproEvent.TopSearchFromDealer);

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        BaseFragment.doTransitFragment(fragmentManager, BaseFragment.getCurrentFragment(fragmentManager), ShopPrefListFragment.newInstance());
    }

    /**
     * Opens the price-based search screen; the compound conditions are not passed along.
     */
    private void openPrice() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopPriceSelect", "main", "bottom", null, null);
        ReproUtil.track(ReproEvent.TopSearchFromPrice);

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .price()
                .commit();
    }

    /**
     * Opens the area search with a new empty builder, so the compound box does not affect this
     * search.
     */
    private void openArea() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }

        if (mActivity == null) {
            return;
        }
        GAHelper.sendEvent_DMP(getContext(), "top", "SP_btnTopAreaSelect", "main", "bottom", null, null);
        ReproUtil.track(ReproEvent.TopSearchFromArea);

        final SearchConditionBuilder builder = SearchConditionHelper.create();

        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .pref(PrefType.AREA, StockType.SEARCH, StockType.SubStockType.SEARCH_AREA, builder)
                .commit();
    }

    /**
     * Can be called before the view exists; the value is kept and applied in onCreateView, or
     * applied now if the dummy view is bound.
     */
    public void estimateLeaderDummyViewGone(boolean goneDummy) {
        this.mGoneDummy = goneDummy;
        if (mDummy == null) {
            return;
        }

        if (mGoneDummy) {
            mDummy.setVisibility(View.GONE);
        } else {
            mDummy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores both ad lists from saved state and starts a request for any list still missing.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mAdModels = (ArrayList<AdModel>) savedInstanceState.getSerializable(KEY_AD_MODELS);
            mPickUpAdModel = (ArrayList<AdModel>) savedInstanceState.getSerializable(KEY_PICK_UP_AD_MODELS);

        }

        // A list restored from saved state skips its request, so the ads are drawn from the saved
        // copy.
        if (mAdModels == null) {
            mTopAdDataSource = TopAdDataSource.create();
            mTopAdDataSource.setup(this);
        }

        if (mPickUpAdModel == null) {
            mTopPickUpDataSource = TopPickUpDataSource.create();
            mTopPickUpDataSource.setup(this);
        }

        // On restore the method returns before registering, and onResume performs the
        // registration.
        if (savedInstanceState != null) {
            return;
        }

        // The check prevents a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reports the screen view on every start, and starts an App Indexing view action the first
     * time this top entry starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        // AppIndexing
        if (mTopType == TopType.APP_INDEXING && mAppIndexing.isTop() && mAppIndexing.isUnsent()) {
            mAppIndexing.setStatus(AppIndexing.Status.Sent);
            GoogleApiClientEvent.AppIndexing_Start.setAction(getAppIndexingAction()).send();
        }

        GAHelper.sendScreenEvent_DMP(mActivity, "top");
        ReproUtil.track(ReproEvent.Top);
    }

    /**
     * Registers for events, clears pending flags, then on the first resume forwards to the screen
     * chosen by mTopType.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Clearing the flags means a result for a request started before this resume, including
        // one restored from saved state, is dropped by its onSuccess check.
        if (isParserWebPagePending) {
            isParserWebPagePending = false;
        }

        if (isParserSearchConditionPending) {
            isParserSearchConditionPending = false;
        }

        if (isLoadBrandNamePending) {
            isLoadBrandNamePending = false;
        }

        if (isParserShopConditionPending) {
            isParserShopConditionPending = false;
        }

        // Later resumes, such as returning from a pushed screen, stop here so the forward is not
        // repeated.
        if (!mInitAppIndexing) {
            return;
        }

        // The notification-type entries post the matching my-page navigation event and stay on
        // this screen.
        if (mTopType == TopType.MESSENGER) {
            EventBus.getDefault().post(NavigationEventMyPageModel.MESSAGE);

        } else if (mTopType == TopType.NOTICE_FAVORITE) {
            EventBus.getDefault().post(NavigationEventMyPageModel.FAVORITE);

        } else if (mTopType == TopType.NOTICE_NEWCAR) {
            EventBus.getDefault().post(NavigationEventMyPageModel.NEW_CAR);

        } else if (mTopType == TopType.DMP) {
            // The DMP web view is pushed only when isTransitDMPWebView allows it for this
            // activity.
            if (DMPWebViewFragment.isTransitDMPWebView(mActivity)) {
                doTransitFragment(DMPWebViewFragment.newInstance());
            }

        } else if (mTopType == TopType.APP_INDEXING) {
            // A stock list link with query values is parsed locally and opened at once; without
            // them the web page is fetched and parsed behind a progress indicator.
            if (mAppIndexing.isStockList()) {
                if (mAppIndexing.getQueryValues() != null) {
                    if (mActivity != null) {
                        final SearchConditionBuilder builder = mAppIndexing.parseQueryValues();

                        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                                .stock(StockType.SEARCH, StockType.SubStockType.APPINDEXING, builder, mAppIndexing)
                                .commit();
                    }
                } else {
                    // The lambda passed to showProgress clears the pending flag, so a parse result
                    // arriving after it runs is dropped.
                    showProgress(() -> {
                        isParserWebPagePending = false;
                    });

                    parserWebPage();
                }
            } else if (mAppIndexing.isSchemeStockList()) {
                if (mAppIndexing.getQueryValues() != null) {
                    showProgress(() -> {
                        isParserSearchConditionPending = false;
                    });

                    parserSearchCondition();
                }
            } else if (mAppIndexing.isStockDetail()) {
                if (mActivity != null) {
                    // With query values the request value is treated as a goo car id, otherwise as
                    // a stock id.
                    if (mAppIndexing.getQueryValues() != null) {
                        final String requestValue = mAppIndexing.getRequestValue();
                        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                                .stockDetailByGooCarID(requestValue)
                                .commit();
                    } else {
                        final String requestValue = mAppIndexing.getRequestValue();
                        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                                .stockDetailByStockID(requestValue)
                                .commit();
                    }
                }
            } else if (mAppIndexing.isShopList()) {
                // A shop list link with query values is parsed asynchronously behind a progress
                // indicator; without values nothing is opened.
                if (mAppIndexing.getQueryValues() != null) {
                    showProgress(() -> {
                        isParserShopConditionPending = false;
                    });

                    parserShopCondition();
                }
            } else if (mAppIndexing.isShopDetail()) {
                if (mActivity != null) {
                    Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                            .shopDetail(mAppIndexing.getRequestValue())
                            .commit();
                }
            } else if (mAppIndexing.isStockListInShop()) {
                if (mActivity != null) {
                    Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                            .shopDetailTabStocks(mAppIndexing.getRequestValue())
                            .commit();
                }
            } else if (mAppIndexing.isModelBrand()) {
                // Only the first key of the query map is used, as the brand code, with its value
                // as the brand name; with several entries the pick follows HashMap iteration
                // order.
                final HashMap<String, String> values = mAppIndexing.getQueryValues();
                if (values.size() > 0) {
                    final String value = values.get(values.keySet().toArray()[0]);
                    final String key = (String) values.keySet().toArray()[0];
                    // An empty brand name is fetched by code first, and loadBrandNameFromBrandCode
                    // navigates when it arrives.
                    if (StringUtil.isEmpty(value)) {
                        showProgress(() -> {
                            isLoadBrandNamePending = false;
                        });

                        loadBrandNameFromBrandCode(key);
                    } else {
                        if (mActivity != null) {
                            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                                    .cars(CarsType.DIRECT_BRAND, value, key)
                                    .currentFragment(getCurrentFragment(mActivity.getSupportFragmentManager()))
                                    .commit();
                        }
                    }
                }
            } else if (mAppIndexing.isModelBody()) {
                final HashMap<String, String> values = mAppIndexing.getQueryValues();
                if (mActivity != null && values.size() > 0) {
                    // The first query key is looked up as a body type, whose title and code open
                    // the car list.
                    final BodyTypeModel models = BodyTypeModel.getModel((String) values.keySet().toArray()[0]);
                    Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                            .cars(CarsType.DIRECT_BODY, models.getTitle(), models.getBodyCode())
                            .currentFragment(getCurrentFragment(mActivity.getSupportFragmentManager()))
                            .commit();
                }
            }
        } else if (mTopType == TopType.CATALOG) {
            // The car code and both names come from the arguments; null or empty values become ""
            // so the length check below cannot fail.
            Bundle bundle = getArguments();

            if (mActivity != null && bundle != null) {
                String brandName = bundle.getString(KEY_BRANDNAME);
                String carName = bundle.getString(KEY_CARNAME);
                String carCd = bundle.getString(KEY_CARCD);

                if (StringUtil.isEmpty(brandName)) {
                    brandName = "";
                }

                if (StringUtil.isEmpty(carName)) {
                    carName = "";
                }

                if (StringUtil.isEmpty(carCd)) {
                    carCd = "";
                }

                SearchConditionBuilder builder = SearchConditionHelper.create();

                // For example carCd "123456" passes "1234" as the first argument and "123456" as
                // the third, while a shorter code such as "12" is passed in both places.
                if (carCd.length() >= 4) { //長さ4以上の場合は先頭4桁を使う
                    builder.addCarData(carCd.substring(0, 4), brandName, carCd, carName);
                } else {
                    builder.addCarData(carCd, brandName, carCd, carName);
                }

                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .stock(StockType.SEARCH, builder)
                        .commit();
            }
        } else if (mTopType == TopType.WEB_VIEW) {
            doTransitFragment(GooWebViewFragment.newInstance(mAppIndexing.getRequestValue()));
        } else if (mTopType == TopType.NOTICE) {
            EventBus.getDefault().post(NavigationEventOtherModel.NOTICE);
        }

        // Set whichever branch ran, including none, so the dispatch above happens once.
        mInitAppIndexing = false;
    }

    /**
     * Fetches and parses the linked web page into search conditions, then opens the stock search
     * if the fragment is still resumed and the request still pending.
     */
    private void parserWebPage() {
        isParserWebPagePending = true;

        mAppIndexing.parseWebPage(new AppIndexing.WebPageParseListener() {
            @Override
            public void onSuccess(SearchConditionBuilder builder) {
                // With no activity the callback returns before dismissing the progress indicator.
                if (mActivity == null) {
                    return;
                }

                dismissProgress();

                // Progress is dismissed first, so it also disappears when the result is dropped
                // for being paused or no longer pending.
                if (!isResumed() || !isParserWebPagePending) {
                    return;
                }

                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .stock(StockType.SEARCH, StockType.SubStockType.APPINDEXING, builder, mAppIndexing)
                        .commit();

                isParserWebPagePending = false;
            }

            @Override
            public void onNetworkError() {
                if (mActivity == null) {
                    return;
                }

                // A network error shows a toast and leaves the user on the top screen; onError
                // only hides the progress indicator.
                Toast.makeText(mActivity, R.string.network_error_message, Toast.LENGTH_LONG).show();
                dismissProgress();
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }

    /**
     * Same flow as parserWebPage, but it parses the link's query values into conditions instead of
     * fetching a page, using its own pending flag.
     */
    private void parserSearchCondition() {
        isParserSearchConditionPending = true;

        mAppIndexing.parserCondition(mAppIndexing.getQueryValues(), new AppIndexing.WebPageParseListener() {
            @Override
            public void onSuccess(SearchConditionBuilder builder) {
                if (mActivity == null) {
                    return;
                }

                dismissProgress();

                // A result that arrives after a pause, or after the progress lambda cleared the
                // flag, is ignored.
                if (!isResumed() || !isParserSearchConditionPending) {
                    return;
                }

                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .stock(StockType.SEARCH, StockType.SubStockType.APPINDEXING, builder, mAppIndexing)
                        .commit();

                isParserSearchConditionPending = false;
            }

            @Override
            public void onNetworkError() {
                if (mActivity == null) {
                    return;
                }

                Toast.makeText(mActivity, R.string.network_error_message, Toast.LENGTH_LONG).show();
                dismissProgress();
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }

    /**
     * Looks up the brand name for a brand code and then opens that brand's car list; the pending
     * flag and callbacks follow the same pattern as parserWebPage.
     */
    private void loadBrandNameFromBrandCode(final String brandCode) {
        isLoadBrandNamePending = true;
        mAppIndexing.loadBrandName(brandCode, new AppIndexing.LoadBrandListener() {
            @Override
            public void onSuccess(final String brandName, final String brandCode) {
                if (mActivity == null) {
                    return;
                }

                dismissProgress();

                if (!isResumed() || !isLoadBrandNamePending) {
                    return;
                }

                // Uses the name and code delivered by the callback, not the code passed in.
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .cars(CarsType.DIRECT_BRAND, brandName, brandCode)
                        .currentFragment(BaseFragment.getCurrentFragment(mActivity.getSupportFragmentManager()))
                        .commit();

                isLoadBrandNamePending = false;
            }

            @Override
            public void onNetworkError() {
                if (mActivity == null) {
                    return;
                }

                Toast.makeText(mActivity, R.string.network_error_message, Toast.LENGTH_LONG).show();
                dismissProgress();


            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }

    /**
     * Parses the link into shop search conditions and opens the shop list, following the same
     * pending-flag pattern as parserWebPage.
     */
    private void parserShopCondition() {
        isParserShopConditionPending = true;

        mAppIndexing.parserShopCondition(new AppIndexing.WebPageParseListener() {
            @Override
            public void onSuccess(SearchConditionBuilder builder) {
                if (mActivity == null) {
                    return;
                }

                dismissProgress();

                if (!isResumed() || !isParserShopConditionPending) {
                    return;
                }

                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .shopListScreen(builder)
                        .commit();

                isParserShopConditionPending = false;
            }

            @Override
            public void onNetworkError() {
                if (mActivity == null) {
                    return;
                }

                Toast.makeText(mActivity, R.string.network_error_message, Toast.LENGTH_LONG).show();
                dismissProgress();
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onPause() {
        // Unregistering before super ends event delivery once the fragment is no longer resumed,
        // which also keeps subscribers away from views that onDestroyView will null.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        // Ends the App Indexing action started in onStart; only a Sent status is moved to Done, so
        // it is reported once.
        if (mTopType == TopType.APP_INDEXING && mAppIndexing.isTop() && mAppIndexing.isSent()) {
            mAppIndexing.setStatus(AppIndexing.Status.Done);
            GoogleApiClientEvent.AppIndexing_End.setAction(getAppIndexingAction()).send();
        }

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Every key here must match a read in onCreateView or onActivityCreated, or the value is
        // lost on restore.
        outState.putSerializable(ObjectUtil.name(TopType.class), mTopType);
        outState.putSerializable(TopKey.VALUE.name(), mValue);
        outState.putSerializable(ObjectUtil.name(AppIndexing.class), mAppIndexing);
        outState.putSerializable(TopKey.AD_MODELS.name(), mAdModels);
        outState.putSerializable(KEY_AD_MODELS, mAdModels);
        outState.putSerializable(KEY_PICK_UP_AD_MODELS, mPickUpAdModel);
        outState.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), mCompoundSearchConditionBuilder);

        // The flags are stored as boxed Booleans, which getBoolean reads back in onCreateView.
        outState.putSerializable(KEY_PARSER_WEB_PAGE_PENDING, isParserWebPagePending);
        outState.putSerializable(KEY_PARSER_SEARCH_CONDITION_PENDING, isParserSearchConditionPending);
        outState.putSerializable(KEY_LOAD_BRAND_NAME_PENDING, isLoadBrandNamePending);
        outState.putSerializable(KEY_PARSER_SHOP_CONDITION_PENDING, isParserShopConditionPending);

        super.onSaveInstanceState(outState);
    }

    /**
     * A home navigation event for the top tab scrolls the content back to the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationHomeEvent(NavigationHomeEvent event) {
        if (NavigationHomeEvent.TOP == event) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Tells the two data sources apart with isMyConnection; a matching result replaces that list
     * and redraws its slot.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(final Success success) {
        if (mTopAdDataSource != null && mTopAdDataSource.isMyConnection(success)) {
            mAdModels = mTopAdDataSource.getResultModels();
            updateAdViews();
        } else if (mTopPickUpDataSource != null && mTopPickUpDataSource.isMyConnection(success)) {
            mPickUpAdModel = mTopPickUpDataSource.getResultModel();
            updatePickUpAdView();
        }
    }

    /**
     * On failure the slot is redrawn with whatever list it already holds, which hides it when no
     * list has arrived.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(final Failure failure) {
        if (mTopAdDataSource != null && mTopAdDataSource.isMyConnection(failure)) {
            updateAdViews();
        } else if (mTopPickUpDataSource != null && mTopPickUpDataSource.isMyConnection(failure)) {
            updatePickUpAdView();
        }
    }

    /**
     * Switches to the tab whose index equals the posted TopTabType ordinal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedPage(final TopTabType position) {

        if (mTabViewPager != null && mTopPagerAdapter != null) {
            if (position.ordinal() <= mTopPagerAdapter.getCount()) {
                mTabViewPager.getTabHost().setCurrentTab(position.ordinal());
            }
        }
    }

    /**
     * Merges conditions posted by another screen into the compound builder, drops the categories
     * the posted builder no longer contains, and redraws the search box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchCondition(final ConditionSearchPostType model) {
        SearchConditionBuilder builder = model != null ? model.getBuilder() : null;
        if (builder != null) {
            final Map<String, String> params = builder.getParams();
            final Map<String, String> titles = builder.getTitles();

            putNewConditions(params, titles);
            detectNewConditions(params, titles);
            updateCompoundCondition();
        }
    }

    /**
     * Incoming keys overwrite existing ones; keys absent from the incoming maps are left in place
     * here, and detectNewConditions handles removal.
     */
    private void putNewConditions(final Map<String, String> params, final Map<String, String> titles) {
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            mCompoundSearchConditionBuilder.getParams().put(entry.getKey(), entry.getValue());
        }

        for (final Map.Entry<String, String> entry : titles.entrySet()) {
            mCompoundSearchConditionBuilder.getTitles().put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Treats a category missing from the incoming titles as cleared: for example, incoming titles
     * holding only a body type remove brand, car, hybrid, camping and welfare from the compound
     * builder, while price and area stay.
     */
    private void detectNewConditions(Map<String, String> params, Map<String, String> titles) {

        // Removing the brand also removes the car, since a car label is shown only under a brand.
        if (!titles.containsKey(APIParam.BRAND_CD.param())) {
            mCompoundSearchConditionBuilder.getTitles().remove(APIParam.BRAND_CD.param());
            mCompoundSearchConditionBuilder.getParams().remove(APIParam.BRAND_CD.param());
            mCompoundSearchConditionBuilder.getTitles().remove(APIParam.INTEGRATION_CAR_CD.param());
            mCompoundSearchConditionBuilder.getParams().remove(APIParam.INTEGRATION_CAR_CD.param());
        }

        if (!titles.containsKey(APIParam.BODY_CD.param())) {
            mCompoundSearchConditionBuilder.getTitles().remove(APIParam.BODY_CD.param());
            mCompoundSearchConditionBuilder.getParams().remove(APIParam.BODY_CD.param());
        }

        if (!titles.containsKey(APIParam.HYBRID_CAR.param())) {
            mCompoundSearchConditionBuilder.getTitles().remove(APIParam.HYBRID_CAR.param());
            mCompoundSearchConditionBuilder.getParams().remove(APIParam.HYBRID_CAR.param());
        }

        if (!titles.containsKey(APIParam.CAMPINGCAR_FLG.param())) {
            mCompoundSearchConditionBuilder.getTitles().remove(APIParam.CAMPINGCAR_FLG.param());
            mCompoundSearchConditionBuilder.getParams().remove(APIParam.CAMPINGCAR_FLG.param());
        }

        if (!titles.containsKey(APIParam.WELFARE_FLG.param())) {
            mCompoundSearchConditionBuilder.getTitles().remove(APIParam.WELFARE_FLG.param());
            mCompoundSearchConditionBuilder.getParams().remove(APIParam.WELFARE_FLG.param());
        }

        // An area code of "0" removes only the area param; its title is kept.
        if (params.containsKey(APIParam.PREF_CD.param()) && params.get(APIParam.PREF_CD.param()).equals("0")) {
            mCompoundSearchConditionBuilder.getParams().remove(APIParam.PREF_CD.param());
        }
    }

    /**
     * Draws the four condition labels from the builder and enables clear when anything is set.
     */
    private void updateCompoundCondition() {
        final Map<String, String> titles = mCompoundSearchConditionBuilder.getTitles();
        final StringBuilder sb = new StringBuilder();

        // The car title is appended only under a brand title; for example brand "A" with car "B"
        // shows "A B".
        if (titles.containsKey(APIParam.BRAND_CD.param())) {
            sb.append(titles.get(APIParam.BRAND_CD.param()));

            if (titles.containsKey(APIParam.INTEGRATION_CAR_CD.param())) {
                sb.append(" ");
                sb.append(titles.get(APIParam.INTEGRATION_CAR_CD.param()));
            }
        }

        setManufacturersText(sb);
        setAreaText(titles);
        setBodyText(titles);
        setPriceText(titles);

        // The same rule as onClickClear: no params and no area title means nothing to clear.
        if (mCompoundSearchConditionBuilder.getParams().isEmpty() && !titles.containsKey(APIParam.PREF_CD.param())) {
            mBtnClear.setEnabled(false);
            mBtnClear.setAlpha(0.5f);
        } else {
            mBtnClear.setEnabled(true);
            mBtnClear.setAlpha(1f);
        }
    }

    /**
     * An empty text means no brand title, which shows the gray no-setting label.
     */
    private void setManufacturersText(StringBuilder sb) {
        if (sb.length() > 0) {
            mTvManufacturersModels.setTextColor(this.getResources().getColor(R.color.black2));
            mTvManufacturersModels.setText(sb);
        } else {
            mTvManufacturersModels.setText(R.string.no_setting);
            mTvManufacturersModels.setTextColor(this.getResources().getColor(R.color.gray));
        }
    }

    private void setAreaText(Map<String, String> titles) {
        if (titles.containsKey(APIParam.PREF_CD.param())) {
            mTvArea.setTextColor(this.getResources().getColor(R.color.black2));
            mTvArea.setText(titles.get(APIParam.PREF_CD.param()));
        } else {
            mTvArea.setTextColor(this.getResources().getColor(R.color.gray));
            mTvArea.setText(R.string.no_setting);
        }
    }

    /**
     * Starts from the no-setting label, then checks body type, hybrid, camping and welfare in that
     * order; each needs both a title and a non-empty param, and the last match wins, so body type
     * plus welfare shows the welfare title.
     */
    private void setBodyText(Map<String, String> titles) {
        mTvBodyType.setTextColor(this.getResources().getColor(R.color.gray));
        mTvBodyType.setText(R.string.no_setting);

        Map<String, String> params = mCompoundSearchConditionBuilder.getParams();
        String bodyCdParam = params.get(APIParam.BODY_CD.param());
        if (titles.containsKey(APIParam.BODY_CD.param()) && !StringUtil.isEmpty(bodyCdParam)) {
            mTvBodyType.setTextColor(this.getResources().getColor(R.color.black2));
            mTvBodyType.setText(titles.get(APIParam.BODY_CD.param()));
        }

        String hybridParam = params.get(APIParam.HYBRID_CAR.param());
        if (titles.containsKey(APIParam.HYBRID_CAR.param()) && !StringUtil.isEmpty(hybridParam)) {
            mTvBodyType.setTextColor(this.getResources().getColor(R.color.black2));
            mTvBodyType.setText(titles.get(APIParam.HYBRID_CAR.param()));
        }

        String campingParam = params.get(APIParam.CAMPINGCAR_FLG.param());
        if (titles.containsKey(APIParam.CAMPINGCAR_FLG.param()) && !StringUtil.isEmpty(campingParam)) {
            mTvBodyType.setTextColor(this.getResources().getColor(R.color.black2));
            mTvBodyType.setText(titles.get(APIParam.CAMPINGCAR_FLG.param()));
        }

        String welfareParam = params.get(APIParam.WELFARE_FLG.param());
        if (titles.containsKey(APIParam.WELFARE_FLG.param()) && !StringUtil.isEmpty(welfareParam)) {
            mTvBodyType.setTextColor(this.getResources().getColor(R.color.black2));
            mTvBodyType.setText(titles.get(APIParam.WELFARE_FLG.param()));
        }
    }

    /**
     * An empty or missing title counts as not set; for example min "" and max "X" show the
     * no-setting text followed by the full-width tilde and "X", while both unset shows the gray
     * no-setting text alone.
     */
    private void setPriceText(Map<String, String> titles) {
        final String noSetting = getString(R.string.no_setting);
        String min = titles.get(APIParam.PRICE_MIN.param());
        if (StringUtil.isEmpty(min)) {
            min = noSetting;
        }
        String max = titles.get(APIParam.PRICE_MAX.param());
        if (StringUtil.isEmpty(max)) {
            max = noSetting;
        }

        if (noSetting.equals(min) && noSetting.equals(max)) {
            mTvPrice.setTextColor(this.getContext().getResources().getColor(R.color.gray));
            mTvPrice.setText(noSetting);
        } else {
            mTvPrice.setTextColor(this.getContext().getResources().getColor(R.color.black2));
            final String price = min + " ～ " + max;
            mTvPrice.setText(price);
        }
    }

    /**
     * The menu item sends a REVERSE navigation event before the base class handles the click as
     * well.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() == R.id.action_menu) {
            NavigationEvent.REVERSE.send();
        }

        return super.onMenuItemClick(item);
    }

    /**
     * Redraws the top banner and the two bottom banners from the same list.
     */
    private void updateAdViews() {
        setTopAdv();
        setBottomAdv();
    }

    /**
     * The top banner needs the list to be longer than the TOP ordinal; a null entry there leaves
     * the view visible without loading an ad.
     */
    private void setTopAdv() {
        if (mAdView == null || tvAdvTitle == null) {
            return;
        }

        if (mAdModels != null && mAdModels.size() > AdModel.AdType.TOP.ordinal()) {
            mAdView.setVisibility(View.VISIBLE);
            AdModel adModel = mAdModels.get(AdModel.AdType.TOP.ordinal());

            if (adModel != null) {
                mAdView.loadAdUrl(adModel.getUrl(), adModel.getHeight());
                mAdView.setReproEvent(ReproEvent.TopBanner);
            }

        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * A missing or empty list hides the bottom title and both slots; otherwise all three are shown
     * and each slot loads only if its ordinal is inside the list and holds an entry.
     */
    private void setBottomAdv() {
        if (mBottomAdView1 == null || mBottomAdView2 == null || tvAdvTitle == null) {
            return;
        }

        if (mAdModels == null || mAdModels.size() <= 0) {
            tvAdvTitle.setVisibility(View.GONE);
            mBottomAdView1.setVisibility(View.GONE);
            mBottomAdView2.setVisibility(View.GONE);

            return;
        }

        tvAdvTitle.setVisibility(View.VISIBLE);
        mBottomAdView1.setVisibility(View.VISIBLE);
        mBottomAdView2.setVisibility(View.VISIBLE);

        // These hold the BOTTOM_1 and BOTTOM_2 ordinals used as list indexes.
        final int top1 = AdModel.AdType.BOTTOM_1.ordinal();
        final int top2 = AdModel.AdType.BOTTOM_2.ordinal();

        if (top1 < mAdModels.size() && mAdModels.get(top1) != null) {
            mBottomAdView1.loadAdUrl(mAdModels.get(top1).getUrl(), mAdModels.get(top1).getHeight());
            mBottomAdView1.setReproEvent(ReproEvent.TopBottomBanner1);
        }

        if (top2 < mAdModels.size() && mAdModels.get(top2) != null) {
            mBottomAdView2.loadAdUrl(mAdModels.get(top2).getUrl(), mAdModels.get(top2).getHeight());
            mBottomAdView2.setReproEvent(ReproEvent.TopBottomBanner2);
        }
    }

    /**
     * Tabs 0 and 1 trigger a config fetch event, and every call shows or hides the leader view
     * depending on whether an estimation exists.
     */
    private void tabPageChanged(int position) {
        if (position == 0 || position == 1) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageEventType.FETCH_FIREBASE_CONFIG));
        }

        if (EstimateHelper.hasEstimation()) {
            EstimateLeaderViewEvent.LEADER_VIEW_SHOW.send();
        } else {
            EstimateLeaderViewEvent.LEADER_VIEW_HIDE.send();
        }
    }

    /**
     * Builds the App Indexing view action from a fixed title literal and this entry's app URI;
     * requires mAppIndexing to be set.
     */
    public Action getAppIndexingAction() {
        return Actions.newView("TOPメニュー", mAppIndexing.getAppUri(getContext()).toString());
    }
    
    
    /**
     * Detaches children and drops view references so the null checks in the view helpers return
     * early once the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (scrollView!=null) {
            scrollView.removeAllViews();
            scrollView = null;
        }
        // The main ad list is dropped, so the next onCreateView without saved state requests it
        // again; the pick-up list is kept until onDestroy.
        if (mAdModels!= null) {
            mAdModels.clear();
            mAdModels = null;
        }

        if (mAdView!=null) {
            mAdView.removeAllViews();
            mAdView = null;
        }

        if (mBottomAdView1!=null) {
            mBottomAdView1.removeAllViews();
            mBottomAdView1 = null;
        }

        if (mBottomAdView2!=null) {
            mBottomAdView2.removeAllViews();
            mBottomAdView2=null;
        }

        if (mPickupAdView!=null) {
            mPickupAdView.removeAllViews();
            mPickupAdView= null;
        }

        if (mTabViewPager!=null) {
            mTabViewPager.removeAllViews();
            mTabViewPager = null;
        }

        if (mTopPagerAdapter!=null) {
            mTopPagerAdapter = null;
        }

        super.onDestroyView();
    }

    /**
     * Drops the data sources, the App Indexing data, the pick-up list and the recent search
     * callback when the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mTopAdDataSource!=null) {
            mTopAdDataSource = null;
        }

        if (mTopPickUpDataSource!=null) {
            mTopPickUpDataSource =null;
        }

        if (mRecentSearchConditionDataSource!=null) {
            mRecentSearchConditionDataSource=null;
        }

        if (mAppIndexing!=null) {
            mAppIndexing = null;
        }

        if (mPickUpAdModel!=null) {
            mPickUpAdModel.clear();
            mPickUpAdModel = null;
        }

        if (mTopNewestSearchCallBack!=null) {
            mTopNewestSearchCallBack = null;
        }

        super.onDestroy();
    }

    /**
     * Returns true and does nothing else; the same holds for the two connection callbacks below.
     */
    @Override
    public boolean onConnected(@Nullable final Bundle bundle) {
        return true;
    }

    @Override
    public boolean onConnectionFailed(@NonNull final ConnectionResult connectionResult) {
        return true;
    }

    @Override
    public boolean onConnectionSuspended(final int i) {
        return true;
    }
}
