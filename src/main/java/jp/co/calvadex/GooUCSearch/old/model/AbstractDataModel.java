/*
 * Base for the serializable data models, holding an optional parent reference and helpers that
 * read JSON flag values as booleans.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class AbstractDataModel implements Serializable {

	protected Serializable mParent;// 親クラスを指し示す、自身がクラスVOの場合nullを許容する
	
	/**
	 * JSON内のキーの値が1の場合にtrueを返す
	 * 
	 * @param jsonObj
	 * @param keyName
	 * @return
	 */
	protected static boolean getBooleanValueFromJsonObject(JSONObject jsonObj, String keyName) {
		// optInt gives 0 for a missing or non-numeric key, so those cases read as false.
		int value = jsonObj.optInt(keyName);
		return value == 1;
	}

	/**
	 * Compares the value's string form, so only the text "1" is true; a missing key returns false
	 * without reading anything.
	 */
	public static boolean getBooleanValueFromStringObject(JSONObject jsonObj, String objectKey) {
		if(jsonObj.has(objectKey)) {
			String flg = jsonObj.optString(objectKey);
			return flg.equals("1");
		}
		return false;
	}

    public Object getParent() {
        return mParent;
    }

}
