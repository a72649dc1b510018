/*
 * Adapts a CityDataSource to an expandable list: groups are its CitySectionViewModel sections and
 * children are each section's CityRowViewModel rows. Every call reads getViewModels afresh, so the
 * list reflects whatever the data source holds at that moment. Views are reused through holders
 * kept in each view's tag.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CityRowViewModel;
import jp.co.calvadex.GooUCSearch.views.fragments.prefs.model.CitySectionViewModel;
import jp.co.calvadex.GooUCSearch.views.holder.CityChildViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.CityGroupViewHolder;

public class CityAdapter extends BaseExpandableListAdapter {

    private CityDataSource mPrefDataSource;

    public CityAdapter(CityDataSource dataSource) {
        mPrefDataSource = dataSource;
    }

    @Override
    public int getGroupCount() {
        return mPrefDataSource.getViewModels().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition must be below getGroupCount, or the list lookup throws.
        return mPrefDataSource.getViewModels().get(groupPosition).getRowViewModels().size();
    }

    @Override
    public CitySectionViewModel getGroup(int groupPosition) {
        return mPrefDataSource.getViewModels().get(groupPosition);
    }

    @Override
    public CityRowViewModel getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getRowViewModels().get(childPosition);
    }

    /**
     * Every id is 0 and hasStableIds is false, so items cannot be told apart by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
        CitySectionViewModel viewModel = getGroup(groupPosition);

        CityGroupViewHolder viewHolder;
        // A new view is inflated from the holder's layout, and the holder keeps its child views in
        // the tag. A recycled view reuses that holder, so only the text is set on each call.
        if (convertView == null) {
            viewHolder = new CityGroupViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(viewHolder.layoutId(), parent, false);
            viewHolder.initialized(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CityGroupViewHolder) convertView.getTag();
        }

        viewHolder.getSectionView().setText(viewModel.getText());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CityRowViewModel cityRowViewModel = getChild(groupPosition, childPosition);

        CityChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CityChildViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(viewHolder.layoutId(), parent, false);
            viewHolder.initialized(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityChildViewHolder) convertView.getTag();
        }

        // Child rows show only the city name; the count view is hidden on every call, including
        // for recycled views.
        viewHolder.getCityNameView().setText(cityRowViewModel.getText());
        viewHolder.getCountTextView().setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets every city row receive child clicks.
        return true;
    }
}
