/*
 * Feeds an expandable list in which each group is one compared attribute with a single child row,
 * laid out horizontally with one cell per compared item. Row data lives in a two-dimensional model
 * array indexed as [group][column] and created at construction. Group views show the title of the
 * first column's model. Child views receive the whole group row plus the fragment, edit flag and
 * selected column indexes. Edit mode and selections are stored here and passed to each child
 * holder when its view is fetched.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.old.model.CompareSelectRowModel;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;

public class CompareSelectAdapter extends BaseExpandableListAdapter
{
    private CompareSelectFragment   mFragment;
    /**
     * The first index is the group (attribute) and the second is the column (item).
     */
    private CompareSelectRowModel[][] mRowModels;

    private boolean isEdit = false;
    @NonNull
    private ArrayList<Integer> selectPositions = new ArrayList<>();

    public CompareSelectAdapter(CompareSelectFragment fragment)
    {
        this.mFragment = fragment;
        mRowModels = CompareSelectRowModel.createFavoriteModels();
    }

    @Override
    public int getGroupCount()
    {
        return mRowModels.length;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Every group has exactly one child: the horizontal row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // All ids are 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        CompareGroupViewHolder holder = LVHolder.create(mFragment.mActivity, convertView, CompareGroupViewHolder.class);
        // The header title is taken from column 0 of the group.
        holder.setText(mRowModels[groupPosition][0].getTitle());
        return holder.build(convertView, groupPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        CompareChildViewHolder holder = LVHolder.create(mFragment.mActivity, convertView, CompareChildViewHolder.class);
        holder.setModel(mRowModels[groupPosition]);
        holder.setFragment(mFragment);
        holder.setEditMode(isEdit);
        holder.setSelectPositions(selectPositions);
        return holder.build(convertView, groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    @Override
    public int getChildTypeCount()
    {
        return CompareSelectRowModel.CST.values().length;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition)
    {
        // childPosition is always 0 here, so the type comes from the first column's model. Its
        // ordinal stays within getChildTypeCount, which is the number of CST constants.
        return mRowModels[groupPosition][childPosition].getType().ordinal();
    }

    public void set(StockDetailModel model, int position)
    {
        CompareSelectRowModel.insertDataModel(mRowModels, position, model);
    }

    /**
     * 取得した自身の詳細情報を返す
     * @param tgt 取得対象の列
     */
    public CompareSelectRowModel[] getCompareModels(int tgt)
    {
        // Collects one column across all groups. With 10 groups and tgt 2 it returns 10 models,
        // where models[i] = mRowModels[i][2].
        CompareSelectRowModel[] models = new CompareSelectRowModel[getGroupCount()];
        for (int i = 0; i < getGroupCount(); i++)
        {
            models[i] = mRowModels[i][tgt];
        }
        return models;
    }

    public void setEditMode(boolean isEdit)
    {
        this.isEdit = isEdit;
    }

    public void updateSelected(@NonNull ArrayList<Integer> positions)
    {
        // Stored as a copy; rows only see the change the next time getChildView runs.
        this.selectPositions.clear();
        this.selectPositions.addAll(positions);
    }
}
