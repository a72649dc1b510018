/*
 * Keeps favorites and browsing history in step between the app's Realm stores and a device-sync
 * web API. Static methods build the shared request parameters (CC ID, favorite session ID, and
 * each store's entries as "stockId|yyyy-MM-dd HH:mm:ss" lists) and run the whole-store transfers
 * in both directions. Each constant's instance methods send single add/delete events to its own
 * list URL and fetch the server's stock IDs from its sync URL. Every request goes through the
 * BaseConnector singleton under a fresh tag, and a one-shot observer under that tag removes itself
 * on the first response before forwarding it. The transfer and add/delete calls do nothing unless
 * isIds() holds, and the add/delete and sync calls also need the stored sync flag.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.crittercism.app.Crittercism;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;
import com.teldarel.framework.utilitys.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.GoonetApplication;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 履歴、お気に入りを同期する。<br>
 * </p>
 * <p>{@link Sync#FAVORITE}はお気に入りを表す。</p>
 * <p>{@link Sync#HISTORY}は閲覧履歴を表す。</p>
 * <p>同期をとる際は{@link Sync#isSync()}をみて同期を行うかどうか判断する。</p>
 * <p>お気に入り/閲覧履歴追加/削除を行った際は、{@link Sync#addSync(String)}/{@link Sync#deleteSync(String)}を読んで同期させる。</p>
 * <p>ユーザーのデータを同期させる際は<code>{@link Sync#FAVORITE}.sync(new ConnectionObserver(){...})</code>:レスポンスで同期したい情報(StockIDが返ってくる)を
 * {@link RealmManager}を使って上書きする。</p>
 * <p>{@link Sync#appToWebSync(ConnectionObserver)}はAppからWebへデータを同期する。</p>
 * <p>{@link Sync#webToAppSync(String, ConnectionObserver)}はWebからAppへデータを同期する。</p>
 */
public enum Sync {

    /**
     * お気に入り
     */
    FAVORITE(AppConst.getWebapiDevicesyncMycompare(), AppConst.getWebapiDevicesyncSetMycompare(), "compare_act"),
    /**
     * 閲覧履歴
     */
    HISTORY(AppConst.getWebapiDevicesyncGetHistory(), AppConst.getWebapiDevicesyncSetHistoryAdd(), "histrory_act");

    /**
     * Action code sent under each constant's act parameter: "1" for an addition, "2" for a
     * deletion.
     */
    enum ValueType {
        ADD("1"), DELETE("2");

        private String mValue;

        ValueType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * URL that sync() queries with the CC ID to read the server's stock IDs for this list.
     */
    private String mSyncUrl;
    /**
     * URL that sendSyncList() sends single add/delete events to.
     */
    private String mSyncListUrl;
    /**
     * Parameter name under which the ValueType code is sent; each constant has its own.
     */
    private String mActParam;
    /**
     * Observer of the latest sync() call. FAVORITE and HISTORY are single instances, so a second
     * call replaces this field. Each response still reaches the observer passed with its own call.
     */
    private ConnectionObserver mObserver;

    /**
     * インスタンス生成。
     *
     * @param syncUrl  クラウドとの同期取得用URL
     * @param syncListUrl クラウドへのリスト送信用ＵＲＬ
     * @param actParam クラウドとの同期、追加、削除のアクションパラメータ
     */
    Sync(String syncUrl, String syncListUrl, String actParam) {
        mSyncUrl = syncUrl;
        mSyncListUrl = syncListUrl;
        mActParam = actParam;
    }

    /**
     * 同期フラグを返す。
     *
     * @return boolean 同期フラグを返す
     */
    public static boolean isSync() {
        // The stored flag gates addSync, deleteSync and sync; the static transfers check only
        // isIds().
        return SharedConfig.SYNC_FALG.getBoolean();
    }

    /**
     * 同期フラグを保持する。
     *
     * @param flag 同期フラグ
     */
    public static void setSync(boolean flag) {
        // Each gated call reads the flag when it runs, so a change here takes effect on the next
        // call.
        SharedConfig.SYNC_FALG.putBoolean(flag);
    }

    /**
     * CCIDを返す。
     *
     * @return String CCIDを返す
     */
    public static String getCcid() {
        return AppConfig.getInstance().getCCID();
    }

