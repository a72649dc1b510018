/*
 * Lets the user pick an area from an expandable list, kept expanded and grouped by section, with a
 * side index strip that jumps to a group or a row. onCreateView reads the arguments or the saved
 * state to choose a PrefType and build a data source. setUp loads data through that source with
 * this fragment as the FWDataSourceHandler, and onSuccess fills and expands the list while
 * onFailure offers a retry. Tapping a row or the search button turns the chosen Pref into a
 * prefecture code and name. It then either opens stock search results, or posts a condition on the
 * EventBus and pops back to the top, narrow-down or shop-condition screen. The chosen codes are
 * stored in AppConfig and reapplied when the screen becomes current again.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.teldarel.framework.view.customview.IndexViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.ConditionSearchPostType;
import jp.co.calvadex.GooUCSearch.models.IndexModel;
import jp.co.calvadex.GooUCSearch.models.Pref;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.condition.ShopConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopFragment;

import org.greenrobot.eventbus.EventBus;

public class PrefFragment extends BaseFragment implements FWDataSourceHandler, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Bundle keys shared by the arguments and the saved state; onSaveInstanceState writes the same
     * keys that initialValues reads, so a recreated fragment rebuilds with the same flags and
     * selection.
     */
    public static final String LAST_SEARCH_KEY = "last_search";
    public static final String IS_SHOP_SEARCH_CONDITION = "shop_search_condition";
    public static final String FROM_TOP_KEY = "is_from_top";
    public static final String IS_SHOW_BOTTOM = "is_selected_item";

    private ExpandableListView mListView;
    private View mBottomBarContaner;
    private PrefAdapter mAdapter;
    private PrefDataSource mPrefDataSource;
    private IndexViewAdapter mIndexViewAdapter;
    private boolean isFromTop;
    private boolean isShowBottom;
    private boolean isShopSearchCondition;
    /**
     * Comma-separated codes from an earlier selection, checked in onSuccess for narrow-down; the
     * empty default makes onSuccess skip that step when no argument supplies a value.
     */
    private String mLastAreaSelection = "";

    /**
     * Feeds the side index strip from the data source's indexer: one centred TextView per
     * IndexModel, and when an entry becomes the target the list scrolls to that section's group or
     * to the specific child row.
     */
    public IndexViewAdapter.SimpleIndexViewListener mIndexViewListener = new IndexViewAdapter.SimpleIndexViewListener() {
        @Override
        public int indexCount() {
            return mPrefDataSource.getIndexer().size();
        }

        @Override
        public View indexView(int position, LinearLayout container) {
            IndexModel model = (IndexModel) mPrefDataSource.getIndexer().get(position);
            TextView view = new TextView(mActivity);
            view.setText(model.getIndexText());
            view.setGravity(Gravity.CENTER);
            return view;
        }

        @Override
        public void targetView(View view, int position) {
            IndexModel model = (IndexModel) mPrefDataSource.getIndexer().get(position);
            if (model.isSection()) {
                mListView.setSelectedGroup(model.getGroupPosition());
            } else {
                mListView.setSelectedChild(model.getGroupPosition(), model.getChildPosition(), true);
            }
            ((TextView) view).setTextColor(0xFFFF0000);
        }

        @Override
        public void notTargetView(View view, int position) {
            ((TextView) view).setTextColor(0xFFFFFFFF);
        }
    };

    @Override
    public void onCurrentFragment() {
        // Event バスを設定する。
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.AREA.send();

        // Runs only for a search data source that already holds a result. It reloads the stored
        // codes, re-expands every group, re-checks the selected codes and rebuilds the index, so
        // returning from the results screen shows the last choice. In every other case the list is
        // simply redrawn.
        if(mAdapter != null && mIndexViewAdapter != null && mPrefDataSource != null && mPrefDataSource.isSearch()
                && mPrefDataSource.getPrefResult() != null){
            PrefSearchDataSource mDataSource = (PrefSearchDataSource) mPrefDataSource;
            // 選択中になっていたら保存しているものに変える
            Pref selectPref = mDataSource.getSelectPrefConnect();
            if (selectPref.isCountryWide()) {
                // 全国検索
                selectPref.setPrefCd("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47");
            }
            // The source is refreshed with the codes that search() saved in AppConfig before the
            // adapter re-checks, and the indexer is rebuilt afterwards because the rows may have
            // changed.
            mDataSource.refresh(AppConfig.getInstance().getOldAreaCodes());
            PrefSearchAdapter mPrefAdapter = (PrefSearchAdapter) mAdapter;
            for (int i = 0; i < mPrefAdapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }

            mPrefAdapter.checkOnly(new ArrayList<String>(StringUtil.csvToList(selectPref.getPrefCd())));
            mPrefDataSource.resetIndexer();
            mIndexViewAdapter.notifyDataSetChanged();
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        sendEventAnalytics();
    }

    /**
     * Sends one tracking event per visit, chosen by data-source kind in this order: shop search,
     * then search (split by area, price or other origin), then narrow-down (split by whether it
     * came from the top screen). Nothing is sent when none of these flags is set.
     */
    private void sendEventAnalytics() {
        if (mPrefDataSource != null) {
            if (mPrefDataSource.isShopSearch()) {
                ReproUtil.track(ReproEvent.ShopArea);
                // DMP 専用のGAイベントも送信する
                GAHelper.sendScreenEvent_DMP(mActivity, "client_area_choice");
            } else if (mPrefDataSource.isSearch()) {
                ReproUtil.track(ReproEvent.Area);
                if( mPrefDataSource.isArea() ){
                    // DMP 専用のGAイベントも送信する
                    GAHelper.sendScreenEvent_DMP(mActivity, "area_choice");
                }else if( mPrefDataSource.isPrice() ) {
                    GAHelper.sendScreenEvent_DMP(mActivity, "price_area_choice");
                }else{
                    // DMP 専用のGAイベントも送信する
                    GAHelper.sendScreenEvent_DMP(mActivity, "brand_area_choice");
                }
            } else if (mPrefDataSource.isNarrow()) {
                ReproUtil.track(ReproEvent.Area);
                // DMP 専用のGAイベントも送信する
                if(isFromTop) {
                    GAHelper.sendScreenEvent_DMP(mActivity, "multi_area_choice");
                }else{
                    GAHelper.sendScreenEvent_DMP(mActivity, "brand_area_choice");
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 画面遷移キー
        PrefType prefType = PrefType.NARROW;
        // Saved state wins over the arguments because onSaveInstanceState copies both the PrefType
        // and the data source into it; when neither holds a PrefType, the type stays NARROW.
        Bundle args = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (args != null && args.containsKey(ObjectUtil.name(PrefType.class))) {
            prefType = (PrefType) args.getSerializable(ObjectUtil.name(PrefType.class));
        }
        // 初期値
        initialValues(args, prefType);
        // Only non-shop types register this fragment as the adapter's listener; both branches
        // build a PrefSearchAdapter over the same data source.
        if (prefType != PrefType.SHOP) {
            PrefSearchAdapter mSearchAdapter = new PrefSearchAdapter(mPrefDataSource);
            mSearchAdapter.setListener(this);
            mAdapter = mSearchAdapter;
        } else {
            mAdapter = new PrefSearchAdapter(mPrefDataSource);
        }
        View rootView = inflater.inflate(R.layout.renewal_pref_fragment, container, false);
        mListView = (ExpandableListView) rootView.findViewById((R.id.list_view));
        // With no group indicator and onGroupClick consuming taps, the group rows act as fixed
        // section headers.
        mListView.setGroupIndicator(null);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        LinearLayout indexView = (LinearLayout) rootView.findViewById(R.id.section_select_view_container);
        mIndexViewAdapter = new IndexViewAdapter(indexView, mIndexViewListener);
        mBottomBarContaner = rootView.findViewById(R.id.pref_bottom_button_contaner);
        // The bar starts in the state carried by IS_SHOW_BOTTOM, and onCheckedChanged toggles it
        // later.
        mBottomBarContaner.setVisibility(isShowBottom ? View.VISIBLE : View.GONE);
        // キャンセルボタン
        rootView.findViewById(R.id.pref_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OneClickUtil rejects rapid repeat taps, and a rejected tap does nothing.
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                // フラグメントを削除する。
                if (mActivity == null) {
                    return;
                }
                BaseFragment.popFragment(mActivity.getSupportFragmentManager());
            }
        });
        // 検索ボタン
        rootView.findViewById(R.id.pref_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                transit();
            }
        });
        return rootView;
    }

    private void initialValues(Bundle args, PrefType prefType) {
        // Without a bundle, every flag keeps its default and mPrefDataSource stays unset.
        if (args == null) return;
        if (args.containsKey(IS_SHOP_SEARCH_CONDITION)) {
            isShopSearchCondition = args.getBoolean(IS_SHOP_SEARCH_CONDITION);
        }

        if (args.containsKey(FROM_TOP_KEY)) {
            isFromTop = args.getBoolean(FROM_TOP_KEY);
        }

        if (args.containsKey(IS_SHOW_BOTTOM)) {
            isShowBottom = args.getBoolean(IS_SHOW_BOTTOM);
        }

        if (args.containsKey(LAST_SEARCH_KEY)) {
            mLastAreaSelection = args.getString(LAST_SEARCH_KEY);
        }

        // The data source is resolved last, from the same bundle the flags came from.
        initialDataSource(args, prefType);
    }

    /**
     * A serialized data source, from saved state or from the caller, is reused as is. Otherwise
     * one is built from the stock type (default SEARCH), the sub stock type (default NONE) and the
     * existing conditions (default a new builder from SearchConditionHelper).
     */
    private void initialDataSource(Bundle args, PrefType prefType) {
        if (args.containsKey(ObjectUtil.name(PrefDataSource.class))) {
            mPrefDataSource = (PrefDataSource) args.getSerializable(ObjectUtil.name(PrefDataSource.class));
        } else {
            // 絞り込み時に使用する検索条件
            StockType stockType = StockType.SEARCH;
            if (args.containsKey(ObjectUtil.name(StockType.class))) {
                stockType = (StockType) args.getSerializable(ObjectUtil.name(StockType.class));
            }
            // 中区分
            StockType.SubStockType subStockType = StockType.SubStockType.NONE;
            if (args.containsKey(ObjectUtil.name(StockType.SubStockType.class))) {
                subStockType = (StockType.SubStockType) args.getSerializable(ObjectUtil.name(StockType.SubStockType.class));
            }
            // 既存の検索条件
            SearchConditionBuilder narrowBuilder = SearchConditionHelper.create();
            if (args.containsKey(ObjectUtil.name(SearchConditionBuilder.class))) {
                narrowBuilder = (SearchConditionBuilder) args.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            }

            // Example: NARROW with KEYWORD stock gets a keyword data source seeded with the
            // builder's own pref codes. Any other NARROW, and every non-SHOP type, gets a search
            // data source seeded with the codes stored in AppConfig.
            if (prefType == PrefType.NARROW) {
                // 絞り込みの場合
                String narrowAreaCode = narrowBuilder.prefCdValue();
                if (stockType == StockType.KEYWORD) {
                    mPrefDataSource = new PrefKeywordSearchDataSource(prefType, subStockType, narrowBuilder, narrowAreaCode);
                } else {
                    mPrefDataSource = new PrefSearchDataSource(prefType, subStockType, narrowBuilder, AppConfig.getInstance().getOldAreaCodes());
                }
            } else if (prefType == PrefType.SHOP) {
                // ディーラー検索の場合
                mPrefDataSource = new PrefShopDataSource(prefType);
            } else {
                // 検索トップの場合
                mPrefDataSource = new PrefSearchDataSource(prefType, subStockType, narrowBuilder, AppConfig.getInstance().getOldAreaCodes());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a restore, a data source that already holds view models is reused without a new
        // API call; a missing or empty model list triggers setUp again.
        if (savedInstanceState != null && mPrefDataSource != null && mPrefDataSource.getViewModels() != null) {
            if (!mPrefDataSource.getViewModels().isEmpty()) return;
        }
        setUp();
    }

    /**
     * 初期処理 API連携
     */
    public void setUp() {
        // The progress indicator stays up until setup reports back through onSuccess or onFailure,
        // which both dismiss it.
        showProgress();
        mPrefDataSource.setup(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPrefDataSource != null) {
            // Lets the data source prepare its own state before it is serialized into the bundle
            // below.
            mPrefDataSource.onSavedInstanceState();
        }
        outState.putSerializable(ObjectUtil.name(PrefDataSource.class), mPrefDataSource);
        outState.putBoolean(FROM_TOP_KEY, isFromTop);
        outState.putBoolean(IS_SHOW_BOTTOM, isShowBottom);
        outState.putBoolean(IS_SHOP_SEARCH_CONDITION, isShopSearchCondition);
        outState.putString(LAST_SEARCH_KEY, mLastAreaSelection);
        Bundle arguments = getArguments();
        // The PrefType is copied across from the arguments so the saved-state branch in
        // onCreateView can find it; without it, a restored screen would fall back to NARROW.
        if (arguments != null && arguments.containsKey(ObjectUtil.name(PrefType.class))) {
            outState.putSerializable(ObjectUtil.name(PrefType.class), arguments.getSerializable(ObjectUtil.name(PrefType.class)));
        }
    }

    @Override
    public void onSuccess(Success success) {
        dismissProgress();
        // For narrow-down, the codes from the last selection are checked first, and then checkOnly
        // applies the codes in the query's PREF_CD parameter. Example: "13,14" splits into the
        // list [13, 14] before it is passed to the adapter.
        if(mPrefDataSource.isNarrow()) {
            if (!StringUtil.isEmpty(mLastAreaSelection)) {
                ArrayList<String> tempList = new ArrayList<String>(Arrays.asList(mLastAreaSelection.split(",")));
                ((PrefSearchAdapter) mAdapter).check(tempList);
            }

            String areas = (String)mPrefDataSource.getQuery().get(APIParam.PREF_CD.param());
            if (!StringUtil.isEmpty(areas)) {
                ArrayList<String> tempList = new ArrayList<String>(Arrays.asList(areas.split(",")));
                ((PrefSearchAdapter) mAdapter).checkOnly(tempList);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Every group is expanded once data arrives, because tapping a header cannot expand it.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        mIndexViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Failure failure) {
        dismissProgress();
        // Retry calls setUp again, which shows the progress indicator once more; the other button
        // pops this screen.
        ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                setUp();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (mActivity == null) {
                    return;
                }
                BaseFragment.popFragment(mActivity.getSupportFragmentManager());
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group taps, so headers never collapse or expand on tap.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!OneClickUtil.isClickEvent()) {
            return false;
        }
        // A row tap is a single choice: for search data sources, all checks are cleared and only
        // this row is marked. The search then starts at once with this row's Pref, whether or not
        // the bottom bar is shown.
        PrefRowViewModel child = (PrefRowViewModel) mAdapter.getChild(groupPosition, childPosition);
        if (mPrefDataSource instanceof PrefSearchDataSource) {
            PrefSearchDataSource searchDataSource = (PrefSearchDataSource) mPrefDataSource;
            searchDataSource.clearCheck();
            searchDataSource.onCheckedChange(child);
        }
        transit(child.getSelectPref());
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is stored so onSaveInstanceState keeps the bar's visibility across
        // recreation.
        isShowBottom = isChecked;
        mBottomBarContaner.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Search-button path: uses the selection held by the data source rather than a single tapped
     * row.
     */
    private void transit() {
        PrefSearchDataSource mPrefSearchDataSource = (PrefSearchDataSource) mPrefDataSource;
        Pref pref = mPrefSearchDataSource.getSelectPrefConnect();
        transit(pref);
    }

    private void transit(Pref selectPref) {
        // A country-wide Pref is passed on as an empty code and name; search() then saves "0", and
        // searchFromNarrow replaces the empty code with the full code list.
        if (selectPref.isCountryWide()) {
            transit("", "");
        } else {
            transit(selectPref.getPrefCd(), selectPref.getPrefName());
        }
    }

    private void transit(String prefCd, String prefName) {
        // Shop searches stop here, and only the other searches go on to search().
        if (!mPrefDataSource.isShopSearch()) {
            search(prefCd, prefName);
        }
    }

    private void search(String prefCd, String prefName) {
        if (mActivity == null) {
            return;
        }
        PrefSearchDataSource dataSource = (PrefSearchDataSource) mPrefDataSource;
        SearchConditionBuilder queryBuilder = dataSource.getQueryBuilder();
        if (mPrefDataSource.isNarrow()) {
            searchFromNarrow(prefCd, prefName);
        } else {
            // 新しい検索条件を設定後、検索結果へ遷移する。
            SearchConditionBuilder conditionBuilder = queryBuilder.copy();
            conditionBuilder.prefCd(prefCd, prefName);
            HashMap<String, Object> repMap = new HashMap<>();
            repMap.put(ReproProperty.Area.getString(), conditionBuilder.prefCdName());
            ReproUtil.trackProperty(ReproEvent.AreaSelected,repMap);
            Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).stock(StockType.SEARCH, mPrefDataSource.getSubStockType(), conditionBuilder).currentFragment(this).commit();
        }

        // 選択したエリアを保存する（全国の場合は "0"）
        String areaCodes = (StringUtil.isEmpty(prefCd) && StringUtil.isEmpty(prefName)) ? "0" : prefCd;
        AppConfig.getInstance().setOldAreaCodes(areaCodes);
    }

    private void searchFromNarrow(String prefCd, String prefName) {
        // 絞り込み以降の場合はそのまま遷移
        PrefSearchDataSource dataSource = (PrefSearchDataSource) mPrefDataSource;
        SearchConditionBuilder queryBuilder = dataSource.getQueryBuilder();
        // From the top screen, the existing condition is kept, given the new area, posted as a TOP
        // condition, and the stack pops back to TopFragment. Otherwise only a new area-only
        // condition is posted, and the stack pops to the shop-condition or narrow-down screen
        // according to isShopSearchCondition.
        if (isFromTop) {
            SearchConditionBuilder builder = queryBuilder.copy();
            builder.prefCd(prefCd, prefName);
            // An empty code, as in the country-wide case, becomes the full list 1 through 47 with
            // its display name, so receivers always get a non-empty area.
            if (StringUtil.isEmpty(builder.prefCdValue())) {
                builder.prefCd("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47",
                        "\u5168\u56fd");
            }
            ConditionSearchPostType postType = new ConditionSearchPostType(builder, ConditionSearchPostType.TypePost.TOP);
            EventBus.getDefault().post(postType);
            popFragment(mActivity.getSupportFragmentManager(), TopFragment.class);
        } else {
            SearchConditionBuilder narrowQueryBuilder = SearchConditionHelper.create();
            narrowQueryBuilder.prefCd(prefCd, prefName);
            if (StringUtil.isEmpty(narrowQueryBuilder.prefCdValue())) {
                // Same replacement as in the top-screen branch, applied to the area-only
                // condition.
                narrowQueryBuilder.prefCd("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47",
                        "\u5168\u56fd");
            }
            EventBus.getDefault().post(narrowQueryBuilder);
            if (isShopSearchCondition) {
                popFragment(mActivity.getSupportFragmentManager(), ShopConditionFragment.class);
            } else {
                popFragment(mActivity.getSupportFragmentManager(), NarrowFragment.class);
            }
        }
    }
}
