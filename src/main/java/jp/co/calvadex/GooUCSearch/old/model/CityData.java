/*
 * Represents one selectable city with a code, a name and a listing count. Instances are parsed
 * from JSON arrays or made as a "no selection" placeholder. A private type flag separates real
 * entries from the placeholder, and copy keeps it.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityData extends AbstractDataModel {

	private String mCityCode;
	private String mCityName;
	private int mEntryCount;
	/**
	 * The constructor always leaves TYPE_NORMAL; only createNotSelectData and copy change this
	 * field.
	 */
	private CityDataType mCityDataType = CityDataType.TYPE_NORMAL;

	private enum CityDataType {
		TYPE_NORMAL,
		TYPE_NOT_SELECT;
	}

	public CityData(String cityCode, String cityName, int publishedCount) {
		this.mCityCode = cityCode;
		this.mCityName = cityName;
		this.mEntryCount = publishedCount;
	}

	/**
	 * Parses items in array order; an element that is not a JSON object makes getJSONObject throw.
	 */
	public static ArrayList<CityData> parseFromJsonToArrayList(JSONArray items) throws JSONException {
		ArrayList<CityData> cityDatas = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			cityDatas.add(parseFromJson(item));
		}

		return cityDatas;
	}

	/**
	 * Missing keys default to an empty code and name and a count of 0, so a sparse item still
	 * yields a CityData instead of throwing.
	 */
	private static CityData parseFromJson(JSONObject jsonObj) throws JSONException {
		String cityCode = jsonObj.optString("value");
		String name = jsonObj.optString("text");
		int publishedCount = jsonObj.optInt("count");

		return	new CityData(cityCode, name, publishedCount);
	}

	/**
	 * The placeholder has a null code and a count of -1; isTypeNotSelectData is the flag meant for
	 * telling it apart.
	 */
	public static CityData createNotSelectData() {
		CityData cityData = new CityData(null, "指定なし", -1);
		cityData.mCityDataType = CityDataType.TYPE_NOT_SELECT;
		return cityData;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getCityName() {
		return mCityName;
	}

	public int getEntryCount() {
		return mEntryCount;
	}

	public boolean isTypeNotSelectData() {
		return mCityDataType.equals(CityDataType.TYPE_NOT_SELECT);
	}

	/**
	 * Builds a new instance field by field and carries the type over, so a copied placeholder
	 * still reports isTypeNotSelectData as true.
	 */
	public CityData copy() {
		CityData cityData = new CityData(this.mCityCode, this.mCityName, this.mEntryCount);
		cityData.mCityDataType = this.mCityDataType;
		return cityData;
	}
}
