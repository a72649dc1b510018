/*
 * Holds one shop as listed in search results: identity, contact details, location, feature flags,
 * review figures and stock count. The JSON constructor fills every field from one shop object,
 * turning missing or null string keys into empty strings. The default constructor plus setters,
 * used by convertShopListModel, builds a shop from a stock detail instead. Strings never set on
 * that second path stay null, so code reading either kind must allow for both empty and null
 * values.
 */
package jp.co.calvadex.GooUCSearch.models;

import com.teldarel.framework.model.BaseModel;

import jp.co.calvadex.GooUCSearch.util.CallHelper;

import org.json.JSONObject;

public class ShopListModel extends BaseModel {

	protected String client_id; // クライアントID
	protected String shop_name; // クライアント名
	protected String shop_image; // 店舗イメージ
	protected String shop_memo; // 店舗メモ
	protected String shop_closed; // 定休日
	protected String shop_hours; // 営業時間
	protected String tel; // 代表電話番号
	protected String fax; // 代表FAX番号
	protected String address; // 住所
	protected String lat; // 緯度
	protected String lon; // 経度
	protected boolean appraisal_shop_flg; // 車査定フラグ
	protected boolean goo_plus_flg; // Goo＋フラグ
	protected boolean goo_warranty_flg; // Goo保証フラグ
	protected boolean dealer_flg; // ディーラーフラグ
	protected boolean campaign_flg; // キャンペーンフラグ
	protected boolean goo_coupon_flg; // Goo＋クーポンフラグ
	protected boolean ecochu_flg; // エココチュウフラグ
	protected double average_point; // 口コミ評価の平均値
	protected int review_count; // 口コミ件数
	protected int stock_quantity; // 在庫台数
	protected int pref_cd; // 都道府県コード
	protected String pref; // 都道府県名
	protected String municipality_id; // 市区町村ID
	protected String municipality_name; // 市区町村名
	protected boolean orico_loan_flg; // ORICOローン利用可能フラグ
	protected boolean messenger_flg; // Messengerフラグ
	private String callNoteNumber;

	/**
	 * デフォルトコンストラクター
	 */
	public ShopListModel() {
	}
	/**
	 * Plain assignments with no format check; convertShopListModel relies on them to copy values
	 * over from a stock detail.
	 */
	public void setClientId(String clientId){
    	client_id=clientId;    	
	}
    public void setShopName(String shopName){
    	shop_name=shopName;    	
	}
    public void setShopImage(String shopImage){
    	shop_image=shopImage;    	
	}
    public void setAddress(String address){
    	this.address=address;    	
	}
    public void setLat(String lat){
    	this.lat=lat;    	
	}
    public void setLon(String lon){
    	this.lon=lon;    	
	}
    public void setTel(String tel){
    	this.tel=tel;    	
	}
    public void setFax(String fax){
    	this.fax=fax;    	
	}
    /**
     * convertShopListModel does not call setStockQuantity, so shops built from a stock detail
     * report 0 stock unless a caller sets it.
     */
    public void setStockQuantity(int quantity){
    	stock_quantity=quantity;    	
	}
	/**
	 * コンストラクター
	 * 
	 * @param json
	 *            JSONObjectデーター
	 */
	public ShopListModel(JSONObject json) {
		// JSONObjectが無ければ何も実行しない
		if (json == null) {
			return;
		}

		// Each isNull-guarded read maps both a missing key and an explicit JSON null to an empty
		// string, so these string fields are never null once a non-null object has been read.
		this.client_id = json.isNull("client_id") ? "" : json.optString("client_id");
		this.shop_name = json.isNull("shop_name") ? "" : json.optString("shop_name");
		this.shop_image = json.isNull("shop_image") ? "" : json.optString("shop_image");
		this.shop_memo = json.isNull("shop_memo") ? "" : json.optString("shop_memo");
		this.shop_closed = json.isNull("shop_closed") ? "" : json.optString("shop_closed");
		this.shop_hours = json.isNull("shop_hours") ? "" : json.optString("shop_hours");
		this.tel = json.isNull("tel") ? "" : json.optString("tel");
		this.fax = json.isNull("fax") ? "" : json.optString("fax");
		this.address = json.isNull("address") ? "" : json.optString("address");
		this.lat = json.isNull("lat") ? "" : json.optString("lat");
		this.lon = json.isNull("lon") ? "" : json.optString("lon");
		// optBoolean gives false for an absent or unparseable key, so every flag defaults to off.
		this.appraisal_shop_flg = json.optBoolean("appraisal_shop_flg");
		this.goo_plus_flg = json.optBoolean("goo_plus_flg");
		this.goo_warranty_flg = json.optBoolean("goo_warranty_flg");
		this.dealer_flg = json.optBoolean("dealer_flg");
		this.campaign_flg = json.optBoolean("campaign_flg");
		this.goo_coupon_flg = json.optBoolean("goo_coupon_flg");
		this.ecochu_flg = json.optBoolean("ecochu_flg");
		// optDouble gives NaN when the key is absent, not 0, and any comparison with NaN is false,
		// which matters for code that tests the average against a threshold.
		this.average_point = json.optDouble("average_point");
		// Review count, stock quantity and prefecture code each default to 0 when absent.
		this.review_count = json.optInt("review_count");
		this.stock_quantity = json.optInt("stock_quantity");
		this.pref_cd = json.optInt("pref_cd");
		this.pref = json.isNull("pref") ? "" : json.optString("pref");
		this.municipality_id = json.isNull("municipality_id") ? "" : json.optString("municipality_id");
		this.municipality_name = json.isNull("municipality_name") ? "" : json.optString("municipality_name");
		this.orico_loan_flg = json.optBoolean("orico_loan_flg");
		this.messenger_flg = json.optBoolean("messenger_flg");
		// The JSON key callnote_number is all lower case, unlike the camel-case field it fills.
		this.callNoteNumber = json.isNull("callnote_number") ? "" : json.optString("callnote_number");
	}

