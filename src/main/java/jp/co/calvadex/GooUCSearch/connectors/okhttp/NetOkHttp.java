/*
 * Sends HTTP GET and POST requests through OkHttp on behalf of the Net base class, always
 * asynchronously. Each request method marks the instance RUNNING and builds headers from the
 * shared mHeadersBuilder. It then registers the Call in mRequests under the caller's tag and
 * enqueues it; the returned tag is the handle later passed to cancelCall. The OkHttp callbacks
 * remove the tag again and forward the body or error to the base class's tag-based
 * onSuccess/onFailure. The state returns to WAITING only once mRequests is empty.
 */
package jp.co.calvadex.GooUCSearch.connectors.okhttp;

import android.os.AsyncTask;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.utilitys.UrlUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFP;
import jp.co.calvadex.GooUCSearch.firebase.pref.GFPTraceName;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.jsoup.HttpStatusException;

public class NetOkHttp extends Net {
    /** 認証ヘッダー. */
    private static final String AUTHORIZATION_HEADER = "Authorization";

    /** okhttpのクライアント. */
    private OkHttpClient mOkHttpClient;
    /** ヘッダー. */
    private Headers.Builder mHeadersBuilder;
    /** 通信のキャンセル用. */
    private Map<String, Call> mRequests;

    /**
     * コンストラクタ.
     */
    public NetOkHttp() {
        // The anonymous subclass keeps every default of NetOkHttpConfig: no cache directory, a new
        // OkHttpClient, no preset headers and no authorization.
        this(new NetOkHttpConfig() {});
    }

    /**
     * コンストラクタ
     * @param config config
     */
    public NetOkHttp(final NetOkHttpConfig config) {
        // With a cache directory set, a fresh client is built around a disk cache of cacheSize
        // bytes, and config.client() is not consulted. Otherwise the supplied client is used as
        // is.
        if (null != config.cacheDir()) {
            Cache cache = new Cache(config.cacheDir(), config.cacheSize());
            mOkHttpClient = new OkHttpClient
                    .Builder()
                    .cache(cache)
                    .build();
        } else {
            mOkHttpClient = config.client();
        }

        // This builder is shared by every request of this instance, and each request mutates it.
        // Header changes therefore carry over to later requests; a POST's header parameters go
        // on a copy instead.
        mHeadersBuilder = config.headers();
        if (null == mHeadersBuilder) {
            mHeadersBuilder = new Headers.Builder();
        }

        /* 認証 */
        String authorization = config.authorization();
        // The Authorization header is added once here and then travels with every request from
        // this instance, unless a POST header parameter of the same name overrides it on that
        // request's copy.
        if (!StringUtil.isEmpty(authorization)) {
            mHeadersBuilder.add(AUTHORIZATION_HEADER, authorization);
        }
        // Synchronized because entries are added on the calling thread, removed on OkHttp's
        // callback threads and looked up on the AsyncTask thread in cancelCall.
        mRequests = Collections.synchronizedMap(new HashMap<String, Call>());
        mState = State.WAITING;
    }

    /**
     * Joins params and paths into the full GET URL, then builds the request with cache directives
     * and the current shared headers and starts it. The returned tag is only a handle for
     * cancelling; the result arrives later through the callbacks.
     */
    @Override
    protected String get(final String url
            , final Map<String, String> params
            , final List<String> paths
            , final Converter converter
            , final String tag
            , final boolean useCache
            , final long maxAge) {
        mState = State.RUNNING;

        String targetUrl = UrlUtil.connectGetUrl(url, params, paths);
        LogUtil.i("URL = " + targetUrl);

        /** 通信設定 */
        CacheControl.Builder cacheControlBuilder = createDefaultCacheControl(useCache, maxAge);

        // Both header steps rewrite the shared builder before it is built into this request, so
        // whatever they change is also what later requests start from.
        mHeadersBuilder = replaceDevBasicAuthentication(mHeadersBuilder, targetUrl);

        updateHeaderXPlatform(targetUrl);
        Request request = new Request.Builder()
                .url(targetUrl)
                .headers(mHeadersBuilder.build())
                .tag(tag)
                .cacheControl(cacheControlBuilder.build())
                .build();

        startRequest(tag, request, converter);
        return tag;
    }


