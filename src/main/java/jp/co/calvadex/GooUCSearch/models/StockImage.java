/*
 * Holds one vehicle image's URL and comment, filled either from a JSON object's image_url and
 * image_comment keys or through setters that return this so they can be chained.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import org.json.JSONObject;

/**
 * 中古車画像
 */
public class StockImage extends BaseModel {

    protected String imageUrl;
    protected String imageComment;//":"位置表示",

    /**
     * default constructor
     */
    public StockImage() {
        super();
    }

    public StockImage(JSONObject object) {
        // A null object leaves both fields null; for a present object, a missing key gets an empty
        // string from optString instead.
        if (object == null) return;
        imageUrl = object.optString("image_url");
        imageComment = object.optString("image_comment");
    }

    /**
     * 画像URL
     *
     * @return imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 画像URL
     *
     * @param imageUrl セットする imageUrl
     */
    public StockImage setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * 画像コメント
     *
     * @return imageComment
     */
    public String getImageComment() {
        return imageComment;
    }

    /**
     * 画像コメント
     *
     * @param imageComment セットする imageComment
     */
    public StockImage setImageComment(String imageComment) {
        this.imageComment = imageComment;
        return this;
    }

}
