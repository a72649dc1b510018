/*
 * Shows a pick list of cities for one prefecture as an always-expanded grouped list, with a side
 * index for jumping to sections, and hands the chosen city back to the screen that opened it. On a
 * fresh start the fragment builds a CityDataSource from its arguments; on recreation it restores
 * that data source from saved state. Loading runs through setUp, which shows progress and passes
 * this fragment as the data source's handler, so onSuccess or onFailure here finish the load. A
 * tap on a city row or on the header row goes one of two ways. For a narrowing type it posts a
 * view model and pops back to NarrowFragment; when a shop condition builder was passed in, it
 * updates that builder, posts it and pops back to ShopConditionFragment.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.teldarel.framework.view.customview.IndexViewAdapter;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.models.IndexModel;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CityRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.type.CityType;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.condition.ShopConditionFragment;
import jp.co.calvadex.GooUCSearch.views.holder.CityChildViewHolder;

import org.greenrobot.eventbus.EventBus;

public class CityFragment extends BaseFragment implements FWDataSourceHandler, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private ExpandableListView                  mListView;
    private CityAdapter                         mAdapter;
    private CityDataSource                      mCityDataSource;
    /**
     * Set only when the arguments carry a SearchConditionBuilder. A city tap then writes the
     * chosen city into this builder and sends it back on the event bus.
     */
    private SearchConditionBuilder              mShopConditionBuilder;
    /**
     * Drives the side index strip through mIndexViewListener, which reads entries from the data
     * source's indexer.
     */
    private IndexViewAdapter                    mIndexViewAdapter;

    @Override
    public void onCurrentFragment() {
        // Runs when this fragment becomes the visible one, and puts a back button and the city
        // title on the toolbar.
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.CITY.send();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A fresh start builds the data source from the arguments. On recreation, the data source
        // and the rows it already loaded come back from the saved state.
        if (savedInstanceState == null) {

            Bundle args = getArguments();

            if (args != null) {

                mShopConditionBuilder = (SearchConditionBuilder) args.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));

                if (mShopConditionBuilder != null) {

                    // A shop condition builder means a shop search, so the prefecture code comes
                    // from the builder's PREF_CD parameter and not from a separate argument.
                    mCityDataSource = new CityDataSource(CityType.SHOP, mShopConditionBuilder.getParam(APIParam.PREF_CD));

                } else {

                    // Without a builder, the city type and the prefecture code are read straight
                    // from the arguments; the code is stored under the MUNICIPALITY_ID name.
                    CityType cityType = (CityType) args.getSerializable(ObjectUtil.name(CityType.class));
                    String prefCd = args.getString(APIParam.MUNICIPALITY_ID.name());
                    mCityDataSource = new CityDataSource(cityType, prefCd);

                }

            }

        } else {

            mCityDataSource = (CityDataSource) savedInstanceState.getSerializable(ObjectUtil.name(CityDataSource.class));

            Bundle args = getArguments();

            if (args != null) {
                // The builder is not part of the saved state, so it is read again from the
                // arguments to keep shop-condition taps working after recreation.
                mShopConditionBuilder = (SearchConditionBuilder) args.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
            }

        }

        View view = inflater.inflate(R.layout.renewal_city_fragment, container, false);

        mAdapter = new CityAdapter(mCityDataSource);

        mListView = (ExpandableListView) view.findViewById(R.id.list_view);

        // No expand arrow is drawn, because onGroupClick consumes group taps and onSuccess expands
        // every group.
        mListView.setGroupIndicator(null);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);

        LinearLayout sectionSelectViewContainer = (LinearLayout) view.findViewById(R.id.section_select_view_container);
        mIndexViewAdapter = new IndexViewAdapter(sectionSelectViewContainer, mIndexViewListener);

        // The "none" header row reuses the city row layout with the count hidden, so it looks like
        // one more city entry above the sections.
        CityChildViewHolder holder = new CityChildViewHolder();

        View headerView = LayoutInflater.from(mActivity)
                .inflate(holder.layoutId(), mListView, false);

        holder.initialized(headerView);

        holder.getCountTextView().setVisibility(View.GONE);
        holder.getCityNameView().setText("指定なし");

        mListView.addHeaderView(headerView, null, true);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header sends an empty CityRowViewModel. For a shop search, popShopCondition
                // treats its empty value as "clear the municipality".
                if (mCityDataSource.getCityType().isNarrow()) {

                    CityRowViewModel model = new CityRowViewModel();
                    popNarrowDownFragment(model);

                } else if (mShopConditionBuilder != null) {

                    CityRowViewModel model = new CityRowViewModel();
                    popShopCondition(model);

                }

            }
        });

        mListView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation with rows in the restored data source, no request is sent again.
        if (savedInstanceState != null && mAdapter.getGroupCount() > 0) {
            return;
        }

        setUp();
    }

    private void setUp() {

        showProgress();

        // This fragment is the handler, so the data source reports the finished request back
        // through onSuccess or onFailure below.
        mCityDataSource.setup(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(ObjectUtil.name(CityDataSource.class), mCityDataSource);

    }

    @Override
    public void onSuccess(Success success) {

        dismissProgress();

        // The adapter reads the data source's lists directly, so refreshing it is enough to show
        // the rows just loaded.
        mAdapter.notifyDataSetChanged();

        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            // Every group is expanded once, and it stays open because group taps are swallowed.
            mListView.expandGroup(i);
        }

        mIndexViewAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(Failure failure) {

        dismissProgress();

        // Retry runs setUp again, with a new progress dialog and a new request. The other button
        // leaves this screen by popping it off the back stack.
        ConnectorAlert.RETRY.show(mActivity, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setUp();
                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        popFragment(mActivity.getSupportFragmentManager());

                    }
                }
        );

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // リストの開閉を無効
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Drops taps that come too close together, so a double tap can't post the result and pop
        // the back stack twice.
        if (!OneClickUtil.isClickEvent()) {
            return false;
        }

        CityRowViewModel model = mAdapter.getChild(groupPosition, childPosition);

        if (mCityDataSource.getCityType().isNarrow()) {

            popNarrowDownFragment(model);

        } else if (mShopConditionBuilder != null) {

            popShopCondition(model);

        }

        return false;
    }

    private void popNarrowDownFragment(@NonNull CityRowViewModel model) {

        // The data source turns the row into the model the narrowing screen expects, and the back
        // stack is then popped back to NarrowFragment.
        EventBus.getDefault().post(mCityDataSource.createNarrowViewModel(model));

        popFragment(mActivity.getSupportFragmentManager(), NarrowFragment.class);

    }

    private void popShopCondition(@NonNull CityRowViewModel model) {

        // An empty value stands for "none", so both municipality keys, the plain one and the
        // paramGoola one, are removed from the builder's params.
        if (StringUtil.isEmpty(model.getValue())) {

            mShopConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.param());
            mShopConditionBuilder.getParams().remove(APIParam.MUNICIPALITY_ID.paramGoola());

        } else {

            mShopConditionBuilder.municipalityId(model.getValue(), model.getText());

        }

        // The changed builder is posted before the pop, so ShopConditionFragment can pick up the
        // new condition when it becomes visible.
        EventBus.getDefault().post(mShopConditionBuilder);

        popFragment(mActivity.getSupportFragmentManager(), ShopConditionFragment.class);

    }


    /**
     * Its methods read mCityDataSource's indexer, so they give results only after the data source
     * has been set in onCreateView.
     */
    public  IndexViewAdapter.SimpleIndexViewListener mIndexViewListener = new IndexViewAdapter.SimpleIndexViewListener() {

        @Override
        public int indexCount() {
            return mCityDataSource.getIndexer().size();
        }

        @Override
        public View indexView(int position, LinearLayout container) {

            IndexModel model = mCityDataSource.getIndexer().get(position);

            TextView textView = new TextView(mActivity);
            textView.setText(model.getIndexText());
            textView.setGravity(Gravity.CENTER);

            return textView;
        }

        @Override
        public void targetView(View view, int position) {

            IndexModel model = mCityDataSource.getIndexer().get(position);

            // Section entries jump to the group header. Other entries jump to their row inside the
            // group and expand the group if it is closed.
            if (model.isSection()) {
                mListView.setSelectedGroup(model.getGroupPosition());
            } else {
                mListView.setSelectedChild(model.getGroupPosition(), model.getChildPosition(), true);
            }

            TextView textView = (TextView) view;
            // The current entry turns red; notTargetView turns the other entries back to white.
            textView.setTextColor(Color.RED);

        }

        @Override
        public void notTargetView(View view, int position) {

            TextView textView = (TextView) view;
            textView.setTextColor(Color.WHITE);

        }

    };

}