	/**
	 * クライアントIDを返す。
	 * 
	 * @return クライアントID
	 */
	public String getClientId() {
		return client_id;
	}

	/**
	 * クライアント名を返す。
	 * 
	 * @return クライアント名
	 */
	public String getShopName() {
		return shop_name;
	}

	/**
	 * 店舗イメージを返す。
	 * 
	 * @return 店舗イメージ
	 */
	public String getShopImage() {
		return shop_image;
	}

	/**
	 * 店舗メモを返す。
	 * 
	 * @return 店舗メモ
	 */
	public String getShopMemo() {
		return shop_memo;
	}

	/**
	 * 定休日を返す。
	 * 
	 * @return 定休日
	 */
	public String getShopClosed() {
		return shop_closed;
	}
	 /**
     * 定休日
     * @param shopClosedFlag
     */
    public void setShopClosed(String shopClosedFlag){
		shop_closed=shopClosedFlag;
    }

	/**
	 * 営業時間を返す。
	 * 
	 * @return 営業時間
	 */
	public String getShopHours() {
		return shop_hours;
	}
	public void setShopHours(String shopHours){
		shop_hours=shopHours;
	}

	/**
	 * 代表電話番号を返す。
	 * 
	 * @return 代表電話番号
	 */
	public String getTel() {
		return tel;
	}

	/**
	 * 代表FAX番号を返す。
	 * 
	 * @return 代表FAX番号
	 */
	public String getFax() {
		return fax;
	}

	/**
	 * 住所を返す。
	 * 
	 * @return 住所
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 緯度を返す。
	 * 
	 * @return 緯度
	 */
	public String getLat() {
		return lat;
	}

	/**
	 * 経度を返す。
	 * 
	 * @return 経度
	 */
	public String getLon() {
		return lon;
	}

	/**
	 * 車査定フラグを返す。
	 * 
	 * @return 車査定フラグ
	 */
	public boolean isAppraisalShopFlg() {
		return appraisal_shop_flg;
	}
	//setter
    public void setAppraisalShopFlg(boolean appraisalShopFlg){
    	appraisal_shop_flg=appraisalShopFlg;
    }

	/**
	 * Goo＋フラグを返す。
	 * 
	 * @return Goo＋フラグ
	 */
	public boolean isGooPlugFlg() {
		return goo_plus_flg;
	}
	public void setGooPlusFlg(boolean gooPlusFlg){
		goo_plus_flg=gooPlusFlg;
	}

	/**
	 * Goo保証フラグを返す。
	 * 
	 * @return Goo保証フラグ
	 */
	public boolean isGooWarrantyFlg() {
		return goo_warranty_flg;
	}
	public void setGooWarrantyFlg(boolean gooWarrantyFlg){
		goo_warranty_flg=gooWarrantyFlg;
	}

	/**
	 * ディーラーフラグを返す。
	 * 
	 * @return ディーラーフラグ
	 */
	public boolean isDealerFlg() {
		return dealer_flg;
	}
	public void setDealerFlg(boolean dealerFlg) {
    	dealer_flg = dealerFlg;
	}

