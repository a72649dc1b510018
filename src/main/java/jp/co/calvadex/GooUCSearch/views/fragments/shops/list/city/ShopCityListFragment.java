/*
 * Shows the municipalities of one prefecture as a sectioned list with a side index, loads them
 * through ShopCityListDataSource, and leads on to shop results. Arguments come from one of two
 * factories. With a search condition builder the screen works in shop-condition mode: a choice is
 * written into that builder, posted on the EventBus, and the stack is popped back to
 * ShopConditionFragment. Otherwise it opens the shop list through Transit. In nap API mode the
 * bottom clear and search buttons submit several checked cities joined by commas; otherwise the
 * bottom bar is hidden and a tap navigates at once.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ShopConditionCarEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.condition.ShopConditionFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref.RecyclerViewSideSelectorBar;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 都市絞込画面
 */
public class ShopCityListFragment extends BaseFragment implements View.OnClickListener, ConnectorInterface, OnShopCityListClickListener, ShopCityAdapter.OnSelectedChangeListener{
    private static final String KEY_PREF_CODE       = "KEY_PREF_CODE";
    private static final String KEY_PREF_NAME       = "KEY_PREF_NAME";
    private static final String KEY_PREF_IS_ALL     = "KEY_PREF_IS_ALL";
    private static final String KEY_VIEW_MODEL      = "KEY_VIEW_MODEL";
    private static final String KEY_FROM_SHOP_CONDITION = "KEY_FROM_SHOP_CONDITION";
    private static final String KEY_NAP_API = "KEY_NAP_API";

    // データソース
    private ShopCityListDataSource mShopCityListDataSource;
    // リサイクラービュー
    private RecyclerView mRecyclerView;
    // リクラービューフィルターアダプター
    private ShopCityAdapter mAdapter;
    private RecyclerViewSideSelectorBar mShopPrefListSideSelectorBar;

    /**
     * Prefecture code handed to the data source; a builder in the bundle overrides the value read
     * from KEY_PREF_CODE.
     */
    private String mPrefCode ;
    private String mPrefName;
    private boolean isAll;
    private boolean isShopCondition;
    private boolean isNapApi;

    private View mViewClear;
    private View mViewSearch;

    /**
     * Default condition, replaced only when the bundle carries a builder and saved back only in
     * shop-condition mode.
     */
    private SearchConditionBuilder mConditionBuilder = SearchConditionHelper.create();

    /**
     * Factory for shop-condition mode: the builder is stored under a key from ObjectUtil.name, and
     * the prefecture code is later read from its params rather than passed separately.
     */
    public static ShopCityListFragment newInstance(SearchConditionBuilder conditionBuilder, boolean isShopCondition, boolean isNapApi){
        Bundle bundle = new Bundle();
        bundle.putSerializable(ObjectUtil.name(conditionBuilder), conditionBuilder);
        bundle.putBoolean(KEY_FROM_SHOP_CONDITION, isShopCondition);
        bundle.putBoolean(KEY_NAP_API, isNapApi);
        ShopCityListFragment fragment = new ShopCityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for direct browsing; no builder or shop-condition flag is stored, so isShopCondition
     * stays false and choices go to the shop list screen.
     */
    public static ShopCityListFragment newInstance(String prefCode, String prefName, boolean isAll, boolean isNapApi){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PREF_CODE, prefCode);
        bundle.putString(KEY_PREF_NAME, prefName);
        bundle.putBoolean(KEY_PREF_IS_ALL, isAll);
        bundle.putBoolean(KEY_NAP_API, isNapApi);
        ShopCityListFragment fragment = new ShopCityListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCurrentFragment() {
        // Each time this screen becomes current it logs the analytics events, then clears the
        // toolbar items before adding only the back item, and sets the title.
        ReproUtil.track(ReproEvent.MunicipalityAreaSearch);
        GAHelper.sendScreenEvent_DMP(mActivity, "client_city_choice");
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.dinamic(getString(R.string.shop_city_title)).send();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_city_fragment, container, false);
        // ボタン
        mViewClear = view.findViewById(R.id.city_clear);
        mViewSearch = view.findViewById(R.id.city_search);

        // リスト
        mRecyclerView = view.findViewById(R.id.list_view);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layout);

        // リスト（索引つき）
        mShopPrefListSideSelectorBar = view.findViewById(R.id.section_select_view_container);

        // 初期化
        Bundle firstBundle = getArguments();
        // Saved state wins over the arguments because after recreation it carries the edited
        // condition and the loaded rows, which the arguments lack.
        Bundle storeBundle = savedInstanceState != null ? savedInstanceState : firstBundle;
        // Must run after the list and side bar are looked up, since restored rows are bound to
        // them straight away in bindingData.
        initialSource(storeBundle);


