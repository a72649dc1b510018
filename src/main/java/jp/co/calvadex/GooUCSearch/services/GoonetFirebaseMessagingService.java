/*
 * Receives FCM tokens and data messages for the app. New tokens are registered with Repro and with
 * the Kii push installation. A data message not tagged for Repro is copied into a Bundle and
 * parsed. In the foreground a user push only posts an EventBus event; in the background the stock
 * detail or shop list named in the message is fetched and shown as a system notification that
 * opens SplashActivity. initialize reads the same extra keys that displayNotification writes,
 * filling the static fields that the getters return, and clearData empties them.
 */
package jp.co.calvadex.GooUCSearch.services;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brivelor.cloud.storage.KiiUser;
import com.brivelor.cloud.storage.PushMessageBundleHelper;
import com.brivelor.cloud.storage.ReceivedMessage;
import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;

import io.repro.android.Repro;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.ApplicationLifecycleHandler;
import jp.co.calvadex.GooUCSearch.GoonetApplication;
import jp.co.calvadex.GooUCSearch.SplashActivity;
import jp.co.calvadex.GooUCSearch.enums.MessageEvent;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;
import jp.co.calvadex.GooUCSearch.old.controller.NotificationController;
import jp.co.calvadex.GooUCSearch.old.model.ShopListData;
import jp.co.calvadex.GooUCSearch.old.model.ShopSearchResultData;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.receiver.NotificationReceiver;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

// FCM：FirebaseMessagingService
public class GoonetFirebaseMessagingService extends FirebaseMessagingService {
    private static final String API_NAME_STOCK_DETAIL = "usedcars/stock-ids/";
    private static final String API_KEY_CLIENT_ID = "client_id";

    /**
     * If this key is present in the data, onMessageReceived drops the message so that it is not
     * shown twice.
     */
    private static final String KEY_REPRO = "repro";
    private static final String KEY_STOCK_ID = "stockId";
    private static final String KEY_MERKER_NAME = "remarkerName";
    private static final String KEY_MESSAGE = "messageBody";
    /**
     * These keys are used as observer tags for BaseConnector; KEY_SHOP_LIST is also the intent
     * extra and bundle key for the shop data.
     */
    private static final String KEY_STOCK_DETAIL = "stockDetail";
    private static final String KEY_SHOP_LIST = "shopList";

    /**
     * Set as the intent data of every notification, so the launched activity can tell it was
     * opened from a push message.
     */
    private static final Uri URL_SCHEME = Uri.parse("goonet://message");

    /**
     * These fields are static, so they are shared across service instances. Only initialize sets
     * them and only clearData resets them; the message handling path never writes them.
     */
    private static StockDetailModel sStockDetailModel;
    private static String sReMakerName;
    private static ShopListData sShopListData;

