/*
 * List adapter base that is also a serializable data source: setup keeps the handler in mHandler
 * for subclasses, and getItem returns null until a subclass overrides it to return its typed row
 * model.
 */
package jp.co.calvadex.GooUCSearch.views;

import android.support.annotation.NonNull;
import android.widget.BaseAdapter;

import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.teldarel.framework.view.model.FWRowViewModel;

import java.io.Serializable;

public abstract class BaseListDataSource<T extends FWRowViewModel> extends BaseAdapter implements FWDataSource, Serializable {

    protected FWDataSourceHandler mHandler;

    @Override
    public T getItem(int position) {
        return null;
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        this.mHandler = handler;
    }
}
