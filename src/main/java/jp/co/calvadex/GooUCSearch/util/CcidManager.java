/*
 * Keeps a device cc_id, a favorite sid and the time they were saved in a private SharedPreferences
 * file. The constructor loads these into fields, and overWriteCCIDs rewrites all three together.
 * getCCid answers at once from the cached pair when isCCID accepts it. Otherwise it registers an
 * observer with the BaseConnector singleton under a fixed key and issues a GET to the create-cc_id
 * URL. The response is parsed as JSON, the values are saved or cleared, the listener is called and
 * the observer is removed. getMessageCCid follows the same path but keeps a separate message cc_id
 * in AppConfig, and treats the strings "null", "Null" and "NULL" like missing values.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.teldarel.framework.utilitys.LogUtil;

import java.util.Calendar;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;

import okhttp3.Request;

import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * cc_idを取得・保存するためのマネージャーです.
 */
public class CcidManager {

    /**
     * Name of the SharedPreferences file itself, not an entry key inside it.
     */
    public static final String CCID_PREF_KEY = "device_cc_id";

    /**
     * Used both as the JSON field read from the server response and as the preference key for the
     * stored cc_id.
     */
    private static final String CCID_KEY = "cc_id";

    private static final String FAVORITE_SID_KEY = "favorite_sid";

    /**
     * Preference key only; the server response is never read for a timestamp.
     */
    private static final String TIME_STAMP = "timestamp";

    /**
     * In-memory copies of the stored values, kept in step with the file by the constructor and
     * overWriteCCIDs.
     */
    private String mCCID;

    private String mFavSid;

    /**
     * Milliseconds of the last overWriteCCIDs call, or 0 when nothing was ever saved; clearing
     * also updates it.
     */
    private long mTimeStamp;

    private Context mContext;

    private SharedPreferences mPreferences;

    /**
     * getCCid adds its observer and sends its request under this one key, and passes the same key
     * to deleteObserver once the response is handled.
     */
    private static final String OBSERVER_KEY_SYNC_CCID = "OBSERVER_KEY_SYNC_CCID";

    private static final String OBSERVER_KEY_SYNC_MESSAGE_CCID = "OBSERVER_KEY_SYNC_MESSAGE_CCID";


    public static CcidManager mInstance;

    /**
     * Missing entries default to "" and 0, so on a fresh install isCCID is false and the first
     * getCCid call goes to the server.
     */
    public CcidManager(Context context) {
        mContext = context;
        mPreferences = mContext.getSharedPreferences(
                CCID_PREF_KEY,
                Context.MODE_PRIVATE
        );
        mCCID = mPreferences.getString(CCID_KEY, "");
        mFavSid = mPreferences.getString(FAVORITE_SID_KEY, "");
        mTimeStamp = mPreferences.getLong(TIME_STAMP, 0);
    }

    /**
     * On a cache hit, success receives an empty url and response and a null request, so
     * implementations must not rely on those.
     */
    public interface CcidRequestListener {
        void success(String url, String response, Request request, String ccid, String fav_sid, long timestamp);
        void error(String url, Request request, Exception exception);
    }