    private final String TAG = GoonetFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(final String token) {
        Repro.setPushRegistrationID(token);

        try {
            // A Kii install failure is only logged, and the Repro registration above stays in
            // place.
            KiiUser.pushInstallation(false).install(token);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    // Firebase push通知を受ける
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.d("moribde", "オンレシーブ");
        // Messages carrying the Repro key are left to Repro's own receiver, and nothing else in
        // this method runs for them.
        if (remoteMessage.getData().containsKey(KEY_REPRO)) {
            LogUtil.d(TAG, "Ignore push notification: it has handled by ReproFCMReceiver class:" + remoteMessage.getData().toString());
            return;
        }

        // Each data entry is copied as a string, so PushMessageBundleHelper.parse works from the
        // same shape of Bundle as other push paths.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        ReceivedMessage message = PushMessageBundleHelper.parse(bundle);
        // Foreground and background take separate paths: an open app is only signalled, and
        // network fetching and system notifications happen only in the background.
        if (ApplicationLifecycleHandler.isForeground()) {
            notifyHasMessage(message);
        } else {
            updateStockOrShopInfo(message);
        }
    }

    public static void clearData(){
        sStockDetailModel = null;
        sReMakerName = null;
        sShopListData = null;
    }
    private void notifyHasMessage(ReceivedMessage message) {
        PushMessageBundleHelper.MessageType type = message.pushMessageType();
        MessageEvent event = new MessageEvent(MessageEvent.MessageEventType.PUSH_NOTIFICATION);
        // Message types other than a push to the user post no event.
        if (type == PushMessageBundleHelper.MessageType.PUSH_TO_USER) {
            EventBus.getDefault().post(event);
        }
    }

    private void updateStockOrShopInfo(ReceivedMessage message) {
        try {
            // Both the maker name and message body keys are required; without them the message is
            // dropped silently. The stock id is optional.
            if (message.getMessage().containsKey(KEY_MERKER_NAME) &&
                    message.getMessage().containsKey(KEY_MESSAGE)) {
                final String stockId = message.getMessage().getString(KEY_STOCK_ID);
                final String reMakerName = message.getMessage().getString(KEY_MERKER_NAME);
                final String messageBody = message.getMessage().getString(KEY_MESSAGE);

                // With a stock id the stock detail is fetched; otherwise the remarkerName value is
                // used as the client id for a shop list lookup.
                if (!StringUtil.isEmpty(stockId)) {
                    executeStockDetail(this, stockId, messageBody);
                } else {
                    executeShopList(this, reMakerName, messageBody);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static void initialize(Bundle bundle) {
        if (bundle != null) {
            // The extra stored under KEY_STOCK_ID holds a whole StockDetailModel, matching what
            // displayNotification puts there, not the id string.
            sStockDetailModel = (StockDetailModel) bundle.getSerializable(KEY_STOCK_ID);
            // Under KEY_MERKER_NAME the intent carries the client id given to displayNotification,
            // which is null for stock pushes.
            sReMakerName = bundle.getString(KEY_MERKER_NAME);
            sShopListData = (ShopListData) bundle.getSerializable(KEY_SHOP_LIST);
        }
    }

    public static StockDetailModel getStockDetailModel() {
        return sStockDetailModel;
    }

    public static String getReMakerName() {
        return sReMakerName;
    }

    public static ShopListData getShopListData() {
        return sShopListData;
    }

    /**
     * Requests the stock detail and shows a notification when it arrives.
     *
     * @param context
     * @param stockID the parameter which is used to call API of getting stock detail
     * @param messageBody used to display in notification
     */
    private void executeStockDetail(final Context context, final String stockID, final String messageBody) {
        // Creating URL to get stock detail
        final String url = API.create(API_NAME_STOCK_DETAIL) + stockID;

        // The observer is registered before the request is queued and is removed on both success
        // and error, so each KEY_STOCK_DETAIL tag has at most one live observer per request.
        BaseConnector.getInstance().addObserver(KEY_STOCK_DETAIL, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String dataString, Request request) {
                try {
                    JSONObject result = new JSONObject(dataString);
                    StockDetailResultModel resultModel = new StockDetailResultModel(result);
                    // The notification title is the stock's client name. When the response holds
                    // no stock model, no notification is shown.
                    if (resultModel.getStockDetailModel() != null) {
                        displayNotification(resultModel.getStockDetailModel().getClientName(), messageBody, resultModel.getStockDetailModel(), null, null);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }

                // This runs after the try block, so the observer is removed even when parsing
                // throws.
                BaseConnector.getInstance().deleteObserver(KEY_STOCK_DETAIL);
            }

            @Override
            public void onErrorResponse(String TAG, Request request, Exception exception) {
                BaseConnector.getInstance().deleteObserver(KEY_STOCK_DETAIL);
            }

        });

        // The request is started from the main thread's queue rather than from the thread that
        // delivered the push.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseConnector.getInstance().doRequestGetConnectionNapAPI(KEY_STOCK_DETAIL, url, null);
            }
        });
    }

    /**
     * Requests the shop list and shows a notification when it arrives.
     *
     * @param clientID the parameter which is used to call API of shop list
     * @param messageBody used to display in notification
     */
    private void executeShopList(final Context context, final String clientID, final String messageBody) {
        final String url = AppConst.getWebapiShoplistFormatPhp();

        BaseConnector.getInstance().addObserver(KEY_SHOP_LIST, new ConnectionObserver() {
            @Override
            public void onSuccessResponse(String tag, String dataString, Request request) {
                try {
                    JSONObject result = new JSONObject(dataString);
                    ShopSearchResultData resultData = ShopSearchResultData.parseFromJSON(result);
                    // Only the first shop is used. An empty list makes get(0) throw; the catch
                    // below logs that, and no notification appears.
                    if (resultData.getShopListDatas().get(0) != null) {
                        displayNotification(((ShopListData) resultData.getShopListDatas().get(0)).getName(), messageBody, null, (ShopListData) resultData.getShopListDatas().get(0), clientID);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }

                BaseConnector.getInstance().deleteObserver(KEY_SHOP_LIST);
            }

            @Override
            public void onErrorResponse(String TAG, Request request, Exception exception) {
                BaseConnector.getInstance().deleteObserver(KEY_SHOP_LIST);
            }
        });

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                // The client id sent here is the remarkerName value taken from the push data.
                params.put(API_KEY_CLIENT_ID, clientID);
                BaseConnector.getInstance().doRequestGetConnectionNapAPI(KEY_SHOP_LIST, url, params);
            }
        });
    }

    /**
     * Display notification on device
     *
     * @param notificationTitle the title of notification
     * @param notificationBody  the body of notification
     * @param stockDetailModel  stock detail passed to the launched activity, may be null
     * @param shopListData      shop data passed to the launched activity, may be null
     * @param clientID          client ID passed to the launched activity
     */
    private void displayNotification(String notificationTitle, String notificationBody, StockDetailModel stockDetailModel, ShopListData shopListData, String clientID) {
        // Exactly one of stockDetailModel or shopListData is non-null, depending on which fetch
        // produced this call; the other extra is stored as null.
        Intent intent = new Intent(GoonetApplication.getInstance(), SplashActivity.class);
        intent.setData(URL_SCHEME);

        intent.putExtra(KEY_STOCK_ID, stockDetailModel);
        intent.putExtra(KEY_SHOP_LIST, shopListData);
        intent.putExtra(KEY_MERKER_NAME, clientID);

        // FLAG_ONE_SHOT lets the pending intent be sent only once. Each push's id is also its request
        // code, so each notification keeps a pending intent with its own extras.
        int notificationId = NotificationReceiver.NotificationType.MESSENGER.getNotificationId();
        PendingIntent pendingIntent = PendingIntent.getActivity(GoonetApplication.getInstance(), notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationController.getInstance().showNotification(pendingIntent, notificationTitle, notificationBody, notificationId, null, true, false);
    }
}
