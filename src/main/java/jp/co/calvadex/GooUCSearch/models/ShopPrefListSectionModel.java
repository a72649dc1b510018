/*
 * Holds one named section of a prefecture list, building a ShopPrefListModel for each element of
 * the JSON items array and, alongside it, a list of their prefecture codes at matching indexes.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopPrefListSectionModel extends BaseModel {

	// セクション名
	protected String section_name;
	// 都道府県一覧
	protected List<ShopPrefListModel> items;
	// 都道府県コード一覧
	protected List<Integer> prefCds;

	public ShopPrefListSectionModel(JSONObject json) {
		// JSONObjectが無ければ何も実行しない
		if (json == null) {
			return;
		}

		this.section_name = json.isNull("section_name") ? "" : json.optString("section_name");

		JSONArray jsonItems = json.optJSONArray("items");
		if (jsonItems != null) {
			// prefCds and items are created together, so both stay null when items is absent, and
			// otherwise they have equal length with codes in the same order.
			prefCds = new ArrayList<Integer>();
			List<ShopPrefListModel> shopPrefList = new ArrayList<ShopPrefListModel>();
			for (int i = 0; i < jsonItems.length(); i++) {
				JSONObject jsonShopPrefList = jsonItems.optJSONObject(i);
				ShopPrefListModel shopPrefListModel = new ShopPrefListModel(jsonShopPrefList);
				// A non-object element still contributes a model and the code 0, which keeps the
				// two lists aligned.
				prefCds.add(shopPrefListModel.getPref_cd());
				shopPrefList.add(shopPrefListModel);
			}
			this.items = shopPrefList;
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
	 * 都道府県一覧バインダー。 都道府県一覧を設定する。
	 * 
	 * @param items
	 *            都道府県一覧
	 */
	public void setItems(final List<ShopPrefListModel> items) {
		this.items = items;
	}

	/**
	 * 都道府県一覧を返す。
	 * 
	 * @return 都道府県一覧
	 */
	public List<ShopPrefListModel> getItems() {
		return this.items;
	}

	public List<Integer> getPrefCds() {
		return prefCds;
	}

	/**
	 * setItems and setPrefCds replace their lists independently, and neither updates the other.
	 */
	public void setPrefCds(List<Integer> prefCds) {
		this.prefCds = prefCds;
	}

}
