/*
 * Holds a shop-list response: status, message, total count, image directory and extension, and the
 * shops themselves, each parsed into a ShopListModel in array order. ShopListConverter builds it
 * from the raw response string.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListResultModel extends BaseModel {

	protected int status; // ステータス
	protected String message; // ステータスメッセージ
	protected int total_count; // 店舗総数
	protected String photodir; // 画像パス
	protected String photoextension; // 画像の拡張子
	protected List<ShopListModel> data; // 店舗一覧

	/**
	 * コンストラクター
	 * 
	 * @param json
	 *            JSONObjectデーター
	 */
	public ShopListResultModel(JSONObject json) {
		// JSONObjectが無ければ何も実行しない
		if (json == null) {
			return;
		}

		this.status = json.optInt("status");
		// message and status default to "" and 0 when absent.
		this.message = json.optString("message");
		// total_count is read on its own and is never derived from the size of data.
		this.total_count = json.optInt("total_count");
		this.photodir = json.isNull("photodir") ? "" : json.optString("photodir");
		this.photoextension = json.isNull("photoextension") ? "" : json.optString("photoextension");

		// data stays null, not empty, when the key is absent or not an array; a non-object element
		// still adds a ShopListModel whose fields keep their null and zero defaults.
		JSONArray jsonData = json.optJSONArray("data");
		if (jsonData != null) {
			List<ShopListModel> shopList = new ArrayList<ShopListModel>();
			for (int i = 0; i < jsonData.length(); i++) {
				JSONObject jsonShopList = jsonData.optJSONObject(i);
				ShopListModel shopListModel = new ShopListModel(jsonShopList);
				shopList.add(shopListModel);
			}
			this.data = shopList;
		}
	}

	/**
	 * ステータスを返す。
	 * 
	 * @return ステータス
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * ステータスメッセージを返す。
	 * 
	 * @return ステータスメッセージ
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 店舗総数を返す。
	 * 
	 * @return 店舗総数
	 */
	public int getTotalCount() {
		return total_count;
	}

	/**
	 * 画像パスを返す。
	 * 
	 * @return 画像パス
	 */
	public String getPhotoDir() {
		return photodir;
	}

	/**
	 * 画像の拡張子を返す。
	 * 
	 * @return 画像の拡張子
	 */
	public String getPhotoExtension() {
		return photoextension;
	}

	/**
	 * 店舗一覧を返す。
	 * 
	 * @return 店舗一覧
	 */
	public List<ShopListModel> getData() {
		return data;
	}
}
