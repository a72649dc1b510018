/*
 * Models one shop row in a search result list, adding the client ID, image name, memo, hours,
 * several display flags, review and stock counts, region codes and related shops to the base shop
 * fields. ShopSearchResultData passes its data array to parseFromJsonToArrayList with itself as
 * parent. That method builds one instance per element through parseFromJSON. getImageURL later
 * uses the parent link to turn the bare image name into a full path from the result's photo
 * directory and extension.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店舗の一覧データクラス。JSON解析も持ち合わせる。
 */
public class ShopListData extends ShopData {

    /**
     * Client ID from client_id; it can also be replaced after parsing through setClientId.
     */
    private String mClientId;

    /** イメージ */
    private String mImage;

    /** 紹介文 */
    private String mShopMemo;

    /** 休業日 */
    private String mStoreRegularHoliday;

    /** 営業時間 */
    private String mBusinessHours;

    /** 整備保証店ならtrue、判断できない場合はfalse */
    private boolean mGuaranteeShopFlg = false;

    /** ディーラーならtrue、判断できない場合はfalse */
    private boolean mDealerFlg = false;

    /** キャンペーン車が1台でもあればtrue、判断できない場合はfalse */
    private boolean mCampaignFlg = false;

    /** gooponが付くならtrue、判断できない場合はfalse */
    private boolean mGooponFlg = false;

    /**
     * Set from ecochu_flg; false until parsed.
     */
    private boolean mEcochuFlg = false;

    /** 評価点 */
    private float mAveragePoint = 0.0f;

    /** 評価数 */
    private int mReviewCount = 0;

    /** 在庫数 */
    private int mZaikoCount = 0;

    /** 都道府県コード */
    private String mPrefCode;

    /** 都道府県名 */
    private String mPrefName;

    /** 市区町村コード */
    private String mCityCode;

    /** 市区町村名 */
    private String mCityName;

    /** 関連店舗関連 */
    private ArrayList<ShopGroupData> mShopGroupDatas;

    /**
     * 店舗一覧のJSONデータからのパース
     * @param json JSON配列
     * @return 解析後のShopListDataリスト
     */
    public static ArrayList<ShopListData> parseFromJsonToArrayList(
            JSONArray json, Serializable parent) throws JSONException {

        int length = json.length();

        ArrayList<ShopListData> results = new ArrayList<ShopListData>();
        for (int i = 0; i < length; i++) {
            // Each element must be a JSON object; getJSONObject throws otherwise, and the whole
            // list fails.
            ShopListData data = parseFromJSON(json.getJSONObject(i), parent);
            results.add(data);
        }

        return results;
    }

    /**
     * 店舗一覧のJSONデータからのパース
     * @param json 店舗1件分のJSONObject
     * @return 解析後のShopListDataインスタンス
     */
    public static ShopListData parseFromJSON(JSONObject json, Serializable mParent)
            throws JSONException {

        ShopListData result = new ShopListData();
        // Set first, because getParent and getImageURL depend on this link to the enclosing search
        // result.
        result.mParent = mParent;

        result.mClientId = json.optString("client_id");
        // Unlike ShopData.parseFromJSON there is no owner_nm fallback, so a missing shop_name
        // leaves an empty name.
        result.mName = json.optString("shop_name");

        result.mImage = json.optString("shop_image");
        result.mShopMemo = json.optString("shop_memo");
        result.mStoreRegularHoliday = json.optString("shop_closed");
        result.mBusinessHours = json.optString("shop_hours");

        result.mTelNumber = json.optString("tel");
        result.mFaxNumber = json.optString("fax");
        // The address goes into the first part only; the base class's combined address stays null.
        result.mAddress1 = json.optString("address");
        // Coordinates come from lat and lon here, not ido and keido as in the other parsers, but
        // they land in the same fields, so getLatitudeDouble and getLongitudeDouble apply
        // unchanged.
        result.mLatitude = json.optString("lat");
        result.mLongitude = json.optString("lon");

        result.mGuaranteeShopFlg = getBooleanValueFromJsonObject(json, "guarantee_shop_flg");
        result.mDealerFlg = getBooleanValueFromJsonObject(json, "dealer_flg");
        result.mCampaignFlg = getBooleanValueFromJsonObject(json, "campaign_flg");
        result.mGooponFlg = getBooleanValueFromJsonObject(json, "goopon_flg");

        result.mEcochuFlg = getBooleanValueFromJsonObject(json, "ecochu_flg");

        // optDouble gives NaN for a missing key and the float cast keeps NaN, so a shop without
        // average_point holds NaN instead of the field's 0.0f default.
        result.mAveragePoint = (float)json.optDouble("average_point");
        // Counts fall back to 0 when their key is missing.
        result.mReviewCount = json.optInt("review_count");
        result.mZaikoCount = json.optInt("zaiko_count");

        result.mPrefCode = json.optString("pref_cd");
        result.mPrefName = json.optString("pref_name");
        result.mCityCode = json.optString("jititai_id");
        result.mCityName = json.optString("jititai_name");

        // Only the key's presence is checked: getJSONArray throws JSONException if the value is
        // not an array, and an empty array yields an empty list, whereas an absent key leaves the
        // list null.
        if (json.has("group_data") ) {
            JSONArray shopData = json.getJSONArray("group_data");
            result.mShopGroupDatas = ShopGroupData.parseFromJsonToArrayList(shopData, result);
        }

        return result;
    }

