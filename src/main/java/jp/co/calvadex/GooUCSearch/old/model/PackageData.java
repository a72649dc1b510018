/*
 * Parses the package option entries of a stock listing from a JSON array into PackageData objects.
 * Each list parser walks the array in order and calls a per-item parser with the same parent. The
 * basic parser fills type, name, price and warranty. The detail parser reuses it, then adds
 * equipment flags and the detailed warranty. The parent must be a StockData because the price is
 * read through it, and each package is passed on as parent to GooWarrantyData.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageData extends AbstractDataModel {

	private String mTypeId;
	private String mName;
	private String mPrice;

	private boolean mGooPlus;

	private String mNAVIandTV;
	private String mCDandMD;
	private boolean mMusicServer;
	private boolean mBlueRay;
	private boolean mFrontCamera;
	private boolean mSideCamera;
	private boolean mAllRangeCamera;
	private boolean mBackCamera;
	private boolean mBackMonitor;
	private boolean mETC;
	private boolean mPowerSeat;
	private boolean mLeaserSeat;
	private boolean mSeatHeater;

	private boolean mFullFlat;
	private boolean mOttoman;
	private boolean mHID;
	private boolean mAero;
	private boolean mLowDown;

	private String mAlumiWheel;
	private boolean mSmartKey;
	private boolean mKeyLess;

	private GooWarrantyData mGooWarrantyData;

	/**
	 * Keeps every element. getJSONObject throws JSONException if an element is not an object,
	 * which aborts the whole list.
	 */
	public static ArrayList<PackageData> parseFromJsonToArrayList(JSONArray jsonArray, Serializable parent) throws JSONException {
		ArrayList<PackageData> arrayList = new ArrayList<PackageData>();
		int count = jsonArray.length();
		for (int i = 0; i < count; ++i) {
			arrayList.add(PackageData.parseFromJson(jsonArray.getJSONObject(i), parent));
		}

		return arrayList;
	}

	private static PackageData parseFromJson(JSONObject json, Serializable parent) {
		PackageData data = new PackageData();
		// mParent is inherited from AbstractDataModel.
		data.mParent = parent;

		data.mTypeId = json.optString("package_type");
		data.mName = json.optString("package_name");
		// Casts parent to StockData to read the price under the key package_price, so any other
		// parent type throws ClassCastException here.
		data.mPrice = ((StockData)parent).getPriceData("package_price", json);
		data.mGooPlus = getBooleanValueFromJsonObject(json, "goo_plus");
		// The new package is passed as the warranty's parent; the detail parser later replaces
		// this warranty object.
		data.mGooWarrantyData = GooWarrantyData.parseFromJSON(json, data);

		return data;
	}

	/**
	 * Same walk as parseFromJsonToArrayList, but it skips the nulls returned for placeholder
	 * entries, so the result can be shorter than the array. For example, three elements with one
	 * type id "-" give two packages.
	 */
	public static ArrayList<PackageData> parseDetailDataFromJsonToArrayList(JSONArray jsonArray, Serializable parent) throws JSONException {
		ArrayList<PackageData> arrayList = new ArrayList<PackageData>();
		int count = jsonArray.length();
		for (int i = 0; i < count; ++i) {
			PackageData data = PackageData.parseDetailDataFromJson(jsonArray.getJSONObject(i), parent);
			if(data != null) arrayList.add(data);
		}

		return arrayList;
	}

	private static PackageData parseDetailDataFromJson(JSONObject json, Serializable parent) {
		PackageData data = PackageData.parseFromJson(json, parent);
		// A type id of "-" marks an entry with no package. It is discarded only after the basic
		// parse, including its price and warranty, has already run.
		if("-".equals(data.getTypeId())){
			return null;
		}

		data.mNAVIandTV = json.optString("navi_tv");
		data.mCDandMD = json.optString("cd_md");
		data.mMusicServer = getBooleanValueFromJsonObject(json, "music_server");
		data.mBlueRay = getBooleanValueFromJsonObject(json, "blue_ray");
		data.mFrontCamera = getBooleanValueFromJsonObject(json, "front_camera");
		data.mSideCamera = getBooleanValueFromJsonObject(json, "side_camera");
		data.mAllRangeCamera = getBooleanValueFromJsonObject(json, "allrange_camera");
		data.mBackCamera = getBooleanValueFromJsonObject(json, "back_camera");
		data.mBackMonitor = getBooleanValueFromJsonObject(json, "back_monitor");
		data.mETC = getBooleanValueFromJsonObject(json, "etc");
		data.mPowerSeat = getBooleanValueFromJsonObject(json, "power_seat");
		data.mLeaserSeat = getBooleanValueFromJsonObject(json, "leaser");
		data.mSeatHeater = getBooleanValueFromJsonObject(json, "seat_heater");
		data.mFullFlat = getBooleanValueFromJsonObject(json, "full_flat");
		data.mOttoman = getBooleanValueFromJsonObject(json, "ottoman");
		data.mHID = getBooleanValueFromJsonObject(json, "hid");
		data.mAero = getBooleanValueFromJsonObject(json, "aero");
		data.mLowDown = getBooleanValueFromJsonObject(json, "row_down");
		data.mAlumiWheel = json.optString("alumi_wheel");
		data.mSmartKey = getBooleanValueFromJsonObject(json, "smartkey");
		data.mKeyLess = getBooleanValueFromJsonObject(json, "keyless");
		// Overwrites the warranty set by parseFromJson with the detailed version built from the
		// same JSON object.
		data.mGooWarrantyData = GooWarrantyData.parseDetailDataFromJson(json, data);

		return data;
	}
	public String getTypeId() {
		return mTypeId;
	}

	public String getName() {
		return mName;
	}

	public String getPrice() {
		return mPrice;
	}

	public boolean isGooPlus() {
		return mGooPlus;
	}

	public String getNAVIandTV() {
		return mNAVIandTV;
	}

	public String getCDandMD() {
		return mCDandMD;
	}

	public boolean isMusicServer() {
		return mMusicServer;
	}

	public boolean isBlueRay() {
		return mBlueRay;
	}

	public boolean isFrontCamera() {
		return mFrontCamera;
	}

	public boolean isSideCamera() {
		return mSideCamera;
	}

	public boolean isAllRangeCamera() {
		return mAllRangeCamera;
	}

	public boolean isBackCamera() {
		return mBackCamera;
	}

	public boolean isBackMonitor() {
		return mBackMonitor;
	}

	public boolean isETC() {
		return mETC;
	}

	public boolean isPowerSeat() {
		return mPowerSeat;
	}

	public boolean isLeaserSeat() {
		return mLeaserSeat;
	}

	public boolean isSeatHeater() {
		return mSeatHeater;
	}

	public boolean isFullFlat() {
		return mFullFlat;
	}

	public boolean isOttoman() {
		return mOttoman;
	}

	public boolean isHID() {
		return mHID;
	}

	public boolean isAero() {
		return mAero;
	}

	public boolean isLowDown() {
		return mLowDown;
	}

	public String getAlumiWheel() {
		return mAlumiWheel;
	}

	public boolean isSmartKey() {
		return mSmartKey;
	}

	public boolean isKeyLess() {
		return mKeyLess;
	}

	public GooWarrantyData getGooWarrantyData() {
		return mGooWarrantyData;
	}

	/**
	 * Maps type id "1", "2" and "3" to the letters A, B and C; any other id, including "-", gives
	 * an empty string. The null check is needed because switching on a null String throws
	 * NullPointerException.
	 */
	public String getPackName(){
		if(getTypeId() == null) {
			return "";
		}

		switch(getTypeId()) {
			case "1":
				return "A";
			case "2":
				return "B";
			case "3":
				return "C";
		}
		return "";
	}
}
