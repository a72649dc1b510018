/*
 * Contract for a connector that reports its results through the handler passed to setup.
 */
package com.teldarel.framework.view.controller;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;

public interface FWDataSource extends ConnectorInterface {

    void setup(@NonNull FWDataSourceHandler handler);
}
