/*
 * Holds the data for one review list row. The JSON constructor reads the reviewer name, scores,
 * dates, comment and reply from a server object. The remaining fields and type are filled only
 * through the setters, and toString prints every field. Neither constructor sets type, so a new
 * instance reports TYPE_HEADER (0) until setType is called.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import org.json.JSONObject;

public class UserReviewModel extends AbstractDataModel {
	
	private static final long serialVersionUID = 1L;
	
	public final static int TYPE_HEADER = 0;
	public final static int TYPE_POST = 1;

	private int type;
	/**
	 * Of the fields from clientName to shopStockCount, the JSON constructor fills only clientName
	 * (from client_name) and the inquiry, receive, explain and push points. The rest come from the
	 * setters.
	 */
	private String clientName;
	private String yubin;
	private String address;
	private String tel;
	private String fax;
	private String shopImg;
	private String businessHours;
	private String regularHoliday;
	/**
	 * Plain booleans, so they are false until a setter changes them; the JSON constructor never
	 * reads them.
	 */
	private boolean guarantee;
	private boolean ecochu;
	private boolean dealer;
	/**
	 * reviewCnt stays 0 unless setReviewCnt is called, because the JSON constructor reads no
	 * count.
	 */
	private int reviewCnt;
	/**
	 * Boxed so a score can be null, and all five are null after the no-argument constructor.
	 * reviewAveragePoint is never read from JSON, because the constructor stores average_point
	 * into averagePoint instead.
	 */
	private Double reviewAveragePoint;
	private Double reviewInquiryPoint;
	private Double reviewReceivePoint;
	private Double reviewExplainPoint;
	private Double reviewPushPoint;
	/** クチコミ店舗在庫数 */
	private int shopStockCount;
	
	/**
	 * Fields for a single review and its reply; all of them except ownerName are filled by the
	 * JSON constructor.
	 */
	private String nickName;
	private String reviewDate;
	private Double averagePoint;
	private String reviewComment;
	private String ownerName;
	private String replyComment;
	private String replyDate;
	
	/**
	 * A null json returns at once, leaving every field at its Java default: null, 0 or false.
	 */
	public UserReviewModel(JSONObject json) {
		if(json == null) {
			return;
		}
		
		// isNull is true both for a missing key and for an explicit JSON null. So each string
		// field read this way ends up as "" rather than null in either case.
		clientName = json.isNull("client_name") ? "" : json.optString("client_name");
		nickName = json.isNull("nick_name") ? "" : json.optString("nick_name");
		// optDouble returns NaN for a missing or non-numeric value, and the result is boxed, so
		// these fields hold Double.NaN rather than null. For example, an object without
		// inquiry_point makes getReviewInquiryPoint() return NaN.
		averagePoint = json.optDouble("average_point");
		reviewInquiryPoint = json.optDouble("inquiry_point");
		reviewReceivePoint = json.optDouble("receive_point");
		reviewExplainPoint = json.optDouble("explain_point");
		reviewPushPoint = json.optDouble("push_point");
		reviewDate = json.isNull("review_date") ? "" : json.optString("review_date");
		reviewComment = json.isNull("review_comment") ? "" : json.optString("review_comment");
		replyComment = json.isNull("reply_comment") ? "" : json.optString("reply_comment");
		replyDate = json.isNull("reply_date") ? "" : json.optString("reply_date");
	}
	/**
	 * Every field starts at its default and is filled only through the setters.
	 */
	public UserReviewModel(){
		super();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getYubin() {
		return yubin;
	}

	public void setYubin(String yubin) {
		this.yubin = yubin;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getShopImg() {
		return shopImg;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public String getRegularHoliday() {
		return regularHoliday;
	}

	public void setRegularHoliday(String regularHoliday) {
		this.regularHoliday = regularHoliday;
	}

	public boolean isGuarantee() {
		return guarantee;
	}

	public void setGuarantee(boolean guarantee) {
		this.guarantee = guarantee;
	}

	public boolean isEcochu() {
		return ecochu;
	}

	public void setEcochu(boolean ecochu) {
		this.ecochu = ecochu;
	}

	public boolean isDealer() {
		return dealer;
	}

	public void setDealer(boolean dealer) {
		this.dealer = dealer;
	}

	public int getReviewCnt() {
		return reviewCnt;
	}

	public void setReviewCnt(int reviewCnt) {
		this.reviewCnt = reviewCnt;
	}

	public Double getReviewAveragePoint() {
		return reviewAveragePoint;
	}

	public void setReviewAveragePoint(Double reviewAveragePoint) {
		this.reviewAveragePoint = reviewAveragePoint;
	}

	public Double getReviewInquiryPoint() {
		return reviewInquiryPoint;
	}

	public void setReviewInquiryPoint(Double reviewInquiryPoint) {
		this.reviewInquiryPoint = reviewInquiryPoint;
	}

	public Double getReviewReceivePoint() {
		return reviewReceivePoint;
	}

	public void setReviewReceivePoint(Double reviewReceivePoint) {
		this.reviewReceivePoint = reviewReceivePoint;
	}

	public Double getReviewExplainPoint() {
		return reviewExplainPoint;
	}

	public void setReviewExplainPoint(Double reviewExplainPoint) {
		this.reviewExplainPoint = reviewExplainPoint;
	}

	public Double getReviewPushPoint() {
		return reviewPushPoint;
	}

	public void setReviewPushPoint(Double reviewPushPoint) {
		this.reviewPushPoint = reviewPushPoint;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public Double getAveragePoint() {
		return averagePoint;
	}

	public void setAveragePoint(Double averagePoint) {
		this.averagePoint = averagePoint;
	}

	public String getReviewComment() {
		return reviewComment;
	}

	public void setReviewComment(String reviewComment) {
		this.reviewComment = reviewComment;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getReplyComment() {
		return replyComment;
	}

	public void setReplyComment(String replyComment) {
		this.replyComment = replyComment;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

	public int getShopStockCount() {
		return shopStockCount;
	}

	public void setShopStockCount(int shopStockCount) {
		this.shopStockCount = shopStockCount;
	}

	/**
	 * Lists every field in declaration order; unset strings and scores print as null, and missing
	 * JSON scores print as NaN.
	 */
	@Override
	public String toString() {
		return "UserReview [type=" + type + ", clientName=" + clientName + ", yubin=" + yubin + ", address=" + address + ", tel=" + tel + ", fax=" + fax + ", shopImg=" + shopImg
				+ ", businessHours=" + businessHours + ", regularHoliday=" + regularHoliday + ", guarantee=" + guarantee + ", ecochu=" + ecochu + ", dealer=" + dealer + ", reviewCnt="
				+ reviewCnt + ", reviewAveragePoint=" + reviewAveragePoint + ", reviewInquiryPoint=" + reviewInquiryPoint + ", reviewReceivePoint=" + reviewReceivePoint
				+ ", reviewExplainPoint=" + reviewExplainPoint + ", reviewPushPoint=" + reviewPushPoint + ", shopStockCount=" + shopStockCount + ", nickName=" + nickName + ", reviewDate="
				+ reviewDate + ", averagePoint=" + averagePoint + ", reviewComment=" + reviewComment + ", ownerName=" + ownerName + ", replyComment=" + replyComment + ", replyDate=" + replyDate
				+ "]";
	}
		
}
