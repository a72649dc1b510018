/*
 * Holds a shop's name, address, contact numbers, coordinates, URL and Orico loan flag, and builds
 * instances from two JSON shapes: a short list entry and a fuller detail entry. Both static
 * parsers start from a blank instance and read keys with optString, so a missing key yields an
 * empty string, while fields a parser does not read stay null. Each parser ends by joining the two
 * address parts into the combined address. ShopDetailData and ShopListData extend this class and
 * fill the same protected fields from their own JSON keys.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

/**
 * 店舗情報のモデル。店舗一覧データからのJSON解析も担う。
 */
public class ShopData extends AbstractDataModel {

    /** 店名 */
    protected String mName;

    /** 郵便番号 */
    protected String mPostelNumber;

    /** 住所1 */
    protected String mAddress1;

    /** 住所2 */
    protected String mAddress2;

    /** TEL番号 */
    protected String mTelNumber;

    /** FAX番号 */
    protected String mFaxNumber;

    /** 経度 */
    protected String mLongitude;

    /** 緯度 */
    protected String mLatitude;

    /** 店舗URL */
    protected String mShopURL;

    /** 住所1と住所2を連結したもの */
    protected String mLargeAddress;

    /** 一覧表示用の住所 */
    protected String mListAddress;

    /** オリコローン対応フラグ */
    protected boolean isOricoloan;

    /**
     * 店舗一覧のJSONデータからのパース
     * @param json 店舗1件分のJSONObject
     * @return 解析後のShopDataインスタンス
     */
    public static ShopData parseFromJSON(JSONObject json)
            throws JSONException {

        ShopData result = new ShopData();
        result.mName = json.optString("shop_name");
        // Falls back to owner_nm when shop_name is missing or blank (StringUtil.isBlank also
        // treats whitespace-only text as blank), so an entry that has only an owner name still
        // gets a display name.
        result.mName = StringUtil.isBlank(result.mName) ? json.optString("owner_nm") : result.mName;
        result.mAddress1 = json.optString("owner_addr1");
        result.mAddress2 = json.optString("owner_addr2");

        // Joined with no separator, e.g. "東京都港区" and "1-2-3" give "東京都港区1-2-3"; a missing part
        // contributes an empty string.
        result.mLargeAddress = result.mAddress1 + result.mAddress2;
        return result;
    }

    /**
     * 店舗詳細のJSONデータからのパース
     * @return 解析後のShopDataインスタンス
     */
    public static ShopData parseDetailFromJson(JSONObject jsonObject)
            throws JSONException {

        ShopData result = new ShopData();
        // Unlike the list parser, the name comes only from owner_nm, with no shop_name fallback.
        result.mName = jsonObject.optString("owner_nm");
        result.mAddress1 = jsonObject.optString("owner_addr1");
        result.mAddress2 = jsonObject.optString("owner_addr2");
        result.mPostelNumber = jsonObject.optString("yubin");
        result.mTelNumber = jsonObject.optString("tel");
        result.mFaxNumber = jsonObject.optString("fax");
        result.mLongitude = jsonObject.optString("keido");
        result.mLatitude = jsonObject.optString("ido");
        result.mShopURL = jsonObject.optString("shop_url");

        result.mLargeAddress = result.mAddress1 + result.mAddress2;

        // Only the number 1 counts as true; a missing key gives optInt's default of 0, and any
        // other value, such as 2, gives false.
        result.isOricoloan = jsonObject.optInt("orico_loan") == 1;
        return result;
    }

    /**
     * No key is read, so every field is null or false.
     */
    public static ShopData create() {
        return new ShopData();
    }

    /**
     * 現在のインスタンスの店名を取得する。
     * @return 現在のインスタンスの店名
     */
    public String getName() {
        return mName;
    }

    public String getPostelNumber() {
        return mPostelNumber;
    }

    /**
     * 現在のインスタンスの住所1を取得する。
     * @return 現在のインスタンスの住所1
     */
    public String getAddress1() {
        return mAddress1;
    }

    /**
     * 現在のインスタンスの住所2を取得する。
     * @return 現在のインスタンスの住所2
     */
    public String getAddress2() {
        return mAddress2;
    }

    /**
     * 現在のインスタンスのTEL番号を取得する。
     * @return 現在のインスタンスのTEL番号
     */
    public String getTelNumber() {
        return mTelNumber;
    }

    /**
     * 現在のインスタンスのFAX番号を取得する。
     * @return 現在のインスタンスのFAX番号
     */
    public String getFaxNumber() {
        return mFaxNumber;
    }

    /**
     * 現在のインスタンスの経度を取得する。
     * @return 現在のインスタンスの経度
     */
    public String getLongitude() {
        return mLongitude;
    }

    /**
     * Parses on each call; Double.valueOf throws NumberFormatException for the empty string a
     * missing keido leaves, and NullPointerException when the field was never filled, as after
     * parseFromJSON.
     */
    public Double getLongitudeDouble() {
        return Double.valueOf(mLongitude);
    }

    /**
     * 現在のインスタンスの緯度を取得する。
     * @return 現在のインスタンスの緯度
     */
    public String getLatitude() {
        return mLatitude;
    }

    /**
     * Same conversion and failure cases as getLongitudeDouble, applied to the latitude string.
     */
    public Double getLatitudeDouble() {
        return Double.valueOf(mLatitude);
    }

    public String getShopURL() {
        return mShopURL;
    }

    /**
     * Null for instances from create() and for those built by the ShopDetailData and ShopListData
     * parsers, which fill only the first address part.
     */
    public String getLargeAddress() {
        return mLargeAddress;
    }

    public String getListAddress() {
        return mListAddress;
    }

    public boolean isOricoloan() {
        return isOricoloan;
    }

}
