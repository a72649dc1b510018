/*
 * Loads the year list through a cached GET request and reports the result to a single
 * FWDataSourceHandler. setup stores the handler, registers for bus events and keeps the request
 * tag. onSuccess and onFailure ignore events with any other tag; for a matching tag they
 * unregister, call the handler and clear it. A success with a null model is sent down the failure
 * path, and callers read the loaded model through getModel, not through the list adapter methods.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.converters.YearConverter;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;
import jp.co.calvadex.GooUCSearch.views.BaseListDataSource;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowFromToViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YearDataSource extends BaseListDataSource<NarrowDownRowFromToViewModel> {
    /**
     * Tag of the request started by setup; it is set only there, and isMyConnection compares
     * incoming tags against it.
     */
    private String mTag = null;
    private NarrowDownRowFromToViewModel mViewModel = null;
    /**
     * Set by setup and cleared after the first matching success or failure, so another result
     * needs a new setup call.
     */
    private FWDataSourceHandler mHandler = null;

    public void setup(@NonNull FWDataSourceHandler handler) {
        mHandler = handler;
        EventBusUtil.registerEventBus(this);
        mTag = Net.with(AppConst.JSON_GOO_YEAR_LIST, new YearConverter())
                .cache(true)
                .connectGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        if( !isMyConnection(success.getTag()) ) return;
        // The model is stored before the null check; when it is null, onFailure unregisters and
        // notifies the handler instead.
        mViewModel = (NarrowDownRowFromToViewModel) success.getModel();

        if (mViewModel == null) {
            this.onFailure(Failure.create(success.getTag(), new NullPointerException("Model is Null")));
            return;
        }
        EventBusUtil.unRegisterEventBus(this);
        mHandler.onSuccess(success);
        mHandler = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if( !isMyConnection(failure.getTag()) ) return;
        EventBusUtil.unRegisterEventBus(this);
        mHandler.onFailure(failure);
        mHandler = null;
    }

    @Override
    public int getCount() {
        if( !isResponse() ) return 0;
        return 0;
    }

    @Override
    public NarrowDownRowFromToViewModel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Results from other requests posted on the shared bus carry other tags and are skipped.
     */
    public boolean isMyConnection(String tag) {
        return mTag.equals(tag);
    }

    /**
     * True once a non-null model has been received.
     */
    public boolean isResponse() {
        return mViewModel != null;
    }

    public NarrowDownRowFromToViewModel getModel() {
        return mViewModel;
    }
}
