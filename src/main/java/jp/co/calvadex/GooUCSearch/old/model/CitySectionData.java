/*
 * Groups cities under a section heading. It parses a JSON array of sections, and each section's
 * nested city array is handed to CityData. Parsing is the only way a section gets cities; the
 * constructor starts it with an empty list.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySectionData extends AbstractDataModel {

	private String mSectionName;
	private CitySelectionDataType mCitySelectionDataType = CitySelectionDataType.TYPE_NORMAL;
	private ArrayList<CityData> mCityDatas;

	private enum CitySelectionDataType {
		TYPE_NORMAL,
		TYPE_NOT_SELECT;
	}

	public CitySectionData(String sectionName) {
		this.mSectionName = sectionName;
		this.mCityDatas = new ArrayList<>();
	}

	/**
	 * A null array is rejected up front with JSONException, so callers handle it like any
	 * malformed JSON.
	 */
	public static ArrayList<CitySectionData> parseFromJsonToArrayList(JSONArray items) throws JSONException {
		if (items == null) {
			throw new JSONException("JSON is null");
		}

		ArrayList<CitySectionData> citySectionDatas = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			citySectionDatas.add(parseFromJson(item));
		}

		return citySectionDatas;
	}

	private static CitySectionData parseFromJson(JSONObject jsonObj) throws JSONException {
		// Unlike city items, section_name and items are required: getString and getJSONArray throw
		// when either is missing, which aborts the whole list.
		String sectionName = jsonObj.getString("section_name");
		JSONArray items = jsonObj.getJSONArray("items");
		CitySectionData citySectionData = new CitySectionData(sectionName);
		citySectionData.mCityDatas = CityData.parseFromJsonToArrayList(items);

		return		citySectionData;
	}

	public String getSectionName() {
		return mSectionName;
	}

	public ArrayList<CityData> getCityDatas() {
		return this.mCityDatas;
	}

	/**
	 * Nothing in this class sets TYPE_NOT_SELECT, so this returns false for every instance built
	 * here.
	 */
	public boolean isTypeNotSelectData() {
		return mCitySelectionDataType.equals(CitySelectionDataType.TYPE_NOT_SELECT);
	}
}
