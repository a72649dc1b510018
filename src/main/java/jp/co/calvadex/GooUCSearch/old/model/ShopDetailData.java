/*
 * Models the full detail page of one shop, adding stock count, hours, photos, review scores,
 * payment and loan text, messages, campaigns, coupon data and related shops to the base shop
 * fields. createFromJSON reads each key with opt accessors and passes the nested arrays to
 * ShopMessageData, ShopCampaignData and ShopGroupData. It hands the partly built instance to
 * CouponData and makes it the parent of each related shop. Scalar fields fall back to empty
 * strings, 0 or NaN when a key is missing, while the three nested lists stay null unless their
 * array is present and non-empty. The rest are accessors plus two setters for the message and
 * reservation flags.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.models.CouponData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店舗詳細のモデル。JSON解析についても担う。
 */
public class ShopDetailData extends ShopData {

    /** 在庫台数 */
    private int mZaikoCount;

    /** 解説（お問合わせ番号） */
    private String mCallNote;

    /** 整備保証にかかるフラグ */
    private boolean mGuaranteeFlg;

    /** 保証プラン対象店舗フラグ */
    private boolean mGooHoshouPlanShopFlg;

    /** 店舗写真URL */
    private String mShopPhotoURL;

    /** 店舗コメント */
    private String mShopComment;

    /** 営業時間 */
    private String mBusinessHours;

    /** 店休日 */
    private String mStoreRegularHoliday;

    /** 店舗タイトル */
    private String mTitle;

    /** 店舗テキスト */
    private String mShopText;

    /** オプションマーク */
    private String mOptionMark;

    /** 詳細 大画像 */
    private ArrayList<String> mDetailLargeImages;

    /** 詳細 小画像 */
    private ArrayList<String> mDetailSmallImages;

    /** 詳細 テキスト */
    private ArrayList<String> mDetailTexts;

    /** クチコミ数 */
    private double mReviewCount;

    /** クチコミ点数 */
    private double mReviewAveragePoint;

    /** クチコミ 問い合わせ */
    private double mReviewInquiryPoint;

    /** クチコミ 受け渡し */
    private double mReviewReceivePoint;

    /** クチコミ 説明 */
    private double mReviewExplainPoint;

    /** クチコミ 対応 */
    private double mReviewPushPoint;

    /** 支払い方法関連 */
    private String mPayment;

    /** ローン関連 */
    private String mLoan;

    /**
     * Cancellation text, filled from the cancel key.
     */
    private String mCancel;

    /** 店舗メッセージ */
    private ArrayList<ShopMessageData> mShopMessageDatas;

    /**
     * Set from ecochu_flg; stays false for instances not built by createFromJSON.
     */
    private boolean mEcochuFlg = false;

    /** 代表者名 */
    private String mDaihyousya;

    /** 設立年月日 */
    private String mFoundation;

    /** 古物許可番号 */
    private String mKobutsukyokaNum;

    /** 資格者 */
    private String mShikakusyoyusya;

    /** 従業員数 */
    private String mEmployee;

    /** 加盟団体 */
    private String mOrgMember;

    /** 店舗でキャンペーンをしている時のデータ */
    private ArrayList<ShopCampaignData> mShopCampaignDatas;

    /** 店舗画像（大） */
    private String mShopImageLarge;

    /** 店舗画像（小） */
    private String mShopImageSmall;

    /** gooの保証フラグか */
    private boolean mGooGuaranteeDisp = false;

    /** 動画のURL */
    private String mMovieURL;

    /** クーポン関連にかかるフラグ */
    private boolean mCouponFlg = false;
    /**
     * Dealer flag read from dealer_flg; false until parsed.
     */
    private boolean mDealerFlg = false;

    /** クーポン関連の詳細データへのアクセス用 */
    private CouponData mCouponData;

    /** 関連店舗関連 */
    private ArrayList<ShopGroupData> mShopGroupDatas;

    /** 職種 */
    private String mJobContents;

    /** web相談のボタン表示 */
    private boolean isMessage;

    /** 予約対応店舗フラグ */
    protected boolean mReserveClientFlg;

