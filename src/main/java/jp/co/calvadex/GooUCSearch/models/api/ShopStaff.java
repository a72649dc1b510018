package jp.co.calvadex.GooUCSearch.models.api;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

/**
 * 販売店のスタッフ1人(名前・画像・紹介文)
 */
public class ShopStaff extends BaseModel {
    private String name;     // スタッフ名
    private String image;    // 画像URL
    private String comment;  // 紹介文

    /**
     * A null object leaves every field null; an absent or null key gives "".
     */
    public ShopStaff(JSONObject jObj) {
        if (jObj == null) {
            return;
        }
        name = jObj.isNull("name") ? "" : jObj.optString("name");
        image = jObj.isNull("image") ? "" : jObj.optString("image");
        comment = jObj.isNull("comment") ? "" : jObj.optString("comment");
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getComment() {
        return comment;
    }
}
