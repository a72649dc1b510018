/*
 * Sends HTTP requests through one shared OkHttp client and reports the results to
 * ConnectionObserver instances registered by key, keeping JSON response bodies in a cache keyed by
 * URL. Each public request method builds an OkHttp Request (a GET with a query string, a form
 * POST, or a JSON POST with optional headers) and hands it to doRequestConnection. That method
 * first replays any cached body for the URL, then queues the network call and posts its result to
 * a Handler on the calling thread. The shared state is the inherited observer map, mContext for
 * the cache and the single retry dialog. setContext should come before requests, and an observer
 * must be added under the key before a request for anything to be delivered.
 */
package jp.co.calvadex.GooUCSearch.old.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.teldarel.framework.utilitys.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.connectors.okhttp.OkHttpUtils;
import jp.co.calvadex.GooUCSearch.old.util.JsonCacheUtil;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * 通信に関連するクラス
 */
public class BaseConnector extends AbstractObserver<ConnectionObserver> {

    // シングルトン
    private static BaseConnector m_Instance;

    // OkHttp MediaType : JSON Parse
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // OkHttp Client
    private OkHttpClient mClient;

    /**
     * Passed to every JsonCacheUtil call; it stays null until setContext is called, so set it
     * before the first request.
     */
    private Context mContext;

    /**
     * Default dialog texts: the title and OK label go to the short showErrorDialog overload, and
     * the title, retry message and yes/no labels go to the short showRetryDialog overloads.
     */
    private final String DEFAULT_ALERT_TITLE = "確認";
    private final String DEFAULT_ERROR_MESSAGE = "データ取得に失敗しました。";
    private final String DEFAULT_RETRY_MESSAGE = "データ取得に失敗しました。\n再取得します。\nよろしいですか？";
    private final String DEFAULT_YES = "はい";
    private final String DEFAULT_NO = "いいえ";
    private final String DEFAULT_OK = "OK";

    private String AUTHORIZATION_HEADER = "Authorization";

    // Retry Alert
    private AlertDialog mRetryAlert;

    // コンストラクタ
    public BaseConnector() {
        // OkHttp
        mClient = new OkHttpClient();
    }

    /**
     * シングルトン
     */
    public static BaseConnector getInstance() {
        // Created on the first call and returned unchanged afterwards, so the observers and the
        // retry dialog state are shared by every caller of getInstance.
        if (m_Instance == null) {
            m_Instance = new BaseConnector();
        }
        return m_Instance;
    }