    /**
     * 店舗詳細のJSONデータからのパース
     * @param jsonObject 店舗詳細のJSONObject
     * @return 解析後のShopDetailDataインスタンス
     */
    public static ShopDetailData createFromJSON(JSONObject jsonObject)
            throws JSONException {

        ShopDetailData result = new ShopDetailData();

        // The display name goes into the inherited name field, so getName and getClientPrintName
        // return the same value.
        result.mName = jsonObject.optString("client_print_name");
        result.mZaikoCount = jsonObject.optInt("zaiko_count");
        result.mPostelNumber = jsonObject.optString("yubin");
        // The whole address is stored as the first address part only; the second part and the
        // combined address stay null for detail instances.
        result.mAddress1 = jsonObject.optString("address");
        result.mLongitude = jsonObject.optString("keido");
        result.mLatitude = jsonObject.optString("ido");
        result.mTelNumber = jsonObject.optString("tel");
        result.mFaxNumber = jsonObject.optString("fax");
        result.mCallNote = jsonObject.optString("callnote");
        result.mGuaranteeFlg = getBooleanValueFromJsonObject(jsonObject, "guarantee");
        result.mGooHoshouPlanShopFlg = getBooleanValueFromJsonObject(jsonObject, "goo_hoshou_plan_shop_flg");
        result.mShopURL = jsonObject.optString("hp_url");
        result.mShopPhotoURL = jsonObject.optString("hp_photo_url");
        result.mShopComment = jsonObject.optString("hp_link_comment");
        result.mBusinessHours = jsonObject.optString("shop_b_hours");
        result.mStoreRegularHoliday = jsonObject.optString("shop_reg_holiday");
        result.mTitle = jsonObject.optString("shop_memo");
        result.mShopText = jsonObject.optString("shop_text");
        result.mOptionMark = jsonObject.optString("shop_info_icon");
        // Each list gets its own fresh ArrayList, so for a parsed instance these three getters
        // return an empty list rather than null when the key is missing or not an array.
        result.mDetailLargeImages = createArrayListString(jsonObject, "detail_img_l", new ArrayList<String>());
        result.mDetailSmallImages = createArrayListString(jsonObject, "detail_img_s", new ArrayList<String>());
        result.mDetailTexts = createArrayListString(jsonObject, "detail_text", new ArrayList<String>());
        // optDouble returns NaN for a missing or non-numeric key, so each review value needs a
        // Double.isNaN check before display or arithmetic; e.g. an absent review_count gives NaN,
        // not 0.
        result.mReviewCount = jsonObject.optDouble("review_count");
        result.mReviewAveragePoint = jsonObject.optDouble("review_average_point");
        result.mReviewInquiryPoint = jsonObject.optDouble("review_inquiry_point");
        result.mReviewReceivePoint = jsonObject.optDouble("review_receive_point");
        result.mReviewExplainPoint = jsonObject.optDouble("review_explain_point");
        result.mReviewPushPoint = jsonObject.optDouble("review_push_point");
        result.mPayment = jsonObject.optString("payment");
        result.mLoan = jsonObject.optString("loan");
        result.mCancel = jsonObject.optString("cancel");

        // Messages are parsed only from a non-empty array; otherwise mShopMessageDatas stays null
        // rather than becoming an empty list.
        JSONArray messages = jsonObject.optJSONArray("message");
        if (messages != null && messages.length() > 0) {
            result.mShopMessageDatas = ShopMessageData.parseFromJsonToArrayList(messages);
        }

        result.mEcochuFlg = getBooleanValueFromJsonObject(jsonObject, "ecochu_flg");

        result.mDaihyousya = jsonObject.optString("daihyousya");
        result.mFoundation = jsonObject.optString("foundation");
        result.mKobutsukyokaNum = jsonObject.optString("kobutsukyoka_num");
        result.mShikakusyoyusya = jsonObject.optString("shikakusyoyusya");
        result.mEmployee = jsonObject.optString("employee");
        result.mOrgMember = jsonObject.optString("org_member");

        result.mJobContents = jsonObject.optString("job_contents");

        // Same rule as for messages: an absent or empty campaign array leaves the list null.
        JSONArray campains = jsonObject.optJSONArray("campaign");
        if (campains != null && campains.length() > 0) {
            result.mShopCampaignDatas = ShopCampaignData.parseFromJsonToArrayList(campains);
        }

        result.mShopImageLarge = jsonObject.optString("shop_img_l");
        result.mShopImageSmall = jsonObject.optString("shop_img_s");

        result.mMovieURL = jsonObject.optString("movie_url");

        result.mGooGuaranteeDisp = getBooleanValueFromJsonObject(jsonObject, "goo_guarantee_disp");

        result.mDealerFlg = getBooleanValueFromJsonObject(jsonObject, "dealer_flg");
        result.mCouponFlg = getBooleanValueFromJsonObject(jsonObject, "coupon_flg");
        // Runs after the coupon and dealer flags are set and receives the instance built so far,
        // so every field assigned above is already filled while later ones, such as related shops,
        // are not yet.
        result.mCouponData = CouponData.parseShopDetailFromJson(jsonObject, result);

        // The detail instance becomes the parent of each related shop; an absent or empty
        // group_data leaves the list null.
        JSONArray shopData = jsonObject.optJSONArray("group_data");
        if (shopData != null && shopData.length() > 0) {
            result.mShopGroupDatas = ShopGroupData.parseFromJsonToArrayList(shopData, result);
        }

        // Only the number 1 is true, as in ShopData.
        result.isOricoloan = jsonObject.optInt("orico_loan") == 1;
        result.setIsMessage(getBooleanValueFromJsonObject(jsonObject, "messenger_flg"));

        // Read with the string-based helper, unlike every other flag in this method.
        result.mReserveClientFlg = getBooleanValueFromStringObject(jsonObject,"reserve_client_flg");
        // Overwrites the value read from callnote above, so getCallNote returns callnote_number,
        // or an empty string when that key is missing, whatever callnote held.
        result.mCallNote = jsonObject.optString("callnote_number");
        return result;
    }

