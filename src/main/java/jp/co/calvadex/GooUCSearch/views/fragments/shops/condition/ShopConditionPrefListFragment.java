/*
 * Shows a region and prefecture checklist for choosing where to search for shops, then hands the
 * chosen codes and names back to the condition screen. On a fresh start, onActivityCreated calls
 * setup, which asks ShopPrefListDataSource for the list with this fragment as the callback.
 * onSuccess then builds the adapter, gives it the current SearchConditionBuilder and draws the
 * side section bar. After recreation, the saved row models are rebuilt straight into an adapter
 * and no request is sent. Each selection path ends in goToShopCondition, which posts a
 * ShopConditionPrefListEvent on the default EventBus and pops back toward ShopConditionFragment.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.condition;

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
import java.util.List;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ShopConditionPrefListEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.ShopPrefListSectionModel;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.OnShopPrefListClickListener;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.RecyclerViewSideSelectorBar;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.ShopPrefListDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.model.ShopPrefListViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 条件選択 - 地域情報入力フラグメント
 */
public class ShopConditionPrefListFragment extends BaseFragment
        implements ConnectorInterface, OnShopPrefListClickListener,
        ShopConditionPrefListAdapter.OnSelectedChangeListener, View.OnClickListener {

    /**
     * Bundle key for the adapter's row models. Whether the saved state holds this key decides if
     * onActivityCreated fetches the list again or reuses the saved rows.
     */
    private static final String VIEW_MODEL_LIST = "view_model_list";
    private static final String COMMA = ",";

    private RecyclerView mRecyclerView;
    private RecyclerViewSideSelectorBar mShopPrefListSideSelectorBar;

    /**
     * Working search condition. It starts as a fresh builder and is replaced by one built from the
     * builder found in the arguments or saved state. The adapter receives it through setCondition
     * and it is saved again in onSaveInstanceState.
     */
    private SearchConditionBuilder mConditionBuilder;
    /**
     * Fetches the region and prefecture list. isSelectedAll counts rows from its result model.
     */
    private ShopPrefListDataSource mShopPrefListDataSource;
    /**
     * Stays null until onSuccess runs or saved rows are restored. The clear and search handlers
     * check for null before using it.
     */
    private ShopConditionPrefListAdapter mAdapter;

    private View mViewClear;
    private View mViewSearch;

    public ShopConditionPrefListFragment() {
        // Gives the condition a non-null default even when no arguments or saved state carry one.
        this.mConditionBuilder = SearchConditionHelper.create();
    }

    /**
     * インスタンス生成
     *
     * @param conditionBuilder SearchConditionBuilder
     * @return ShopConditionPrefListFragment
     */
    public static ShopConditionPrefListFragment newInstance(SearchConditionBuilder conditionBuilder) {

        // 状態を保存
        Bundle bundle = new Bundle();
        // Stored under ObjectUtil.name of the instance. initialDataSource reads it back with
        // ObjectUtil.name of SearchConditionBuilder.class, so both calls must yield the same key
        // for the condition to come back.
        bundle.putSerializable(ObjectUtil.name(conditionBuilder), conditionBuilder);

        // インスタンス生成
        ShopConditionPrefListFragment fragment = new ShopConditionPrefListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCurrentFragment() {
        // Runs each time this fragment becomes current: it resets the toolbar to a lone back
        // button, sets the area title and sends the screen tracking events.
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.AREA.send();
        ReproUtil.track(ReproEvent.ShopArea);
        GAHelper.sendScreenEvent_DMP(this.mActivity, "client_area_choice");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shop_pref_list_fragment, container, false);

        this.mViewClear = rootView.findViewById(R.id.pref_clear);
        this.mViewSearch = rootView.findViewById(R.id.pref_search);
        this.mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mShopPrefListSideSelectorBar = (RecyclerViewSideSelectorBar) rootView.findViewById(R.id.section_select_view_container);

        this.mViewClear.setOnClickListener(this);
        this.mViewSearch.setOnClickListener(this);

        // With no saved state, the arguments from newInstance are read instead, so a first launch
        // starts from the caller's condition.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            bundle = this.getArguments();
            this.mShopPrefListDataSource = new ShopPrefListDataSource();
        }
        this.initialDataSource(bundle);

        return rootView;
    }

    /**
     * Restores the condition from the bundle, then restores the list only if saved rows exist.
     * Example: on a first launch the arguments hold only the builder, so the method returns before
     * the adapter is made, and the adapter stays null until onSuccess.
     */
    private void initialDataSource(Bundle bundle) {

        // 状態保存されていなければ処理を抜けます
        if (bundle == null) {
            return;
        }

        // 選択条件を復元
        if (bundle.containsKey(ObjectUtil.name(SearchConditionBuilder.class))) {
            // The stored value may be null, so the working condition is replaced only when a
            // builder is actually found.
            SearchConditionBuilder conditionBuilder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            // 条件とタイトルをコピーして保持します
            if(conditionBuilder != null)
                this.mConditionBuilder = new SearchConditionBuilder(conditionBuilder.getParams(), conditionBuilder.getTitles());
        }

        // データクラス生成
        this.mShopPrefListDataSource = new ShopPrefListDataSource();

        // 状態保存されていなければ処理を抜けます
        if (bundle.containsKey(VIEW_MODEL_LIST) == false) {
            return;
        }

        // 選択状態を復元
        List<ShopPrefListViewModel> viewModelList = (List<ShopPrefListViewModel>) bundle.getSerializable(VIEW_MODEL_LIST);
        // Rebuilds the adapter from the saved row models. Their check states come back without a
        // network request.
        this.mAdapter = new ShopConditionPrefListAdapter(this.getActivity(), viewModelList, this, this);
        this.mAdapter.setCondition(this.mConditionBuilder);
        this.mAdapter.refresh();
        this.mRecyclerView.setAdapter(this.mAdapter);

        // The clear and search buttons are enabled only when the adapter reports a change.
        this.enableFunctionButton(this.mAdapter.isChanged());
        // The cast relies on the LinearLayoutManager set in onCreateView.
        this.mShopPrefListSideSelectorBar.drawSection((LinearLayoutManager) this.mRecyclerView.getLayoutManager(), this.mRecyclerView, this.mAdapter.getSectionName());
    }

    /**
     * onCreateView has already run. The request is sent unless the saved state holds the rows;
     * in that case the list comes from the saved state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null || savedInstanceState.containsKey(VIEW_MODEL_LIST) == false) {
            this.setup();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 状態を保存
        outState.putSerializable(ObjectUtil.name(this.mConditionBuilder), this.mConditionBuilder);
        // Rows are saved only when the list is non-empty. An empty or missing adapter leaves no
        // key, so the next recreation fetches the list again.
        if (this.mAdapter != null && this.mAdapter.getData().isEmpty() == false) {
            outState.putSerializable(VIEW_MODEL_LIST, (Serializable) this.mAdapter.getData());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pref_clear:
                // Both buttons are disabled first. clearAll only runs once the list has been
                // loaded.
                this.enableFunctionButton(false);
                if (this.mAdapter != null) {
                    this.mAdapter.clearAll();
                }
                break;
            case R.id.pref_search:
                // 地域を選択し、「まとめて検索」ボタンを押下して遷移します
                this.searchClick();
                break;
        }
    }

    private void searchClick() {

        if (this.mAdapter == null) {
            return;
        }

        // When every row is selected, a fixed code list with the national title is sent instead of
        // building the list from the rows.
        if (this.isSelectedAll()) {
            this.goToShopCondition("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47", this.getString(R.string.national));
        } else {
            StringBuilder prefCd = new StringBuilder();
            Map<Integer, String> regionTitleMap = new ArrayMap<>();
            // Fills both the comma-joined code list and a per-section title map in one pass over
            // the selected rows.
            this.appendPrefNameMap(prefCd, regionTitleMap);

            StringBuilder prefTitle = new StringBuilder();
            // android.util.ArrayMap keeps Integer keys in ascending order, so titles are joined by
            // section id, not by tap order. Example: section 3 holds "A,B" and section 1 holds
            // "C", giving "C,A,B".
            for (Map.Entry<Integer, String> entry : regionTitleMap.entrySet()) {
                if(prefTitle.length() > 0){
                    prefTitle.append(COMMA);
                }
                prefTitle.append(entry.getValue());
            }

            // If no selected row has a code, nothing is posted and the screen stays open.
            if (prefCd.length() > 0) {
                this.goToShopCondition(prefCd.toString(), prefTitle.toString());
            }

        }
    }

    /**
     * 国全体が選択されているか判定する
     *
     * @return 選択有無
     */
    private boolean isSelectedAll() {
        // Without a fetched result there is nothing to compare, so the selection is treated as not
        // full.
        if (this.mShopPrefListDataSource == null || this.mShopPrefListDataSource.getResultModel() == null) {
            return false;
        }

        // Each region section counts as one row, plus one row for each prefecture in it. All are
        // selected when the selected-item count equals that total. Example: 2 regions holding 3
        // and 4 prefectures need 2+3+4=9 selected items.
        int regionCount = 0;
        int prefCount = 0;
        for (ShopPrefListSectionModel sectionVm : this.mShopPrefListDataSource.getResultModel().getItems()) {
            regionCount++;
            prefCount += sectionVm.getItems().size();
        }

        return (regionCount + prefCount) == this.mAdapter.getSelectedItems().size();
    }

    /**
     * 選択されている地域・都道府県を取得する
     *
     * @param prefCd 都道府県コード
     * @param regionTitleMap 地域タイトル
     */
    private void appendPrefNameMap(StringBuilder prefCd, Map<Integer, String> regionTitleMap) {
        // Section rows reset it to empty, so nothing is stored for them.
        String actSectionTitle = "";

        // getSelectedItems may still include rows whose isCheck is false, so those are skipped
        // here.
        for (ShopPrefListViewModel vm : this.mAdapter.getSelectedItems()) {
            // 選択されていない場合
            if (vm.isCheck() == false) {
                continue;
            }

            // 地域か県か
            if (vm.isSection() == false) {
                // A prefecture row adds its title to any title already stored for its section.
                actSectionTitle = this.setSectionTitle(vm, regionTitleMap);
            } else {
                actSectionTitle = "";
            }

            if (StringUtil.isEmpty(actSectionTitle) == false) {
                // Overwrites the section's entry with the longer joined string. Example:
                // prefectures X then Y in section 2 store "X", then "X,Y".
                regionTitleMap.put(vm.getSectionId(), actSectionTitle);
            }

            // 県コード
            this.appendPrefCodes(vm, prefCd);
        }
    }

    /**
     * Returns the joined title without changing the map; the caller stores it.
     */
    private String setSectionTitle(ShopPrefListViewModel vm, Map<Integer, String> regionTitleMap) {
        if (regionTitleMap.containsKey(vm.getSectionId()) == false) {
            return vm.getTitle();
        } else {
            return String.format("%1$s,%2$s", regionTitleMap.get(vm.getSectionId()), vm.getTitle());
        }
    }

    /**
     * Both section rows and prefecture rows add their code, but only when it is non-empty. A comma
     * is added only between codes.
     */
    private void appendPrefCodes(ShopPrefListViewModel vm, StringBuilder prefCd) {
        if (StringUtil.isEmpty(vm.getPrefCd()) == false) {
            if (prefCd.length() > 0) {
                prefCd.append(COMMA);
            }
            prefCd.append(vm.getPrefCd());
        }
    }

    /**
     * These listener callbacks have no effect on this screen.
     */
    @Override
    public void OnLastSearchClick() {

    }

    @Override
    public void OnSearchNearBy(ShopPrefListViewModel vm) {

    }

    /**
     * A single tapped row returns right away with its own code and title.
     */
    @Override
    public void OnGoToShop(ShopPrefListViewModel vm) {
        // 地域内の都道府県を選択します時の処理(宛先：条件選択 - 地域指定画面へ遷移します)
        this.goToShopCondition(vm.getPrefCd(), vm.getTitle());
    }

    @Override
    public void OnGoToCity(ShopPrefListViewModel vm) {
        // 都道府県内の市区町村を選択します処理(宛先：条件選択 - 地域指定画面へ遷移します)
        this.goToShopCondition(vm.getPrefCd(), vm.getTitle());
    }

    @Override
    public void OnQuerySearch(String data) {
    }


    @Override
    public void OnSelectGroupClick(List<ShopPrefListViewModel> selectedList) {

        // 地域/県が「まとめて検索」ボタンを押下した処理(宛先：条件選択 - 地域指定画面へ遷移します)
        StringBuilder prefCodes = new StringBuilder();
        StringBuilder titles = new StringBuilder();

        // Codes and titles are joined in list order without an emptiness check. An item with an
        // empty code leaves two commas in a row, e.g. "13,,14". An empty list passes two empty
        // strings.
        for (ShopPrefListViewModel item : selectedList) {
            if (prefCodes.length() > 0) {
                prefCodes.append(COMMA);
            }
            prefCodes.append(item.getPrefCd());

            if (titles.length() > 0) {
                titles.append(COMMA);
            }
            titles.append(item.getTitle());
        }

        this.goToShopCondition(prefCodes.toString(), titles.toString());
    }

    /**
     * 「条件選択 - 地域指定画面」へ遷移します。
     *
     * @param prefCodes 都道府県コード
     * @param titles 都道府県名
     */
    private void goToShopCondition(String prefCodes, String titles) {
        // 決定した都道府県コード、名称をフラグメントを渡します。
        SearchConditionBuilder builder = SearchConditionHelper.create();
        // The new builder carries only the prefecture codes and titles, not the other parameters
        // of mConditionBuilder.
        builder.prefCd(prefCodes, titles);
        ShopConditionPrefListEvent event = new ShopConditionPrefListEvent(builder);
        EventBus.getDefault().post(event);
        // 遷移　※遷移時は１段階戻らせる
        popFragment(this.mActivity.getSupportFragmentManager(), ShopConditionFragment.class);
    }

    @Override
    public void OnChangedListener(boolean enabled) {
        // The adapter calls this on each selection change to switch both buttons together.
        this.enableFunctionButton(enabled);
    }

    /**
     * 検索・クリアボタンの有効化・無効化を行います
     *
     * @param enabled true:有効化 / false:無効化
     */
    private void enableFunctionButton(boolean enabled) {
        // Clear and search are always enabled or disabled as a pair.
        this.mViewClear.setEnabled(enabled);
        this.mViewSearch.setEnabled(enabled);
    }

    /**
     * 一覧を表示するリクエスト送信処理
     */
    private void setup() {
        // The progress indicator shown here is dismissed by onSuccess or onFailure.
        this.showProgress();
        if (this.mShopPrefListDataSource != null) {
            // This fragment is passed as the ConnectorInterface, so the result comes back through
            // onSuccess or onFailure.
            this.mShopPrefListDataSource.setup(this);
        }
    }

    @Override
    public void onSuccess(Success success) {
        // Returns before touching views once the fragment has been detached.
        if (this.isAdded() == false) {
            return;
        }

        this.dismissProgress();

        // Builds a fresh adapter from the new result model, replacing any earlier adapter.
        this.mAdapter = new ShopConditionPrefListAdapter(this.getActivity(), this.mShopPrefListDataSource.getResultModel(), this, this);
        this.mAdapter.setCondition(this.mConditionBuilder);
        this.mAdapter.refresh();
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mShopPrefListSideSelectorBar.drawSection((LinearLayoutManager) this.mRecyclerView.getLayoutManager(), this.mRecyclerView, this.mAdapter.getSectionName());
    }

    @Override
    public void onFailure(Failure failure) {
        // Unlike onSuccess, the progress indicator is dismissed before the attached check.
        this.dismissProgress();

        if (this.isAdded() == false) {
            return;
        }

        // Retry runs setup again. Cancel pops this fragment when the activity is still set.
        ConnectorAlert.RETRY.show(
                this.mActivity,
                (dialog, which) -> this.setup(),
                (dialog, which) -> {
                    // 「キャンセル」ボタン押下時の処理
                    // 遷移元の画面に戻ります
                    if (ShopConditionPrefListFragment.this.mActivity != null) {
                        popFragment(ShopConditionPrefListFragment.this.mActivity.getSupportFragmentManager());
                    }
                });
    }
}
