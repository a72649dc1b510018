/*
 * Shows the shop-area screen, a list of prefecture rows grouped into sections, and turns row taps
 * or the checked selection into navigation to shop or city lists. The rows come from
 * ShopPrefListDataSource or are restored from saved state. onCreateView wires the views and either
 * rebuilds the adapter from the saved rows or creates the data source. onActivityCreated calls
 * setup() only in the second case, and onSuccess then builds the adapter and draws the side
 * section bar. The adapter reports selection changes through OnChangedListener to toggle the clear
 * and search buttons, and LastSearchShopConfig posts on EventBus refresh the list between
 * onCreateView and onDestroyView.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.ReproProperty;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.KeyboardUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.LastSearchShopConfig;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店舗都道府県一覧
 */
public class ShopPrefListFragment extends BaseFragment implements ConnectorInterface,
        OnShopPrefListClickListener, ShopPrefListAdapter.OnSelectedChangeListener,
        View.OnClickListener {

    /**
     * Separator used when joining prefecture codes and titles into one string.
     */
    private static final String COMMA = ",";

    /**
     * Bundle key under which onSaveInstanceState stores the adapter rows and onCreateView looks
     * for them.
     */
    private final String VIEW_MODEL_LIST = "view_model_list";

    private View mViewClear;
    private View mViewSearch;
    private RecyclerView mRecyclerView;
    private RecyclerViewSideSelectorBar mShopPrefListSideSelectorBar;
    private ShopPrefListAdapter mAdapter;
    private ShopPrefListDataSource mShopPrefListDataSource;
    /**
     * Recomputed by appendPrefNameMap on each search click: true when any checked row has a shop
     * count above zero, which sends the search to the city list instead of the shop list.
     */
    private boolean isSelectedPrefHasShop;

    /**
     * Stores the search condition in the arguments under the key ObjectUtil.name gives for it; the
     * no-argument overload below leaves the arguments unset.
     */
    public static ShopPrefListFragment newInstance(SearchConditionBuilder builder) {
        Bundle args = new Bundle();
        args.putSerializable(ObjectUtil.name(builder), builder);

        ShopPrefListFragment fragment = new ShopPrefListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ShopPrefListFragment newInstance() {
        return new ShopPrefListFragment();
    }

    /**
     * Runs when this fragment becomes the current screen: it resets the toolbar to a single back
     * item, sets the area title, then records Repro and GA screen events.
     */
    @Override
    public void onCurrentFragment() {
        // set toolbar item
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);

        // set title
        Title.AREA.send();

        // Send repro
        ReproUtil.track(ReproEvent.ShopArea);

        // Send screen for GA
        GAHelper.sendScreenEvent_DMP(mActivity, "client_area_choice");
    }

    /**
     * Receives LastSearchShopConfig posts on the main thread and refreshes the rows, then redraws
     * the side bar from the new section names; a post arriving before any adapter exists, while
     * the request is still pending, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLastSearch(LastSearchShopConfig lastSearchText) {
        if (mAdapter != null) {
            mAdapter.refresh();
            mShopPrefListSideSelectorBar.drawSection(
                    (LinearLayoutManager) mRecyclerView.getLayoutManager(),
                    mRecyclerView,
                    mAdapter.getSectionName());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_pref_list_fragment, container, false);
        mViewClear = view.findViewById(R.id.pref_clear);
        mViewSearch = view.findViewById(R.id.pref_search);
        mRecyclerView = view.findViewById(R.id.list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mShopPrefListSideSelectorBar = view.findViewById(R.id.section_select_view_container);

        mViewClear.setOnClickListener(this);
        mViewSearch.setOnClickListener(this);
        // EventBus throws when one subscriber registers twice, so the check keeps a recreated view
        // from failing; onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Restored rows skip the network request: the adapter is rebuilt from them and the buttons
        // follow its changed state. mShopPrefListDataSource stays null on this path.
        if (savedInstanceState != null && savedInstanceState.containsKey(VIEW_MODEL_LIST)) {
            List<ShopPrefListViewModel> list = (List<ShopPrefListViewModel>) savedInstanceState.getSerializable(VIEW_MODEL_LIST);
            mAdapter = new ShopPrefListAdapter(getActivity(), list, this, this);
            mRecyclerView.setAdapter(mAdapter);
            enableFunctionButton(mAdapter.isChanged());
            mShopPrefListSideSelectorBar.drawSection(
                    (LinearLayoutManager) mRecyclerView.getLayoutManager(),
                    mRecyclerView,
                    mAdapter.getSectionName());
        } else {
            mShopPrefListDataSource = new ShopPrefListDataSource();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored fragment with saved rows already has its adapter from onCreateView, so the
        // request runs only when no rows were restored.
        if (savedInstanceState == null || !savedInstanceState.containsKey(VIEW_MODEL_LIST)) {
            setup();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Rows are saved only when there is at least one, so an empty or not yet loaded list leads
        // to a fresh request after recreation.
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            outState.putSerializable(VIEW_MODEL_LIST, (Serializable) mAdapter.getData());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clear disables both buttons first, then unchecks everything in the adapter.
            case R.id.pref_clear:
                enableFunctionButton(false);
                if (mAdapter != null) {
                    mAdapter.clearAll();
                }
                break;
            case R.id.pref_search:
                // Search proceeds only when OneClickUtil.isClickEvent() allows it; the same guard
                // fronts each row callback below.
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                searchClick();
                break;
            default:
        }
    }

    /**
     * Turns the checked rows into two comma-joined strings: prefecture codes, and the checked
     * titles grouped by section. Example: rows A (code 13) and B (code 14) checked in section 3,
     * and C (code 27) in section 5, give codes "13,14,27" and title "A,B,C". Nothing happens when
     * no code was collected.
     */
    private void searchClick() {
        if (mAdapter == null) {
            return;
        }


        StringBuilder builder = new StringBuilder();

        Map<Integer, String> map = new ArrayMap<>();

        appendPrefNameMap(builder, map);
        StringBuilder builderTitle = new StringBuilder();
        // Titles come out in the map's iteration order; android.util.ArrayMap keeps keys sorted by
        // hash, which for Integer section ids is ascending id order, not the order in which rows
        // were visited.
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (builderTitle.length() > 0) {
                builderTitle.append(COMMA);
            }
            builderTitle.append(entry.getValue());
        }
        if (builder.length() > 0) {
            // With at least one checked prefecture that has shops, the city list opens; otherwise
            // the shop list opens with an empty city code and name.
            if (isSelectedPrefHasShop) {
                goToCityShop(builder.toString(), builderTitle.toString(), false);
            } else {
                goToShop(
                        builder.toString(),
                        builderTitle.toString(),
                        "",
                        "");
            }
        }
    }

    /**
     * Fills both outputs from the adapter's selected items and skips unchecked ones. Each
     * non-section row adds its title to the entry for its section id, and every checked row adds
     * its code. The flag is reset first because the field outlives each click.
     */
    private void appendPrefNameMap(StringBuilder builder, Map<Integer, String> map) {
        isSelectedPrefHasShop = false;
        String sectionTitle = "";
        for (ShopPrefListViewModel item : mAdapter.getSelectedItems()) {
            // section is not select
            if (!item.isCheck()) {
                continue;
            }

            if (item.getCount() > 0) {
                isSelectedPrefHasShop = true;
            }

            if (!item.isSection()) {
                sectionTitle = setSectionTitle(item, map);
            } else {
                sectionTitle = "";
            }

            // For section rows, sectionTitle is empty, so nothing is stored for them.
            if (!StringUtil.isEmpty(sectionTitle)) {
                map.put(item.getSectionId(), sectionTitle);
            }

            // append code
            appendPrefCodes(item, builder);
        }
    }

    /**
     * Returns the text to store for the row's section: the title alone for the first row, or the
     * stored text plus a comma and the title, so "A" then "B" in one section give "A,B".
     */
    private String setSectionTitle(ShopPrefListViewModel item,
                                 Map<Integer, String> map) {
        // key is not exist
        if (!map.containsKey(item.getSectionId())) {
            return item.getTitle();
        } else {
            return String.format("%1$s,%2$s", map.get(item.getSectionId()), item.getTitle());
        }
    }

    /**
     * Rows with an empty code contribute nothing; every other row is appended with a separating
     * comma, except the first.
     */
    private void appendPrefCodes(ShopPrefListViewModel item, StringBuilder builder) {
        if (StringUtil.isEmpty(item.getPrefCd())) {
            return;
        }
        if (builder.length() == 0) {
            builder.append(item.getPrefCd());
        } else {
            builder.append(COMMA).append(item.getPrefCd());
        }
    }

    /**
     * Keyword search: builds a fresh condition in category "CLI" with the keyword as both keyword
     * and query, then opens the shop list with this fragment passed as the current one.
     */
    @Override
    public void OnQuerySearch(String keyword) {
        if(!OneClickUtil.isClickEvent()){
            return;
        }
        SearchConditionBuilder builder = SearchConditionHelper.create();
        builder.category("CLI", "CLI");
        builder.keyword(keyword, keyword);
        builder.query(keyword, keyword);
        gotoShopQuerySearch(builder);
    }

    /**
     * Reopens the last saved search from LastSearchShopConfig. Boolean.valueOf yields true only
     * for "true" in any case, so a missing "near_by" entry leads to the plain shop list with the
     * saved prefecture and city.
     */
    @Override
    public void OnLastSearchClick() {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        Map<String, String> map = new LastSearchShopConfig.Builder().setContext(getContext()).build().loadLastSearchShop();
        String prefName = map.get("pref_name");
        String prefCode = map.get("pref_code");
        String cityCode = map.get("city_code");
        String cityName = map.get("city_name");
        boolean isNearBy = Boolean.valueOf(map.get("near_by"));
        if (isNearBy) {
            goToShopNearBy(prefCode, prefName);
        } else {
            goToShop(prefCode, prefName, cityCode, cityName);
        }
    }
    @Override
    public void OnGoToShop(ShopPrefListViewModel item) {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        goToShop(
                item.getPrefCd(),
                item.getTitle(),
                "",
                "");
    }

    @Override
    public void OnGoToCity(ShopPrefListViewModel item) {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        // The row's all-flag is passed on; among the rows ShopPrefListHelper builds, only the
        // national row sets it.
        goToCityShop(item.getPrefCd(), item.getTitle(), item.isAll());
    }

    /**
     * Joins the group's codes and titles in list order: codes 13 and 14 with titles A and B become
     * "13,14" and "A,B". An empty list passes two empty strings.
     */
    @Override
    public void OnSelectGroupClick(List<ShopPrefListViewModel> list) {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        StringBuilder builderCode = new StringBuilder();
        StringBuilder builderTitle = new StringBuilder();

        for (ShopPrefListViewModel item : list) {
            if (builderCode.length() == 0) {
                builderCode.append(item.getPrefCd());
                builderTitle.append(item.getTitle());
            } else {
                builderCode.append(COMMA).append(item.getPrefCd());
                builderTitle.append(COMMA).append(item.getTitle());
            }
        }

        goToCityShop(builderCode.toString(), builderTitle.toString(), false);
    }

    @Override
    public void OnSearchNearBy(ShopPrefListViewModel item) {
        if (!OneClickUtil.isClickEvent()) {
            return;
        }
        // For near-by rows ShopPrefListHelper stores the distance text in the prefecture code
        // field, so that value is what goes on as prefCds.
        goToShopNearBy(item.getPrefCd(), item.getTitle());
    }

    private void gotoShopQuerySearch(SearchConditionBuilder builder) {
        Transit transit = Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container);

        BaseFragment current = (BaseFragment) getCurrentFragment(mActivity.getSupportFragmentManager());
        transit.currentFragment(current)
                .shopList(builder)
                .commit();
    }

    private void goToShop(String prefCds, String prefNames, String cityCode, String cityName) {
        Transit transit = Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container);

        transit.shopList(prefCds, prefNames, cityCode, cityName, false)
                .commit();
    }

    private void goToShopNearBy(String prefCds, String prefNames) {
        Transit transit = Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container);

        transit.shopListNearBy(prefCds, prefNames).commit();

    }

    /**
     * Records an AreaSelected Repro event with the code list under the Area property before
     * navigating, so every path into the city list is tracked.
     */
    private void goToCityShop(String prefCds, String prefNames, boolean isAll) {

        // send repro event, send property:
        //      area: pref code list
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(ReproProperty.Area.getString(), prefCds );
        ReproUtil.trackProperty(ReproEvent.AreaSelected, properties);
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                .shopCity(prefCds, prefNames, isAll)
                .commit();
    }

    @Override
    public void OnChangedListener(boolean isChangedData) {
        enableFunctionButton(isChangedData);
    }

    /**
     * Clear and search are always enabled or disabled together.
     */
    private void enableFunctionButton(boolean isCanClickEvent) {
        mViewClear.setEnabled(isCanClickEvent);
        mViewSearch.setEnabled(isCanClickEvent);
    }

    /**
     * Shows the progress indicator that onSuccess or onFailure dismisses, then starts the request
     * with this fragment as the callback; it also serves as the retry action in onFailure.
     */
    private void setup() {
        showProgress();
        // request api get data
        if (mShopPrefListDataSource != null) {
            mShopPrefListDataSource.setup(this);
        }
    }

    @Override
    public void onSuccess(Success success) {
        // Progress is dismissed before the attachment check, so the indicator does not stay up
        // when the result arrives after the fragment has left its activity.
        dismissProgress();
        if (!isAdded()) {
            return;
        }

        // binding data to view
        mAdapter = new ShopPrefListAdapter(
                getActivity(),
                mShopPrefListDataSource.getResultModel(),
                this,
                this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mShopPrefListSideSelectorBar.drawSection(
                (LinearLayoutManager) mRecyclerView.getLayoutManager(),
                mRecyclerView,
                mAdapter.getSectionName());
    }

    @Override
    public void onFailure(Failure failure) {
        dismissProgress();
        // The retry choice repeats setup(); the other choice pops this fragment when an activity
        // is still present.
        ConnectorAlert.RETRY.show(mActivity,
                (dialog, which) -> ShopPrefListFragment.this.setup(),
                (dialog, which) -> {
                    if (mActivity != null) {
                        popFragment(mActivity.getSupportFragmentManager());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The keyboard is dismissed through the activity window's focused view. The EventBus
        // subscription ends here so that no refresh reaches a destroyed view.
        hideKeyboard();
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void hideKeyboard() {
        if (mActivity != null) {
            KeyboardUtil.dismissKeyboard(mActivity.getWindow().getCurrentFocus());
        }
    }
}
