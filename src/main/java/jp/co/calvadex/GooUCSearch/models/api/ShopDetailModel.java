/*
 * Reads one shop's JSON object from the API into typed fields and can rebuild that data as a
 * ShopDetailData through a second JSON object with different key names. The constructor does all
 * parsing in one pass: text fields become strings, with an empty fallback; counts, scores and
 * flags become primitives; arrays become lists. The getters and setters then read or overwrite
 * single fields with no checks. getReserveClientCampaigns prunes its list each time it is called
 * and returns that same stored list. createShopDetailData reads the fields as they stand at call
 * time, including values set after construction, and expects its list fields to be ArrayList
 * instances.
 */
package jp.co.calvadex.GooUCSearch.models.api;

import android.util.Log;

import com.teldarel.framework.model.BaseModel;
import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.calvadex.GooUCSearch.old.model.ShopDetailData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled by the constructor from API keys that follow their names, with some
 * exceptions: zip comes from zip_code and testDriverFlg from test_drive_flg. Several fields are
 * not read from JSON at all and only change through their setters.
 */
public class ShopDetailModel extends BaseModel {
    /**
     * Every error logged in this class uses this tag, which is the simple class name of
     * JSONException. All four catch sites therefore log under the same tag.
     */
    private static final String TAG_JSON_EXCEPTION = JSONException.class.getSimpleName();
    /**
     * Prefixed to messages from createShopDetailData so a log line shows which method failed.
     */
    private static final String LOG_MSG_CREATE_SHOP_DETAIL_DATA = "createShopDetailData: ";
    private String shopName;          // 販売店名
    private int stockQuantity;        // 在庫台数
    private String zip;               // 郵便番号
    private String address;           // 住所
    private double lon;               // 経度
    private double lat;               // 緯度
    private String tel;               // TEL
    private String fax;               // FAX
    private String callnoteNumber;    // 電話番号（CallNote)
    private boolean appraisalShopFlg; // goo保証対応フラグ
    private boolean warrantyShopFlg;  // 保証取扱店フラグ
    private String hpUrl;             // HPURL
    private String hpPhotoUrl;        // HP写真URL
    private String hpComment;         // HPコメント
    private String shopHours;         // 営業時間
    private String shopClosed;        // 定休日
    private String shopMemo;          // 補足
    private String shopText;          // コメント
    private String shopInfoIcon;      // 店舗情報アイコン
    /**
     * The three image and comment lists are parsed independently, so their sizes need not match.
     * Nothing in this class pairs index i of one list with index i of another.
     */
    private List<String> detailImgL;  // 大画像URLリスト
    private List<String> detailImgS;  // 小画像URLリスト
    private List<String> detailText;  // 画像コメントリスト
    /**
     * The constructor does not read this field or promotionalComments, so both stay null until
     * their setters run.
     */
    private List<String> promotionalImages;   // 販売店舗画像リスト
    private List<String> promotionalComments; // プロモーションコメントリスト
    private int reviewCount;                     // 口コミ投稿件数
    private double reviewAveragePoint;           // 口コミ平均点
    private double reviewInquiryPoint;           // 問い合わせ対応
    private double reviewReceivePoint;           // 受け取り対応
    private double reviewExplainPoint;           // 製品説明
    private double reviewRecommendationPoint;    // お薦め度
    private String payment;           // 支払い方法
    private String loan;              // ローン
    private String cancel;            // キャンセル
    private List<ShopStaff> staff;    // スタッフ名
    private boolean ecochuFlg;        // エコ中フラグ
    private String representative;    // 代表者名
    private String establishment;     // 創業
    private String secondhandDealerNumber;    // 古物商許可書番号
    private String secondhandDealerLicencee;  // 古物商許可書所有者
    private String employeeCount;     // 従業員数
    private String memberOrganization;     // 加入団体
    private String businessDescription;    // 業務内容
    private List<ShopCampaign> campaign;   // キャンペーン タイトル・内容
    private String shopImageL;        // 大
    private String shopImageS;        // 小
    private boolean gooAppraisalAppealFlg;    // Goo鑑定訴求フラグ
    private boolean testDriverFlg;    // 試乗車有
    private String movieUrl;          // 動画URL
    private boolean oricoLoanFlg;     // オリコローン
    private boolean couponFlg;        // クーポンフラグ
    private String couponName;        // クーポン
    private String couponTitle;       // クーポンタイトル
    private String couponText;        // クーポンテキスト
    private String couponTerm;        // クーポン期限
    private String couponImage;       // クーポン画像URL
    private boolean dealerFlg;        // 販売店舗フラグ
    private List<ShopGroupData> groupData;    // グルーピングデータ
    private boolean messengerFlg;     // Messenger対応フラグ
    /**
     * The constructor leaves this flag false and fills reserveClientFlg from reserve_client_flg
     * instead. Only setReserveOnlineBusinessTalkFlg changes it.
     */
    private boolean reserveOnlineBusinessTalkFlg;  // オンライン商談予約フラグ
    private boolean reserveClientFlg; // オンライン商談予約フラグ
    /**
     * Parsed from reserve_client_campaign and read through getReserveClientCampaigns, which
     * removes empty-header entries from this same list.
     */
    private List<ReserveClientCampaign> mReserveClientCampaigns;        //特別企画
    /**
     * Not read from JSON and not copied by createShopDetailData. It holds only what setClientId
     * stores.
     */
    private String clientId;