    /**
     * The first call's context is the one kept; later calls return the same instance and ignore
     * their argument.
     */
    public static CcidManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CcidManager(context);
        }
        return mInstance;
    }

    /**
     * サーバーからdevice cc_idを取得する.
     * @param listener Callback listner.
     */
    public void getCCid(@NonNull final CcidRequestListener listener) {
        // Cached path: no network request is made and no observer is registered.
        if (isCCID()) {
            listener.success("", "", null, mCCID, mFavSid, mTimeStamp);
            return;
        }
        LogUtil.d("ccidが無い");
        LogUtil.d("reqest create ccid DeviceSync");
        String url = AppConst.getWebapiCreateCcidUrl();

        LogUtil.d("CreateCCID Request URL = " + url);

        // The observer is registered before the request is sent, so it is already in place when
        // the response arrives.
        BaseConnector.getInstance().addObserver(OBSERVER_KEY_SYNC_CCID, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String url, String response, Request request) {
                LogUtil.d("Response CCID JSON = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when either key is absent, and the catch below then reports
                    // the error to the listener.
                    String ccid = jsonObject.getString(CCID_KEY);
                    String sId = jsonObject.getString(FAVORITE_SID_KEY);
                    // A blank or literal "null" value clears both stored values, so isCCID stays
                    // false and the next call asks the server again.
                    if (StringUtil.isBlank(ccid) || StringUtil.isBlank(sId) || isNullStringCheck(ccid) || isNullStringCheck(sId)) {
                        overWriteCCIDs("", "");
                        listener.error(url, request, new IllegalArgumentException());
                    } else {
                        overWriteCCIDs(ccid, sId);
                        // Passes the fields that overWriteCCIDs just set, including the fresh
                        // timestamp, rather than the raw JSON strings.
                        listener.success(url, response, request, mCCID, mFavSid, mTimeStamp);
                    }
                    // Reached only when no exception occurs; the exception path removes the
                    // observer inside onErrorResponse.
                    BaseConnector.getInstance().deleteObserver(OBSERVER_KEY_SYNC_CCID);
                } catch (Exception e) {
                    // Parse failures go through the same path as network errors, which informs the
                    // listener and removes the observer.
                    onErrorResponse(url, request, e);
                }
            }

            @Override
            public void onErrorResponse(String url, Request request, Exception exception) {
                // The connector may report an error with no exception object, so it is printed
                // only when present.
                if (exception != null) {
                    exception.printStackTrace();
                }
                listener.error(url, request, exception);
                BaseConnector.getInstance().deleteObserver(OBSERVER_KEY_SYNC_CCID);
            }
        });
        //リクエストの生成.
        BaseConnector.getInstance().doRequestGetConnection(OBSERVER_KEY_SYNC_CCID, url, null);
    }

    /**
     * サーバーからMessage cc_idを取得する.
     * @param listener Callback listner.
     */
    public void getMessageCCid(@NonNull final CcidRequestListener listener) {
        // The message cc_id is stored in AppConfig, not in this class's preference file.
        String stringCCID = AppConfig.getInstance().getMessageCCID();
        LogUtil.d("CCID = " + stringCCID);
        if (!StringUtil.isBlank(stringCCID)
                && !isNullStringCheck(stringCCID)) {
            listener.success("", "", null, stringCCID, "", 0);
            return;
        }
        LogUtil.d("ccidが無い");
        String url = AppConst.getWebapiCreateCcidUrl();
        LogUtil.d("CreateCCID Request URL = " + url);
        BaseConnector.getInstance().addObserver(OBSERVER_KEY_SYNC_MESSAGE_CCID, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String url, String response, Request request) {
                LogUtil.d("Response CCID JSON = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String ccid = jsonObject.getString(CCID_KEY);
                    // Only the literal "null" spellings are rejected here, so an empty or blank
                    // cc_id is saved and reported as success.
                    if (isNullStringCheck(ccid)) {
                        AppConfig.getInstance().setMessageCCID("");
                        listener.error(url, request, new IllegalArgumentException());
                        return;
                    }
                    AppConfig.getInstance().setMessageCCID(ccid);
                    listener.success(url, response, request, ccid, "", 0);
                } catch (Exception e) {
                    onErrorResponse(url, request, e);
                } finally {
                    // Runs on every path, including the early return above; after a caught
                    // exception, onErrorResponse has already deleted the same key once.
                    BaseConnector.getInstance().deleteObserver(OBSERVER_KEY_SYNC_MESSAGE_CCID);
                }
            }

            @Override
            public void onErrorResponse(String url, Request request, Exception exception) {
                if (exception != null) {
                    exception.printStackTrace();
                }
                listener.error(url, request, exception);
                BaseConnector.getInstance().deleteObserver(OBSERVER_KEY_SYNC_MESSAGE_CCID);
            }
        });
        //リクエストの生成.
        BaseConnector.getInstance().doRequestGetConnection(OBSERVER_KEY_SYNC_MESSAGE_CCID, url, null);
    }

    /**
     * SharedPreferencesに保存する.
     *
     * @param ccid    CCIDを保存する.
     * @param fav_sid FavSIDを保存する
     */
    public void overWriteCCIDs(String ccid, String fav_sid) {
        // Literal "null" spellings are stored as ""; any other value, blank included, is stored as
        // given.
        String WRITE_CCID = "";
        String WRITE_FAV_SID = "";
        long WRITE_TIME_STAMP = 0;
        if (!isNullStringCheck(ccid)) {
            WRITE_CCID = ccid;
        }
        if (!isNullStringCheck(fav_sid)) {
            WRITE_FAV_SID = fav_sid;
        }
        mCCID = WRITE_CCID;
        mFavSid = WRITE_FAV_SID;
        // Stamped with the current time on every call, even when both values are being cleared.
        mTimeStamp = Calendar.getInstance().getTimeInMillis();
        WRITE_TIME_STAMP = mTimeStamp;
        LogUtil.d("WRITE_CCID = " + WRITE_CCID);
        LogUtil.d("WRITE_FAV_SID = " + WRITE_FAV_SID);
        LogUtil.d("WRITE_TIME_STAMP = " + WRITE_TIME_STAMP);
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(CCID_KEY, WRITE_CCID);
        editor.putString(FAVORITE_SID_KEY, WRITE_FAV_SID);
        editor.putLong(TIME_STAMP, WRITE_TIME_STAMP);
        // commit writes synchronously, so a later constructor reading the file sees these values.
        editor.commit();
    }

    /**
     * CCIDが有無の判定.
     *
     * @return true:有効なCCIDがある false:無い
     */
    public boolean isCCID() {
        // Both the cc_id and the sid must be present; a valid cc_id with an empty sid still counts
        // as absent.
        if (StringUtil.isBlank(mCCID) || StringUtil.isBlank(mFavSid) || isNullStringCheck(mCCID) || isNullStringCheck(mFavSid)) {
            LogUtil.d("CCIDなし");
            LogUtil.d("CCID = " + mCCID);
            LogUtil.d("FAV_SID = " + mFavSid);
            LogUtil.d("TIME_STAMP = " + mTimeStamp);
            return false;
        }
        return true;
    }

    /**
     * null文字のチェック.
     *
     * @param check 文字列
     * @return true: nullと判定
     */
    public boolean isNullStringCheck(String check) {
        // These are exact, case-sensitive matches: "nULL" or " null" with a space are not treated
        // as null.
        if ("null".equals(check)) {
            return true;
        } else if ("Null".equals(check)) {
            return true;
        } else return "NULL".equals(check);
    }
}
