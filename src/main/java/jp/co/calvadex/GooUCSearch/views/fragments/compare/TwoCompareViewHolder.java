/*
 * Builds one row of the two-stock comparison. The adapter sets the type, fragment and data, and
 * the type picks one of three layouts. A row shows a titled pair of texts, a titled pair of star
 * ratings, or the action buttons for both stocks. For the buttons row, initView wires each stock's
 * call, estimate and map buttons and hides any the stock cannot support. updateView fills only
 * rows that carry both row models.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.enums.EstimateType;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.enums.StockEstimateType;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.old.controller.StockDataBaseController;
import jp.co.calvadex.GooUCSearch.old.model.CompareSelectRowModel;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.util.EstimateHelper;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.util.StockHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabType;

import org.jsoup.helper.StringUtil;

public class TwoCompareViewHolder extends LVHolder {
    private TwoCompareFragment mFragment;
    private StockDetailModel mDetailModel1;
    private StockDetailModel mDetailModel2;
    private CompareSelectRowModel mRowModel1;
    private CompareSelectRowModel mRowModel2;
    private TextView mTitle;
    private TextView mValue1;
    private TextView mValue2;
    private RatingBar mRatingBar1;
    private RatingBar mRatingBar2;
    private TextView mRatingText1;
    private TextView mRatingText2;

    /**
     * Ordinal of a CompareSelectRowModel.CST value. The adapter sets it through setType before
     * build, and both getViewId and initView branch on it.
     */
    private int mType;

    @Override
    protected int getViewId() {
        // Buttons rows and star rows have their own layouts; every other type falls through to the
        // text layout.
        if(mType == CompareSelectRowModel.CST.TYPE_BUTTONS.ordinal()) {
            return R.layout.fragment_two_compare_button_row;
        } else if(mType == CompareSelectRowModel.CST.TYPE_STAR.ordinal()) {
            return R.layout.fragment_two_compare_star_row;
        }
        return R.layout.fragment_two_compare_text_row;
    }

    @Override
    protected void initView(View view) {
        // All ids are looked up whatever the layout. updateView later uses the rating fields only
        // for star rows and the text fields for the rest.
        mTitle = (TextView) view.findViewById(R.id.two_compare_title);
        mValue1 = (TextView) view.findViewById(R.id.two_compare_text_1);
        mValue2 = (TextView) view.findViewById(R.id.two_compare_text_2);
        mRatingBar1 = (RatingBar) view.findViewById(R.id.two_compare_rating_1);
        mRatingBar2 = (RatingBar) view.findViewById(R.id.two_compare_rating_2);
        mRatingText1 = (TextView) view.findViewById(R.id.two_compare_rating_text_1);
        mRatingText2 = (TextView) view.findViewById(R.id.two_compare_rating_text_2);

        // Only the buttons row wires actions, once for each stock with that side's ids. This
        // relies on the detail models and fragment being set before the view is built, as the
        // adapter does.
        if(mType == CompareSelectRowModel.CST.TYPE_BUTTONS.ordinal()) {
            setButtons(view, mDetailModel1, R.id.two_compare_estimate_1, R.id.two_compare_estimate_1_txt,
                    R.id.two_compare_call_1, R.id.two_compare_map_1);
            setButtons(view, mDetailModel2, R.id.two_compare_estimate_2, R.id.two_compare_estimate_2_txt,
                    R.id.two_compare_call_2, R.id.two_compare_map_2);
        }
    }

    @Override
    protected void updateView(View view, int position) {
        super.updateView(view, position);

        // The buttons row arrives with null row models, so it stops here after the base update.
        if(mRowModel1 == null || mRowModel2 == null) {
            return;
        }

        // The title comes from the first model alone, since both models at one index describe the
        // same attribute.
        mTitle.setText(mRowModel1.getTitle());
        if(mRowModel1.getType() == CompareSelectRowModel.CST.TYPE_STAR) {
            mRatingBar1.setRating(mRowModel1.getStarValue());
            mRatingBar2.setRating(mRowModel2.getStarValue());
            mRatingText1.setText(mRowModel1.getStarTextValue());
            mRatingText2.setText(mRowModel2.getStarTextValue());
        } else {
            mValue1.setText(mRowModel1.getValue());
            mValue2.setText(mRowModel2.getValue());
        }
    }

    public void setType(int type) {
        mType = type;
    }

    public void setFragment(TwoCompareFragment fragment) {
        mFragment = fragment;
    }

    /**
     * The adapter passes both stocks' details for every row; for the buttons row the two row
     * models are null.
     */
    public void setDetailData(StockDetailModel detail1, StockDetailModel detail2, CompareSelectRowModel rowModel1,
                              CompareSelectRowModel rowModel2) {
        mDetailModel1 = detail1;
        mDetailModel2 = detail2;
        mRowModel1 = rowModel1;
        mRowModel2 = rowModel2;
    }

    /**
     * Each of the three buttons is either wired or made INVISIBLE rather than GONE, so a hidden
     * button still takes up its layout space.
     */
    private void setButtons(final View view, final StockDetailModel stockDetailModel, final int estimateResID,
                            int estimateTextResId, int callResId, int mapResId) {
        // The call button needs a callnote number. After the user confirms the free-call dialog,
        // the stock is converted by StockConverter and added through StockDataBaseController.
        if (!StringUtil.isBlank(stockDetailModel.getCallnoteNumber())) {
            view.findViewById(callResId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallHelper.showConfirmFreeCallDialog(mContext, stockDetailModel, new CallHelper.TapYesListener() {
                        @Override
                        public void onClick(DialogInterface dialog, String phoneNumber) {
                            // データ保存.
                            StockDataBaseController.add(103, new StockConverter().toConvert(stockDetailModel), true);
                        }
                    });
                }
            });
        } else {
            view.findViewById(callResId).setVisibility(View.INVISIBLE);
        }

        LinearLayout estimateBtn = (LinearLayout) view.findViewById(estimateResID);
        // Any estimate type other than none enables the button. Auto-reply and free-estimate types
        // set their own label and background; any other type keeps the layout's defaults.
        if (!StockEstimateType.isNone(stockDetailModel.getEstimateType())) {
            TextView desc = (TextView) view.findViewById(estimateTextResId);
            if (StockEstimateType.isAutoReply(stockDetailModel.getEstimateType())) {
                desc.setText(R.string.speed_estimate);
                estimateBtn.setBackgroundResource(R.drawable.orange_button);
            } else if (StockEstimateType.isFreeEstimate(stockDetailModel.getEstimateType())) {
                desc.setText(R.string.free_estimate);
                estimateBtn.setBackgroundResource(R.drawable.red_button);
            }

            estimateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps rejected by OneClickUtil.isClickEvent return before tracking, so an
                    // ignored tap records no event.
                    if (!OneClickUtil.isClickEvent()) {
                        return;
                    }

                    // The tracked event mirrors the label: auto-reply counts as a speed estimate,
                    // and every other type counts as a detail estimate.
                    if (StockEstimateType.isAutoReply(stockDetailModel.getEstimateType())) {
                        ReproUtil.track(ReproEvent.SpeedEstimate);
                    } else {
                        ReproUtil.track(ReproEvent.DetailEstimate);
                    }

                    // The transit uses the first image, or none when the stock has no images; with
                    // no URL the estimate notification is skipped.
                    String imageUrl = stockDetailModel.getImages() == null || stockDetailModel.getImages().isEmpty()
                            ? null : stockDetailModel.getImages().get(0).getImageUrl();
                    // Without a connection the user gets the network error dialog instead of the
                    // estimate screen.
                    if (ConnectivityUtil.isNetworkConnected(mContext)) {
                        EstimateHelper.transitEstimate(mContext, stockDetailModel.getStockId(),
                                StockHelper.getTitle(stockDetailModel.getBrandName(),
                                        stockDetailModel.getCarName(),
                                        stockDetailModel.getGradeName()),
                                imageUrl,
                                EstimateType.Estimate);
                    } else {
                        ConnectivityUtil.notNetworkDialog(mContext, R.string.network_error_notice_message);
                    }
                }
            });
        } else {
            estimateBtn.setVisibility(View.INVISIBLE);
        }

        // The map button needs a client id. It opens the shop detail screen on its map tab through
        // the owning fragment, which setFragment must have supplied before build.
        if (!StringUtil.isBlank(stockDetailModel.getClientId())) {
            view.findViewById(mapResId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!OneClickUtil.isClickEvent()) {
                                return;
                            }
                            mFragment.doTransitFragment(ShopDetailTabFragment.newInstance(stockDetailModel.getClientId(), ShopDetailTabType.MAP));
                        }
            });
        } else {
            view.findViewById(mapResId).setVisibility(View.INVISIBLE);
        }
    }
}
