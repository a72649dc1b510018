/*
 * Coupon model built from JSON at two depths. parseFromJson fills the ID, name and parent, and
 * parseDetailFromJson starts from that result and adds the image, term, title and comment text.
 * The inherited fields are declared in CouponData.
 */
package jp.co.calvadex.GooUCSearch.old.model;

import java.io.Serializable;

import jp.co.calvadex.GooUCSearch.models.CouponData;

import org.json.JSONObject;

public class GooCouponData extends CouponData {
	
	private int mId; // グーポンID

	/**
	 * グード共通:JSONObjからCouponDataを作成する
	 * @param item JSONObject
	 * @param parent CarDetailData
	 * @return coupon_data
	 */
	public static GooCouponData parseFromJson(JSONObject item, Serializable parent) {
		final GooCouponData coupons= new GooCouponData();
		 // Absent keys default to 0 and an empty string, so parsing never throws on missing coupon
		 // fields.
		 coupons.mId = item.optInt("goopon");
		 coupons.mName = item.optString("goopon_name");
		 coupons.mParent = parent;
		 return coupons;
	}
	/**
	 * 車種グード詳細専用:JSONObjからGooCouponDataを作成する
	 * @param item JSONObject
	 * @param parent CarDetailData
	 * @return coupon_data
	 */
	public static GooCouponData parseDetailFromJson(JSONObject item, Serializable parent) {
		// Reuses the list-level parse so the ID, name and parent are set the same way before the
		// detail fields are added.
		final GooCouponData coupons = parseFromJson(item, parent);
		coupons.mImageURL = item.optString("goopon_img");
		coupons.mTerm = item.optString("goopon_term");
		coupons.mTitle = item.optString("goopon_title");
		coupons.mComments = item.optString("goopon_text");
		return coupons;
	}
	/**
	 * 他クラスで簡単にインスタンスを作成する用
	 * @return GooCouponData
	 */
	public static GooCouponData create()
	{
		// Returns a coupon with ID 0 and nothing parsed into it.
		return new GooCouponData();
	}

    /**
     * 車種グード詳細専用
     *
     * @return グーポンID
     */
    public int getId() {
        return mId;
    }

}
