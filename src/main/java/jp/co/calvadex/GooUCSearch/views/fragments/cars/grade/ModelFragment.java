/*
 * Shows the model and grade picker screen for a search condition and returns the chosen models and
 * grades to the narrowing screen. onCreateView creates the ModelDataSource from the argument's
 * SearchConditionBuilder, or restores it from saved state, and attaches a ModelAdapter to the
 * expandable list. onActivityCreated starts loading unless restored data is already present. The
 * data source reports back through this fragment's onSuccess and onFailure. Group and child taps
 * toggle check flags on the shared view models. The select button and the toolbar finish item each
 * post the updated builder on EventBus and pop back to NarrowFragment.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.grade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.ConnectorAlert;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.grade.model.ModelSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.NarrowFragment;

import org.greenrobot.eventbus.EventBus;

public class ModelFragment extends BaseFragment implements
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        ConnectorInterface {

    /**
     * Argument and saved-state key for whether the screen was opened from the stock list; when it
     * is set, the adapter hides stock counts.
     */
    public static final String FROM_STOCK_LIST_KEY = "is_from_stock_list";
    private ExpandableListView mListView;
    private ModelAdapter mAdapter;
    private View mBottomBarContainer;
    private ModelDataSource mDataSource;

    //車種が在庫数からの検索かどうかの判断
    private boolean isFromStockList;

    @Override
    public void onCurrentFragment() {

        // Sets the screen title and replaces the toolbar items with back and finish.
        Title.MODEL_GRADE.send();

        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        ToolbarItemEvent.ADD.send(ToolbarItem.FINISH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // On restore, the serialized data source brings back the loaded sections and their check
        // flags. Otherwise a new data source is built from the argument builder and has no data
        // yet.
        if (savedInstanceState != null) {
            mDataSource = (ModelDataSource) savedInstanceState.getSerializable(ObjectUtil.name(ModelDataSource.class));
            this.isFromStockList = savedInstanceState.getBoolean(FROM_STOCK_LIST_KEY, false);
        } else {
            final Bundle bundle = getArguments();
            if (bundle != null) {
                this.isFromStockList = bundle.getBoolean(FROM_STOCK_LIST_KEY, false);
                SearchConditionBuilder builder = (SearchConditionBuilder) bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));
                mDataSource = new ModelDataSource(builder);
            }
        }
        View view = inflater.inflate(R.layout.model_fragment, container, false);

        mListView = (ExpandableListView) view.findViewById(R.id.list_view);
        mAdapter = new ModelAdapter(mDataSource, isFromStockList);

        // The default indicator is removed because ModelAdapter draws its own arrow for each
        // group.
        mListView.setGroupIndicator(null);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);

        mBottomBarContainer = view.findViewById(R.id.model_bottom_button_container);
        mBottomBarContainer.setVisibility(View.VISIBLE);

        view.findViewById(R.id.model_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored when OneClickUtil.isClickEvent() returns false.
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }

                BaseFragment.popFragment(mActivity.getSupportFragmentManager());
            }
        });
        view.findViewById(R.id.model_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.model_select:
                        // 車種で絞り込む
                        EventBus.getDefault().post(mDataSource.submit());
                        // Pops back to NarrowFragment, which is where the builder posted just
                        // above is used.
                        BaseFragment.popFragment(mActivity.getSupportFragmentManager(), NarrowFragment.class);
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skips reloading only when the state was restored with a non-empty section list. A
        // restored but empty list triggers a new request.
        if (savedInstanceState != null &&
                (mDataSource != null && mDataSource.getViewModels() != null) &&
                !mDataSource.getViewModels().isEmpty()) {
            return;
        }

        setUp();
    }

    private void setUp() {
        showProgress();
        // The handler forwards to this fragment's own callbacks, and the data source calls it at
        // most once per setup.
        mDataSource.setup(new FWDataSourceHandler() {
            @Override
            public void onSuccess(Success success) {
                ModelFragment.this.onSuccess(success);
            }

            @Override
            public void onFailure(Failure failure) {
                ModelFragment.this.onFailure(failure);
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning false leaves expand and collapse to the list's default handling.
        return false;
    }

    @Override
    public void onSuccess(Success success) {
        dismissProgress();

        mAdapter.notifyDataSetChanged();
        // Opens the groups that hold restored selections, so the user can see the existing checks
        // after loading.
        expandListView(true);
    }

    @Override
    public void onFailure(Failure failure) {
        dismissProgress();
        // The first listener re-runs the whole load, and the second leaves the screen when the
        // fragment is still attached to an activity.
        ConnectorAlert.RETRY.show(mActivity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setUp();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ModelFragment.this.mActivity != null) {
                            BaseFragment.popFragment(mActivity.getSupportFragmentManager());
                        }
                    }
                });
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        // Toggles the check flag on the shared row model, and the adapter then redraws the
        // checkbox from that flag.
        ModelRowViewModel row = mAdapter.getChild(groupPosition, childPosition);

        row.setChecked(!row.isChecked());
        mAdapter.notifyDataSetChanged();

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mDataSource != null) {
            // Clears the data source's handler before it is serialized, so a late response does
            // not call back into this fragment instance.
            mDataSource.onSavedInstanceState();
        }

        outState.putSerializable(ObjectUtil.name(mDataSource), mDataSource);
        outState.putBoolean(FROM_STOCK_LIST_KEY, isFromStockList);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The toolbar finish item does the same as the select button, with the same single-click
        // guard.
        if (item.getItemId() == R.id.action_finish && OneClickUtil.isClickEvent()) {
            // 車種で絞り込む
            EventBus.getDefault().post(mDataSource.submit());
            BaseFragment.popFragment(mActivity.getSupportFragmentManager(), NarrowFragment.class);
        }
        return super.onMenuItemClick(item);
    }

    /**
     * Starts at group 1, so the first group is never expanded here. A checked section is expanded
     * only when isExpand is true. An unchecked section is expanded if any of its grade rows is
     * checked, whatever isExpand is.
     */
    private void expandListView(boolean isExpand) {
        int groups = mAdapter.getGroupCount();

        for (int index = 1; index < groups; index++) {
            ModelSectionViewModel group = mAdapter.getGroup(index);

            if (group.isChecked()) {
                if (isExpand) {
                    mListView.expandGroup(index);
                }

                // Skips the child scan, since grade rows under a checked section are not restored
                // as checked.
                continue;
            }

            int childs = mAdapter.getChildrenCount(index);
            for (int j = 0; j < childs; j++) {
                ModelRowViewModel child = mAdapter.getChild(index, j);
                if (child.isChecked()) {
                    mListView.expandGroup(index);
                    break;
                }
            }
        }
    }
}
