/*
 * Fetches either a stock detail or a shop detail for the message screen and reports it to a
 * ConnectorInterface. Calling setup(ConnectorInterface) stores the handler, registers this object
 * on the default EventBus and starts the request. onSuccess and onFailure run on the main thread
 * and ignore tags other than the two endpoint names. They unregister on the first matching
 * response and forward it to the handler, after which isResponse, isShopMessage and the getters
 * expose the stored result.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.view.controller.FWDataSource;
import com.teldarel.framework.view.controller.FWDataSourceHandler;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockDetailResultModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailConverter;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailResultModel;
import jp.co.calvadex.GooUCSearch.models.api.StockDetailConverter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * メッセージ画面用に物件詳細または店舗詳細を取得するデータソース
 */
public class MessageDataSource implements FWDataSource {

	/**
	 * Each string is both a URL path prefix and the request tag, which is how isMyConnection
	 * recognises this object's responses.
	 */
	private static final String API_NAME_SHOP = "shops/";
	private static final String API_NAME_DETAIL = "usedcars/goocar-ids/";

	private boolean mConnect;
	private String mClientId;
	private String mGoocarId;

	private ConnectorInterface mHandler;

	private StockDetailResultModel mStockDetailResultModel;
	private ShopDetailResultModel mShopDetailResultModel;

	MessageDataSource(String clientId, String goocarId) {
		mClientId = clientId;
		mGoocarId = goocarId;

	}

	/**
	 * This overload does nothing. Only the ConnectorInterface overload stores a handler and
	 * connects.
	 */
	@Override
	public void setup(@NonNull FWDataSourceHandler handler) {

	}

	public void setup(@NonNull ConnectorInterface handler) {
		mHandler = handler;
		connect();
	}

	private boolean isMyConnection(String tag) {
		// 自分がリクエストしたもの以外は無視する。
		return API_NAME_DETAIL.equals(tag)
				|| API_NAME_SHOP.equals(tag);
	}

	// 通信に成功した場合
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSuccess(Success success) {
		mConnect = false;
		String tag = success.getTag();

		if (!isMyConnection(tag)) {
			return;
		}
		// Unregistering stops later bus events from reaching this object after its own response
		// has arrived.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}


		// The tag decides which model is stored, and isShopMessage later relies on that choice.
		if (tag.equals(API_NAME_DETAIL)) {
			mStockDetailResultModel = (StockDetailResultModel) success.getModel();
		}else if(tag.equals(API_NAME_SHOP)){
			mShopDetailResultModel = (ShopDetailResultModel) success.getModel();
		}

		mHandler.onSuccess(success);

	}

	// 接続に失敗した場合
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFailure(Failure failure) {
		mConnect = false;
		String tag = failure.getTag();
		if (!isMyConnection(tag)) {
			return;
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		mHandler.onFailure(failure);
	}

	private void connect() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mConnect = true;

		// A non-empty goocar id selects the stock endpoint, and an empty one selects the shop
		// endpoint. For example, id "" with client id "C1" requests shops/C1 tagged shops/.
		// mGoocarId must not be null.
		if(!mGoocarId.equals("")) {
			String api = API.create(API_NAME_DETAIL + mGoocarId);
			Net.with(api, new StockDetailConverter()).tag(API_NAME_DETAIL).connectGet();
		}
		else{
			String api = API.create(API_NAME_SHOP + mClientId);
			Net.with(api, new ShopDetailConverter()).tag(API_NAME_SHOP).connectGet();
		}
	}

	public boolean isResponse() {
		// True only when not connecting and a success has stored a model. A failure stores
		// nothing.
		if (mConnect == false) {
			//通信中じゃなくて詳細情報を持っている場合 or 店舗情報を持っている場合 で。
			if (mStockDetailResultModel != null || mShopDetailResultModel!=null) {
				return true;
			}
		}
		return false;
	}

	public boolean isConnecting(){
		return mConnect;
	}

	public StockDetailModel getDetailModel() {
		// Only valid after a stock detail success, because the model is null otherwise.
		return mStockDetailResultModel.getStockDetailModel();
	}

	public ShopDetailModel getShopDetailModel() {
		// Takes the first entry of the shop result's data array, so it needs a shop success with
		// at least one entry.
		return (ShopDetailModel) mShopDetailResultModel.getDataArray().get(0);
	}

	public boolean isShopMessage(){
		return (mShopDetailResultModel!=null)? true:false;
	}
}
