/*
 * Holds one municipality entry of a shop city list: its id, name and count, read from a JSON
 * object and adjustable afterwards through setters. A null JSON object leaves both strings null
 * and the count 0.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

public class ShopCityListModel extends BaseModel {

	// 市区町村ID
	protected String municipality_id;
	// 市区町村名
	protected String municipality_name;
	// 件数
	protected int count;

	public ShopCityListModel(JSONObject json) {
		// JSONObjectが無ければ何も実行しない
		if (json == null) {
			return;
		}

		// The isNull check makes a missing key and an explicit JSON null both yield an empty
		// string.
		this.municipality_id = json.isNull("municipality_id") ? "" : json.optString("municipality_id");
		this.municipality_name = json.isNull("municipality_name") ? "" : json.optString("municipality_name");
		// optInt yields 0 when the key is absent or not numeric.
		this.count = json.optInt("count");
	}

	/**
	 * 市区町村IDを設定する。
	 * 
	 * @param municipalityId
	 *            市区町村ID
	 */
	public void setMunicipalityId(final String municipalityId) {
		this.municipality_id = municipalityId;
	}

	/**
	 * 市区町村IDを返す。
	 * 
	 * @return 市区町村ID
	 */
	public String getMunicipalityId() {
		return municipality_id;
	}

	/**
	 * 市区町村名を設定する。
	 * 
	 * @param municipalityName
	 *            市区町村名
	 */
	public void setMunicipalityName(final String municipalityName) {
		this.municipality_name = municipalityName;
	}

	/**
	 * 市区町村名を返す。
	 * 
	 * @return 市区町村名
	 */
	public String getMunicipalityName() {
		return municipality_name;
	}

	/**
	 * 件数を設定する。
	 * 
	 * @param count
	 *            件数
	 */
	public void setCount(final int count) {
		this.count = count;
	}

	/**
	 * 件数を返す。
	 * 
	 * @return 件数
	 */
	public int getCount() {
		return count;
	}
}
