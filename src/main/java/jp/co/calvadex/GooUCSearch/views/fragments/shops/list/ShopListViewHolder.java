/*
 * Binds one ShopListViewModel to a shop list row: name, photo, average point, stock count, review
 * count, address, hours, closed days, badge labels, and map, stock, review and phone actions.
 * initView caches the row's views once. Callers must then call setData, and setPhoto and
 * setListener as needed, before updateView, which reads mModel and mPhoto. Every bind resets text,
 * visibility and click handlers from the current model, so a recycled row shows nothing left from
 * its earlier shop; taps go to the ShopListClickListener and do nothing when none is set.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.Locale;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.ShopListModel;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;

/**
 * Description：ViewHolder of the ShopListFragment
 */
public class ShopListViewHolder extends LVHolder {
    private TextView mTvName;
    private TextView mTvAddress;
    private ImageView mImgPhoto;
    private TextView mTvAveragePoint;
    private TextView mTvStockQuantity;
    private TextView mTvReviewCount;
    private TextView mTvShopHours;
    private TextView mTvShopClosed;

    private View mViewRedTag;
    private TextView mTvRedTag;

    private View mViewCampaign;
    private TextView mTvCampaign;
    private TextView mTvDealer;
    private TextView mTvGooCoupon;

    private TextView mTvMap;
    private LinearLayout mLnTell;
    private View mContextShopStock;

    /**
     * Image location to load, supplied through setPhoto rather than read from the model.
     */
    private String mPhoto;
    private ShopListViewModel mModel;
    private ShopListClickListener mListener;

    @Override
    protected void initView(View view) {
        mContextShopStock = view.findViewById(R.id.rl_shop_stock);
        mTvName = (TextView) view.findViewById(R.id.tv_shop_name);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mImgPhoto = (ImageView) view.findViewById(R.id.image_shop);
        mTvAveragePoint = (TextView) view.findViewById(R.id.tv_average_point);
        mTvStockQuantity =  (TextView)view.findViewById(R.id.tv_stock_quantity);
        mTvReviewCount = (TextView) view.findViewById(R.id.tv_review_count);
        mTvShopHours = (TextView) view.findViewById(R.id.tv_shop_hours);
        mTvShopClosed = (TextView) view.findViewById(R.id.tv_shop_closed);
        mViewRedTag = view.findViewById(R.id.ln_red_tag);
        mTvRedTag = (TextView) view.findViewById(R.id.tv_red_tag);
        mViewCampaign = view.findViewById(R.id.ln_text_tag);
        mTvCampaign = (TextView) view.findViewById(R.id.tv_campaign);
        mTvDealer = (TextView) view.findViewById(R.id.tv_dealer);
        mTvGooCoupon = (TextView) view.findViewById(R.id.tv_goo_coupon);
        mTvMap = (TextView) view.findViewById(R.id.tv_map);
        mLnTell = (LinearLayout) view.findViewById(R.id.ln_tell);
    }

