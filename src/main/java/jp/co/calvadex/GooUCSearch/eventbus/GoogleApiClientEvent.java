/*
 * Enum event posted on the default EventBus, with one untyped slot holding either an app indexing
 * Action or a GPSHelper; each typed getter checks the slot's class and returns null on a mismatch.
 */
package jp.co.calvadex.GooUCSearch.eventbus;

import com.google.firebase.appindexing.Action;

import jp.co.calvadex.GooUCSearch.util.GPSHelper;

import org.greenrobot.eventbus.EventBus;

public enum GoogleApiClientEvent implements Event {
    Connect,
    AppIndexing_Start,
    AppIndexing_End,
    Location_GetLastLocation ;

    /**
     * Shared by both setters, so the last call wins, e.g. after setAction(a) getGPSHelper()
     * returns null; the value stays on the constant for later sends.
     */
    private Object mArg;

    @Override
    public void send() {
        EventBus.getDefault()
                .post(this);
    }

    public Action getAction() {
        if (this.mArg instanceof Action) {
            return (Action) this.mArg;
        }
        return null;
    }

    public GoogleApiClientEvent setAction(Action action) {
        this.mArg = action;
        return this;
    }

    public GPSHelper getGPSHelper() {
        if (this.mArg instanceof GPSHelper) {
            return (GPSHelper) this.mArg;
        }
        return null;
    }

    public GoogleApiClientEvent setGPSHelper(GPSHelper gpsHelper) {
        this.mArg = gpsHelper;
        return this;
    }
}
