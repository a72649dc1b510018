package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCityListResultModel extends BaseModel {

	// セクション一覧
	protected List<ShopCityListSectionModel> items;

	/**
	 * コンストラクター
	 *
	 * @param json
	 *            JSONObjectデーター
	 */
	public ShopCityListResultModel(JSONObject json) {
		// JSONObjectが無ければ何も実行しない
		if (json == null) {
			return;
		}

		// items is null when the key is missing or not an array.
		JSONArray jsonItems = json.optJSONArray("items");
		if (jsonItems != null) {
			List<ShopCityListSectionModel> items = new ArrayList<ShopCityListSectionModel>();
			for (int i = 0; i < jsonItems.length(); i++) {
				items.add(new ShopCityListSectionModel(jsonItems.optJSONObject(i)));
			}
			this.items = items;
		}
	}

	/**
	 * セクション一覧を返す。
	 *
	 * @return セクション一覧
	 */
	public List<ShopCityListSectionModel> getItems() {
		return this.items;
	}
}
