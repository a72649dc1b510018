/*
 * Fetches vehicle certificate data for one stock and passes the outcome to a screen listener.
 * requestGetCertificateCacheData registers the listener in this singleton, and registers the
 * singleton itself with BaseConnector, both under one fixed event key, then starts a GET.
 * onSuccessResponse parses the body into mCertificateData and notifies the listener, while
 * failures reach the listener through onErrorResponse. The parsed data stays in the singleton for
 * later getCertificateData calls.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.old.model.CertificateData;
import jp.co.calvadex.GooUCSearch.old.model.CertificateDataList;
import jp.co.calvadex.GooUCSearch.old.network.AbstractObserver;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.old.network.RequestGetCacheDataListener;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 車検証データを管理するクラス<br>
 * 車検証の詳細部リスト取得通信用のObserverホルダも兼ねる<br>
 */
public class CertificateDataController extends AbstractObserver<RequestGetCacheDataListener>
        implements ConnectionObserver {

    // 車詳細：詳細部リスト通信用Key
    private static final String CERTIFICATE_CALL_KEY = "CAR_DETAIL_CERTIFICATE_EXECUTE_KEY";
    private static final String CERTIFICATE_DATA_ERROR_MESSAGE = "詳細部リストが取得できませんでした";
    /**
     * Created on the first getInstance call and never reset, so every caller shares the last
     * parsed certificate data.
     */
    private static CertificateDataController sInstance;

    private CertificateData mCertificateData;

    public static CertificateDataController getInstance() {
        if (null == sInstance) {
            sInstance = new CertificateDataController();
        }
        return sInstance;
    }

    /**
     * 車詳細：車検証データを取得する
     */
    public CertificateData getCertificateData() {
        return mCertificateData;
    }

    /**
     * 車詳細：車検証データ取得用のObserverを登録し、車検証データの取得通信を開始する<br>
     *
     * @param stockIdKey    車検証取得用キー
     * @param networkResult アクティビティ上の通信結果を受け取るListenerオブジェクト
     */
    public void requestGetCertificateCacheData(String stockIdKey, RequestGetCacheDataListener networkResult) {
        // Observerの登録
        addObserver(CERTIFICATE_CALL_KEY, networkResult);
        // 自身もConnectorに紐付け
        BaseConnector.getInstance().addObserver(CERTIFICATE_CALL_KEY, this);
        // The URL format string from AppConst receives stockIdKey as its argument.
        String url = String.format(AppConst.getCertificationFormat(), stockIdKey);
        BaseConnector.getInstance().doRequestGetConnection(CERTIFICATE_CALL_KEY, url, null);
    }

    /**
     * 通信成功後に実行される
     */
    @Override
    public void onSuccessResponse(String eventName, String result, Request request) {
        try {
            // Only a JSON object response is parsed. Any other JSON value is reported as an error
            // through the catch below.
            if (new JSONTokener(result).nextValue() instanceof JSONObject) {
                // mCertificateData is assigned before the list check, so it keeps the parsed
                // object even when an empty list is then reported as an error.
                mCertificateData = CertificateData.createFromJSON(new JSONObject(result));
                ArrayList<CertificateDataList> dataList = mCertificateData.getCertificateDataList();
                if (null == dataList || dataList.isEmpty()) {
                    throw new JSONException(CERTIFICATE_DATA_ERROR_MESSAGE);
                }
            } else {
                throw new JSONException(CERTIFICATE_DATA_ERROR_MESSAGE);
            }

            // The listener is removed only after requestComplete returns; if requestComplete
            // throws, the catch below reports the same event through requestError instead.
            if (hasObserver(eventName)) {
                // 通信結果を反映してもらう
                getObserver(eventName).requestComplete();
                deleteObserver(eventName);
            }

        } catch (Exception e) {
            onErrorResponse(eventName, request, e);
        }
    }

    /**
     * 通信失敗時・異常レスポンス受信時に実行される
     */
    @Override
    public void onErrorResponse(String eventName, Request request, Exception exception) {
        // After an error the listener stays registered until removeObserver or a later success
        // removes it.
        if (hasObserver(eventName)) {
            // 通信結果を反映してもらう
            getObserver(eventName).requestError(request, eventName, exception);
        }
    }

    public void removeObserver() {
        // 登録済みのObserverを削除する
        if (hasObserver(CERTIFICATE_CALL_KEY)) {
            deleteObserver(CERTIFICATE_CALL_KEY);
        }
    }
}
