/*
 * Extends the expandable list adapter with the hooks an index view needs: the group text that each
 * subclass must supply, a flag saying whether an index is shown, and a helper that scrolls a list
 * to a given group.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public abstract class CustomeBaseExpandableListAdapter extends BaseExpandableListAdapter {


    public void setSelectedGroup(ExpandableListView expandableListView, int groupPosition)
    {
        // Delegates to the list, which selects the group and positions it on screen; groupPosition
        // must be a valid group index for that list.
        expandableListView.setSelectedGroup(groupPosition);
    }

    //override for index adapter
    public abstract String getGroupText(int groupPosition);

    //override for index adapter if not needed.
    public boolean hasIndexView()
    {
        // Defaults to showing an index; subclasses return false to turn it off.
        return true;
    }

}
