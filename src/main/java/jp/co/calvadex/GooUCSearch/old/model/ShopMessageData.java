/*
 * Holds one shop message, with title, image URL and comment, read from a shop detail's message
 * array. The list parser converts the array element by element through the single-object parser.
 * That parser maps name, img and text to the three fields and gives empty strings for missing
 * keys.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMessageData extends AbstractDataModel {

    /** タイトル */
    private String mTitle;
    
    /**
     * Image URL from the img key, stored exactly as received.
     */
    private String mImageURL;

    /** コメント */
    private String mComment;

    /**
     * メッセージ一覧のJSONデータからのパース
     * @param array JSON配列
     * @return 解析後のShopMessageDataリスト
     */
    public static ArrayList<ShopMessageData> parseFromJsonToArrayList(
            JSONArray array) throws JSONException {

        int length = array.length();
        ArrayList<ShopMessageData> results = new ArrayList<ShopMessageData>();
        for(int i = 0; i < length; i++) {
            // A non-object element makes getJSONObject throw JSONException, and the messages
            // parsed so far are discarded.
            ShopMessageData data =
                    ShopMessageData.parseFromJson(array.getJSONObject(i));
            results.add(data);
        }

        return results;
    }

    /**
     * メッセージ1件分のJSONデータからのパース
     * @param json メッセージのJSONObject
     * @return 解析後のShopMessageData
     */
    public static ShopMessageData parseFromJson(JSONObject json)
            throws JSONException {

        ShopMessageData data = new ShopMessageData();

        data.mTitle = json.optString("name");
        data.mImageURL = json.optString("img");
        data.mComment = json.optString("text");

        return data;
    }

    /**
     * タイトルを取得する。
     * @return タイトル
     */
    public String getTitle() {
        return mTitle;
    }
    
    public String getImageURL() {
        return mImageURL;
    }

    /**
     * コメントを取得する。
     * @return コメント
     */
    public String getComment() {
        return mComment;
    }
}
