/*
 * Holds one named section of a city list and the municipality entries under it, building a
 * ShopCityListModel for each element of the JSON items array, in array order.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCityListSectionModel extends BaseModel {

	// セクション名
	protected String section_name;
	// 市区町村一覧
	protected List<ShopCityListModel> items;

	public ShopCityListSectionModel(JSONObject json) {
		// JSONObjectが無ければ何も実行しない
		if (json == null) {
			return;
		}

		this.section_name = json.isNull("section_name") ? "" : json.optString("section_name");

		// When items is absent or not an array, the list stays null rather than empty, so callers
		// of getItems must check for null.
		JSONArray jsonItems = json.optJSONArray("items");
		if (jsonItems != null) {
			List<ShopCityListModel> shopCityList = new ArrayList<ShopCityListModel>();
			for (int i = 0; i < jsonItems.length(); i++) {
				// A non-object element gives null here, and the entry is still added with null
				// strings and a count of 0.
				JSONObject jsonShopCityList = jsonItems.optJSONObject(i);
				ShopCityListModel shopCityListModel = new ShopCityListModel(jsonShopCityList);
				shopCityList.add(shopCityListModel);
			}
			this.items = shopCityList;
		}
	}

	/**
	 * セクション名バインダー。 セクション名を設定する。
	 * 
	 * @param sectionName
	 *            セクション名
	 */
	public void setSectionName(final String sectionName) {
		this.section_name = sectionName;
	}

	/**
	 * セクション名を返す。
	 * 
	 * @return セクション名
	 */
	public String getSectionName() {
		return this.section_name;
	}

	/**
	 * 市区町村一覧バインダー。 市区町村一覧を設定する。
	 * 
	 * @param items
	 *            市区町村一覧
	 */
	public void setItems(final List<ShopCityListModel> items) {
		this.items = items;
	}

	/**
	 * 市区町村一覧を返す。
	 * 
	 * @return 市区町村一覧
	 */
	public List<ShopCityListModel> getItems() {
		return this.items;
	}
}