	/**
	 * キャンペーンフラグを返す。
	 * 
	 * @return キャンペーンフラグ
	 */
	public boolean isCampaignFlg() {
		return campaign_flg;
	}
	public void setCampaignFlg(boolean campaignFlg){
		campaign_flg=campaignFlg;
	}

	/**
	 * Goo＋クーポンフラグを返す。
	 * 
	 * @return Goo＋クーポンフラグ
	 */
	public boolean isGooCouponFlg() {
		return goo_coupon_flg;
	}
	public void setGooCouponFlg(boolean cooCouponFlg){
		goo_coupon_flg=cooCouponFlg;
	}

	/**
	 * エココチュウフラグを返す。
	 * 
	 * @return エココチュウフラグ
	 */
	public boolean isEcochuFlg() {
		return ecochu_flg;
	}

	/**
	 * 口コミ評価の平均値を返す。
	 * 
	 * @return 口コミ評価の平均値
	 */
	public double getAveragePoint() {
		return average_point;
	}

	/**
	 * 口コミ件数を返す。
	 * 
	 * @return 口コミ件数
	 */
	public int getReviewCount() {
		return review_count;
	}

	/**
	 * 在庫台数を返す。
	 * 
	 * @return 在庫台数
	 */
	public int getStockQuantity() {
		return stock_quantity;
	}

	/**
	 * 都道府県コードを返す。
	 * 
	 * @return 都道府県コード
	 */
	public int getPrefCd() {
		return pref_cd;
	}

	/**
	 * 都道府県名を返す。
	 * 
	 * @return 都道府県名
	 */
	public String getPref() {
		return pref;
	}

	/**
	 * 市区町村IDを返す。
	 * 
	 * @return 市区町村ID
	 */
	public String getMunicipalityId() {
		return municipality_id;
	}

	/**
	 * 市区町村名を返す。
	 * 
	 * @return 市区町村名
	 */
	public String getMunicipalityName() {
		return municipality_name;
	}

	/**
	 * ORICOローン利用可能フラグを返す。
	 * 
	 * @return ORICOローン利用可能フラグ
	 */
	public boolean isOricoLoanFlg() {
		return orico_loan_flg;
	}
	public void setOricoLoanFlg(boolean oricoLoanFlg){
		orico_loan_flg=oricoLoanFlg;
	}

	/**
	 * Messengerフラグを返す。
	 * 
	 * @return Messengerフラグ
	 */
	public boolean isMessengerFlg() {
		return messenger_flg;
	}
	/**
	 * Returns an empty string when the key was absent or null in JSON, but null for instances
	 * built by the default constructor until setCallNoteNumber is called.
	 */
	public String getCallNoteNumber() {
		return callNoteNumber;
	}

	public void setCallNoteNumber(String callNoteNumber) {
		this.callNoteNumber = callNoteNumber;
	}

    /**
     * setAverage_point and setReview_count let instances built without JSON carry review figures,
     * which otherwise stay 0.0 and 0 there rather than NaN and 0.
     */
    public void setAverage_point(double averagePoint){
    	average_point=averagePoint;
    }
    public void setReview_count(int reviewCount){
    	review_count=reviewCount;
    }

    /**
     * Builds a shop from a stock detail by copying the client id and name, fax, first address line
     * and coordinates. The detail must be non-null, since its getters are called directly. Fields
     * with no counterpart, such as memo, hours and every flag, keep their defaults: null strings,
     * false and zero.
     */
    public static ShopListModel convertShopListModel(StockDetailModel pstockDetailModel)
    {
    	ShopListModel shop=new ShopListModel();
    	shop.setClientId(pstockDetailModel.getClientId());
    	shop.setShopName(pstockDetailModel.getClientName());
    	// The telephone field holds the number from CallHelper.generateDialedNumber only when
    	// CallHelper reports a free call is possible; otherwise it is set to an empty string
    	// rather than left null, so callers need only test for emptiness.
    	if(CallHelper.canFreeCall(pstockDetailModel)) {
    		shop.setTel(CallHelper.generateDialedNumber(pstockDetailModel));
    	} else {
    		shop.setTel("");
    	}
    	shop.setFax(pstockDetailModel.getFax());
    	shop.setAddress(pstockDetailModel.getAddress1());
    	shop.setLat(pstockDetailModel.getLatitude());
    	shop.setLon(pstockDetailModel.getLongitude());
    	return shop;
    }
}
