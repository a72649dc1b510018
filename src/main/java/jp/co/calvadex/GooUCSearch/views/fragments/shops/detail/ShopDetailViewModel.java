/*
 * Wraps a loaded ShopDetailModel for display, building the campaign and staff view models once in
 * the constructor and exposing the other fields through getters. Most text getters turn a blank
 * value into the hyphen string resource, while flags, URLs and the payment, loan and cancel texts
 * pass through unchanged. The image list and the text list are built in the same order, so the
 * shop's main image and main text sit at the same index.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.api.ReserveClientCampaign;
import jp.co.calvadex.GooUCSearch.models.api.ShopCampaign;
import jp.co.calvadex.GooUCSearch.models.api.ShopDetailModel;
import jp.co.calvadex.GooUCSearch.models.api.ShopStaff;

import org.jsoup.helper.StringUtil;

public class ShopDetailViewModel {
    private Context mContext;
    private ShopDetailModel mShopDetailModel;
    private List<ShopDetailCampaignViewModel> mShopCampaignViewModels;
    private List<ShopDetailStaffViewModel> mShopStaffViewModels;

    /**
     * Converts campaigns and staff into view models up front, keeping their order; only the
     * campaign view models receive the context. The casts require the model to return ArrayList
     * instances, and a null list throws when size is called.
     */
    public ShopDetailViewModel(Context context, ShopDetailModel shopDetailModel) {
        this.mContext = context;
        this.mShopDetailModel = shopDetailModel;

        mShopCampaignViewModels = new ArrayList<>();
        ArrayList<ShopCampaign> shopCampaigns = (ArrayList<ShopCampaign>) mShopDetailModel.getCampaign();
        for (int i = 0, loopSize = shopCampaigns.size(); i < loopSize; i++) {
            ShopCampaign shopCampaign = shopCampaigns.get(i);
            mShopCampaignViewModels.add(new ShopDetailCampaignViewModel(mContext, shopCampaign));
        }

        mShopStaffViewModels = new ArrayList<>();
        ArrayList<ShopStaff> shopStaffs = (ArrayList<ShopStaff>) mShopDetailModel.getStaff();
        for (int i = 0, loopSize = shopStaffs.size(); i < loopSize; i++) {
            ShopStaff shopStaff = shopStaffs.get(i);
            mShopStaffViewModels.add(new ShopDetailStaffViewModel(shopStaff));
        }
    }

    /**
     * StringUtil.isBlank treats null, empty and whitespace-only strings as blank. Any of these
     * becomes the hyphen string; any other value is returned as it is.
     */
    private String getStringText(String value) {
        String ret = "";
        if (StringUtil.isBlank(value)) {
            ret = mContext.getResources().getString(R.string.hyphen);
        } else {
            ret = value;
        }

        return ret;
    }

    /**
     * 代表画像と店舗画像を合成したリストを返す
     */
    public ArrayList<String> getShopImageLarge() {
        // The main image is added only when it is not blank, and the detail images always follow.
        // With a main image and two detail images the list has three entries, with the main image
        // at index 0, matching getDetailText.
        ArrayList<String> imageList = new ArrayList<>();
        if (!StringUtil.isBlank(mShopDetailModel.getShopImageL())) {
            imageList.add(mShopDetailModel.getShopImageL());
        }
        imageList.addAll(mShopDetailModel.getDetailImgL());
        return imageList;
    }

    /**
     * Returns an empty string only when the model is null; otherwise it returns the model's value,
     * which may itself be null or blank.
     */
    public String getMovieUrl() {
        String ret = "";
        if (mShopDetailModel != null) {
            ret = mShopDetailModel.getMovieUrl();
        }
        return ret;
    }
    public String getZip() {
        return getStringText(mShopDetailModel.getZip());
    }

    public String getShopName() {
        return getStringText(mShopDetailModel.getShopName());
    }

    public boolean isAppraisalShopFlg() {
        return mShopDetailModel.isAppraisalShopFlg();
    }

    public boolean isDealerFlg() {
        return mShopDetailModel.isDealerFlg();
    }

    public boolean isOricoLoanFlg() {
        return mShopDetailModel.isOricoLoanFlg();
    }

    /**
     * The review points pass through Double.valueOf and are narrowed to float, so any precision
     * beyond float is lost.
     */
    public float getReviewAveragePoint() {
        return Double.valueOf(mShopDetailModel.getReviewAveragePoint()).floatValue();
    }

    public float getReviewInquiryPoint() {
        return Double.valueOf(mShopDetailModel.getReviewInquiryPoint()).floatValue();
    }

    public float getReviewReceivePoint() {
        return Double.valueOf(mShopDetailModel.getReviewReceivePoint()).floatValue();
    }

    public float getReviewExplainPoint() {
        return Double.valueOf(mShopDetailModel.getReviewExplainPoint()).floatValue();
    }

    public float getReviewRecommendationPoint() {
        return Double.valueOf(mShopDetailModel.getReviewRecommendationPoint()).floatValue();
    }


    /**
     * Counts are turned into text with String.valueOf, so zero shows as "0", not as the hyphen.
     */
    public String getStockQuantity() {
        return String.valueOf(mShopDetailModel.getStockQuantity());
    }

    public String getReviewCount() {
        return String.valueOf(mShopDetailModel.getReviewCount());
    }

    public String getAddress() {
        return getStringText(mShopDetailModel.getAddress());
    }

    public String getTel() {
        return getStringText(mShopDetailModel.getTel());
    }

    public String getFax() {
        return getStringText(mShopDetailModel.getFax());
    }

    public String getShopHours() {
        return getStringText(mShopDetailModel.getShopHours());
    }

    public String getShopClosed() {
        return getStringText(mShopDetailModel.getShopClosed());
    }

    /**
     * Returned without the hyphen fallback, so callers must handle a null or blank value
     * themselves.
     */
    public String getShopInfoIcon() {
        return mShopDetailModel.getShopInfoIcon();
    }

    public boolean isCouponFlg() {
        return mShopDetailModel.isCouponFlg();
    }

    public String getCouponName() {
        return getStringText(mShopDetailModel.getCouponName());
    }

    public String getCouponTitle() {
        return getStringText(mShopDetailModel.getCouponTitle());
    }

    public String getCouponText() {
        return getStringText(mShopDetailModel.getCouponText());
    }

    /**
     * Every hyphen becomes a slash, so "1-2-3" gives "1/2/3". There is no hyphen fallback, and a
     * null term throws.
     */
    public String getCouponTerm() {
        String ret = "";
        ret = mShopDetailModel.getCouponTerm().replaceAll("-", "/");
        return ret;
    }

    public String getCouponImage() {
        return getStringText(mShopDetailModel.getCouponImage());
    }

    /**
     * Returns the lists built in the constructor, not copies, so changes made by callers show up
     * in later calls.
     */
    public List<ShopDetailCampaignViewModel> getCampaignViewModels() {
        return mShopCampaignViewModels;
    }

    public List<ShopDetailStaffViewModel> getStaffViewModels() {
        return mShopStaffViewModels;
    }

    /**
     * This getter and the ones after it, up to getCancel, return the model value as it is, with no
     * hyphen fallback.
     */
    public String getHpUrl() {
        return mShopDetailModel.getHpUrl();
    }

    public String getHpPhotoUrl() {
        return mShopDetailModel.getHpPhotoUrl();
    }

    public String getHpComment() {
        return mShopDetailModel.getHpComment();
    }

    public String getPayment() {
        return mShopDetailModel.getPayment();
    }

    public String getLoan() {
        return mShopDetailModel.getLoan();
    }

    public String getCancel() {
        return mShopDetailModel.getCancel();
    }

    public String getMemberOrganization() {
        return getStringText(mShopDetailModel.getMemberOrganization());
    }

    public String getBusinessDescription() {
        return getStringText(mShopDetailModel.getBusinessDescription());
    }

    public String getSecondhandDealerNumber() {
        return getStringText(mShopDetailModel.getSecondhandDealerNumber());
    }

    /**
     * ShopDetailTabFragment reads this to choose the footer layout and to enable the message
     * button.
     */
    public boolean isMessengerFlg() {
        return mShopDetailModel.isMessengerFlg();
    }

    public List<String> getDetailText() {
        List<String> detailText = new ArrayList<>();
        // The shop text comes first, and only when the main image is not blank, so each text
        // stays at the same index as its image. The detail texts always follow.
        if (!StringUtil.isBlank(mShopDetailModel.getShopImageL())) {
            detailText.add(mShopDetailModel.getShopText());
        }
        detailText.addAll(mShopDetailModel.getDetailText());
        return detailText;
    }

	/**
	 * Returned as the model gives it, with no copy or filtering.
	 */
	public List<ReserveClientCampaign> getReserveClientCampaigns() {
        return mShopDetailModel.getReserveClientCampaigns();
    }

    public boolean isReserveClientFlg() {
        return mShopDetailModel.isReserveClientFlg();
    }
}
