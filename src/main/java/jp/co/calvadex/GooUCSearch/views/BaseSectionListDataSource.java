/*
 * Expandable-list adapter base that is also a serializable data source, typed by section and row
 * view models. setup keeps the handler for subclasses, and getGroup and getChild return null until
 * a subclass overrides them.
 */
package jp.co.calvadex.GooUCSearch.views;

import android.support.annotation.NonNull;
import android.widget.BaseExpandableListAdapter;

import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;
import com.teldarel.framework.view.model.FWRowViewModel;
import com.teldarel.framework.view.model.FWSectionViewModel;

import java.io.Serializable;

public abstract class BaseSectionListDataSource<Section extends FWSectionViewModel, Row extends FWRowViewModel> extends BaseExpandableListAdapter implements FWDataSource, Serializable {

    /**
     * Transient, so serialization skips it and it is null after deserialization until setup is
     * called again.
     */
    protected transient FWDataSourceHandler mHandler;

    @Override
    public Row getChild(int groupPosition, int childPosition) {
        return null;
    }
    @Override
    public Section getGroup(int groupPosition) {
        return null;
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        this.mHandler = handler;
    }
}
