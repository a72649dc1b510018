package com.teldarel.framework.connectors;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * Base of every connector. Results are posted on the default EventBus as Success or Failure
 * carrying the tag the request was started with.
 */
public abstract class Connector {

    protected abstract String tagPrefix();

    /**
     * A new tag for each call, e.g. "com.example.NetOkHttp#6f1c...".
     */
    protected String createTag() {
        return tagPrefix() + "#" + UUID.randomUUID();
    }

    protected void onSuccess(String tag, Object response, Converter converter) {
        EventBus.getDefault().post(Success.create(tag, response, converter));
    }

    protected void onFailure(String tag, Exception e) {
        EventBus.getDefault().post(Failure.create(tag, e));
    }
}
