/*
 * Holds one shop campaign read from a JSON object: its image URL, period, heading, title and body
 * text, which callers can only read through the getters.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

/**
 * 販売店のキャンペーン1件
 */
public class ShopCampaign extends BaseModel {
    private String image;   // 画像URL
    private String term;    // 期間
    private String header;  // 見出し
    private String title;   // タイトル
    private String text;    // 内容

    /**
     * A null object leaves every field null; an absent or null key gives "".
     */
    public ShopCampaign(JSONObject jObj) {
        // Returning here leaves all five getters answering null, and callers must tell that apart
        // from an empty value.
        if (jObj == null) {
            return;
        }
        // isNull is checked first because optString on a JSON null would give the text "null"
        // instead of an empty string.
        image = jObj.isNull("image") ? "" : jObj.optString("image");
        term = jObj.isNull("term") ? "" : jObj.optString("term");
        header = jObj.isNull("header") ? "" : jObj.optString("header");
        title = jObj.isNull("title") ? "" : jObj.optString("title");
        text = jObj.isNull("text") ? "" : jObj.optString("text");
    }

    public String getImage() {
        return image;
    }

    public String getTerm() {
        return term;
    }

    public String getHeader() {
        return header;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
