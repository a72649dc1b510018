/*
 * Top level of a shop search response: the total count, the photo directory and extension shared
 * by all rows, and the list of shop rows. parseFromJSON reads the scalars with defaults, then
 * parses the data array into ShopListData entries that keep this instance as their parent. Each
 * row uses that link to build its image URL from the shared directory and extension.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店舗検索結果全体のモデル
 */
public class ShopSearchResultData extends AbstractDataModel {

    /** 総件数 */
    private int mTotalCount;

    /** ディレクトリ */
    private String mPhotoDirectory;

    /** 拡張子 */
    private String mPhotoExtension;

    /** 店舗一覧モデル */
    private ArrayList<ShopListData> mShopListDatas;

    /**
     * JSONObjectからインスタンス作成
     * @param json JSONObject
     * @return 解析後の店舗検索結果全体のインスタンス
     */
    public static ShopSearchResultData parseFromJSON(JSONObject json)
            throws JSONException {

        ShopSearchResultData result = new ShopSearchResultData();

        // Taken as reported by the response (0 when missing), not computed from the number of
        // parsed rows.
        result.mTotalCount = json.optInt("total_count");
        result.mPhotoDirectory = json.optString("photodir");
        result.mPhotoExtension = json.optString("photoextension");
        // Unlike the other keys, data is required: getJSONArray throws JSONException when it is
        // missing or not an array. The directory and extension are already set by the time the
        // rows are parsed.
        result.mShopListDatas = ShopListData.parseFromJsonToArrayList(
                json.getJSONArray("data"), result);

        return result;
    }

    /**
     * 総数を取得する。
     * @return 総数
     */
    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * 店舗一覧モデルを取得する。
     * @return 店舗一覧モデル
     */
    public ArrayList<ShopListData> getShopListDatas() {
        return mShopListDatas;
    }

    /**
     * ディレクトリを取得する。
     * @return ディレクトリ
     */
    public String getPhotoDirectory() {
        return mPhotoDirectory;
    }

    public String getPhotoExtension() {
        return mPhotoExtension;
    }

}