    /**
     * コンテキストを設定する
     *
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 通信をキャンセルする
     */
    public void cancle(final String observeKey) {
        // A blank key does nothing. Off the main thread, the tagged call is cancelled and its
        // observer removed at once. On the main thread, both steps are handed to OkHttp's
        // dispatcher executor and run later on one of its threads.
        Executor execute = mClient.dispatcher().executorService();
        // タグIDが設定されている場合
        if (!StringUtil.isBlank(observeKey)) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                OkHttpUtils.cancelCallWithTag(mClient, observeKey);
                // Once the observer is removed, a response already posted to the handler finds no
                // observer and is dropped, because delivery looks the observer up when it runs.
                deleteObserver(observeKey);
            } else {
                execute.execute(new Runnable() {
                    public void run() {
                        OkHttpUtils.cancelCallWithTag(mClient, observeKey);

                        deleteObserver(observeKey);
                    }
                });
            }
        }
    }

    /**
     * GET接続でリクエストする
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param params
     */
    public void doRequestGetConnectionOnlineReserve(String observerKey, String requestUrl, HashMap<String, String> params) {
        // Defaults doCache to true.
        doRequestGetConnectionOnlineReserve(observerKey, requestUrl, params, true);
    }

    /**
     * GET接続でリクエストする
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param params
     * @param doCache
     */
    public void doRequestGetConnectionOnlineReserve(String observerKey, String requestUrl, HashMap<String, String> params, boolean doCache) {

        // パラメータが存在する場合
        if (params != null) {
            // The parameters become part of the URL, so the cache key used in doRequestConnection
            // includes them.
            requestUrl = createGetRequestURL(requestUrl, params);
        }

        Request.Builder builder = new Request.Builder();

        // GETリクエストの構築
        Request request = builder.url(requestUrl).get().tag(observerKey).build();

        doRequestConnection(request, observerKey, doCache);
    }

    /**
     * GET接続でリクエストする
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param params
     */
    public void doRequestGetConnection(String observerKey, String requestUrl, HashMap<String, String> params) {
        doRequestGetConnection(observerKey, requestUrl, params, true);
    }

    /**
     * GET接続でリクエストする
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param params
     * @param doCache
     */
    public void doRequestGetConnection(String observerKey, String requestUrl, HashMap<String, String> params, boolean doCache) {

        // パラメータが存在する場合
        if (params != null) {
            requestUrl = createGetRequestURL(requestUrl, params);
        }

        // Builds the same plain GET as doRequestGetConnectionOnlineReserve, tagged with
        // observerKey.
        Request.Builder builder = new Request.Builder();
        // GETリクエストの構築
        Request request = builder.url(requestUrl).get().tag(observerKey).build();

        doRequestConnection(request, observerKey, doCache);
    }

    /**
     * GET接続でリクエストする(Nap用)
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param params
     */
    public void doRequestGetConnectionNapAPI(String observerKey, String requestUrl, HashMap<String, String> params) {

        // パラメータが存在する場合
        if (params != null) {
            requestUrl = createGetRequestURL(requestUrl, params);
        }

        // The API key header from API.Headers is added to every request built here; these requests
        // pass false for doCache.
        Request.Builder builder = new Request.Builder();
        // GETリクエストの構築(Header付き)
        builder.header(API.Headers.X_API_KEY.getKey(), API.Headers.X_API_KEY.getValue());
        Request request = builder.url(requestUrl).get().tag(observerKey).build();

        doRequestConnection(request, observerKey, false);
    }

    /**
     * POST接続でリクエストする
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param params
     */
    public void doRequestPostConnection(String observerKey, String requestUrl, HashMap<String, String> params, boolean doCache) {

        // リクエストボディの生成
        RequestBody body = createPostRequestBody(params);

        Request.Builder builder = new Request.Builder();
        // Form POSTs are tagged with the text of the params map, or "" when params is null, rather
        // than with observerKey as the GET helpers are. A null params map gives an empty form
        // body.
        String tag = (params != null)? params.toString(): "";

        // POSTリクエストの構築
        Request request = builder.url(requestUrl).post(body).tag(tag).build();

        doRequestConnection(request, observerKey, doCache);
    }

    /**
     * POST接続でリクエストする
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param json JSONObject
     * @param doCache
     */
    public void doRequestPostConnection(String observerKey, String requestUrl, JSONObject json, boolean doCache) {

        // JSONを String に変更
        RequestBody body = RequestBody.create(JSON, String.valueOf(json));

        // String.valueOf turns a null json into the text "null", which is then sent as the body.
        // JSON POSTs are built without a tag.
        Request.Builder builder = new Request.Builder();

        // POSTリクエストの構築
        Request request = builder.url(requestUrl).post(body).build();

        doRequestConnection(request, observerKey, doCache);
    }

    /**
     * ヘッダー付きPOST接続でリクエストする
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param headers ヘッダーMap
     * @param json JSONObject
     * @param doCache
     */
    public void doRequestPostConnection(String observerKey, String requestUrl, Map<String, String> headers, JSONObject json, boolean doCache) {

        // JSONを String に変更
        RequestBody body = RequestBody.create(JSON, String.valueOf(json));

        Request.Builder builder = new Request.Builder();

        // ヘッダー情報設定
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // headers must be non-null. Entries whose key or value the framework StringUtil
            // reports as empty are skipped, and builder.header replaces any earlier value for the
            // same name.
            if (!com.teldarel.framework.utilitys.StringUtil.isEmpty(key)
                    && !com.teldarel.framework.utilitys.StringUtil.isEmpty(value)) {
                builder.header(key, value);
            }
        }

        // POSTリクエストの構築
        Request request = builder.url(requestUrl).post(body).build();

        doRequestConnection(request, observerKey, doCache);
    }

    /**
     * POST接続でリクエストする
     *
     * @param observerKey 通信のtag値
     * @param requestUrl 通信URL
     * @param json JSONObject
     */
    public void doRequestPostConnection(String observerKey, String requestUrl, JSONObject json) {

        // JSONを String に変更
        RequestBody body = RequestBody.create(JSON, String.valueOf(json));

        Request.Builder builder = new Request.Builder();

        // POSTリクエストの構築
        Request request = builder.url(requestUrl).post(body).build();

        doRequestConnection(request, observerKey, false);
    }

    /**
     * リクエストを行う
     *
     * @param request リクエスト
     */
    private void doRequestConnection(final Request request, final String observerKey, boolean doCache) {

        LogUtil.e("ObserverKey = " + observerKey);
        LogUtil.e("RequestUrl = " + request.url().toString());

        // Records whether the observer already received cached data; the network callbacks read
        // the final copy of this flag to decide what to report.
        boolean isCacheResponse = false;

        // キャッシュデータの取得
        String cacheUrl = request.url().toString();

        // The cache check uses the full request URL including the query. A stored non-blank body
        // is delivered synchronously on the calling thread, and only when an observer is
        // registered, before the network call is even queued.
        if (JsonCacheUtil.has(mContext, cacheUrl)) {
            String cacheJsonStr = JsonCacheUtil.load(mContext, cacheUrl);
            if (!StringUtil.isBlank(cacheJsonStr)) {
                ConnectionObserver observer = getObserver(observerKey);
                if (observer != null) {
                    observer.onSuccessResponse(observerKey, cacheJsonStr, request);
                    isCacheResponse = true;
                }
            }
        }

        // 非同期で呼び出したので, UIスレッドで動作させるためにHandlerを生成
        final Handler mUIThreadHandler = new Handler();

        // The Handler created above binds to the calling thread's Looper, so this method must run
        // on a thread that has one, usually the main thread. Every network result below is posted
        // back to that Handler.
        final boolean finalIsCacheResponse = isCacheResponse;
        // The network call is queued even when cached data was delivered. In that case its
        // successful body refreshes the cache instead of being reported again.
        mClient.newCall(request).enqueue(new Callback() {

            /**
             * 通信エラーの場合
             */
            @Override
            public void onFailure(Call call, IOException exception) {

                // exceptionの処理
                exception.printStackTrace();

                // onFailure runs on an OkHttp thread, so the cache delete and the observer
                // callback are posted to the handler thread.
                mUIThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // キャッシュデータの削除
                        JsonCacheUtil.delete(mContext, request.url().toString());

                        // A failed call removes the cached body for the URL, so the next request
                        // for it starts without cached data. The error is reported only if no
                        // cached body was delivered for this request.
                        ConnectionObserver observer = getObserver(observerKey);
                        if (observer != null && !finalIsCacheResponse) {
                            observer.onErrorResponse(observerKey, call.request(), exception);
                        }
                    }
                });

            }

            // The body is read here on OkHttp's thread before posting, because an OkHttp body can
            // be read only once and the runnable runs later.
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // 結果データの取得
                final String responseStr = response.body().string();
                // 取得したデータをUIスレッドで処理する
                mUIThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The observer is looked up when the runnable runs, not when the request
                        // was made. An observer removed through cancle or deleteObserver in the
                        // meantime receives nothing, and nothing is cached.
                        ConnectionObserver observer = getObserver(observerKey);
                        if (observer != null) {

                            // Outcomes: a non-2xx status is always reported as an error whose
                            // message is the code, for example "404", even after a cached
                            // delivery. Without cached data, a blank 2xx body is an error and a
                            // non-blank one is a success. With cached data and a 2xx body, the
                            // observer hears nothing further.
                            if (!response.isSuccessful()) {
                                observer.onErrorResponse(observerKey, response.request(), new IllegalArgumentException(String.valueOf(response.code())));
                            } else if (StringUtil.isBlank(responseStr) && !finalIsCacheResponse) {
                                observer.onErrorResponse(observerKey, response.request(), new NullPointerException("response null"));
                            } else if (!finalIsCacheResponse){
                                observer.onSuccessResponse(observerKey, responseStr, response.request());
                            }

                            // キャッシュデータの保存
                            if (response.isSuccessful()) {
                                try {
                                    // Runs only while an observer is registered and the status is
                                    // 2xx. Any body that parses as a JSON object, or
                                    // failing that a JSON array, is stored under the request URL for
                                    // the next request.
                                    new JSONObject(responseStr);
                                    JsonCacheUtil.save(mContext, response.request().url().toString(), responseStr);
                                } catch (Exception e) {
                                    try {
                                        new JSONArray(responseStr);
                                        JsonCacheUtil.save(mContext, response.request().url().toString(), responseStr);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Httpの通信エラーのメッセージをアラートで表示する
     *
     * @param context
     * @param retryF
     */
    public void showErrorDialog(Context context, final ErrorOrRetryRequestListener retryF) {
        // Uses the default title, error message and OK label.
        showErrorDialog(context, retryF, DEFAULT_ALERT_TITLE, DEFAULT_ERROR_MESSAGE, DEFAULT_OK);
    }

    /**
     * Httpの通信エラーのメッセージをアラートで表示する
     *
     * @param context
     * @param retryF
     * @param errorTitle
     * @param errorMessage
     */
    public void showErrorDialog(Context context, final ErrorOrRetryRequestListener retryF, String errorTitle, String errorMessage, String errorLabel) {
        // A new dialog is built on every call, unlike showRetryDialog, which keeps one. It is set
        // non-cancelable, and its only button calls retryF.onCancel when retryF is non-null.
        MyGlobalAlertDialog alertDialog = MyGlobalAlertDialog.createDialog(context);

        alertDialog.setTitle(errorTitle);
        alertDialog.setMessage(errorMessage);
        alertDialog.setNegativeButton(errorLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int what) {
                if (retryF != null) {
                    retryF.onCancel();
                }
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Httpの通信エラーのメッセージをアラートで表示する
     *
     * @param context
     * @param retryF
     */
    public void showRetryDialog(Context context, final ErrorOrRetryRequestListener retryF) {
        // With no request or key, choosing Yes only calls onRetryFunction and nothing is re-sent.
        showRetryDialog(context, null, null, retryF);
    }

    /**
     * Httpの通信エラーのメッセージをアラートで表示する
     *
     * @param context
     * @param request
     * @param observerKey
     * @param retryF
     */
    public void showRetryDialog(Context context, final Request request, final String observerKey, final ErrorOrRetryRequestListener retryF) {
        showRetryDialog(context, request, observerKey, retryF, DEFAULT_ALERT_TITLE, DEFAULT_RETRY_MESSAGE, DEFAULT_YES, DEFAULT_NO);
    }

    /**
     * Httpの通信エラーのメッセージをアラートで表示する
     *
     * @param context
     * @param request
     * @param observerKey
     * @param retryF
     * @param errorTitle
     * @param retryErrorMessage
     * @param retryLabel
     * @param cancelLabel
     */
    public void showRetryDialog(final Context context, final Request request, final String observerKey, final ErrorOrRetryRequestListener retryF
            , String errorTitle, String retryErrorMessage, String retryLabel, String cancelLabel) {
        // context is cast to Activity, so it must be an Activity or a ClassCastException is
        // thrown. A null or finishing Activity gets no dialog.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        // アラートが未生成の場合
        if (mRetryAlert == null) {

            // mRetryAlert holds at most one retry dialog. While it is non-null no new dialog is
            // built, so the texts, listener and request of a later call are ignored, and the
            // existing dialog is only re-shown if it is hidden.
            MyGlobalAlertDialog alertDialog = MyGlobalAlertDialog.createDialog(context);
            alertDialog.setTitle(errorTitle);
            alertDialog.setMessage(retryErrorMessage);
            alertDialog.setPositiveButton(retryLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int what) {
                    // Cleared first so that a later call to showRetryDialog builds a fresh dialog.
                    mRetryAlert = null;
                    if (retryF != null) {
                        retryF.onRetryFunction();
                    }
                    if (request != null && observerKey != null) {
                        // Re-sends the original Request through doRequestConnection, so any cached
                        // data for its URL is replayed again before the network call.
                        doRequestConnection(request, observerKey, true);
                    }

                }
            });
            alertDialog.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int what) {

                    if (retryF != null) {
                        retryF.onCancel();
                    }
                    mRetryAlert = null;
                }
            });
            mRetryAlert = alertDialog.show();
            alertDialog.setCancelable(false);
        } else if (mRetryAlert != null && !mRetryAlert.isShowing()) { // すでにアラートが存在している場合
            mRetryAlert.show();
        }


    }

    /**
     * Builds the query text without a leading separator. For example, {a=1, b=2} gives "?a=1&b=2"
     * from createGetRequestURL with an empty base, and substring(1) drops the "?" to return
     * "a=1&b=2". An empty map returns "", and params must be non-null.
     */
    public String getParamStrForRepro(HashMap<String, String> params) {
        String paramsStr = createGetRequestURL("", params);
        if (StringUtil.isBlank(paramsStr)) {
            return "";
        }
        return paramsStr.substring(1);
    }

    /**
     * GETリクエストのURL構築
     *
     * @param baseUrl ベースURL
     * @param params パラメータ
     * @return String リクエストURL
     */
    private String createGetRequestURL(String baseUrl, HashMap<String, String> params) {
        // The first pair is joined with "?" when the base has no '?' and with "&" otherwise; later
        // pairs always use "&". For example, "/list" with {p=2} gives "/list?p=2", and
        // "/list?sort=1" with {p=2} gives "/list?sort=1&p=2". Pairs follow HashMap iteration order
        // and are appended as given, with no encoding. An empty map returns the base unchanged.
        StringBuffer addParamStr = new StringBuffer(baseUrl);
        StringBuffer urlStr = new StringBuffer();

        // ベースURLにクエリ文字列が含まれるかの判別
        int fileExtensionIndex = baseUrl.lastIndexOf('?');

        // fileExtensionIndex holds the position of the last '?' in baseUrl, or -1, and only
        // decides the first separator.
        int paramNo = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (paramNo == 0) {
                if (fileExtensionIndex == -1) {
                    urlStr.append("?");
                } else {
                    urlStr.append("&");
                }
            } else {
                urlStr.append("&");
            }
            urlStr.append(entry.getKey());
            urlStr.append("=");
            urlStr.append(entry.getValue());
            paramNo += 1;
        }

        // リクエストのURL
        if (urlStr.length() > 0) {
            addParamStr.append(urlStr.toString());
        }

        return addParamStr.toString();
    }

    /**
     * POSTリクエストのリクエストボディ構築
     *
     * @param params パラメータ
     * @return RequestBody POSTのリクエストボディ
     */
    private RequestBody createPostRequestBody(HashMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();

        // A null map gives an empty form body. Each value must be non-null because toString() is
        // called on it, and FormBody form-encodes names and values.
        if (params != null) {
            for (Map.Entry<String, String> entry: params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue().toString());
            }
        }

        return builder.build();
    }
}
