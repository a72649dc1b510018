/*
 * Shows the data source's section view models as expandable groups, with each section's row view
 * models as its children. Counts and items are read from the data source on every call, so the
 * list reflects whatever setup last stored there. Group and row views are recycled through a view
 * holder kept in each view's tag.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import jp.co.calvadex.GooUCSearch.views.holder.NavigationRowViewHolder;
import jp.co.calvadex.GooUCSearch.views.holder.NavigationSectionViewHolder;

/**
 *
 *   @brief : モデルをＵＩに適用する Adapter
 *
 */
public class NavigationAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference; the adapter keeps no copy, so it reads the current list on every call.
     */
    private NavigationDataSource mDataSource;

    public NavigationAdapter(NavigationDataSource aDataSource) {
        mDataSource = aDataSource;
    }

    //===============================================================
    // BaseExpandableListAdapter 実装
    //===============================================================

    @Override
    public int getGroupCount() {
        // Returns 0 until the data source's setup has filled its list, because that list starts
        // out empty.
        return mDataSource.getViewModels().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getRowViewModels().size();
    }

    @Override
    public NavigationSectionViewModel getGroup(int groupPosition) {
        return this.mDataSource.getViewModels().get(groupPosition);
    }

    @Override
    public NavigationRowViewModel getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getRowViewModels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0, and hasStableIds returns false, so the list does not rely on ids to track
        // items.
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
        NavigationSectionViewModel tSection = getGroup(groupPosition);
        NavigationSectionViewHolder tNavSectionVH;

        // A new view is inflated without attaching it to the parent, because the list adds it
        // itself; the bound holder is stored in the tag for reuse.
        if (convertView == null) {
            tNavSectionVH = new NavigationSectionViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(tNavSectionVH.layoutId(), parent, false);
            tNavSectionVH.initialized(convertView);
            convertView.setTag(tNavSectionVH);
        } else {
            // A recycled view already carries its holder in the tag, which assumes the view came
            // from this method.
            tNavSectionVH = (NavigationSectionViewHolder) convertView.getTag();
        }
        tNavSectionVH.getSectionText().setText(tSection.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        NavigationRowViewModel tRowCM = getChild(groupPosition, childPosition);
        NavigationRowViewHolder tNavRowVH;

        if (convertView == null) {
            tNavRowVH = new NavigationRowViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(tNavRowVH.layoutId(), parent, false);
            tNavRowVH.initialized(convertView);
            convertView.setTag(tNavRowVH);
        } else {
            tNavRowVH = (NavigationRowViewHolder) convertView.getTag();
        }
        // Only the title and the image are bound here, so any other row state left on a recycled
        // view stays as it was.
        tNavRowVH.getTitleText().setText(tRowCM.getTitle());
        tNavRowVH.getImageView().setImageResource(tRowCM.getImageResource());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row can be selected.
        return true;
    }
}
