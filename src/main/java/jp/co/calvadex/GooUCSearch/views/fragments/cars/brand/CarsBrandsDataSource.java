/*
 * Fetches the car models of the brand code given to the constructor from the car-models endpoint
 * and forwards the parsed CarsModel to the handler unchanged. setup joins the event bus and sends
 * the GET. The callbacks ignore events whose tag differs from the last request, leave the bus and
 * pass the Success or Failure on. There is no loading guard, so each setup call sends a new
 * request and replaces the tag, and only the latest request's events reach the handler.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.views.BaseDataSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarsBrandsDataSource extends BaseDataSource {
    private static final String API_NAME = "car-models";

    private String mValue;
    private String mTag;

    public CarsBrandsDataSource(String value) {
        super();

        mValue = value;
    }

    @Override
    public void setup(@NonNull FWDataSourceHandler handler) {
        super.setup(handler);

        // Checked first because EventBus throws when the same subscriber registers twice, which
        // repeated setup calls would otherwise cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String url = API.create(API_NAME);

        CarsBrandsConverter converter = new CarsBrandsConverter();

        Map<String, String> values = new HashMap<>();
        // The brand code fixed at construction is sent on every request, so one instance always
        // loads the same brand.
        values.put("brand_cd", mValue);

        values.put("integration_flg", "true");
        mTag = Net.with(url, converter).cache(true).params(values).connectGet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onSuccess(Success success) {
        if (!mTag.equals(success.getTag())) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mHandler.onSuccess(success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onFailure(Failure failure) {
        if (!mTag.equals(failure.getTag())) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mHandler.onFailure(failure);
    }
}