    @Override
    protected void updateView(View view, int position) {
        mTvName.setText(mModel.getShopName());

        PicassoUtil.load(mPhoto, mImgPhoto, R.drawable.now_loading, R.drawable.nophotoshop);

        final ShopListModel shopLisModel = mModel.getShopLisModel();

        Double averagePoint = shopLisModel.getAveragePoint();
        // Zero counts as no rating and shows "-"; otherwise the value is printed with one decimal,
        // so 3.46 becomes "3.5", and Locale.ENGLISH keeps a dot as the decimal point whatever the
        // device locale.
        if (averagePoint == 0d) {
            mTvAveragePoint.setText("-");
        } else {
            mTvAveragePoint.setText(String.format(Locale.ENGLISH, "%.1f", averagePoint.floatValue()));
        }

        // A stock count of zero also shows "-" instead of 0.
        if (shopLisModel.getStockQuantity() == 0)
            mTvStockQuantity.setText("-");
        else
            mTvStockQuantity.setText(String.valueOf(shopLisModel.getStockQuantity()));

        //set red tag
        handleRedTag(shopLisModel);
        // Each badge handler sets visibility in both the shown and hidden states.
        handleViewCampaign(shopLisModel);

        //map
        handleMap(shopLisModel);

        // The review count is always formatted, including zero, unlike the point and stock fields.
        String nReviewCount = mTvReviewCount.getContext().getString(R.string.shop_review_count_format, shopLisModel.getReviewCount());
        mTvReviewCount.setText(nReviewCount);

        mTvAddress.setText(shopLisModel.getAddress());
        mTvShopHours.setText(shopLisModel.getShopHours());
        mTvShopClosed.setText(shopLisModel.getShopClosed());

        //tell
        handleTell(shopLisModel);

        // Click handlers are replaced on every bind so that they capture this row's shop, not one
        // from an earlier use of the view.
        mContextShopStock.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnGoToStock(shopLisModel);
            }
        });
        // This view is looked up on each bind instead of being cached in initView.
        view.findViewById(R.id.rl_review).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.OnGoToUserReView(shopLisModel);
            }
        });
    }

    /**
     * Joins the labels of the set service flags with " / " in a fixed order: appraisal, plus,
     * warranty, loan. For example, appraisal and warranty give "<appraisal> / <warranty>"; the
     * separator goes only between labels, never first.
     */
    private void handleRedTag(ShopListModel shopLisModel) {
        StringBuilder text = new StringBuilder();
        Context context = mTvRedTag.getContext();

        if (shopLisModel.isAppraisalShopFlg())
            text.append(context.getString(R.string.shop_appraisal));

        if (shopLisModel.isGooPlugFlg()) {
            if (text.length() > 0) {
                text.append(" / ");
                text.append(context.getString(R.string.shop_goo_plus));
            } else {
                text.append(context.getString(R.string.shop_goo_plus));
            }
        }

        if (shopLisModel.isGooWarrantyFlg()) {
            if (text.length() > 0) {
                text.append(" / ");
                text.append(context.getString(R.string.shop_goo_warranty));
            } else {
                text.append(context.getString(R.string.shop_goo_warranty));
            }
        }

        if (shopLisModel.isOricoLoanFlg()) {
            if (text.length() > 0) {
                text.append(" / ");
                text.append(context.getString(R.string.shop_orico_loan));
            } else {
                text.append(context.getString(R.string.shop_orico_loan));
            }
        }

        // With no label, both the container and the text are hidden and the text is cleared, so a
        // recycled row shows no stale badge.
        if (text.length() > 0) {
            mViewRedTag.setVisibility(View.VISIBLE);
            mTvRedTag.setVisibility(View.VISIBLE);
            mTvRedTag.setText(text.toString());
        } else {
            mViewRedTag.setVisibility(View.GONE);
            mTvRedTag.setVisibility(View.GONE);
            mTvRedTag.setText("");
        }
    }

    /**
     * Hides the container first and shows it, with only the matching labels, when at least one of
     * the three flags is set; with none set, the children keep their visibility, which has no
     * effect while the container is hidden.
     */
    private void handleViewCampaign(ShopListModel shopLisModel) {
        mViewCampaign.setVisibility(View.GONE);
        if (shopLisModel.isCampaignFlg() || shopLisModel.isDealerFlg() || shopLisModel.isGooCouponFlg()) {
            mViewCampaign.setVisibility(View.VISIBLE);

            if (shopLisModel.isCampaignFlg())
                mTvCampaign.setVisibility(View.VISIBLE);
            else
                mTvCampaign.setVisibility(View.GONE);

            if (shopLisModel.isDealerFlg())
                mTvDealer.setVisibility(View.VISIBLE);
            else
                mTvDealer.setVisibility(View.GONE);

            if (shopLisModel.isGooCouponFlg())
                mTvGooCoupon.setVisibility(View.VISIBLE);
            else
                mTvGooCoupon.setVisibility(View.GONE);

        }
    }

    /**
     * The map link is shown only when both latitude and longitude are non-empty; otherwise it is
     * hidden.
     */
    private void handleMap(final ShopListModel shopLisModel) {
        if (!StringUtil.isEmpty(shopLisModel.getLat()) && !StringUtil.isEmpty(shopLisModel.getLon())) {
            mTvMap.setVisibility(View.VISIBLE);
            mTvMap.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnGoToMap(shopLisModel);
                }
            });
        } else {
            mTvMap.setVisibility(View.GONE);
        }
    }

    /**
     * The phone area is shown only when CallHelper.canFreeCall accepts this shop, and tapping it
     * goes through callFree.
     */
    private void handleTell(final ShopListModel shopLisModel) {
        if (CallHelper.canFreeCall(shopLisModel)) {
            mLnTell.setVisibility(View.VISIBLE);
            mLnTell.setOnClickListener(v -> callFree(v.getContext(), shopLisModel));
        } else {
            mLnTell.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private; must be set before updateView.
     */
    void setPhoto(String photo) {
        mPhoto = photo;
    }

    public void setData(ShopListViewModel model) {
        mModel = model;
    }

    public void setListener(ShopListClickListener clickListener) {
        mListener = clickListener;
    }

    /**
     * Sends an event through GAHelper tagged with this shop's client id, then asks CallHelper to
     * show the call confirmation dialog; the event is sent on the tap, before the dialog appears.
     */
    private void callFree(Context context, ShopListModel shopLisModelstioModel) {
        GAHelper.sendEvent_DMP(context, ShopListFragment.sGAScreenName, "SP_btnCallNote", "client", "detail", "", shopLisModelstioModel.getClientId());
        CallHelper.showConfirmFreeCallDialog(context, shopLisModelstioModel);
    }

    @Override
    protected int getViewId() {
        return R.layout.shoplist_row;
    }
}
