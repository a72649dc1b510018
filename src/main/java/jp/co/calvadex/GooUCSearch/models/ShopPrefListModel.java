package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

public class ShopPrefListModel extends BaseModel {

	// 都道府県コード
	protected int pref_cd;
	// 都道府県名
	protected String pref;
	// 件数
	protected int count;
	// セクション名
	protected  String section_name;
	/**
	 * コンストラクター
	 * 
	 * @param json
	 *            JSONObjectデーター
	 */
	public ShopPrefListModel(JSONObject json) {
		// JSONObjectが無ければ何も実行しない
		if (json == null) {
			return;
		}

		// section_name is not read from JSON; it is null until setSectionName is called.
		this.pref_cd = json.optInt("pref_cd");
		this.pref = json.isNull("pref") ? "" : json.optString("pref");
		// A missing or non-numeric pref_cd or count gives 0.
		this.count = json.optInt("count");
	}

	/**
	 * 都道府県コードを設定する。
	 * 
	 * @param prefCd
	 *            都道府県コード
	 */
	public void setPrefCd(final int prefCd) {
		this.pref_cd = prefCd;
	}

	/**
	 * 都道府県コードを返す。
	 * 
	 * @return 都道府県コード
	 */
	public int getPrefCd() {
		return pref_cd;
	}

	/**
	 * 都道府県名を設定する。
	 * 
	 * @param pref
	 *            都道府県名
	 */
	public void setPref(final String pref) {
		this.pref = pref;
	}

	/**
	 * 都道府県名を返す。
	 * 
	 * @return 都道府県名
	 */
	public String getPref() {
		return this.pref;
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
		return this.count;
	}

	/**
	 * Same field as getPrefCd; the section model reads the codes through this getter.
	 */
	public int getPref_cd() {
		return pref_cd;
	}

	public void setPref_cd(int pref_cd) {
		this.pref_cd = pref_cd;
	}

	public String getSectionName() {
		return section_name;
	}

	public void setSectionName(String section_name) {
		this.section_name = section_name;
	}
}
