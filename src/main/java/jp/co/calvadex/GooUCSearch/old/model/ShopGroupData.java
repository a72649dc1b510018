/*
 * Represents one related shop (ID, name and kana name) linked back to the model it was read from.
 * The list parser walks a JSON array in order and calls the single-object parser for each element.
 * That parser passes the three strings and the parent to the private constructor.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopGroupData extends AbstractDataModel {

    /** ID */
    private String mId;

    /** 店舗名 */
    private String mName;

    /** 店舗名（カナ） */
    private String mKanaName;

    /**
     * Private, so instances come only from the parse methods; the parent goes into the inherited
     * mParent.
     */
    private ShopGroupData(String id, String name, String kanaName, Serializable parent) {
        super();

        mId = id;
        mName = name;
        mKanaName = kanaName;

        mParent = parent;
    }

    /**
     * 関連店舗一覧のJSONデータからのパース
     * @param json JSON配列
     * @return 解析後のShopGroupDataリスト
     */
    public static ArrayList<ShopGroupData> parseFromJsonToArrayList(
            JSONArray json, Serializable parent) throws JSONException {

        ArrayList<ShopGroupData> results = new ArrayList<ShopGroupData>();
        int length = json.length();

        for (int i = 0; i < length; i++) {
            // getJSONObject throws JSONException when an element is not an object, which aborts
            // the whole list rather than skipping that entry.
            ShopGroupData data = parseFromJson(json.getJSONObject(i), parent);
            results.add(data);
        }

        return results;
    }

    /**
     * 関連店舗1件分のJSONデータからのパース
     * @param json JSONObject
     * @return 解析後のShopGroupDataインスタンス
     */
    public static ShopGroupData parseFromJson(JSONObject json,
            Serializable parent) {

        // Missing keys become empty strings, so this method does not throw on incomplete objects.
        String id = json.optString("id");
        String name = json.optString("name");
        String kanaName = json.optString("name_kana");

        ShopGroupData data = new ShopGroupData(id, name, kanaName, parent);
        return data;
    }

    public String getId() { return mId; }
    public String getName() { return mName; }
    public String getKanaName() { return mKanaName; }
}
