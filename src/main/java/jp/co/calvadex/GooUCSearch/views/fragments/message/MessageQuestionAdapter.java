/*
 * Adapts a list of MessageQuestionModel to an expandable list. Each model is one group headed by
 * its title, and each string in its getQuestion() list is a child row. addAll only appends to the
 * backing list and does not notify, so the caller must refresh the list view itself. Each group
 * and child view comes from an LVHolder subclass: the adapter creates it with convertView, sets
 * its title, then builds it.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.old.model.MessageQuestionModel;

public class MessageQuestionAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<MessageQuestionModel> mMessageQuestionModels;

    public MessageQuestionAdapter(Context context) {
        super();
        this.mContext = context;
        this.mMessageQuestionModels = new ArrayList<>();
    }

    /**
     * Appends without removing duplicates or notifying observers.
     */
    public void addAll(List<MessageQuestionModel> models) {
        mMessageQuestionModels.addAll(models);
    }

    @Override
    public int getGroupCount() {
        return mMessageQuestionModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getQuestion() must be non-null for every group, or this throws.
        return mMessageQuestionModels.get(groupPosition).getQuestion().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mMessageQuestionModels.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mMessageQuestionModels.get(groupPosition).getQuestion().get(childPosition);
    }

    /**
     * Every id is 0 and hasStableIds is false, so the list cannot use ids to track items across
     * data changes.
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
        MessageQuestionGroupViewHolder viewHolder = MessageQuestionGroupViewHolder.create(mContext, convertView, MessageQuestionGroupViewHolder.class);
        // The title must be set before build, because the group holder's updateView copies mTitle
        // into its text view.
        viewHolder.setTitle(mMessageQuestionModels.get(groupPosition).getTitle());
        return viewHolder.build(convertView, groupPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MessageQuestionChildViewHolder viewHolder = MessageQuestionChildViewHolder.create(mContext, convertView, MessageQuestionChildViewHolder.class);
        viewHolder.setTitle(mMessageQuestionModels.get(groupPosition).getQuestion().get(childPosition));
        return viewHolder.build(convertView, groupPosition, childPosition);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks and selection.
        return true;
    }
}
