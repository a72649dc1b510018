/*
 * Holds a prefecture-list response: status, message and a list of sections, each parsed into a
 * ShopPrefListSectionModel in array order. Only the sections have a getter.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopPrefListResultModel extends BaseModel {

	// ステータスメッセージ
	protected String message;
	// ステータス
	protected int status;
	// セクション一覧
	protected List<ShopPrefListSectionModel> items;

	/**
	 * コンストラクター
	 * 
	 * @param json
	 *            JSONObjectデーター
	 */
	public ShopPrefListResultModel(JSONObject json) {
		// JSONObjectが無ければ何も実行しない
		if (json == null) {
			return;
		}

		// message and status default to "" and 0 when absent.
		this.message = json.optString("message");
		this.status = json.optInt("status");

		// items stays null when absent or not an array, so getItems can return null.
		JSONArray jsonItems = json.optJSONArray("items");
		if (jsonItems != null) {
			List<ShopPrefListSectionModel> items = new ArrayList<ShopPrefListSectionModel>();
			for (int i = 0; i < jsonItems.length(); i++) {
				JSONObject jsonItem = jsonItems.optJSONObject(i);
				ShopPrefListSectionModel itemModel = new ShopPrefListSectionModel(jsonItem);
				items.add(itemModel);
			}
			this.items = items;
		}
	}

	/**
	 * セクション一覧を返す。
	 * 
	 * @return セクション一覧
	 */
	public List<ShopPrefListSectionModel> getItems() {
		return this.items;
	}
}