    /**
     * キーに対応する配列を文字列リストとしてパースする
     * @param json 対象のJSONObject
     * @param key キー
     * @param results 結果
     * @return 解析結果文字列リスト
     * @throws JSONException
     */
    private static ArrayList<String> createArrayListString(JSONObject json,
            String key, ArrayList<String> results) throws JSONException {

        // Returns the caller's list untouched when the key is missing or its value is not an
        // array; otherwise appends the elements in array order, each converted by optString, e.g.
        // ["a.jpg","b.jpg"] adds two entries.
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return results;
        }

        int count = array.length();
        for (int i = 0; i < count; i++) {
            results.add(array.optString(i));
        }

        return results;
    }

    /**
     * 店舗表示名を返す
     * @return 現在のインスタンスの店舗表示名
     */
    public String getClientPrintName() {
        // Alias for getName; there is no separate field for the print name.
        return getName();
    }

    /**
     * 在庫台数を返す
     * @return 在庫台数
     */
    public int getZaikoCount() {
        return mZaikoCount;
    }

    /**
     * 解説（お問合わせ番号）を返す
     * @return 解説（お問合わせ番号）
     */
    public String getCallNote() {
        return mCallNote;
    }

    /**
     * 整備保証にかかるフラグを返す
     * @return 整備保証にかかるフラグ
     */
    public boolean isGuaranteeFlg() {
        return mGuaranteeFlg;
    }

    /**
     * 保証プラン対象店舗フラグを返す
     * @return 保証プラン対象店舗フラグ
     */
    public boolean isGooHoshouPlanShopFlg() {
        return mGooHoshouPlanShopFlg;
    }

    /**
     * 店舗写真URLを返す
     * @return 店舗写真URL
     */
    public String getShopPhotoURL() {
        return mShopPhotoURL;
    }

    /**
     * 店舗コメントを返す
     * @return 店舗コメント
     */
    public String getShopComment() {
        return mShopComment;
    }

    /**
     * 営業時間を返す
     * @return 営業時間
     */
    public String getBusinessHours() {
        return mBusinessHours;
    }

    /**
     * 店休日を返す
     * @return 店休日
     */
    public String getStoreRegularHoliday() {
        return mStoreRegularHoliday;
    }

    /**
     * 店舗タイトルを返す
     * @return 店舗タイトル
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * 店舗テキストを返す
     * @return 店舗テキスト
     */
    public String getShopText() {
        return mShopText;
    }

    /**
     * オプションマークを返す
     * @return オプションマーク
     */
    public String getOptionMark() {
        return mOptionMark;
    }

    /**
     * 詳細大画像リストを返す
     * @return 詳細大画像リスト
     */
    public ArrayList<String> getDetailLargeImages() {
        // Returns the stored list itself, so changes a caller makes to it also change this
        // instance.
        return mDetailLargeImages;
    }

    /**
     * 詳細小画像リストを返す
     * @return 詳細小画像リスト
     */
    public ArrayList<String> getDetailSmallImages() {
        return mDetailSmallImages;
    }

    /**
     * 詳細テキストリストを返す
     * @return 詳細テキストリスト
     */
    public ArrayList<String> getDetailTexts() {
        return mDetailTexts;
    }

    /**
     * クチコミ数を返す
     * @return クチコミ数
     */
    public double getReviewCount() {
        return mReviewCount;
    }

    /**
     * クチコミ点数を返す
     * @return クチコミ点数
     */
    public double getReviewAveragePoint() {
        return mReviewAveragePoint;
    }

    /**
     * クチコミ 問い合わせ を返す
     * @return クチコミ 問い合わせ
     */
    public double getReviewInquiryPoint() {
        return mReviewInquiryPoint;
    }

    /**
     * クチコミ 受け渡し を返す
     * @return クチコミ 受け渡し
     */
    public double getReviewReceivePoint() {
        return mReviewReceivePoint;
    }

    /**
     * クチコミ 説明 を返す
     * @return クチコミ 説明
     */
    public double getReviewExplainPoint() {
        return mReviewExplainPoint;
    }

    /**
     * クチコミ 対応 を返す
     * @return クチコミ 対応
     */
    public double getReviewPushPoint() {
        return mReviewPushPoint;
    }

    /**
     * 支払い方法関連を返す
     * @return 支払い方法関連
     */
    public String getPayment() {
        return mPayment;
    }

    /**
     * ローン関連を返す
     * @return ローン関連
     */
    public String getLoan() {
        return mLoan;
    }

    /**
     * キャンセル関連を返す
     * @return キャンセル関連
     */
    public String getCancel() {
        return mCancel;
    }

    /**
     * 店舗メッセージを返す
     * @return 店舗メッセージ
     */
    public ArrayList<ShopMessageData> getShopMessageDatas() {
        // Null, not an empty list, when the message array was absent or empty.
        return mShopMessageDatas;
    }

    public boolean isEcochuFlg() {
        return mEcochuFlg;
    }

    /**
     * 代表者名を取得する。
     * @return 代表者名
     */
    public String getDaihyousya() {
        return mDaihyousya;
    }

    /**
     * 設立年月日を取得する。
     * @return 設立年月日
     */
    public String getFoundation() {
        return mFoundation;
    }

    /**
     * 古物許可番号を取得する。
     * @return 古物許可番号
     */
    public String getKobutsukyokaNum() {
        return mKobutsukyokaNum;
    }

    /**
     * 資格者を取得する。
     * @return 資格者
     */
    public String getShikakusyoyusya() {
        return mShikakusyoyusya;
    }

    /**
     * 従業員数を取得する。
     * @return 従業員数
     */
    public String getEmployee() {
        return mEmployee;
    }

    /**
     * 加盟団体を取得する。
     * @return 加盟団体
     */
    public String getOrgMember() {
        return mOrgMember;
    }

    /**
     * 職種を取得する。
     * @return 職種
     */
    public String getJobContents() {
        return mJobContents;
    }

    /**
     * 店舗でキャンペーンをしているときのデータを取得する。
     * @return 店舗でキャンペーンをしているときのデータ
     */
    public ArrayList<ShopCampaignData> getShopCampaignDatas() {
        // Null when the campaign array was absent or empty.
        return mShopCampaignDatas;
    }

    /**
     * 店舗画像（大）を取得する
     * @return 店舗画像（大）
     */
    public String getShopImageLarge() {
        return mShopImageLarge;
    }

    /**
     * 店舗画像（小）を取得する
     * @return 店舗画像（小）
     */
    public String getShopImageSmall() {
        return mShopImageSmall;
    }

    /**
     * gooの保証フラグを取得する
     * @return gooの保証フラグ
     */
    public boolean isGooGuaranteeDisp() {
        return mGooGuaranteeDisp;
    }

    /**
     * 動画のURLを取得する
     * @return 動画のURL
     */
    public String getMovieURL() {
        return mMovieURL;
    }

    public boolean isCouponFlg() {
        return mCouponFlg;
    }

    /**
     * Holds whatever CouponData.parseShopDetailFromJson returned during parsing.
     */
    public CouponData getCouponData() { return mCouponData; }

    public boolean isDealerFlg() {
        return mDealerFlg;
    }

    /**
     * Null when group_data was absent or empty; each entry has this instance as its parent.
     */
    public ArrayList<ShopGroupData> getShopGroupDatas() {
        return mShopGroupDatas;
    }

    public boolean isMessage() {
        return isMessage;
    }

    /**
     * Public, so the web-consultation button flag can be changed after parsing; createFromJSON
     * sets it from messenger_flg.
     */
    public void setIsMessage(boolean isMessage) {
        this.isMessage = isMessage;
    }

    public boolean isReserveClientFlg() {
        return mReserveClientFlg;
    }

    /**
     * Replaces the value parsed from reserve_client_flg.
     */
    public void setReserveClientFlg(boolean reserveClientFlg) {
        mReserveClientFlg = reserveClientFlg;
    }
}