    /**
     * With a null argument the constructor returns at once and every field keeps its Java default:
     * null strings and lists, 0, 0.0 and false. Only a non-null argument guarantees the non-null
     * lists built below.
     */
    public ShopDetailModel(JSONObject jObj) {
        if (jObj == null) {
            return;
        }

        // isNull is true for a missing key and for a JSON null, and either case yields an empty
        // string. Any other value goes through optString, so a number 12 is stored as "12".
        shopName = jObj.isNull("shop_name") ? "" : jObj.optString("shop_name");
        // optInt gives 0 for a missing key or a value it can't convert. A numeric string such as
        // "5" is coerced to 5.
        stockQuantity = jObj.optInt("stock_quantity");
        zip = jObj.isNull("zip_code") ? "" : jObj.optString("zip_code");
        address = jObj.isNull("address") ? "" : jObj.optString("address");
        // No isNull guard here, so a missing or non-numeric lon, and likewise lat, stays NaN
        // rather than 0.0, because NaN is optDouble's fallback.
        lon = jObj.optDouble("lon");
        lat = jObj.optDouble("lat");
        tel = jObj.isNull("tel") ? "" : jObj.optString("tel");
        fax = jObj.isNull("fax") ? "" : jObj.optString("fax");
        callnoteNumber = jObj.isNull("callnote_number") ? "" : jObj.optString("callnote_number");
        // optBoolean gives false for a missing key and also accepts the strings "true" and
        // "false", as do the other flags read below.
        appraisalShopFlg = jObj.optBoolean("appraisal_shop_flg");
        warrantyShopFlg = jObj.optBoolean("warranty_shop_flg");
        hpUrl = jObj.isNull("hp_url") ? "" : jObj.optString("hp_url");
        hpPhotoUrl = jObj.isNull("hp_photo_url") ? "" : jObj.optString("hp_photo_url");
        hpComment = jObj.isNull("hp_comment") ? "" : jObj.optString("hp_comment");
        shopHours = jObj.isNull("shop_hours") ? "" : jObj.optString("shop_hours");
        shopClosed = jObj.isNull("shop_closed") ? "" : jObj.optString("shop_closed");
        shopMemo = jObj.isNull("shop_memo") ? "" : jObj.optString("shop_memo");
        shopText = jObj.isNull("shop_text") ? "" : jObj.optString("shop_text");
        shopInfoIcon = jObj.isNull("shop_info_icon") ? "" : jObj.optString("shop_info_icon");

        // optJSONArray returns null when the key is missing or holds something other than an
        // array, for example a single string. The else branch then stores an empty list, so this
        // list is never null after a non-null argument. The same pattern repeats for each list
        // below.
        JSONArray optJSONArrayDetailImgL = jObj.optJSONArray("detail_img_l");
        if (optJSONArrayDetailImgL != null) {
            ArrayList<String> al = new ArrayList<>();
            // Each element is stored as its string form via optString, in array order, so numbers
            // in the array turn into text.
            for (int j = 0, nj = optJSONArrayDetailImgL.length(); j < nj; j++) {
                al.add(optJSONArrayDetailImgL.optString(j));
            }
            this.setDetailImgL(al);
        } else {
            this.setDetailImgL(new ArrayList<String>());
        }

        JSONArray optJSONArrayDetailImgS = jObj.optJSONArray("detail_img_s");
        if (optJSONArrayDetailImgS != null) {
            ArrayList<String> al = new ArrayList<>();
            for (int j = 0, nj = optJSONArrayDetailImgS.length(); j < nj; j++) {
                al.add(optJSONArrayDetailImgS.optString(j));
            }
            this.setDetailImgS(al);
        } else {
            this.setDetailImgS(new ArrayList<String>());
        }

        JSONArray optJSONArrayDetailText = jObj.optJSONArray("detail_text");
        if (optJSONArrayDetailText != null) {
            ArrayList<String> al = new ArrayList<>();
            for (int j = 0, nj = optJSONArrayDetailText.length(); j < nj; j++) {
                al.add(optJSONArrayDetailText.optString(j));
            }
            this.setDetailText(al);
        } else {
            this.setDetailText(new ArrayList<String>());
        }

        reviewCount = jObj.optInt("review_count");
        // Unlike lon and lat, the review scores are guarded by isNull, so a missing or null key
        // gives 0.0. A present but non-numeric value still gives NaN from optDouble, which later
        // makes createShopDetailData fail.
        reviewAveragePoint = jObj.isNull("review_average_point") ? 0.0d: jObj.optDouble("review_average_point");
        reviewInquiryPoint = jObj.isNull("review_inquiry_point") ? 0.0d: jObj.optDouble("review_inquiry_point");
        reviewReceivePoint = jObj.isNull("review_receive_point") ? 0.0d: jObj.optDouble("review_receive_point");
        reviewExplainPoint = jObj.isNull("review_explain_point") ? 0.0d: jObj.optDouble("review_explain_point");
        reviewRecommendationPoint = jObj.isNull("review_recommendation_point") ? 0.0d: jObj.optDouble("review_recommendation_point");
        payment = jObj.isNull("payment") ? "" : jObj.optString("payment");
        loan = jObj.isNull("loan") ? "" : jObj.optString("loan");
        cancel = jObj.isNull("cancel") ? "" : jObj.optString("cancel");

        // Each staff element is wrapped in a ShopStaff. For an element that is not an object,
        // optJSONObject hands null to the ShopStaff constructor, so the list length always equals
        // the array length.
        JSONArray optJSONArrayStaff = jObj.optJSONArray("staff");
        if (optJSONArrayStaff != null) {
            ArrayList<ShopStaff> al = new ArrayList<>();
            for (int j = 0, nj = optJSONArrayStaff.length(); j < nj; j++) {
                JSONObject optJSONObjectToringoStaffData = optJSONArrayStaff.optJSONObject(j);
                al.add(new ShopStaff(optJSONObjectToringoStaffData));
            }
            this.setStaff(al);
        } else {
            this.setStaff(new ArrayList<ShopStaff>());
        }

        ecochuFlg = jObj.optBoolean("ecochu_flg");
        representative = jObj.isNull("representative") ? "" : jObj.optString("representative");
        establishment = jObj.isNull("establishment") ? "" : jObj.optString("establishment");
        secondhandDealerNumber = jObj.isNull("secondhand_dealer_number") ? "" : jObj.optString("secondhand_dealer_number");
        secondhandDealerLicencee = jObj.isNull("secondhand_dealer_licencee") ? "" : jObj.optString("secondhand_dealer_licencee");
        employeeCount = jObj.isNull("employee_count") ? "" : jObj.optString("employee_count");
        // This is the only text field whose fallback is "-" rather than an empty string, so a
        // missing member_organization shows as a dash.
        memberOrganization = jObj.isNull("member_organization") ? "-" : jObj.optString("member_organization");
        businessDescription = jObj.isNull("business_description") ? "" : jObj.optString("business_description");

        JSONArray optJSONArrayCampaign = jObj.optJSONArray("campaign");
        if (optJSONArrayCampaign != null) {
            ArrayList<ShopCampaign> al = new ArrayList<>();
            for (int j = 0, nj = optJSONArrayCampaign.length(); j < nj; j++) {
                JSONObject optJSONObjectToringoCampainData = optJSONArrayCampaign.optJSONObject(j);
                al.add(new ShopCampaign(optJSONObjectToringoCampainData));
            }
            this.setCampaign(al);
        } else {
            this.setCampaign(new ArrayList<ShopCampaign>());
        }

        shopImageL = jObj.isNull("shop_image_l") ? "" : jObj.optString("shop_image_l");
        shopImageS = jObj.isNull("shop_image_s") ? "" : jObj.optString("shop_image_s");
        gooAppraisalAppealFlg = jObj.optBoolean("goo_appraisal_appeal_flg");
        // The JSON key here is test_drive_flg, which differs from the field name.
        testDriverFlg = jObj.optBoolean("test_drive_flg");
        movieUrl = jObj.isNull("movie_url") ? "" : jObj.optString("movie_url");
        oricoLoanFlg = jObj.optBoolean("orico_loan_flg");
        couponFlg = jObj.optBoolean("coupon_flg");
        couponName = jObj.isNull("coupon_name") ? "" : jObj.optString("coupon_name");
        couponTitle = jObj.isNull("coupon_title") ? "" : jObj.optString("coupon_title");
        couponText = jObj.isNull("coupon_text") ? "" : jObj.optString("coupon_text");
        couponTerm = jObj.isNull("coupon_term") ? "" : jObj.optString("coupon_term");
        couponImage = jObj.isNull("coupon_image") ? "" : jObj.optString("coupon_image");
        dealerFlg = jObj.optBoolean("dealer_flg");

        // Parsed the same way as staff and campaign: one ShopGroupData per array element, in array
        // order, with null passed through for non-object elements.
        JSONArray optJSONArrayGroupData = jObj.optJSONArray("group_data");
        if (optJSONArrayGroupData != null) {
            ArrayList<ShopGroupData> al = new ArrayList<>();
            for (int j = 0, nj = optJSONArrayGroupData.length(); j < nj; j++) {
                JSONObject optJSONObjectToringoGroupData = optJSONArrayGroupData.optJSONObject(j);
                al.add(new ShopGroupData(optJSONObjectToringoGroupData));
            }
            this.setGroupData(al);
        } else {
            this.setGroupData(new ArrayList<ShopGroupData>());
        }

        messengerFlg = jObj.optBoolean("messenger_flg");

        //オンライン商談予約フラグ
        setReserveClientFlg(jObj.optBoolean("reserve_client_flg"));


        //特別企画
        final JSONArray campaigns = jObj.optJSONArray("reserve_client_campaign");
        // Same list pattern as above, but the field is assigned directly instead of through a
        // setter. An absent or non-array value gives an empty list.
        if(campaigns != null) {
            mReserveClientCampaigns = new ArrayList<>();
            for(int i = 0, length = campaigns.length(); i < length; i++) {
                final JSONObject ReserveClientCampaign = campaigns.optJSONObject(i);
                mReserveClientCampaigns.add(new ReserveClientCampaign(ReserveClientCampaign));
            }
        } else {
            mReserveClientCampaigns = new ArrayList<>();
        }
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCallnoteNumber() {
        return callnoteNumber;
    }

    public void setCallnoteNumber(String callnoteNumber) {
        this.callnoteNumber = callnoteNumber;
    }

    public boolean isAppraisalShopFlg() {
        return appraisalShopFlg;
    }

    public void setAppraisalShopFlg(boolean appraisalShopFlg) {
        this.appraisalShopFlg = appraisalShopFlg;
    }

    public boolean isWarrantyShopFlg() {
        return warrantyShopFlg;
    }

    public void setWarrantyShopFlg(boolean warrantyShopFlg) {
        this.warrantyShopFlg = warrantyShopFlg;
    }

    public String getHpUrl() {
        return hpUrl;
    }

    public void setHpUrl(String hpUrl) {
        this.hpUrl = hpUrl;
    }

    public String getHpPhotoUrl()  {
        return hpPhotoUrl;
    }

    public void setHpPhotoUrl(String hpPhotoUrl) {
        this.hpPhotoUrl = hpPhotoUrl;
    }

    public String getHpComment() {
        return hpComment;
    }

    public void setHpComment(String hpComment) {
        this.hpComment = hpComment;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public String getShopClosed() {
        return shopClosed;
    }

    public void setShopClosed(String shopClosed) {
        this.shopClosed = shopClosed;
    }

    public String getShopMemo() {
        return shopMemo;
    }

    public void setShopMemo(String shopMemo) {
        this.shopMemo = shopMemo;
    }

    public String getShopText() {
        return shopText;
    }

    public void setShopText(String shopText) {
        this.shopText = shopText;
    }

    public String getShopInfoIcon() {
        return shopInfoIcon;
    }

    public void setShopInfoIcon(String shopInfoIcon) {
        this.shopInfoIcon = shopInfoIcon;
    }

    /**
     * Returns the stored list itself, not a copy. Changes the caller makes show up here and in the
     * next createShopDetailData call.
     */
    public List<String> getDetailImgL() {
        return detailImgL;
    }

    /**
     * Stores the given reference as is. createShopDetailData casts this field to ArrayList, so
     * storing a list of another class makes that later call throw ClassCastException.
     */
    public void setDetailImgL(List<String> detailImgL) {
        this.detailImgL = detailImgL;
    }

    public List<String> getDetailImgS() {
        return detailImgS;
    }

    public void setDetailImgS(List<String> detailImgS) {
        this.detailImgS = detailImgS;
    }

    public List<String> getDetailText() {
        return detailText;
    }

    public void setDetailText(List<String> detailText) {
        this.detailText = detailText;
    }

    public List<String> getPromotionImages() {
        return promotionalImages;
    }

    public void setPromotionImages(List<String> promotionalImages) {
        this.promotionalImages = promotionalImages;
    }

    public List<String> getPromotionComments() {
        return promotionalComments;
    }

    public void setPromotionComments(List<String> promotionalComments) {
        this.promotionalComments = promotionalComments;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public double getReviewAveragePoint() {
        return reviewAveragePoint;
    }

    public void setReviewAveragePoint(double reviewAveragePoint) {
        this.reviewAveragePoint = reviewAveragePoint;
    }

    public double getReviewInquiryPoint() {
        return reviewInquiryPoint;
    }

    public void setReviewInquiryPoint(double reviewInquiryPoint) {
        this.reviewInquiryPoint = reviewInquiryPoint;
    }

    public double getReviewReceivePoint() {
        return reviewReceivePoint;
    }

    public void setReviewReceivePoint(double reviewReceivePoint) {
        this.reviewReceivePoint = reviewReceivePoint;
    }

    public double getReviewExplainPoint() {
        return reviewExplainPoint;
    }

    public void setReviewExplainPoint(double reviewExplainPoint) {
        this.reviewExplainPoint = reviewExplainPoint;
    }

    public double getReviewRecommendationPoint() {
        return reviewRecommendationPoint;
    }

    public void setReviewRecommendationPoint(double reviewRecommendationPoint) {
        this.reviewRecommendationPoint = reviewRecommendationPoint;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public List<ShopStaff> getStaff() {
        return staff;
    }

    /**
     * The same ArrayList rule as setDetailImgL applies here, since createShopDetailData casts
     * staff, and likewise campaign and groupData.
     */
    public void setStaff(List<ShopStaff> staff) {
        this.staff = staff;
    }

    public boolean isEcochuFlg() {
        return ecochuFlg;
    }

    public void setEcochuFlg(boolean ecochuFlg) {
        this.ecochuFlg = ecochuFlg;
    }

    public String getRepresentative() {
        return representative;
    }

    public void setRepresentative(String representative) {
        this.representative = representative;
    }

    public String getEstablishment() {
        return establishment;
    }

    public void setEstablishment(String establishment) {
        this.establishment = establishment;
    }

    public String getSecondhandDealerNumber() {
        return secondhandDealerNumber;
    }

    public void setSecondhandDealerNumber(String secondhandDealerNumber) {
        this.secondhandDealerNumber = secondhandDealerNumber;
    }

    public String getSecondhandDealerLicencee() {
        return secondhandDealerLicencee;
    }

    public void setSecondhandDealerLicencee(String secondhandDealerLicencee) {
        this.secondhandDealerLicencee = secondhandDealerLicencee;
    }

    public String getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(String employeeCount) {
        this.employeeCount = employeeCount;
    }

    public String getMemberOrganization() {
        return memberOrganization;
    }

    public void setMemberOrganization(String memberOrganization) {
        this.memberOrganization = memberOrganization;
    }

    public String getBusinessDescription()  {
        return businessDescription;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription = businessDescription;
    }

    public List<ShopCampaign> getCampaign() {
        return campaign;
    }

    public void setCampaign(List<ShopCampaign> campaign) {
        this.campaign = campaign;
    }

    public String getShopImageL() {
        return shopImageL;
    }

    public void setShopImageL(String shopImageL) {
        this.shopImageL = shopImageL;
    }

    public String getShopImageS() {
        return shopImageS;
    }

    public void setShopImageS(String shopImageS) {
        this.shopImageS = shopImageS;
    }

    public boolean isGooAppraisalAppealFlg() {
        return gooAppraisalAppealFlg;
    }

    public void setGooAppraisalAppealFlg(boolean gooAppraisalAppealFlg) {
        this.gooAppraisalAppealFlg = gooAppraisalAppealFlg;
    }

    public boolean isTestDriverFlg() {
        return testDriverFlg;
    }

    public void setTestDriverFlg(boolean testDriverFlg) {
        this.testDriverFlg = testDriverFlg;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.movieUrl = movieUrl;
    }

    public boolean isOricoLoanFlg() {
        return oricoLoanFlg;
    }

    public void setOricoLoanFlg(boolean oricoLoanFlg) {
        this.oricoLoanFlg = oricoLoanFlg;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCouponTerm() {
        return couponTerm;
    }

    public void setCouponTerm(String couponTerm) {
        this.couponTerm = couponTerm;
    }

    public String getCouponImage() {
        return couponImage;
    }

    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }

    public boolean isDealerFlg() {
        return dealerFlg;
    }

    public void setDealerFlg(boolean dealerFlg) {
        this.dealerFlg = dealerFlg;
    }

    public List<ShopGroupData> getGroupData() {
        return groupData;
    }

    public void setGroupData(List<ShopGroupData> groupData) {
        this.groupData = groupData;
    }

    public boolean isMessengerFlg() {
        return messengerFlg;
    }

    public void setMessengerFlg(boolean messengerFlg) {
        this.messengerFlg = messengerFlg;
    }

    public boolean isReserveOnlineBusinessTalkFlg() {
        return reserveOnlineBusinessTalkFlg;
    }

    public void setReserveOnlineBusinessTalkFlg(boolean reserveOnlineBusinessTalkFlg) {
        this.reserveOnlineBusinessTalkFlg = reserveOnlineBusinessTalkFlg;
    }

    public boolean isReserveClientFlg() {
        return reserveClientFlg;
    }

    public void setReserveClientFlg(boolean reserveClientFlg) {
        this.reserveClientFlg = reserveClientFlg;
    }

    public boolean isCouponFlg() {
        return couponFlg;
    }

    public void setCouponFlg(final boolean couponFlg) {
        this.couponFlg = couponFlg;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    /**
     * Removes, in place, every non-null entry whose header StringUtil.isEmpty reports as empty,
     * then returns the field itself. For example, [A with header "Sale", B with an empty header,
     * null] becomes [A, null]. The removal is permanent, so a second call finds nothing more to
     * drop.
     */
    public List<ReserveClientCampaign> getReserveClientCampaigns() {
        //空ヘッダーの要素を削除
        final Iterator<ReserveClientCampaign> iterator = mReserveClientCampaigns.iterator();
        while(iterator.hasNext()) {
            final ReserveClientCampaign campaign = iterator.next();
            // The null check lets null entries, which the constructor stores for non-object array
            // elements, stay in the list without calling getHeader on them.
            if(campaign != null && StringUtil.isEmpty(campaign.getHeader())) {
                iterator.remove();
            }
        }

        return mReserveClientCampaigns;
    }

    /**
     * Stores the caller's list directly. The next getReserveClientCampaigns call removes
     * empty-header entries from that same list, so the caller sees them vanish too.
     */
    public void setReserveClientCampaigns(final List<ReserveClientCampaign> reserveClientCampaigns) {
        mReserveClientCampaigns = reserveClientCampaigns;
    }

    /**
     * Writes the current field values into a new JSONObject under the key names used by
     * ShopDetailData.createFromJSON's input, then builds the result from that object. Nested lists
     * are flattened back into arrays of plain objects.
     */
    public ShopDetailData createShopDetailData() {
        // This blank object is what the method returns if any top-level put throws before
        // createFromJSON runs, because the outer catch only logs.
        ShopDetailData sdd = new ShopDetailData();
        JSONObject jObj = new JSONObject();

        try {
            // Key names here differ from the API names the constructor reads. For example,
            // shop_name goes back as client_print_name and zip_code as yubin.
            jObj.put("client_print_name", shopName);
            jObj.put("zaiko_count", stockQuantity);
            jObj.put("yubin", zip);
            jObj.put("address", address);
            // Coordinates are written as strings via String.valueOf. For example, 139.76 becomes
            // "139.76", and a missing coordinate becomes "NaN" instead of failing the put.
            jObj.put("keido", String.valueOf(lon));
            jObj.put("ido", String.valueOf(lat));
            jObj.put("tel", tel);
            jObj.put("fax", fax);
            jObj.put("callnote_number", callnoteNumber);
            // Flags are written as 1 or 0, not true or false, here and for every other flag in
            // this map.
            jObj.put("guarantee", appraisalShopFlg ? 1 : 0);
            jObj.put("goo_hoshou_plan_shop_flg", warrantyShopFlg ? 1 : 0);
            jObj.put("hp_url", hpUrl);
            jObj.put("hp_photo_url", hpPhotoUrl);
            jObj.put("hp_link_comment", hpComment);
            jObj.put("shop_b_hours", shopHours);
            jObj.put("shop_reg_holiday", shopClosed);
            jObj.put("shop_memo", shopMemo);
            jObj.put("shop_text", shopText);
            jObj.put("shop_info_icon", shopInfoIcon);
            // These casts require ArrayList instances. The constructor always creates ArrayLists,
            // but a list passed to a setter may be of another class.
            jObj.put("detail_img_l", this.createStringJsonArray((ArrayList<String>)detailImgL));
            jObj.put("detail_img_s", this.createStringJsonArray((ArrayList<String>)detailImgS));
            jObj.put("detail_text", this.createStringJsonArray((ArrayList<String>)detailText));
            jObj.put("review_count", reviewCount);
            // put with a double throws JSONException for NaN or infinity. A non-numeric review
            // score therefore aborts the whole conversion, and the blank ShopDetailData is
            // returned.
            jObj.put("review_average_point", reviewAveragePoint);
            jObj.put("review_inquiry_point", reviewInquiryPoint);
            jObj.put("review_receive_point", reviewReceivePoint);
            jObj.put("review_explain_point", reviewExplainPoint);
            // The recommendation score is written under review_push_point, not under the API's
            // review_recommendation_point.
            jObj.put("review_push_point", reviewRecommendationPoint);
            jObj.put("payment", payment);
            jObj.put("loan", loan);
            jObj.put("cancel", cancel);
            // Staff are written as "message" objects with name, img and text keys. A JSONException
            // inside this inner try stops the loop but keeps the entries already added, and the
            // rest of the map is still built.
            JSONArray jArrayMessage = new JSONArray();
            try {
                ArrayList<ShopStaff> al = (ArrayList<ShopStaff>)staff;
                for (int i = 0, ni = al.size(); i < ni; i++) {
                    ShopStaff shopStaff = al.get(i);
                    JSONObject message = new JSONObject();
                    message.put("name", shopStaff.getName());
                    message.put("img", shopStaff.getImage());
                    message.put("text", shopStaff.getComment());

                    // put(i, ...) with i counting up from 0 fills the array in list order, the
                    // same as appending.
                    jArrayMessage.put(i, message);
                }
            } catch (JSONException e) {
                Log.e(TAG_JSON_EXCEPTION, LOG_MSG_CREATE_SHOP_DETAIL_DATA + e.getMessage());
            }
            jObj.put("message", jArrayMessage);
            jObj.put("ecochu_flg", ecochuFlg ? 1 : 0);
            jObj.put("daihyousya", representative);
            jObj.put("foundation", establishment);
            jObj.put("kobutsukyoka_num", secondhandDealerNumber);
            jObj.put("shikakusyoyusya", secondhandDealerLicencee);
            jObj.put("employee", employeeCount);
            jObj.put("org_member", memberOrganization);
            jObj.put("job_contents", businessDescription);
            // Campaigns follow the staff pattern, with the image under shop_img and the body under
            // texts. A failed entry ends the loop, and the partial array is still stored.
            JSONArray jArrayCampaignData = new JSONArray();
            try {
                ArrayList<ShopCampaign> al = (ArrayList<ShopCampaign>) campaign;
                for (int i = 0, ni = al.size(); i < ni; i++) {
                    ShopCampaign shopCampaign = al.get(i);
                    JSONObject campaignData = new JSONObject();
                    campaignData.put("shop_img", shopCampaign.getImage());
                    campaignData.put("term", shopCampaign.getTerm());
                    campaignData.put("header", shopCampaign.getHeader());
                    campaignData.put("title", shopCampaign.getTitle());
                    campaignData.put("texts", shopCampaign.getText());

                    jArrayCampaignData.put(i, campaignData);
                }
            } catch (JSONException e) {
                Log.e(TAG_JSON_EXCEPTION, LOG_MSG_CREATE_SHOP_DETAIL_DATA + e.getMessage());
            }
            jObj.put("campaign", jArrayCampaignData);
            jObj.put("shop_img_l", shopImageL);
            jObj.put("shop_img_s", shopImageS);
            jObj.put("movie_url", movieUrl);
            // goo_guarantee_disp carries gooAppraisalAppealFlg, while the earlier guarantee key
            // carries appraisalShopFlg; the two keys hold different flags.
            jObj.put("goo_guarantee_disp", gooAppraisalAppealFlg ? 1 : 0);
            jObj.put("dealer_flg", dealerFlg ? 1 : 0);
            jObj.put("coupon_flg", couponFlg ? 1 : 0);
            jObj.put("coupon_name", couponName);
            jObj.put("coupon_title", couponTitle);
            jObj.put("coupon_img", couponImage);
            jObj.put("coupon_term", couponTerm);
            jObj.put("coupon_text", couponText);

            JSONArray jArrayGroupData = new JSONArray();
            try {
                // Inside this loop the local groupData names the new JSONObject and hides the
                // field. The field is read only once, into al, before the loop starts.
                ArrayList<ShopGroupData> al = (ArrayList<ShopGroupData>) groupData;
                for (int i = 0, ni = al.size(); i < ni; i++) {
                    ShopGroupData shopGroupData = al.get(i);
                    JSONObject groupData = new JSONObject();
                    groupData.put("id", shopGroupData.getGroupId());
                    groupData.put("name", shopGroupData.getName());
                    groupData.put("name_kana", shopGroupData.getNameKana());

                    jArrayGroupData.put(i, groupData);
                }
            } catch (JSONException e) {
                Log.e(TAG_JSON_EXCEPTION, LOG_MSG_CREATE_SHOP_DETAIL_DATA + e.getMessage());
            }
            jObj.put("group_data", jArrayGroupData);
            jObj.put("orico_loan", oricoLoanFlg ? 1 : 0);
            jObj.put("messenger_flg", messengerFlg ? 1 : 0);
            // Runs only if every top-level put above succeeded. The map holds no test-drive,
            // reservation, promotion or client id values, so those fields never reach the result.
            sdd = ShopDetailData.createFromJSON(jObj);
        } catch (JSONException e) {
            Log.e(TAG_JSON_EXCEPTION, LOG_MSG_CREATE_SHOP_DETAIL_DATA + e.getMessage());
        }
        // This is either what createFromJSON returned or, after a logged failure, the blank
        // instance created at the start.
        return sdd;
    }

    /**
     * 文字列のJSONArrayを生成する
     * @return JSONArray 生成したJSONArray
     */
    private JSONArray createStringJsonArray(ArrayList<String> al) {
        // Copies the strings in list order. A failed put is logged and skipped for that element
        // only, so the loop goes on with the rest instead of abandoning the array.
        JSONArray jArray = new JSONArray();
        for (int i = 0, ni = al.size(); i < ni; i++) {
            try {
                jArray.put(i, al.get(i));
            } catch (JSONException e) {
                Log.e(TAG_JSON_EXCEPTION, "createStringJsonArray: " + e.getMessage());
            }
        }
        return jArray;
    }
}
