/*
 * Adapts a PrefDataSource to an ExpandableListView, with each section view model as a group and
 * its row view models as the children. It holds no lists of its own and reads the data source's
 * list on each call, so after the data source fills or changes its view models a
 * notifyDataSetChanged call is enough to redraw. Group and child views reuse recycled rows through
 * view holders kept in each view's tag.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.PrefSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.holder.PrefChildViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.PrefGroupViewHolder;

public abstract class PrefAdapter extends BaseExpandableListAdapter{

    /**
     * The data source's list is shared and not copied, so counts and items always match its
     * current contents.
     */
    protected PrefDataSource                    mPrefDataSource;

    public PrefAdapter(PrefDataSource model) {
        super();
        mPrefDataSource = model;
    }

    @Override
    public int getGroupCount() {
        return mPrefDataSource.getViewModels().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Assumes groupPosition is in range of the section list; an out-of-range index throws from
        // List.get.
        PrefSectionViewModel sectionViewModel = mPrefDataSource.getViewModels().get(groupPosition);

        return sectionViewModel.getRowViewModels().size();
    }

    @Override
    public PrefSectionViewModel getGroup(int groupPosition) {
        return mPrefDataSource.getViewModels().get(groupPosition);
    }

    @Override
    public PrefRowViewModel getChild(int groupPosition, int childPosition) {

        PrefSectionViewModel sectionViewModel = getGroup(groupPosition);

        return sectionViewModel.getRowViewModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, and hasStableIds returns false, so the list cannot
        // use ids to track rows across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        PrefSectionViewModel viewModel = getGroup(groupPosition);

        PrefGroupViewHolder holder;

        // A new row is inflated only when there is no recycled view. A recycled view must have
        // been made here, so its tag holds a PrefGroupViewHolder.
        if (convertView == null) {

            holder = new PrefGroupViewHolder();

            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(holder.layoutId(), parent, false);

            holder.initialized(convertView);

            convertView.setTag(holder);

        } else {

            holder = (PrefGroupViewHolder) convertView.getTag();

        }

        holder.getSectionNameView().setText(viewModel.getText());
        // Each bind sets the sticky header as visible and the check view as gone, so a recycled
        // view never keeps another state.
        holder.getPrefSectionStickey().setVisibility(View.VISIBLE);
        holder.getSectionCheckView().setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        PrefRowViewModel viewModel = getChild(groupPosition, childPosition);

        PrefChildViewHolder holder;

        if (convertView == null) {

            holder = new PrefChildViewHolder();

            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(holder.layoutId(), parent, false);

            holder.initialized(convertView);

            convertView.setTag(holder);

        } else {

            holder = (PrefChildViewHolder) convertView.getTag();

        }

        String text = viewModel.getText();

        holder.getCheckBoxNamTextView().setText(text);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every pref row can be tapped; section headers are not covered by this.
        return true;
    }
}
