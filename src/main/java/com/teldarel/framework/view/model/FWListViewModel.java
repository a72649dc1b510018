/*
 * Read access to a flat list of items by position, by count or as the whole list.
 */
package com.teldarel.framework.view.model;

import java.util.List;

public interface FWListViewModel<Item> {


    int count();

    Item item(int position);

    List<Item> list();
}