    /**
     * クライアントIDを取得する。
     * @return クライアントID
     */
    public String getClientId() {
        return mClientId;
    }

    /**
     * クライアントIDをセットする。
     * @param clientId クライアントID
     */
    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    /**
     * イメージを取得する。
     * @return イメージ
     */
    public String getImage() {
        return mImage;
    }

    /**
     * 紹介文を取得する。
     * @return 紹介文
     */
    public String getShopMemo() {
        return mShopMemo;
    }

    /**
     * 店休日を取得する。
     * @return 店休日
     */
    public String getStoreRegularHoliday() {
        return mStoreRegularHoliday;
    }

    /**
     * 営業時間を取得する。
     * @return 営業時間
     */
    public String getBusinessHours() {
        return mBusinessHours;
    }

    /**
     * 整備保証店ならtrue、判断できない場合はfalseを取得する。
     * @return 整備保証店ならtrue
     */
    public boolean isGuaranteeShopFlg() {
        return mGuaranteeShopFlg;
    }

    /**
     * ディーラーならtrue、判断できない場合はfalseを取得する。
     * @return ディーラーならtrue
     */
    public boolean isDealerFlg() {
        return mDealerFlg;
    }

    /**
     * キャンペーン車が1台でもあればtrue、判断できない場合はfalseを取得する。
     * @return キャンペーン車が1台でもあればtrue
     */
    public boolean isCampaignFlg() {
        return mCampaignFlg;
    }

    /**
     * gooponが付くならtrue、判断できない場合はfalseを取得する。
     * @return gooponが付くならtrue
     */
    public boolean isGooponFlg() {
        return mGooponFlg;
    }

    public boolean isEcochuFlg() {
        return mEcochuFlg;
    }

    /**
     * 評価点を取得する。
     * @return 評価点
     */
    public float getAveragePoint() {
        return mAveragePoint;
    }

    /**
     * 評価数を取得する。
     * @return 評価数
     */
    public int getReviewCount() {
        return mReviewCount;
    }

    /**
     * 在庫数を取得する。
     * @return 在庫数
     */
    public int getZaikoCount() {
        return mZaikoCount;
    }

    /**
     * 都道府県コードを取得する。
     * @return 都道府県コード
     */
    public String getPrefCode() {
        return mPrefCode;
    }

    /**
     * 都道府県名を取得する。
     * @return 都道府県名
     */
    public String getPrefName() {
        return mPrefName;
    }

    /**
     * 市区町村コードを取得する。
     * @return 市区町村コード
     */
    public String getCityCode() {
        return mCityCode;
    }

    /**
     * 市区町村名を取得する。
     * @return 市区町村名
     */
    public String getCityName() {
        return mCityName;
    }

    /**
     * 関連店舗関連を取得する。
     * @return 関連店舗関連
     */
    public ArrayList<ShopGroupData> getShopGroupDatas() {
        return mShopGroupDatas;
    }

    /**
     * 画像URLを返す
     * @return 画像URL
     */
    public String getImageURL(){
        // Throws ClassCastException if the parent is another model type, and NullPointerException
        // on the next line if no parent was set.
        ShopSearchResultData shopParent = getParent();
        // Concatenates with no separator, e.g. directory "/photo/shop/", image "A123" and
        // extension ".jpg" give "/photo/shop/A123.jpg"; a null part appears as the text "null".
        return String.format("%s%s%s", shopParent.getPhotoDirectory(), getImage(),
                shopParent.getPhotoExtension());
    }

    /**
     * Narrows the inherited parent to the search result type; the cast succeeds only when the
     * stored parent is a ShopSearchResultData, which is what ShopSearchResultData.parseFromJSON
     * supplies.
     */
    @Override
    public ShopSearchResultData getParent() {
        return (ShopSearchResultData)super.getParent();
    }

}
