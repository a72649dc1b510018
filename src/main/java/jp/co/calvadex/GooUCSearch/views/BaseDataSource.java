/*
 * Abstract base for serializable data sources: setup stores the handler in mHandler for subclasses
 * to use, and nothing else is implemented here.
 */
package jp.co.calvadex.GooUCSearch.views;

import android.support.annotation.NonNull;

import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.io.Serializable;

public abstract class BaseDataSource implements FWDataSource, Serializable {

    protected FWDataSourceHandler mHandler;

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        this.mHandler = handler;
    }
}
