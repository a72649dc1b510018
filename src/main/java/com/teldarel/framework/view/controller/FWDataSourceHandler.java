/*
 * Callback pair that a data source uses to report either a Success or a Failure.
 */
package com.teldarel.framework.view.controller;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;

public interface FWDataSourceHandler {

    void onSuccess(Success success);

    void onFailure(Failure failure);
}
