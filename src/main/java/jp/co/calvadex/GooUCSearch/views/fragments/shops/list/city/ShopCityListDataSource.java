/*
 * Fetches per-municipality shop counts for one prefecture and passes the outcome to a parent
 * ConnectorInterface. setup stores the handler and calls connect, which subscribes to EventBus and
 * sends a GET whose returned tag identifies this request. Responses reach every subscriber on the
 * main thread. Each callback therefore drops events with another tag, unsubscribes after the first
 * match and keeps the result for getResultModel. A 404 is passed on as a success built from the
 * same tag.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.city;

import android.support.annotation.NonNull;

import com.teldarel.framework.connectors.ConnectorInterface;
import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.net.Success;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.HashMap;
import java.util.Map;

import jp.co.calvadex.GooUCSearch.API;
import jp.co.calvadex.GooUCSearch.models.ShopCityListConverter;
import jp.co.calvadex.GooUCSearch.models.ShopCityListResultModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.HttpStatusException;

public class ShopCityListDataSource implements ConnectorInterface {

	//-----------------------定数------------------------------//
	private static final String API_NAME = "municipalities/shops/numbers";


	//-----------------------変数------------------------------//
	/** 都道府県コード */
	private String mPrefCd;
	/** 親クラスのConnectorInterface */
	private ConnectorInterface mHandler;
	/** 通信結果 */
	private ShopCityListResultModel mResultModel;
	/** 非同期のタグ */
	private String mApiTag;


	//-----------------------メソッド------------------------------//
	/**
	 * コンストラクター
	 *
	 * @param prefCd 都道府県コード
	 */
	public ShopCityListDataSource(String prefCd) {
		mPrefCd = prefCd;
	}

	/**
	 * 購読を開始する
	 *
	 * @param handler Connectorを設定
	 */
	public void setup(@NonNull ConnectorInterface handler) {
		// The handler must be set before connect runs, because both callbacks call it without a
		// null check.
		mHandler = handler;
		connect();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onSuccess(Success event) {
		if (!event.getTag().equals(mApiTag)) {
			return;
		}
		mResultModel = (ShopCityListResultModel)event.getModel();

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		mHandler.onSuccess(event);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onFailure(Failure event) {
		if (!event.getTag().equals(mApiTag)) {
			return;
		}
		// A failure clears any earlier result, so getResultModel returns null after both errors
		// and 404 replies.
		mResultModel = null;

		// arrayではなく、Errorが返って来た場合
		if (event.getException() instanceof HttpStatusException){
			if (((HttpStatusException) event.getException()).getStatusCode() == 404) { // Not foundが返ってくるので0と同義
				if (EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().unregister(this);
				}
				mHandler.onSuccess(Success.create(event.getTag(), "", null));
				return;
			}
		}

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		mHandler.onFailure(event);
	}


	/**
	 * Registration is skipped when already subscribed, so calling connect again keeps one
	 * subscription but replaces mApiTag. Replies carrying the older tag are then ignored. pref_cd
	 * is left out when StringUtil reports the code empty.
	 */
	protected void connect() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// 接続開始
		Map<String, String> params = new HashMap<>();
		// 都道府県コードあれば設定
		if (!StringUtil.isEmpty(mPrefCd)) {
			params.put("pref_cd", mPrefCd);
		}

		mApiTag = Net.with(API.create(API_NAME), new ShopCityListConverter())
			.params(params)
			.connectGet();
	}


	public ShopCityListResultModel getResultModel() {
		return mResultModel;
	}

}
