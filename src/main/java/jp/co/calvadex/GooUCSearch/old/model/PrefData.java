/*
 * Represents one prefecture or area choice in a selection list, built from JSON or through factory
 * methods. The JSON parser reads value, text and count with strict getters and always produces a
 * normal entry. The factories mark all-area, old-area or current-location entries through a
 * private type that the is...Data checks read. Each object also keeps a selection flag, changed
 * only through setSelected.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefData extends AbstractDataModel {

	private String mPrefCode;
	private String mPrefName;
	private int mShopEntryCount;
	/**
	 * Defaults to normal; only the factory methods and copy change it.
	 */
	private PrefDataType mPrefDataType = PrefDataType.TYPE_NORMAL;
	
	private boolean mSelected = false;
	
	public static ArrayList<PrefData> parseFromJsonToArrayList(JSONArray jsonArray) throws JSONException {
		ArrayList<PrefData> arrayList = new ArrayList<PrefData>();
		for(int i = 0; i < jsonArray.length(); ++i){
			PrefData data = PrefData.parseFromJson(jsonArray.getJSONObject(i));
			arrayList.add(data);
		}
		return arrayList;
	}
	
	/**
	 * Uses getString and getInt, so one element missing value, text or count throws JSONException
	 * and the list parser returns no list.
	 */
	private static PrefData parseFromJson(JSONObject jsonObject) throws JSONException {
		String value = jsonObject.getString("value");
		String text = jsonObject.getString("text");
		int count = jsonObject.getInt("count");
		
		PrefData prefData = new PrefData(value, text, count);
		
		return prefData;
	}
	
	public PrefData(String code, String name, int shopentryCount){
		mPrefCode = code;
		mPrefName = name;
		mShopEntryCount = shopentryCount;
	}
	
	public static PrefData createOldAreaData(String code, String name, int shopentryCount) {
		PrefData data = new PrefData(code, name, shopentryCount);
		data.mPrefDataType = PrefDataType.TYPE_OLD_AREA;
		
		return data;
	}
	
	public static PrefData createAllArea(int shopEntryCount) {
		// The all-area entry uses the fixed code "00".
		PrefData data = new PrefData("00", "全国", shopEntryCount);
		data.mPrefDataType = PrefDataType.TYPE_ALL_AREA;
		
		return data;
	}
	
	/**
	 * 現在地検索用ダミーデータ作成
	 * @param prefName 都道府県名
	 * @param prefCode 都道府県コード
	 */
	public static PrefData createArroundData(String prefName, Integer prefCode) {
		// The code comes from prefCode.toString(), so a null prefCode throws NullPointerException;
		// the shop count is always 0.
		PrefData data = new PrefData(prefCode.toString(), prefName, 0);
		data.mPrefDataType = PrefDataType.TYPE_ARROUND_DATA;
		
		return data;
	}
	
	public String getPrefCode() {
		return mPrefCode;
	}
	
	public String getPrefName() {
		return mPrefName;
	}
	
	public int getShopEntryCount() {
		return mShopEntryCount;
	}
	
	public boolean isSelected() {
		return mSelected;
	}
	
	public void setSelected(boolean selected) {
		mSelected = selected;
	}
	
	public boolean isOldAreaData() {
		return mPrefDataType.equals(PrefDataType.TYPE_OLD_AREA);
	}
	
	public boolean isAllAreaData() {
		return mPrefDataType.equals(PrefDataType.TYPE_ALL_AREA);
	}
	
	public boolean isArroundData() {
		return mPrefDataType.equals(PrefDataType.TYPE_ARROUND_DATA);
	}
	
	/**
	 * Copies code, name, count and type but not mSelected, so a copy always starts unselected.
	 */
	public PrefData copy() {
		PrefData data = new PrefData(mPrefCode, mPrefName, mShopEntryCount);
		data.mPrefDataType = this.mPrefDataType;
		
		return data;
	}

	private enum PrefDataType {
		TYPE_NORMAL,
		TYPE_ALL_AREA,
		TYPE_OLD_AREA,
		TYPE_ARROUND_DATA;
	}
}
