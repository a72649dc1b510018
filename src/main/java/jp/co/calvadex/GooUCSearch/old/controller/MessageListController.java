/*
 * Fills in a list of messages with server data before handing it to a listener. execute splits the
 * list into shop messages, looked up by partner name through BaseConnector, and stock messages,
 * looked up by stock id through a Net request whose result arrives over EventBus. Each lookup sets
 * its own in-flight flag, and its handler clears that flag and returns while the other flag is
 * still set, so the listener is called once, by whichever lookup finishes last. Matched messages
 * receive their data, unmatched ones are marked expired, and a failed lookup removes its whole
 * group.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import android.support.annotation.VisibleForTesting;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;
import jp.co.calvadex.GooUCSearch.models.api.StockDetailConverter;
import jp.co.calvadex.GooUCSearch.old.model.MessageModel;
import jp.co.calvadex.GooUCSearch.old.model.ShopListData;
import jp.co.calvadex.GooUCSearch.old.model.ShopSearchResultData;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.old.network.ConnectionObserver;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class MessageListController implements ConnectorInterface {
    private static final String SHOP_SEARCH_KEY = "shop_search";
    private static final String API_NAME_DETAIL = "usedcars/stock-ids/";
    private static final String API_KEY_CLIENT_ID = "client_id";
    /**
     * Lazily created singleton; its fields hold the state of the current execute call, so a new
     * call replaces the list, listener and flags of an earlier one.
     */
    private static MessageListController mInstance;
    /**
     * Tag returned by connectGet. EventBus delivers every Success and Failure to subscribers, and
     * the handlers ignore events whose tag differs.
     */
    private String mApiTag;
    /**
     * This is the caller's own list: execute stores the reference, and every handler removes or
     * updates entries in place before passing that same list to the listener.
     */
    private List<MessageModel> mModels;
    private OnMessageListEventListener mOnMessageListEventListener;

    /**
     * Receives the shop lookup result from BaseConnector, and first unregisters itself by event
     * name so that a later request can register the key again.
     */
    private ConnectionObserver mDealerMessagesConnectionObserver = new ConnectionObserver() {

        @Override
        public synchronized void onSuccessResponse(String eventName, String result, Request
                request) {
            BaseConnector.getInstance().deleteObserver(eventName);
            LogUtil.e("通信完了URL = " + eventName);

            handleDealerMessagesSuccess(result);
        }

        @Override
        public synchronized void onErrorResponse(String eventName, Request request, Exception
                exception) {
            BaseConnector.getInstance().deleteObserver(eventName);

            handleDealerMessagesFail();
        }
    };
    private boolean isConnectDetail;
    private boolean isConnectShop;

    private MessageListController() {
    }

    public static MessageListController getInstance() {
        if (mInstance == null) {
            mInstance = new MessageListController();

        }
        return mInstance;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(Success success) {
        if (!success.getTag().equals(mApiTag)) {
            return;
        }

        isConnectDetail = false;
        StockDetailResultModel model = (StockDetailResultModel) success.getModel();
        // Example: if messages have stock ids A and B and the response holds only A, A gets its
        // detail and B is marked expired; shop messages are skipped here.
        for (MessageModel messageModel : mModels) {

            if (messageModel.isShopMessage()) {
                continue;
            }

            if (addData(messageModel, model.getStockDetailModels()) != null) {
                continue;
            }

            messageModel.setExpired(true);
        }

        // Returns while the shop lookup is still in flight; that lookup's handler will unregister
        // and notify.
        if (isConnectDetail || isConnectShop) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mOnMessageListEventListener.onMessageAllResponse(mModels);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailure(Failure failure) {
        if (!failure.getTag().equals(mApiTag)) {
            return;
        }

        isConnectDetail = false;

        // A failed detail request drops every stock message but keeps the shop messages, which the
        // shop lookup may still fill.
        Iterator<MessageModel> iterator = mModels.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isShopMessage()) {
                iterator.remove();
            }
        }

        if (isConnectDetail || isConnectShop) {
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mOnMessageListEventListener.onMessageAllResponse(mModels);
    }

    /**
     * APIでstockIdから目的のデータを取得する
     *
     * @param messageModels              目的のstockIdを持つデータ
     * @param onMessageListEventListener データ取得完了時に呼ばれるリスナー
     */
    public void execute(List<MessageModel> messageModels,
                        OnMessageListEventListener onMessageListEventListener) {
        mModels = messageModels;
        mOnMessageListEventListener = onMessageListEventListener;
        isConnectDetail = false;
        isConnectShop = false;

        // Stock messages with a blank stock id are collected here and removed after the loop,
        // because the loop iterates over the same list.
        ArrayList<MessageModel> removeModels = new ArrayList<>();

        List<String> stockIdList = new ArrayList<>();
        List<String> shopIdList = new ArrayList<>();

        for (MessageModel messageModel : messageModels) {
            if (messageModel.isShopMessage()) {
                // For shop messages, the partner name is sent as the client id to the shop API and
                // later matched against each result's client id.
                shopIdList.add(messageModel.getPatnerName());
            } else {
                if (StringUtil.isBlank(messageModel.getStockId())) {
                    LogUtil.e("StockID・店舗情報 無し");
                    removeModels.add(messageModel);
                    continue;
                }

                stockIdList.add(messageModel.getStockId());
            }
        }

        if (!stockIdList.isEmpty()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            isConnectDetail = true;
            // The stock ids are joined with StringUtil.csv and appended to the detail path, so one
            // request covers all of them.
            mApiTag = Net.with(API.create(API_NAME_DETAIL + com.teldarel.framework.utilitys.StringUtil
                            .csv(stockIdList)),
                    new StockDetailConverter()).connectGet();
        }

        // Blank-id messages are removed even when no request was started, so the listener never
        // receives them.
        mModels.removeAll(removeModels);
        requestShopMessages(shopIdList, removeModels);

        // No request was started, so no handler will deliver the list.
        if (stockIdList.isEmpty() && shopIdList.isEmpty()) {
            mOnMessageListEventListener.onMessageAllResponse(mModels);
        }
    }

    /**
     * 店舗IDから店舗情報を取得する通信を開始し、StockIDの無いデータをリストから削除する
     *
     * @param clientIds         店舗IDリスト
     * @param removeMessageList リストから削除するデータ
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void requestShopMessages(List<String> clientIds,
                                    ArrayList<MessageModel> removeMessageList) {
        // With no shop ids, no request is sent and the shop flag stays false, so completion
        // depends on the detail request alone.
        if (clientIds == null || clientIds.isEmpty()) {
            return;
        }

        isConnectShop = true;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(API_KEY_CLIENT_ID, com.teldarel.framework.utilitys.StringUtil.csv(clientIds));

        BaseConnector connector = BaseConnector.getInstance();
        connector.addObserver(SHOP_SEARCH_KEY, mDealerMessagesConnectionObserver);

        String apiPath = AppConst.getWebapiShoplistFormatPhp();
        connector.doRequestGetConnectionNapAPI(SHOP_SEARCH_KEY, apiPath, params);

        mModels.removeAll(removeMessageList);
    }

    /**
     * 店舗情報取得成功時の処理<br>
     * 店舗情報が見つからない店舗メッセージは期限切れとする
     *
     * @param data レスポンス
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void handleDealerMessagesSuccess(String data) {
        isConnectShop = false;

        ShopSearchResultData shopSearchResultData;
        try {
            shopSearchResultData = ShopSearchResultData.parseFromJSON(new JSONObject(data));
            // Shop messages with a matching client id get that shop's data and the rest are marked
            // expired; a null parse result leaves every shop message unchanged.
            for (MessageModel messageModel : mModels) {

                if (!messageModel.isShopMessage()) {
                    continue;
                }

                if(shopSearchResultData == null
                        || addData(shopSearchResultData.getShopListDatas(), messageModel) != null){
                    continue;
                }

                messageModel.setExpired(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isConnectDetail || isConnectShop) {
            return;
        }

        EventBusUtil.unRegisterEventBus(this);

        mOnMessageListEventListener.onMessageAllResponse(mModels);
    }

    /**
     * 店舗情報取得失敗時の処理<br>
     * 店舗メッセージをリストから削除する
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void handleDealerMessagesFail(){
        isConnectShop = false;

        // A failed shop lookup drops every shop message and keeps the stock messages.
        Iterator<MessageModel> iterator = mModels.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isShopMessage()) {
                iterator.remove();
            }
        }

        if (isConnectDetail || isConnectShop) {
            return;
        }

        EventBusUtil.unRegisterEventBus(this);

        mOnMessageListEventListener.onMessageAllResponse(mModels);
    }

    /**
     * The first stock detail whose id equals the message's stock id wins, and null means no match,
     * which onSuccess turns into expired. The id is never blank here because execute removed the
     * blank ones.
     */
    private MessageModel addData(MessageModel target, List<StockDetailModel> stockDetailModels) {
        for (StockDetailModel stockDetailModel : stockDetailModels) {
            if (target.getStockId().equals(stockDetailModel.getStockId())) {
                target.setStockDetailModel(stockDetailModel);
                return target;
            }
        }
        return null;
    }

    /**
     * Applies the same first-match rule to shop data, matching the partner name against client
     * ids.
     */
    private MessageModel addData(List<ShopListData> shopListDatas, MessageModel target) {
        for (ShopListData shopListData : shopListDatas) {
            if (target.getPatnerName().equals(shopListData.getClientId())) {
                target.setShopListData(shopListData);
                return target;
            }
        }
        return null;
    }

    /**
     * Receives the completed list once per execute, provided that each lookup that was started
     * reports back.
     */
    public interface OnMessageListEventListener {
        void onMessageAllResponse(List<MessageModel> messageModels);
    }
}
