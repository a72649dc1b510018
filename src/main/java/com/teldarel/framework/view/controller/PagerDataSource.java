/*
 * Data source that can also be asked to load its next page.
 */
package com.teldarel.framework.view.controller;

public interface PagerDataSource extends FWDataSource {

    void loadNext();
}
