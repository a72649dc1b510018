/*
 * Drives the narrow-down screen, which has three parts: an expandable list of search conditions
 * backed by a NarrowDownDataSource, a result-count line, and a search button that carries the
 * chosen conditions on to a results screen. Arguments and any saved state seed the data source in
 * onCreateView. onActivityCreated first loads pick-up ads and then asks the data source for the
 * count, with this fragment as the handler that receives onSuccess or onFailure. Row taps open
 * selection screens or a rating dialog. Changed rows or builders come back through onCall, either
 * from the event bus while the fragment is resumed or directly from the rating dialog, and each
 * one updates the data source and requests the count again.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ShopDetailTabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.main.NavigationHandlFragment;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.AdModel;
import jp.co.calvadex.GooUCSearch.models.ColorModel;
import jp.co.calvadex.GooUCSearch.models.RidingCapacityModel;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.brand.BrandType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowAdViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowStarViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.CityType;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.PrefType;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.top.TopPickUpDataSource;
import jp.co.calvadex.GooUCSearch.views.librarys.SelectRatingFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.SpannableTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.helper.StringUtil;

/**
 * 絞り込み画面
 */
public class NarrowFragment extends BaseFragment implements FWDataSourceHandler, ExpandableListView.OnChildClickListener {

    /**
     * Holds the current condition builder, the section and row view models and the count text; the
     * adapter, the bus handlers and the count line all read from this one instance.
     */
    private NarrowDownDataSource mDataSource;
    private NarrowDownAdapter mAdapter;
    /**
     * Count line whose middle text shows the count, a blank or a dash, and whose end text switches
     * between the label set in showProgress and the one set in dismissProgress.
     */
    private SpannableTextView mResultCountText;
    /**
     * Created in onActivityCreated, so it is null before then; updatePickUpAdView does nothing
     * while it is null or has no response.
     */
    private TopPickUpDataSource mTopPickUpDataSource;
    /**
     * Taken from the argument builder and stays null when no builder is passed; it is sent only
     * with the shop-stock search event.
     */
    private String mClientId;
    /**
     * Stock type from the arguments; it selects which brand screen opens and tells the model
     * screen whether this is shop stock.
     */
    private StockType mStockType;

