/*
 * Builds and fills one header cell of the compare screen. The inflated row holds an image, title,
 * prices, a call button, warning text, a mask, a refresh control and a selection checkbox. set
 * renders a StockDetailModel, or placeholders for null, and hands the call button to
 * showCallButton. setSuccessResponse and setMasked together drive the mask and refresh overlays: a
 * failed load shows both, and unmasking is refused while the load is marked failed. showCheckebox
 * toggles the checkbox and shows the call button only while the checkbox is hidden.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.Stock;
import jp.co.calvadex.GooUCSearch.connectors.realm.stock.StockConverter;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.models.StockImage;
import jp.co.calvadex.GooUCSearch.old.controller.StockDataBaseController;
import jp.co.calvadex.GooUCSearch.util.CallHelper;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;

import org.jsoup.helper.StringUtil;

public class CompareSelectHeaderViewHolder {
    private View mView;
    private ImageView mImage;
    private TextView mTitle;
    private TextView mPrice;
    private TextView mTotalPrice;
    private View mCallImage;
    private TextView mWarningText;

    private View mPriceContaner;
    private View mTotalPriceContaner;
    private View mCompareMask;
    private View mCompareRefresh;
    
    private StockDetailModel mStockDetailModel;
    private CheckBox mCheckBox;

    public CompareSelectHeaderViewHolder(Context context) {
        // Inflated without a parent; the fragment adds the view to its header layout.
        mView = LayoutInflater.from(context).inflate(R.layout.fragment_compare_select_header_row, null);
        this.mImage = (ImageView) mView.findViewById(R.id.compare_header_image);
        this.mTitle = (TextView) mView.findViewById(R.id.compare_header_title);
        this.mPriceContaner = mView.findViewById(R.id.compare_price_contaner);
        this.mPrice = (TextView) mView.findViewById(R.id.compare_header_price);

        this.mTotalPriceContaner = mView.findViewById(R.id.compare_total_price_contaner);
        this.mTotalPrice = (TextView) mView.findViewById(R.id.compare_header_total_price);

        this.mCallImage = mView.findViewById(R.id.compare_header_call);


        this.mWarningText = (TextView) mView.findViewById(R.id.compare_warning_text);

        this.mCompareMask = mView.findViewById(R.id.compare_mask);
        this.mCompareRefresh = mView.findViewById(R.id.compare_refresh);
        this.mCheckBox = (CheckBox) mView.findViewById(R.id.compare_header_check);
        this.mStockDetailModel = null;
        // Starts in the success state, which hides both the mask and the refresh control through
        // setMasked(false).
        setSuccessResponse(true);
    }

    public void set(StockDetailModel stockDetailModel) {
        this.mStockDetailModel = stockDetailModel;

        // A null model gets a placeholder image, an empty title, "-" prices and a hidden call
        // button; the warning text and price containers keep their last state.
        if (stockDetailModel == null) {
            PicassoUtil.load(R.drawable.nophoto2, this.mImage);
            this.mTitle.setText("");
            this.mPrice.setText("-");
            this.mTotalPrice.setText("-");
            this.mCallImage.setVisibility(View.INVISIBLE);
            return;
        }

        // 画像
        if (stockDetailModel.getImages() != null && !stockDetailModel.getImages().isEmpty()) {
            // Only the first image is shown.
            StockImage image = (StockImage) stockDetailModel.getImages().get(0);
            PicassoUtil.load(image.getImageUrl(), this.mImage);
        } else {
            PicassoUtil.load(R.drawable.nophoto2, this.mImage);
        }

        // タイトル
        if (!StringUtil.isBlank(stockDetailModel.getBrandName()) && !StringUtil.isBlank(stockDetailModel.getCarName())) {
            this.mTitle.setText(String.format("%s\n%s %s", stockDetailModel.getBrandName(), stockDetailModel.getCarName(), stockDetailModel.getGradeName()));
        } else {
            this.mTitle.setText("-");
        }

        // 価格
        if (stockDetailModel.isExpired()) {
            mPriceContaner.setVisibility(View.GONE);
            mTotalPriceContaner.setVisibility(View.GONE);
            this.mCallImage.setVisibility(View.INVISIBLE);
            this.mWarningText.setVisibility(View.VISIBLE);
            this.mWarningText.setText(R.string.expired);
        } else if (stockDetailModel.isSoldoutFlg()) {
            mPriceContaner.setVisibility(View.GONE);
            mTotalPriceContaner.setVisibility(View.GONE);
            this.mWarningText.setVisibility(View.VISIBLE);
            this.mWarningText.setText(R.string.soldout);
        } else {
            this.mWarningText.setVisibility(View.GONE);
            // A blank price shows "-" without changing the container's visibility.
            if (!StringUtil.isBlank(stockDetailModel.getPriceWord())) {
                mPriceContaner.setVisibility(View.VISIBLE);
                mPrice.setText(stockDetailModel.getPriceWord());
            } else {
                this.mPrice.setText("-");
            }
            if (!StringUtil.isBlank(stockDetailModel.getTotalPriceWord())) {
                mTotalPriceContaner.setVisibility(View.VISIBLE);
                mTotalPrice.setText(stockDetailModel.getTotalPriceWord());
            } else {
                mTotalPriceContaner.setVisibility(View.GONE);
            }
        }
        // コールボタン
        showCallButton(mCheckBox.getVisibility() != View.VISIBLE);
    }

    /**
     * コールボタンを表示するかどうか
     * 仕様：ディーラ番号が存在しているもののみボタンを表示する
     *
     * @param result 表示するか否か
     */
    private void showCallButton(boolean result) {
        // The call button is hidden when there is no model or no number, or when the caller
        // passes false because the checkbox is showing.
        if (mStockDetailModel == null || StringUtil.isBlank(mStockDetailModel.getCallnoteNumber()) || !result) {
            this.mCallImage.setVisibility(View.INVISIBLE);
            return;
        }

        // Expired cars never show the call button. Otherwise the tap opens the free-call
        // confirmation, and confirming converts the current model to a Stock and passes it to
        // StockDataBaseController.add.
        if (mStockDetailModel.isExpired()) {
            this.mCallImage.setVisibility(View.INVISIBLE);
        } else {
            this.mCallImage.setVisibility(View.VISIBLE);
            this.mCallImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallHelper.showConfirmFreeCallDialog(mCallImage.getContext(), mStockDetailModel, new CallHelper.TapYesListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, String callTel) {
                            StockConverter stockConverter = new StockConverter();
                            Stock stock = stockConverter.toConvert(mStockDetailModel);
                            StockDataBaseController.add(103, stock, true);
                        }
                    });
                }
            });
        }
    }

    public View getView() {
        return mView;
    }

    public StockDetailModel getStockDetailModel() {
        return mStockDetailModel;
    }

    public View getCompareRefresh() {
        return mCompareRefresh;
    }

    public void setMasked(boolean isMasked) {
        // While the load is marked failed, requests to unmask are ignored so the failure overlay
        // stays; masking is always applied. The refresh control is visible exactly when the load
        // failed.
        if (!mSuccessResponse && !isMasked) {
            return;
        }
        mCompareMask.setVisibility(isMasked ? View.VISIBLE : View.GONE);
        mCompareRefresh.setVisibility(mSuccessResponse ? View.GONE : View.VISIBLE);
    }

    public void showCheckebox(boolean visibility) {
        mCheckBox.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // The call button's visibility is the inverse of the checkbox's.
        showCallButton(!visibility);
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    /**
     * A failure shows the mask and refresh directly; a success goes through setMasked(false),
     * which hides both.
     */
    public void setSuccessResponse(boolean successResponse) {
        this.mSuccessResponse = successResponse;
        if (!mSuccessResponse) {
            mCompareMask.setVisibility(View.VISIBLE);
            mCompareRefresh.setVisibility(View.VISIBLE);
        } else {
            setMasked(false);
        }
    }

    //コンペレスポンスの成功失敗判定

    private boolean mSuccessResponse;
}
