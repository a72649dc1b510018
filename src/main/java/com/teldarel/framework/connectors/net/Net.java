package com.teldarel.framework.connectors.net;

import com.teldarel.framework.connectors.Config;
import com.teldarel.framework.connectors.Connector;
import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.controller.FWApplication;

import java.util.List;
import java.util.Map;

/**
 * Request builder over the one Net the application's Config gives. with() starts a new request on
 * that shared instance; connectGet/connectPost send it and return its tag at once. The result is
 * posted on the EventBus later as a Success (body and converter) or a Failure under that tag.
 */
public abstract class Net extends Connector {

    public enum State {
        WAITING,
        RUNNING
    }

    /** cache(true) accepts a cached answer up to this age, in milliseconds. */
    private static final long DEFAULT_MAX_AGE = 60 * 60 * 1000;

    private static Net sInstance;

    /**
     * Throws if the config gives no Net.
     */
    public static void initialized(Config config) {
        sInstance = config.net();
        if (sInstance == null) {
            throw new RuntimeException("Config Net NotFound Exception");
        }
    }

    /**
     * Initializes lazily from the application's config on first use. Every call clears the
     * params, tag and cache setting left by the previous request.
     */
    public static Net with(String url, Converter converter) {
        if (sInstance == null) {
            initialized(FWApplication.getInstance().configSettings());
        }
        sInstance.mUrl = url;
        sInstance.mConverter = converter;
        sInstance.mParams = null;
        sInstance.mTag = null;
        sInstance.mUseCache = false;
        return sInstance;
    }

    protected State mState;

    private String mUrl;
    private Converter mConverter;
    private Map<String, String> mParams;
    private String mTag;
    private boolean mUseCache;

    protected Net() {
    }

    /**
     * Query parameters of a GET, form fields of connectPost().
     */
    public Net params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    /**
     * Without a tag each request gets a new unique one.
     */
    public Net tag(String tag) {
        mTag = tag;
        return this;
    }

    public Net cache(boolean useCache) {
        mUseCache = useCache;
        return this;
    }

    public String connectGet() {
        return get(mUrl, mParams, null, mConverter, requestTag(), mUseCache, DEFAULT_MAX_AGE);
    }

    /**
     * Posts the params as a form.
     */
    public String connectPost() {
        return post(mUrl, null, mParams, mConverter, requestTag(), mUseCache, DEFAULT_MAX_AGE);
    }

    /**
     * Posts requestObject as the body, with the given extra headers.
     */
    public String connectPost(Map<String, String> headerParams, Object requestObject) {
        return post(mUrl, headerParams, requestObject, mConverter, requestTag(), mUseCache, DEFAULT_MAX_AGE);
    }

    private String requestTag() {
        return StringUtil.isEmpty(mTag) ? createTag() : mTag;
    }

    /**
     * @param paths the order of the params' keys in the query, or null for the map's order
     */
    protected abstract String get(String url, Map<String, String> params, List<String> paths,
                                  Converter converter, String tag, boolean useCache, long maxAge);

    protected abstract String post(String url, Map<String, String> headerParams, Object requestObject,
                                   Converter converter, String tag, boolean useCache, long maxAge);

    protected abstract String post(String url, Map<String, String> headerParams, Map<String, String> params,
                                   Converter converter, String tag, boolean useCache, long maxAge);

    /**
     * Cancels the request with this tag; nothing is posted for it afterwards.
     */
    public abstract void cancelCall(String tag);

    public abstract void removeCall(String tag);
}