    /**
     * Runs when this fragment becomes the visible one: it rebuilds the toolbar with the logo and
     * clear items, sets the title, drops the remembered selected row, and sends screen tracking.
     */
    @Override
    public void onCurrentFragment() {
        ToolbarItemEvent.CLEAR.send();
        Title.NARROW_DOWN.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.LOGO);
        ToolbarItemEvent.ADD.send(ToolbarItem.CLEAR_NARROW);
        if (mDataSource != null) {
            mDataSource.setSelectViewModel(null);
        }
        GAHelper.sendScreenEvent_DMP(mActivity, "search_condition");
        ReproUtil.track(ReproEvent.NarrowDown);
    }

    /**
     * getArguments is read without a null check, so this fragment must be created with arguments.
     * A restored instance gets the saved builder and selected row on top of the data source built
     * from the arguments.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_narrowdown, container, false);

        Bundle bundle = getArguments();
        // The builder may be absent; then no client id is kept and the data source is built with a
        // null builder.
        SearchConditionBuilder builder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
        if (builder != null) {
            mClientId = builder.clientIdValue();
        }
        mStockType = (StockType) bundle.getSerializable(ObjectUtil.name(StockType.class));
        StockType.SubStockType subStockType = (StockType.SubStockType) bundle.getSerializable(ObjectUtil.name(StockType.SubStockType.class));
        mDataSource = new NarrowDownDataSource(mStockType, subStockType, builder);
        if (savedInstanceState != null) {
            SearchConditionBuilder preSearchConditionBuilder = (SearchConditionBuilder) savedInstanceState.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            // The saved builder holds the user's edits, so it replaces the one from the arguments.
            mDataSource.setPreSearchConditionBuilder(preSearchConditionBuilder, true);

            if (savedInstanceState.containsKey(ObjectUtil.name(NarrowDownRowViewModel.class))) {
                NarrowDownRowViewModel viewModel = (NarrowDownRowViewModel) savedInstanceState.getSerializable(ObjectUtil.name(NarrowDownRowViewModel.class));
                mDataSource.setSelectViewModel(viewModel);
            }
        }
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.narrow_down_list);
        mAdapter = new NarrowDownAdapter(mDataSource);
        listView.setAdapter(mAdapter);
        // Every group is expanded here, and the group click listener below returns true to consume
        // the click, so groups stay open.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnChildClickListener(this);
        mResultCountText = (SpannableTextView) view.findViewById(R.id.narrow_result);
        view.findViewById(R.id.narrow_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap rejected by OneClickUtil sends no events and starts no transition.
                if (!OneClickUtil.isClickEvent()) return;

                // GAイベント
                if (mDataSource.getStockType().isSearch()) {
                    GAHelper.sendEvent_DMP(getContext(), "search_condition",
                            "SP_btnSearch", "searchCond", "bottom", null, null);
                } else if (mDataSource.getStockType().isKeyword()) {
                    GAHelper.sendEvent_DMP(getContext(), "search_condition",
                            "SP_btnSearch", "keywordSearchCond", "bottom", null, null);
                } else if (mDataSource.getStockType().isShopStock()) {
                    GAHelper.sendEvent_DMP(getContext(), "search_condition",
                            "SP_btnSearch", "clientSearchCond", "bottom", null, mClientId);
                }

                // The search property event needs a builder, but transitSearchResult runs whether
                // or not one exists.
                if(mDataSource != null && mDataSource.getPreSearchConditionBuilder() != null) {
                    ReproUtil.trackProperty(ReproEvent.NarrowDownSearch,
                            mDataSource.getPreSearchConditionBuilder().createReproProperties());
                }
                transitSearchResult();
            }
        });
        return view;
    }

    /**
     * For shop stock it pops back to the shop detail tab and passes the builder to it through a
     * bus event. Every other stock type opens the stock results screen with popBackStackInclusive.
     */
    private void transitSearchResult() {
        if (mDataSource != null) {
            if (mDataSource.getStockType().isShopStock()) {
                popFragment(mActivity.getSupportFragmentManager(), ShopDetailTabFragment.class);
                ShopDetailTabEvent.STOCK.builder(mDataSource.getPreSearchConditionBuilder()).send();
            } else {
                Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                        .stock(mDataSource.getStockType(), mDataSource.getSubStockType(), mDataSource.getPreSearchConditionBuilder())
                        .popBackStackInclusive()
                        .commit();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Progress is shown first. The count request starts only after the ad request finishes,
        // whether it succeeds or fails.
        showProgress();
        // The ad source reports to this anonymous handler, not to the fragment, so ad results
        // never reach the onSuccess and onFailure methods below; only the count request does.
        mTopPickUpDataSource = TopPickUpDataSource.create();
        mTopPickUpDataSource.setup(new ConnectorInterface() {
                    @Override
                    public void onSuccess(Success response) {
                        // 広告データ更新
                        updatePickUpAdView();
                        // Ads are written into the row models first; the list itself is refreshed
                        // later, in onSuccess, once the count arrives.
                        mDataSource.setup(NarrowFragment.this);
                    }

                    @Override
                    public void onFailure(Failure failure) {
                        mDataSource.setup(NarrowFragment.this);
                    }
                });
    }

    /**
     * Writes the builder, and the selected row only when there is one, under the same keys that
     * onCreateView reads back.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ObjectUtil.name(SearchConditionBuilder.class), mDataSource.getPreSearchConditionBuilder());

        if (mDataSource.getSelectViewModel() != null) {
            outState.putSerializable(ObjectUtil.name(NarrowDownRowViewModel.class), mDataSource.getSelectViewModel());
        }
    }

    /**
     * Called when the count request succeeds: it shows the count, writes an ad into the current
     * rows again, and refreshes the list.
     */
    @Override
    public void onSuccess(Success response) {
        dismissProgress();
        // 広告データ更新
        updatePickUpAdView();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a dash as the count and offers two choices: retry, which shows the progress text and
     * requests the count again, or leave, which pops this fragment.
     */
    @Override
    public void onFailure(Failure failure) {
        dismissProgress();
        mResultCountText.setMiddleText("-");
        mResultCountText.setEndText("\u4ef6");
        ConnectorAlert.RETRY.show(mActivity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mDataSource != null) {
                            showProgress();
                            mDataSource.setup(NarrowFragment.this);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mActivity != null) {
                            popFragment(mActivity.getSupportFragmentManager());
                        }
                    }
                }
        );
    }

    public void onResume() {
        super.onResume();
        // Bus events reach this fragment only between onResume and onPause.
        EventBusUtil.registerEventBus(this);
        FragmentActivity activity = getActivity();
        if( activity != null ) {
            Window window = activity.getWindow();
            if( window != null ) {
                // Resize mode applies only while this screen is resumed; onPause switches back to
                // pan mode.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    public void onPause() {
        super.onPause();
        EventBusUtil.unRegisterEventBus(this);

        FragmentActivity activity = getActivity();
        if( activity != null ) {
            Window window = activity.getWindow();
            if( window != null ) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    /**
     * Receives a changed row from the bus, or directly from the rating dialog, and starts a new
     * count request for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCall(NarrowDownRowViewModel viewModel) {
        showProgress();
        mDataSource.onCall(viewModel);
        mDataSource.setup(this);
        // For keyword rows the count request still runs, but the list is not refreshed here.
        if(viewModel.getAPIParam() == APIParam.KEYWORD){
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives a whole builder from the bus, applies it the same way as a row change, and always
     * refreshes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCall(SearchConditionBuilder builder) {
        showProgress();
        mDataSource.onCall(builder);
        mDataSource.setup(this);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCall(String message) {
        // Only the exact string MESSAGE is handled. The NavigationHandlFragment found in the
        // activity is used without a null check, so it is expected to be present.
        if (message.equals("MESSAGE")) {
            NavigationHandlFragment fragment = (NavigationHandlFragment) findFragment(mActivity.getSupportFragmentManager(), NavigationHandlFragment.class);
            fragment.onMessageClick();
        }
    }


    /**
     * Progress is shown inside the count line rather than as a separate indicator: the count is
     * blanked and the end label is swapped.
     */
    @Override
    protected void showProgress() {
        mResultCountText.setMiddleText("");
        mResultCountText.setEndText("\u691c\u7d22\u4e2d");
    }

    @Override
    protected void dismissProgress() {
        // The count comes from the data source; onFailure calls this method and then overwrites
        // the count with a dash.
        mResultCountText.setMiddleText(mDataSource.getCountText());
        mResultCountText.setEndText("\u4ef6");
    }

    /**
     * Routes a tapped row by its type. Transit rows open a selection screen chosen by the row's
     * API parameter, brand rows open the brand screen that matches the stock type, and star rows
     * open a rating dialog. Every path returns false.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!OneClickUtil.isClickEvent()) return false;

        NarrowDownRowViewModel viewModel = mAdapter.getChild(groupPosition, childPosition);
        NarrowDownRowType rowType = viewModel.getRowType();
        if (rowType.isTransit()) {
            Transit transit = Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .currentFragment(this);
            // 色
            if (viewModel.getAPIParam() == APIParam.COLOR_CD) {
                // For color, the builder copy also gets the current title and value for that
                // parameter explicitly before the multi-select screen opens.
                SearchConditionBuilder builder = mDataSource.getPreSearchConditionBuilder().copy();
                builder.putTitle(viewModel.getAPIParam(), mDataSource.getPreSearchConditionBuilder().getTitle(viewModel.getAPIParam()));
                builder.putValue(viewModel.getAPIParam(), mDataSource.getPreSearchConditionBuilder().getParam(viewModel.getAPIParam()));
                transit.multiSelect(ColorModel.createViewModel(), viewModel.getAPIParam(), builder).commit();
            }
            // 乗車定員
            else if (viewModel.getAPIParam() == APIParam.RIDING_CAPACITY) {
                SearchConditionBuilder builder = mDataSource.getPreSearchConditionBuilder().copy();
                transit.multiSelect(RidingCapacityModel.createViewModel(), viewModel.getAPIParam(), builder).commit();
            }
            // 車種
            else if (viewModel.getAPIParam() == APIParam.CAR_MODEL_CD) {
                SearchConditionBuilder builder = mDataSource.getPreSearchConditionBuilder();
                // The model screen opens only when the builder is not brand-only and holds at
                // least one car value; otherwise the tap does nothing.
                if( !builder.isBrandOnly() && builder.getCarValues().size() > 0 ) {
                    transit.model(builder.copy(), mStockType.isShopStock()).commit();
                }
            }
            // 都道府県
            else if (viewModel.getAPIParam() == APIParam.PREF_CD) {
                SearchConditionBuilder builder = mDataSource.getPreSearchConditionBuilder().copy();
                // With no prefecture chosen, the builder that is passed on gets every code from 1
                // through 47 along with a fixed title.
                if (StringUtil.isBlank(builder.prefCdValue())) {
                    builder.prefCd("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47",
                            "\u5168\u56fd");
                }
                transit.pref(PrefType.NARROW, mDataSource.getStockType(), StockType.SubStockType.NONE, builder).commit();
                // The tapped row is remembered so that onSaveInstanceState can keep it;
                // onCurrentFragment clears it when this screen shows again.
                mDataSource.setSelectViewModel(viewModel);

            }
            // 市区町村
            else if (viewModel.getAPIParam() == APIParam.MUNICIPALITY_ID) {
                // The city screen receives only the current prefecture parameter, not a builder.
                transit.city(CityType.NARROW, mDataSource.getPreSearchConditionBuilder().getParam(APIParam.PREF_CD))
                        .commit();
            }
        } else if (rowType.isBrand()) {
            Transit transit = Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container)
                    .currentFragment(this);
            // The brand row is remembered in the same way as the prefecture row.
            mDataSource.setSelectViewModel(viewModel);
            if( mStockType.isShopStock()) {
                transit.brand(BrandType.NARROW_STOCK).commit();
            } else {
                transit.brand(BrandType.NARROW).commit();
            }
        } else if (rowType.isStar()) {
            final NarrowDownRowStarViewModel starViewModel = (NarrowDownRowStarViewModel) viewModel;
            // The rating is cut to an int for the dialog. The float returned by onClose is stored
            // back on the same row, which then goes through onCall as a bus event would.
            SelectRatingFragment selectFragment = SelectRatingFragment.newInstance((int) starViewModel.getRating());
            selectFragment.show(getActivity().getSupportFragmentManager(), "TopSearchSelectFragment", 0, new SelectRatingFragment.SelectRatingListener() {
                @Override
                public void onClose(float rating) {
                    starViewModel.setRating(rating);
                    onCall(starViewModel);
                }
            });
        }
        return false;
    }

    /**
     * Asks for confirmation first; the clear runs only if the fragment is still added and still
     * has a view when the positive button is tapped.
     */
    private void onClickClear() {
        if (!OneClickUtil.isClickEvent()) return;

        showCustomDialog(mActivity,
                getString(R.string.confirm),
                getString(R.string.confirm_clear_narrow),
                getString(R.string.yes),
                getString(R.string.no),
                new OnDialogEvent() {
                    public void onClickPositive() {
                        if (isAdded() && getView() != null) {
                            clear();
                        }
                    }
                });
    }

    /**
     * The list is refreshed only when the data source reports that clear changed something, but
     * the count is requested again every time.
     */
    private void clear() {
        showProgress();
        if (mDataSource.clear()) {
            mAdapter.notifyDataSetChanged();
        }
        mDataSource.setup(this);
    }

    /**
     * Draws one ad at random per call and writes its image and link into the first AD row of each
     * section; later AD rows in a section are left as they are.
     */
    private void updatePickUpAdView() {
        if( mDataSource == null || mTopPickUpDataSource == null || !mTopPickUpDataSource.isResponse()) {
            return;
        }

        AdModel model = mTopPickUpDataSource.getResultModelAtRandom();
        List<NarrowDownSectionViewModel> viewModels = mDataSource.getViewModels();
        // When there are no sections or no ad model, the rows keep whatever ad they had before.
        if( viewModels !=null && model != null ) {
            for(NarrowDownSectionViewModel sectionViewModel : viewModels) {
                List<NarrowDownRowViewModel> rowViewModels = sectionViewModel.getRowViewModels();
                // 各セクションの最初の広告行のみ更新
                for(NarrowDownRowViewModel viewModel : rowViewModels) {
                    if( viewModel.getRowType() == NarrowDownRowType.AD ) {
                        NarrowDownRowAdViewModel AdViewModel = (NarrowDownRowAdViewModel) viewModel;
                        AdViewModel.setImageUrl(model.getImageUrl());
                        AdViewModel.setLinkUrl(model.getUrl());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the clear item is handled here, and the click is still passed on to the base class.
        if (menuItem.getItemId() == R.id.action_narrow_clear) {
            onClickClear();
        }
        return super.onMenuItemClick(menuItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both pending requests, ads and count, are cancelled when the view is destroyed.
        if( mTopPickUpDataSource != null ) {
            mTopPickUpDataSource.cancelCall();
        }
        if( mDataSource != null ) {
            mDataSource.cancelCall();
        }
    }

}