    /**
     * お気に入りセッションIDを返す。
     *
     * @return String お気に入りシッションIDを返す
     */
    public static String getFavoriteSid() {
        return AppConfig.getInstance().getFavroriteSID();
    }

    /**
     * WebからAppへデータを同期する。<br>
     * CCIDとお気に入りセッションIDが同期されている場合のみ同期処理を実行する。<br>
     *
     * @param param    WebからAppにくる時のレスポンス
     * @param observer コネクションのコールバック
     */
    public static void webToAppSync(String param, final ConnectionObserver observer) {
        // When either ID is missing or param is empty, nothing is sent and the observer is never
        // called, so callers must not wait for a callback in that case.
        if (!isIds() || StringUtil.isEmpty(param)) {
            // CCIDとお気に入りセッションIDが同期されていないと実施しない。
            return;
        }

        String url = AppConst.getWebapiDevicesyncRecept();
        // A copy of the shared parameters (both IDs, sync_flg "0" and both encoded lists), to
        // which the received sync_param is added URL-encoded.
        HashMap<String, String> params = new HashMap<>(createSyncParam());
        params.put("sync_param", com.teldarel.framework.utilitys.UrlUtil.urlEncoding(param));

        // The unique tag ties the observer registered below to this one request only.
        String tag = createTagTimeStamp();
        // サーバへのリクエストスタート時処理
        BaseConnector.getInstance().addObserver(tag, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String response, Request req) {
                // レスポンスを受け取ったら自身のオブザーバーを削除して、任意のオブザーバーのコールバックを呼ぶ。
                BaseConnector.getInstance().deleteObserver(tag);
                observer.onSuccessResponse(tag, response, req);
            }

            @Override
            public void onErrorResponse(String tag, Request req, Exception error) {
                // レスポンスを受け取ったら自身のオブザーバーを削除して、任意のオブザーバーのコールバックを呼ぶ。
                BaseConnector.getInstance().deleteObserver(tag);
                observer.onErrorResponse(tag, req, error);
            }
        });
        // The observer is registered before the request is issued, so it is already in place when
        // a response comes back.
        BaseConnector.getInstance().doRequestGetConnection(tag, url, params);
    }

    /**
     * クラウドのCCIDでアプリのCCIDを上書きする。
     *
     * @param param 同期によりクラウドから帰ってくる同期時のレスポンス
     * @return CCIDとお気に入りセッションIDを上書きしたらtrue
     */
    public static boolean overWriteCcid(String param) {
        // Expects a JSON object and returns true only when both "cc_id" and "favorite_sid" are
        // non-empty and have been handed to CcidManager; any exception while parsing is logged and
        // yields false.
        try {
            JSONObject json = new JSONObject(param);
            LogUtil.d("ksaji", "reception response:" + param);
            String ccid = json.optString("cc_id");
            String sessionid = json.optString("favorite_sid");
            if (!StringUtil.isEmpty(ccid) && !StringUtil.isEmpty(sessionid)) {
                CcidManager ccidManager = CcidManager.getInstance(GoonetApplication.getInstance());
                ccidManager.overWriteCCIDs(ccid, sessionid);
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * AppからWebにデータを同期する。<br>
     * CCIDとお気に入りセッションIDが同期されていない場合は通信しない。
     *
     * @param observer コネクションのコールバック
     */
    public static void appToWebSync(final ConnectionObserver observer) {
        // Same guard as webToAppSync: without both IDs the observer is never called.
        if (!isIds()){
            return;
        }
        // The request carries the whole local state from createSyncParam; no per-item data is
        // added.
        String activity = AppConst.getWebapiDevicesyncSync();
        HashMap<String, String> param = new HashMap<>(createSyncParam());

        String tag = createTagTimeStamp();
        // サーバへのリクエストスタート時処理
        BaseConnector.getInstance().addObserver(tag, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String response, Request req) {
                // レスポンスを受け取ったら自身のオブザーバーを削除して、任意のオブザーバーのコールバックを呼ぶ。
                BaseConnector.getInstance().deleteObserver(tag);
                observer.onSuccessResponse(tag, response, req);
            }

            @Override
            public void onErrorResponse(String tag, Request req, Exception error) {
                // レスポンスを受け取ったら自身のオブザーバーを削除して、任意のオブザーバーのコールバックを呼ぶ。
                BaseConnector.getInstance().deleteObserver(tag);
                observer.onErrorResponse(tag, req, error);
            }
        });
        BaseConnector.getInstance().doRequestGetConnection(tag, activity, param);
    }

    /**
     * WebからAppに同期の問い合わせを行う際のURLを返す。
     *
     * @param response WebからAppに同期の問い合わせを行う際のレスポンス
     * @return 同期の問い合わせに必要なURLを文字列で返す
     */
    public static String createReceptionUrl(String response) {
        // A response that is not JSON gives an empty string; a missing "sync_url" key gives the
        // bare domain, since optString then yields "". For {"sync_url":"/x"} the result is the
        // domain followed by "/x".
        String result = "";
        try {
            JSONObject json = new JSONObject(response);
            result = AppConst.getWebapiDomain() + json.optString("sync_url");
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    /**
     * 同期のアクセス時必要となる情報を返す。
     *
     * @return パラメータを返す
     */
    @VisibleForTesting
    public static Map<String, String> createSyncParam() {
        // cc_id and favorite_sid are URL-encoded here, whereas sendSyncList and sync put cc_id in
        // as is.
        Map<String, String> param = new HashMap<>();

        param.put("cc_id", com.teldarel.framework.utilitys.UrlUtil.urlEncoding(getCcid()));
        param.put("favorite_sid", com.teldarel.framework.utilitys.UrlUtil.urlEncoding(getFavoriteSid()));
        // 0固定
        param.put("sync_flg", "0");
        // Each list is "" when its store has no rows, otherwise the bracketed encoded string from
        // createDbParam.
        param.put("compare_list",
                createDbParam(RealmManager.FAVORITE)
        );
        param.put("history_list",
                createDbParam(RealmManager.WATCH_HISTORY)
        );
        return param;
    }

    /**
     * 同期のアクセス時のDBの情報のパラメータを返す。
     *
     * @param realmManager DBから情報を取得する際のRealmManager
     * @return パラメータを返す
     */
    public static String createDbParam(RealmManager realmManager) {
        // An empty store yields "" with no brackets, so the server gets an empty value rather than
        // "[]".
        if (realmManager.getCount() == 0) {
            return "";
        }
        List<Stock> stocks = realmManager.findAll(new StockConverter());
        StringBuilder builder = new StringBuilder();
        for (Stock stock : stocks) {
            String stockId = stock.getStockId();
            String date = createSyncDate(stock.getDate());
            if (builder.length() > 0) {
                builder.append(",");
            }
            // Entries are joined as "id|date" separated by commas; stocks A and B give
            // "A|<date>,B|<date>" before encoding.
            builder.append(stockId).append("|").append(date);
        }
        // Only the joined body is URL-encoded; the square brackets stay literal around it.
        return "[" + com.teldarel.framework.utilitys.UrlUtil.urlEncoding(builder.toString()) + "]";
    }

    /**
     *同期のアクセス時のDBの情報のパラメータを返す。
     * 返却する情報はStockIDのみを返す。
     *
     * @param realmManager DBから情報を取得する際のRealmManager
     * @return パラメータを返す
     */
    public static String createApiParam(RealmManager realmManager) {
        // Same empty-store rule as createDbParam: "" rather than "[]".
        if (realmManager.getCount() == 0) {
            return "";
        }
        List<Stock> stocks = realmManager.findAll(new StockConverter());
        List<String> stockId = new ArrayList<>();
        for (Stock stock : stocks){
            stockId.add(stock.getStockId());
        }
        // The commas from StringUtil.csv are replaced by "|", so if csv gives "A,B" the result is
        // "[" + encoded "A|B" + "]"; no dates are included.
        return "[" + com.teldarel.framework.utilitys.UrlUtil.urlEncoding(StringUtil.csv(stockId).replace(",", "|")) + "]";
    }

    /**
     * 価格同期情報の日付フォーマットを返す
     *
     * @return 価格同期情報の日付フォーマットを返す
     */
    public static String createSyncDate() {
        return createSyncDate(new Date());
    }

    /**
     * dateオブジェクトから価格同期情報の日付フォーマットを返す
     *
     * @param date 日付
     * @return 価格同期情報の日付フォーマットを返す
     */
    public static String createSyncDate(@NonNull Date date) {
        // A new SimpleDateFormat is built on each call because instances are not safe to share
        // across threads; the pattern gives 24-hour time to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).format(date);
    }

    /**
     * CCIDとお気に入りセッションIDが同期されているかの判定を行う
     *
     * @return CCIDとお気に入りセッションIDが同期されていたならtrue
     */
    public static boolean isIds() {
        // True only when both IDs from AppConfig pass StringUtil.isEmpty as non-empty.
        return !(StringUtil.isEmpty(getCcid())
                || StringUtil.isEmpty(getFavoriteSid()));
    }

    /**
     * A process-wide counter shared by every tag; being atomic, concurrent callers each get a
     * distinct number.
     */
    private static final AtomicLong sTagSequence = new AtomicLong();

    private static String createTagTimeStamp() {
        // Tags look like "Sync_123456789_0". The millisecond timestamp and a running sequence
        // number tell separate requests apart.
        return ObjectUtil.simpleName(Sync.class) + "_" + System.currentTimeMillis()
                + "_" + sTagSequence.getAndIncrement();
    }

    /**
     * [履歴][お気に入り]の同期に失敗した場合に表示するダイアログ。
     * @param context コンテキスト
     */
    public static void showDeviceSyncError(Context context){
        // The close button has no listener, so pressing it only dismisses the dialog.
        MyGlobalAlertDialog globalAlertDialog = MyGlobalAlertDialog.createDialog(context);
        globalAlertDialog.setMessage("同期に失敗しました。")
                .setTitle(jp.co.calvadex.GooUCSearch.R.string.info)
                .setPositiveButton(R.string.close, null);
        globalAlertDialog.show();
    }

    /**
     * 通信中のインジケーター <br>
     * キャンセル不可で表示する。
     * @return dialog
     * @param c コンテキスト
     */
    public static ProgressDialog showProgress(Context c){
        ProgressDialog dialog = new ProgressDialog(c);

        dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("同期しています...");

        // Neither back nor touching outside closes it, so the caller must keep the returned dialog
        // and pass it to dismissProgress.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void dismissProgress(ProgressDialog dialog){
        // A null or already hidden dialog is ignored, so this can be called from both the success
        // and error paths.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 追加した場合の同期を実施する。<br>
     * 同期フラグがＯＮかつ、CCIDとお気に入りセッションIDが同期されている場合のみ実施します。
     * @param stockId StockID
     */
    public void addSync(String stockId) {
        // Null means the outcome is reported nowhere; sendSyncList checks for null before
        // forwarding.
        addSync(stockId,null);
    }

    public void addSync(String stockId, ConnectionObserver connectionObserver) {
        // Guards run in order: sync flag, non-empty stock ID, both IDs; failing any returns
        // silently and the observer is never called.
        if (!isSync() || StringUtil.isEmpty(stockId)) {
            return;
        }

        if (!isIds()) {
            return;
        }

        sendSyncList(stockId, ValueType.ADD, connectionObserver);
    }

    /**
     * 削除した場合の同期を実施する。<br>
     * 同期フラグがＯＮかつ、CCIDとお気に入りセッションIDが同期されている場合のみ実施します。
     *
     * @param stockId StockID
     */
    public void deleteSync(String stockId) {
        deleteSync(stockId, null);
    }

    /**
     * Same guards as addSync, but sends ValueType.DELETE.
     */
    public void deleteSync(String stockId, ConnectionObserver connectionObserver) {
        if (!isSync() || StringUtil.isEmpty(stockId)) {
            return;
        }

        if (!isIds()) {
            return;
        }

        sendSyncList(stockId, ValueType.DELETE, connectionObserver);
    }

    /**
     * サーバー側にお気に入り、及び履歴の追加、削除を送信する。<br>
     *
     * @param stockId    StockID
     * @param valueType 追加か削除か
     * @param connectionObserver コネクションのコールバック(null可)
     */
    public void sendSyncList(String stockId, ValueType valueType, final ConnectionObserver connectionObserver) {
        // For example, deleting stock X from FAVORITE sends compare_act=2, the raw cc_id and
        // stock_id=X to FAVORITE's list URL.
        final HashMap<String, String> params = new HashMap<>();
        params.put(mActParam, valueType.getValue());
        params.put("cc_id", getCcid());
        params.put("stock_id", stockId);
        String tag = createTagTimeStamp();
        BaseConnector.getInstance().addObserver(tag, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String response, Request req) {
                BaseConnector.getInstance().deleteObserver(tag);
                if (connectionObserver != null) {
                    connectionObserver.onSuccessResponse(tag, response, req);
                }
            }

            @Override
            public void onErrorResponse(String tag, Request req, Exception error) {
                BaseConnector.getInstance().deleteObserver(tag);
                if (connectionObserver != null) {
                    connectionObserver.onErrorResponse(tag, req, error);
                }
                // 失敗を監視するためにCrittercismに記録する。
                Crittercism.logHandledException(new Exception("Exception CCID = " + getCcid(), error));
            }
        });
        BaseConnector.getInstance().doRequestGetConnection(tag, mSyncListUrl, params);
    }

    /**
     * WebからAppに同期を行う。
     *
     * @param connectionObserver コネクションのコールバック
     */
    public void sync(@NonNull final ConnectionObserver connectionObserver) {
        // Without the sync flag this returns with no callback; unlike the static transfers,
        // isIds() is not checked here.
        if (!isSync()) {
            return;
        }

        mObserver = connectionObserver;

        HashMap<String, String> param = new HashMap<>();
        // Only cc_id is sent; the reply lists this constant's entries on the server.
        param.put("cc_id", getCcid());

        String tag = createTagTimeStamp();
        // サーバへのリクエストスタート時処理
        BaseConnector.getInstance().addObserver(tag, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String response, Request req) {
                // レスポンスを受け取ったら自身のオブザーバーを削除して、任意のオブザーバーのコールバックを呼ぶ。
                BaseConnector.getInstance().deleteObserver(tag);
                // The raw JSON is reduced to distinct stock IDs and passed on as one CSV string,
                // so the caller gets IDs rather than the response body; an unparseable body gives
                // an empty string.
                List<String> stockIds = createSyncStockIds(response);
                connectionObserver.onSuccessResponse(tag, StringUtil.csv(stockIds), req);
            }

            @Override
            public void onErrorResponse(String tag, Request req, Exception error) {
                // レスポンスを受け取ったら自身のオブザーバーを削除して、任意のオブザーバーのコールバックを呼ぶ。
                BaseConnector.getInstance().deleteObserver(tag);
                connectionObserver.onErrorResponse(tag, req, error);
            }
        });
        BaseConnector.getInstance().doRequestGetConnection(tag, mSyncUrl, param);
    }

    /**
     * APIから帰ってくるレスポンスから同期したい情報を抽出する。
     *
     * @param response APIから帰ってくるレスポンス
     * @return 抽出されたリストを返す
     */
    public List<String> createSyncStockIds(String response) {
        List<String> stockIds;
        try {
            // Expects a top-level JSON array of objects with "stock_id"; a non-array body is
            // caught and gives an empty list.
            JSONArray syncArray = new JSONArray(response);
            LogUtil.d("ksaji", " ccid fav request responce" + syncArray);
            stockIds = new ArrayList<>();

            for (int i = 0; i < syncArray.length(); i++) {
                // getJSONObject throws for a non-object element, and the catch then replaces the
                // list, which drops every ID gathered so far.
                JSONObject sync = syncArray.getJSONObject(i);
                // "["と"]"を取り除いてから重複を判定する
                String stockId = sync.optString("stock_id")
                        .replaceAll(Pattern.quote("["), "")
                        .replaceAll(Pattern.quote("]"), "");
                // Elements "[A]", "A" and "" produce just ["A"]: brackets are stripped, the
                // duplicate is skipped and the empty ID is dropped.
                if (!StringUtil.isEmpty(stockId) && !stockIds.contains(stockId)) {
                    stockIds.add(stockId);
                }
            }
        } catch (JSONException error) {
            LogUtil.e(error);
            stockIds = new ArrayList<>();
        }
        return stockIds;
    }
}