    /**
     * JSON-body POST. Only a JSONObject is accepted as requestObject; it is serialized with
     * String.valueOf and sent with BaseConnector's JSON media type. Anything else throws
     * IllegalArgumentException before any call is created.
     */
    @Override
    protected String post(final String url
            , final Map<String, String> headerParams
            , final Object requestObject
            , final Converter converter
            , final String tag, final boolean useCache, final long maxAge) {

        mState = State.RUNNING;
        LogUtil.i("post URL = " + url);
        LogUtil.d("post params: " + requestObject);
        LogUtil.d("post headerparams: " + headerParams);

        /** 通信設定 */
        CacheControl.Builder cacheControlBuilder = createDefaultCacheControl(useCache, maxAge);

        mHeadersBuilder = replaceDevBasicAuthentication(mHeadersBuilder, url);

        updateHeaderXPlatform(url);
        /* ヘッダーパラメータ */
        // Added to a copy, so they are sent with this request only.
        Headers.Builder headersBuilder = addHeaderParams(mHeadersBuilder.build().newBuilder(), headerParams);
        RequestBody body;
        // リクエストボディ
        if (requestObject instanceof JSONObject) {
            body = RequestBody.create(BaseConnector.JSON, String.valueOf(requestObject));
        } else {
            throw new IllegalArgumentException("Unknown requestObject: " + requestObject);
        }

        Request request = new Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .tag(tag)
                .cacheControl(cacheControlBuilder.build())
                .post(body)
                .build();

        startRequest(tag, request, converter);

        return tag;
    }


