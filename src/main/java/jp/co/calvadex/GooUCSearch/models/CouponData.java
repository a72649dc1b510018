/*
 * Holds one coupon's name, title, image URL, validity term and text. These are filled from a JSON
 * object by one of two static parsers that read the same five keys and store the given parent in
 * the inherited mParent field. optString turns a missing key into an empty string, while an
 * instance from create() or the constructor has all five fields null.
 */
package jp.co.calvadex.GooUCSearch.models;

import java.io.Serializable;

import jp.co.calvadex.GooUCSearch.old.model.AbstractDataModel;

import org.json.JSONObject;

public class CouponData extends AbstractDataModel {
	protected String mName;
	protected String mTitle;
	protected String mImageURL;
	protected String mTerm;
	protected String mComments;

	static public CouponData parseDetailFromJson(JSONObject json,
			Serializable parent) {
		CouponData data = new CouponData();
		data.mName = json.optString("coupon_name");
		data.mTitle = json.optString("coupon_title");
		data.mImageURL = json.optString("coupon_img");
		data.mTerm = json.optString("coupon_term");
		data.mComments = json.optString("coupon_text");
		data.mParent = parent;
		return data;
	}

	/**
	 * Reads exactly the same keys as parseDetailFromJson, so both parsers build equal coupons from
	 * equal input.
	 */
	static public CouponData parseShopDetailFromJson(JSONObject json,
			Serializable parent) {
		CouponData data = new CouponData();
		data.mName = json.optString("coupon_name");
		data.mTitle = json.optString("coupon_title");
		data.mImageURL = json.optString("coupon_img");
		data.mTerm = json.optString("coupon_term");
		data.mComments = json.optString("coupon_text");
		data.mParent = parent;
		return data;
	}

	static public CouponData create() {
		return new CouponData();
	}

	public CouponData() {
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @return the URL
	 */
	public String getImageURL() {
		return mImageURL;
	}

	/**
	 * @return the term
	 */
	public String getTerm() {
		return mTerm;
	}

	public String getReplaceTermText() {
		// Replaces every hyphen in the term with a slash, so "a-b-c" becomes "a/b/c". mTerm must
		// have been set by a parser first; on an instance from create() it is null and this call
		// throws NullPointerException.
		return mTerm.replaceAll("-", "/");
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return mComments;
	}

}
