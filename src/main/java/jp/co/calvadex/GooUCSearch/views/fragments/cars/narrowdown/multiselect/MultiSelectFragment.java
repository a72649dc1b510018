/*
 * Shows a multi-select narrow-down screen from a view model, an API parameter and a search builder
 * read from the fragment arguments. These feed a MultiSelectDataSource bound to an
 * ExpandableListView. All groups start expanded, and group clicks are consumed so they stay open.
 * Child clicks toggle a row and redraw the list. The search button posts the updated builder on
 * the default EventBus; both buttons then pop this fragment.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.multiselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.teldarel.framework.utilitys.ObjectUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.models.APIParam;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionBuilder;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.MultiSelectViewModel;

import org.greenrobot.eventbus.EventBus;

public class MultiSelectFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, View.OnClickListener {

    private MultiSelectDataSource mDataSource;

    @Override
    public void onCurrentFragment() {
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The arguments must hold all three objects, keyed by their class names through
        // ObjectUtil.name.
        MultiSelectViewModel viewModel = (MultiSelectViewModel)bundle.getSerializable(ObjectUtil.name(MultiSelectViewModel.class));
        APIParam apiParam = (APIParam)bundle.getSerializable(ObjectUtil.name(APIParam.class));
        SearchConditionBuilder builder = (SearchConditionBuilder)bundle.getSerializable(ObjectUtil.name(SearchConditionBuilder.class));

        mDataSource = new MultiSelectDataSource(viewModel, apiParam, builder);

        View view = inflater.inflate(R.layout.fragment_multi_choice, container, false);

        view.findViewById(R.id.narrow_multi_cancel).setOnClickListener(this);
        view.findViewById(R.id.narrow_multi_search).setOnClickListener(this);

        ExpandableListView mList = (ExpandableListView)view.findViewById(R.id.multi_choice_list);

        mList.setAdapter(mDataSource);
        mList.setOnGroupClickListener(this);
        mList.setOnChildClickListener(this);

        // Runs after setAdapter because the group count comes from the data source.
        for ( int i = 0; i < mDataSource.getGroupCount(); i ++ ) {
            mList.expandGroup(i);
        }

        onCurrentFragment();
        return view;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        mDataSource.checkedPosition(groupPosition, childPosition);
        mDataSource.notifyDataSetChanged();
        // Returning false leaves the list's own click handling in place after the toggle.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so the user cannot collapse a section.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.narrow_multi_search) {
            // Only the search button writes the selection into the builder and posts it; cancel
            // just closes the screen.
            EventBus.getDefault().post(mDataSource.notifiyBuilder());
        }
        popFragment(mActivity.getSupportFragmentManager());
    }
}