    /**
     * Form POST: each params entry becomes one form field, and a null or empty map sends an empty
     * form body. Header handling matches the JSON variant.
     */
    @Override
    protected String post(final String url
            , final Map<String, String> headerParams
            , final Map<String, String> params
            , Converter converter
            , String tag, boolean useCache, long maxAge) {

        mState = State.RUNNING;
        LogUtil.i("post URL = " + url);
        LogUtil.d("post params: " + params);
        LogUtil.d("post headerparams: " + headerParams);


        /** 通信設定 */
        CacheControl.Builder cacheControlBuilder = createDefaultCacheControl(useCache, maxAge);

        mHeadersBuilder = replaceDevBasicAuthentication(mHeadersBuilder, url);

        updateHeaderXPlatform(url);
        /* ヘッダーパラメータ */
        // Added to a copy, so they are sent with this request only.
        Headers.Builder headersBuilder = addHeaderParams(mHeadersBuilder.build().newBuilder(), headerParams);

        FormBody.Builder formBuilder = new FormBody.Builder();
        // リクエストボディ
        if (null != params && 0 < params.size()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                formBuilder.add(param.getKey(), param.getValue().toString());
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .tag(tag)
                .cacheControl(cacheControlBuilder.build())
                .post(formBuilder.build())
                .build();

        startRequest(tag, request, converter);

        return tag;
    }

    /**
     * リクエストのキャンセル.
     * @param tag タグ
     */
    @Override
    public void cancelCall(final String tag) {
        // The lookup, cancel and removal run on an AsyncTask background thread, so this method
        // returns before the cancellation happens. A tag that is unknown or already finished is
        // ignored.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                String t = params[0];

                Call call = mRequests.get(t);
                if (null != call) {
                    call.cancel();
                    // The removal has to happen here. For a cancelled call, the OkHttp onFailure
                    // callback skips NetOkHttp.onFailure, which is where the tag would otherwise
                    // be removed.
                    removeCall(t);
                    LogUtil.d("cancel", t);
                }
                return null;
            }
        }.execute(tag);
    }

    /**
     * リクエストの削除.
     * @param tag タグ
     */
    @Override
    public void removeCall(final String tag) {
        // Other in-flight requests keep the state RUNNING; changeStateWaiting only switches it
        // once the map is empty.
        mRequests.remove(tag);
        changeStateWaiting();
    }

    @Override
    protected String tagPrefix() {
        // Returns the class name of NetOkHttp itself, also for subclasses, because it uses the
        // class literal rather than getClass().
        return NetOkHttp.class.getName();
    }

    /**
     * キャッシュ設定の作成.
     * @return default
     */
    protected CacheControl.Builder createDefaultCacheControl(final boolean useCache, final long maxAge) {
        // maxAge arrives in milliseconds but OkHttp keeps whole seconds, so 90000 gives max-age=90
        // and anything under 1000 gives 0. The long is cast to int first: 3000000000 wraps to a
        // negative int, which OkHttp rejects with IllegalArgumentException. With useCache false
        // the builder stays empty and adds no directive.
        CacheControl.Builder builder = new CacheControl.Builder();
        if (useCache) {
            builder.maxAge((int) maxAge, TimeUnit.MILLISECONDS);
        }
        return builder;
    }

    /**
     * ヘッダーパラメータの追加.
     * @param builder ヘッダー
     * @param headerParams ヘッダーパラメータ
     * @return header
     */
    protected Headers.Builder addHeaderParams(final Headers.Builder builder, final Map<String, String> headerParams) {
        // Entries with an empty key or value are skipped. Calling removeAll before add makes a
        // parameter replace any header of the same name rather than append a second value. For
        // example, a header parameter named Authorization overrides the one set in the
        // constructor.
        if (null != headerParams && 0 < headerParams.size()) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
                    continue;
                }
                builder.removeAll(key);
                builder.add(key, value);
            }
        }
        return builder;
    }

    /**
     * リクエスト開始.
     * @param tag tag
     * @param request request
     */
    protected void startRequest(final String tag, final Request request, final Converter converter) {
        // One trace name serves every request, so overlapping requests start and end the same
        // trace.
        GFP.Trace.START.send(GFPTraceName.SPREAD_MAIN_TRACE);
        Call call = mOkHttpClient.newCall(request);
        // The call is registered before enqueue so cancelCall can find it at once. A second
        // request with the same tag replaces the first entry, after which the earlier Call can no
        // longer be reached by tag.
        mRequests.put(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A call cancelled through cancelCall reports nothing.
                if (!call.isCanceled()) NetOkHttp.this.onFailure(call.request(), e);
                // The trace ends on both failure paths, whether the call was cancelled or not.
                GFP.Trace.END.send(GFPTraceName.SPREAD_MAIN_TRACE);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // Every HTTP status arrives here; onSuccess below separates success codes from
                // error codes.
                NetOkHttp.this.onSuccess(call.request(), response, converter);
                GFP.Trace.END.send(GFPTraceName.SPREAD_MAIN_TRACE);
            }
        });
    }

    /**
     * 通信失敗
     * @param request request
     * @param e Exception
     */
    protected void onFailure(final Request request, final Exception e) {
        // Reads back the tag that get/post set on the Request. Removing it before the base-class
        // handler runs lets changeStateWaiting already count this call as finished.
        String tag = request.tag().toString();
        removeCall(tag);
        LogUtil.e("Exception", e);
        onFailure(tag, e);
    }

    /**
     * 通信成功.
     * @param request request
     * @param response response
     * @param converter converter
     */
    protected void onSuccess(final Request request, final Response response, final Converter converter) {
        String tag = request.tag().toString();

        // Removal comes first so the state reflects completion even if conversion fails. The
        // failure path below removes the tag again, which does nothing on a missing key.
        removeCall(tag);

        // isSuccessful covers codes 200 to 299. The body is read fully as a string, and any
        // exception from reading it or from the base onSuccess with the converter becomes a
        // failure for the same tag.
        if (response.isSuccessful()) {
            try {
                onSuccess(tag, response.body().string(), converter);
            } catch (Exception e) {
                onFailure(request, e);
            }
        } else {
            // Error bodies are closed unread to release the connection. The failure carries the
            // status code and URL; a 404, for example, becomes an HttpStatusException with code
            // 404.
            response.body().close();
            onFailure(request, new HttpStatusException("Network Exception", response.code(), request.url().toString()));
        }
    }


    /**
     * 通信状態の変更.
     */
    public void changeStateWaiting() {
        // Switches only when no tagged call remains. With two requests in flight, finishing one
        // leaves the state RUNNING.
        if (mRequests.isEmpty()) {
            mState = State.WAITING;
        }
    }

    /**
     * X_PLATFORMのヘッダー部分が正しいか判別し、なければ作成する.
     * @param targetUrl 接続先URL
     */
    private void updateHeaderXPlatform(final String targetUrl) {

        if (StringUtil.isEmpty(targetUrl) || null == mHeadersBuilder) {
            return;
        }

        // URLs on the API host get the X_PLATFORM header, added only if it is absent. For any
        // other host the header is stripped, because the shared builder would otherwise carry it
        // to unrelated servers.
        if (targetUrl.contains("api.usedcar.example")) {
            if (StringUtil.isEmpty(mHeadersBuilder.get(API.Headers.X_PLATFORM.getKey()))) {
                mHeadersBuilder.add(API.Headers.X_PLATFORM.getKey(), API.Headers.X_PLATFORM.getValue());
            }
        } else {
            mHeadersBuilder.removeAll(API.Headers.X_PLATFORM.getKey());
        }
    }

    /**
     * DEV版に対する認証の差し替え.
     * @param headersBuilder headers
     * @param targetUrl targetUrl
     * @return headersBuilder
     */
    @SuppressWarnings("unused")
    protected Headers.Builder replaceDevBasicAuthentication(final Headers.Builder headersBuilder, final String targetUrl) {
        /* 何もしない */
        return headersBuilder;
    }
}
