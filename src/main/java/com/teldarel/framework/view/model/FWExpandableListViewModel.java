/*
 * Read access to grouped data: groups by position and children by group and child position, either
 * one at a time, as counts or as whole lists.
 */
package com.teldarel.framework.view.model;

import java.util.List;

public interface FWExpandableListViewModel<GroupItem, ChildItem> {

    int groupCount();

    GroupItem groupItem(int groupPosition);

    List<GroupItem> groupList();

    int childCount(int groupPosition);

    ChildItem childItem(int groupPosition, int childPosition);

    List<ChildItem> childList(int groupPosition);
}
