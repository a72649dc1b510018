/*
 * Represents one sub photo of a stock listing as a comment, a thumbnail URL and a full image URL.
 * It is built either from three parallel API JSON arrays or from a single favorite image.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * サブフォトを扱うモデルクラス
 *
 * 具象モデルクラス
 *
 */
public class SubPhotoData extends AbstractDataModel {


    /** コメント */
    private String mComments;

    /** サムネイルURL */
    private String mThumbnailImageURL;

    /** 画像のURL */
    private String mImageURL;

    /** constructor */
    private SubPhotoData(String comments, String thumbImage, String image) {
        // Arguments come in the order comment, thumbnail, image; the factories below rely on that
        // order.
        super( );
        this.mComments = comments;
        this.mThumbnailImageURL = thumbImage;
        this.mImageURL = image;
    }

     /**
     * JSONデータを解析してModelに設定する
     * @param json APIから取得したJSONデータ
     * @param parent 親在庫詳細クラス
     * @return 解析されたModelを格納したArrayList
     */
    public static ArrayList<SubPhotoData> parseFromJsonToArrayList(JSONObject json, Serializable parent) {
        // Reads three parallel arrays and zips them by index into SubPhotoData items, each tagged
        // with the given parent. If any key is missing, the JSONException is caught and an empty
        // list is returned. A length mismatch instead throws IllegalArgumentException to the
        // caller.
        ArrayList<SubPhotoData> list = new ArrayList<>();

        try {
            JSONArray comments = json.getJSONArray("subphoto_comment");
            JSONArray images = json.getJSONArray("sub_src");
            JSONArray thumbImages = json.getJSONArray("sub_src_b");

            // Example: 3 comments, 3 images and 2 thumbnails raises the exception, since items
            // cannot be paired by index.
            if (!(comments.length() == images.length() && images.length() == thumbImages.length())) {
                throw new IllegalArgumentException("No Much JSONArray Count");
            }

            int length = comments.length(); // count in arrays
            for(int idx = 0; idx < length; ++idx) {
                String comment = comments.optString(idx);
                // Note the key mapping: sub_src_b fills the thumbnail and sub_src fills the full
                // image.
                String thumImage = thumbImages.optString(idx);
                String image = images.optString(idx);
                SubPhotoData data = new SubPhotoData(comment, thumImage, image);
                data.mParent = parent;
                list.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /** StockDataFavoriteModelから生成 */
    public static SubPhotoData createSubPhotoDataModel(StockDataFavoriteModel favorite){
        // The favorite has one URL, so it is used for both thumbnail and image, with an empty
        // comment.
        return new SubPhotoData("", favorite.getImageUrl(), favorite.getImageUrl());
    }

    /** お気に入りから更新用 */
    public static SubPhotoData createSubPhotoDataModel(Stock favorite){
        // Same as the StockDataFavoriteModel variant, but reads the URL from a stored Stock.
        return new SubPhotoData("", favorite.getImage(), favorite.getImage());
    }

    public String getComments() {
        return mComments;
    }

    public String getThumbnailImageURL() {
        return mThumbnailImageURL;
    }

    public String getImageURL() {
        return mImageURL;
    }


}