        // Only in nap API mode are the clear and search buttons wired; otherwise their container
        // is removed from the layout.
        if(isNapApi){
            mViewClear.setOnClickListener(this);
            mViewSearch.setOnClickListener(this);
        }else {
            view.findViewById(R.id.pref_bottom_button_contaner).setVisibility(View.GONE);
        }
        return view;
    }

    private void  initialSource(Bundle bundle){
        if(bundle == null){
            return;
        }

        if(bundle.containsKey(KEY_PREF_CODE)
                && bundle.containsKey(KEY_PREF_NAME)){
            mPrefCode   = bundle.getString(KEY_PREF_CODE);
            mPrefName   = bundle.getString(KEY_PREF_NAME);
        }


        if(bundle.containsKey(KEY_PREF_IS_ALL)){
            isAll       = bundle.getBoolean(KEY_PREF_IS_ALL);
        }

        if(bundle.containsKey(KEY_FROM_SHOP_CONDITION)){
            isShopCondition = bundle.getBoolean(KEY_FROM_SHOP_CONDITION);
        }

        if(bundle.containsKey(KEY_NAP_API)){
            isNapApi = bundle.getBoolean(KEY_NAP_API);
        }

        // Restored rows use the adapter constructor that takes only the saved models and
        // listeners, with no context or condition builder, unlike onSuccess.
        if (bundle.containsKey(KEY_VIEW_MODEL)) {
            //noinspection unchecked
            List<ShopCityListViewModel> models = (List<ShopCityListViewModel>) bundle.getSerializable(KEY_VIEW_MODEL);
            mAdapter = new ShopCityAdapter(models, this, this);
            mAdapter.setFromShopCondition(isShopCondition);
            mAdapter.setNapApi(isNapApi);
            bindingData();
        }

        // Runs before the data source is made, so a prefecture code taken from the builder is the
        // one the source fetches.
        createConditionBuilder(bundle);

        mShopCityListDataSource = new ShopCityListDataSource(mPrefCode);
    }

    private void createConditionBuilder(Bundle bundle){
        if (bundle.containsKey(ObjectUtil.name(SearchConditionBuilder.class))){
            SearchConditionBuilder conditionBuilder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            if(conditionBuilder != null){
                // When the lookup by APIParam.PREF_CD is empty, the code reads the paramGoola()
                // key; otherwise it reads the param() key. Either result may still be empty.
                mPrefCode      = StringUtil.isEmpty(conditionBuilder.getParam(APIParam.PREF_CD)) ? conditionBuilder.getParam(APIParam.PREF_CD.paramGoola()) : conditionBuilder.getParam(APIParam.PREF_CD.param());
                // A new builder is made from the incoming params and titles, and gotoShop later
                // edits this field's params.
                mConditionBuilder = new SearchConditionBuilder(conditionBuilder.getParams(), conditionBuilder.getTitles());
            }
        }
    }

    private void bindingData(){
        // Binds the adapter, draws the side index from the adapter's section names against the
        // list's linear layout manager, and sets the buttons from whether the selection has
        // changed.
        mRecyclerView.setAdapter(mAdapter);
        // 索引
        mShopPrefListSideSelectorBar.drawSection((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, mAdapter.getSectionName());
        // ボタン
        enableFunctionButton(mAdapter.isChanged());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With saved rows the list is rebuilt from KEY_VIEW_MODEL, so the network fetch runs only
        // when no rows were restored.
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_VIEW_MODEL)) {
            setup();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 画面回転用
        outState.putBoolean(KEY_FROM_SHOP_CONDITION, isShopCondition);
        outState.putBoolean(KEY_NAP_API, isNapApi);
        outState.putString(KEY_PREF_CODE, mPrefCode);
        outState.putString(KEY_PREF_NAME, mPrefName);
        outState.putBoolean(KEY_PREF_IS_ALL, isAll);
        // The builder is saved only in shop-condition mode, so in other modes a rebuilt fragment
        // starts from a fresh default builder.
        if (isShopCondition) {
            outState.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), mConditionBuilder);
        }

        // Rows are saved only when non-empty, so an empty or unloaded list is fetched again in
        // onActivityCreated.
        if(mAdapter != null && !mAdapter.getData().isEmpty()){
            outState.putSerializable(KEY_VIEW_MODEL, (Serializable) mAdapter.getData());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // クリアボタン
            case R.id.city_clear:{
                // Clear disables both buttons first, then resets the adapter's selection.
                enableFunctionButton(false);
                if(mAdapter != null){
                    mAdapter.clear();
                }

                break;

            }
            // 検索ボタン
            case R.id.city_search:{
                // OneClickUtil drops a repeated tap so the navigation is not started twice.
                if(!OneClickUtil.isClickEvent()) return;
                onSearchClick();
                break;
            }
        }
    }


    private void onSearchClick(){
        if(mAdapter == null) {
            return;
        }
        // Selected ids and titles are joined in parallel. With rows (101, "A") and (102, "B")
        // checked, value becomes "101,102" and title becomes "A,B". With nothing selected, no
        // navigation happens.
        StringBuilder value = new StringBuilder();
        StringBuilder title = new StringBuilder();
        List<ShopCityListViewModel> models = mAdapter.getSelectedItems();
        for (ShopCityListViewModel model : models){
            appendCondition(value, title, model);
        }
        if(models.size() > 0){
            gotoShop(value.toString(), title.toString());
        }
    }

    private void appendCondition(StringBuilder builder, StringBuilder title, ShopCityListViewModel model){
        // A comma goes before every item but the first, and both builders get it together, so ids
        // and titles stay aligned.
        if (builder.length() > 0) {
            builder.append(",");
            title.append(",");
        }
        builder.append(model.getMunicipalityId());
        title.append(model.getTitle());
    }

    private void enableFunctionButton(boolean enable){
        // The buttons are wired only in nap API mode; in other modes this does nothing.
        if(isNapApi){
            mViewClear.setEnabled(enable);
            mViewSearch.setEnabled(enable);
        }
    }

    @Override
    public void OnAllClick(ShopCityListViewModel model) {
        // "all" is not empty, so in shop-condition mode it is written through municipalityId with
        // an empty title rather than clearing the condition.
        gotoShop("all", "");
    }

    @Override
    public void OnItemClick(ShopCityListViewModel model) {
        if(!OneClickUtil.isClickEvent()) return;
        gotoShop(model.getMunicipalityId(), model.getTitle());
    }

    /**
     * 制限を超えるときダイアログを表示する。
     */
    @Override
    public void OnShowLimitDialog() {
        MyGlobalAlertDialog dialog = MyGlobalAlertDialog.createDialog(getContext());
        dialog.setMessage(getString(R.string.city_limit_message));
        dialog.setPositiveButton("OK", null);
        dialog.show();
    }

    private void gotoShop(String municipalityId, String title){
        if (isShopCondition){
            // An empty id removes the municipality under both param keys; otherwise municipalityId
            // sets the id and title. The builder is then posted and the stack popped back to
            // ShopConditionFragment.
            if (StringUtil.isEmpty(municipalityId)) {
                mConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.param());
                mConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.paramGoola());
            } else {
                mConditionBuilder.municipalityId(municipalityId, title);
            }
            ShopConditionCarEvent event = new ShopConditionCarEvent(mConditionBuilder);
            EventBus.getDefault().post(event);
            popFragment(mActivity.getSupportFragmentManager(), ShopConditionFragment.class);
        }else {
            // The shop list gets the prefecture, the chosen id or comma-joined ids, the title and
            // the isAll flag.
            Transit.with(mActivity.getSupportFragmentManager(), jp.co.calvadex.GooUCSearch.R.id.fragment_container).shopList(mPrefCode, mPrefName, municipalityId, title, isAll).commit();
        }
    }

    @Override
    public void OnChangedListener(boolean isChanged) {
        // The adapter reports selection changes here, and that alone drives whether clear and
        // search are enabled.
        enableFunctionButton(isChanged);
    }

    /**
     * セットアップ処理
     */
    private void setup(){
        // The fragment passes itself as the ConnectorInterface, so the result comes back in
        // onSuccess or onFailure.
        showProgress();
        if(mShopCityListDataSource != null){ mShopCityListDataSource.setup(this); }
    }

    @Override
    public void onSuccess(Success success) {
        // Progress is dismissed before the isAdded check, so the spinner is cleared even when the
        // fragment has been detached and the result is ignored.
        dismissProgress();
        if(!this.isAdded()){return;}
        // Fresh rows use the constructor with the activity and the condition builder, so the
        // adapter gets the current condition.
        mAdapter = new ShopCityAdapter(getActivity(), mShopCityListDataSource.getResultModel(), this, this, mConditionBuilder);
        mAdapter.setFromShopCondition(isShopCondition);
        mAdapter.setNapApi(isNapApi);
        bindingData();
    }

    @Override
    public void onFailure(Failure failure) {
        dismissProgress();
        if(!this.isAdded()){return;}
        showConnectorAlert();
    }

    private void showConnectorAlert(){
        ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry re-runs setup, which shows progress and fetches again.
                        setup();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mActivity != null){
                            // The other button pops this fragment off the back stack when the
                            // activity is still present.
                            popFragment(mActivity.getSupportFragmentManager());
                        }
                    }
                });
    }
}
