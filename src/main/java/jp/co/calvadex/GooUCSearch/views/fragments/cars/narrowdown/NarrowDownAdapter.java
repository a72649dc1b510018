/*
 * Feeds the narrow-down screen's expandable list from a data source that supplies section view
 * models, each holding its own row view models. Counts and items are looked up in the data source
 * on every call, so the adapter keeps no copy of the data. The data source also creates the view
 * holders: groups get a holder by section type and children by row view model. Each holder
 * inflates its own layout, is attached to its view as the tag, and then fills the view from the
 * model.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownSectionViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowDownRowType;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type.NarrowSectionType;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowRowViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NarrowSectionViewHolder;

public class NarrowDownAdapter extends BaseExpandableListAdapter {

    private NarrowDownDataSource mDataSource;

    public NarrowDownAdapter(NarrowDownDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public int getGroupCount() {
        return mDataSource.getViewModels().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getRowViewModels().size();
    }

    @Override
    public NarrowDownSectionViewModel getGroup(int groupPosition) {
        return mDataSource.getViewModels().get(groupPosition);
    }

    @Override
    public NarrowDownRowViewModel getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getRowViewModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds is false, so the list cannot tell items apart by id.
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
        final NarrowDownSectionViewModel sectionViewModel = getGroup(groupPosition);
        NarrowSectionViewHolder holder;
        // A recycled group view is reused with its tagged holder unchanged; getGroupType makes the
        // list hand back only views built for the same section type.
        if (convertView == null) {
            holder = mDataSource.createSectionViewHolder(sectionViewModel.getType());
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.layoutId(), parent, false);
            holder.initialized(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NarrowSectionViewHolder) convertView.getTag();
        }
        holder.getTitle().setText(sectionViewModel.getTitle());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final NarrowDownRowViewModel rowViewModel = getChild(groupPosition, childPosition);
        boolean bind = true;
        NarrowRowViewHolder holder = null;

        // A recycled child view is kept only when its holder reports that it can bind this row
        // model; otherwise a new holder and layout are created.
        if (convertView != null) {
            holder = (NarrowRowViewHolder) convertView.getTag();
            bind = !holder.bindable(rowViewModel);
        }

        if (bind) {
            holder = mDataSource.createRowViewHolder(rowViewModel);
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.layoutId(), parent, false);
            holder.initialized(convertView);
            convertView.setTag(holder);
        }
        holder.bindView(rowViewModel);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        final NarrowDownRowType rowType = getChild(groupPosition, childPosition).getRowType();
        // Only transit, brand and star rows respond to taps.
        return rowType.isTransit() || rowType.isBrand() || rowType.isStar();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Ordinals run from 0 to the constant count minus one, which matches the range that
        // getGroupTypeCount and getChildTypeCount declare.
        return getGroup(groupPosition).getType().ordinal();
    }

    @Override
    public int getGroupTypeCount() {
        return NarrowSectionType.values().length;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getRowType().ordinal();
    }

    @Override
    public int getChildTypeCount() {
        return NarrowDownRowType.values().length;
    }
}
