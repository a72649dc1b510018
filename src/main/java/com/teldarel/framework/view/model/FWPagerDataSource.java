/*
 * Data source that adds a request to load the next page.
 */
package com.teldarel.framework.view.model;

import com.teldarel.framework.view.controller.FWDataSource;

public interface FWPagerDataSource extends FWDataSource {

    void loadNext();

}
