package jp.co.calvadex.GooUCSearch.views.fragments.gallery;

import com.teldarel.framework.utilitys.StringUtil;
import com.teldarel.framework.view.model.FWRowViewModel;

/**
 * 画像表示用モデル
 */
public class GalleryViewModel implements FWRowViewModel {


    /**
     * 中画像
     */
    private String mImageUrl = "";

    /**
     * 大画像
     */
    private String mHQImageUrl = "";

    /**
     * 画像コメント
     */
    private String mImageComment = "";


    /**
     * ギャラリー種別
     */
    private boolean isHq = false;

    /**
     * 保証写真フラグ
     */
    private boolean isGuaranteePhotoFlg = false;

    /**
     * 本体価格
     */
    private String mPrice = "";
    /**
     * 年式
     */
    private String mYearJpn = "";
    /**
     * 走行距離
     */
    private String mDistance = "";
    /**
     * 排気量
     */
    private String mExhaust = "";


    /**
     * 	総支払額
     */
    private String mTotalPrice = "";




    /**
     * 画像URLを取得します。
     * @return 画像URL
     */
    public String getImageUrl() {return mImageUrl;}

    /**
     * 画像URLを設定します。
     * ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
     * 大画像も同時に設定されます。
     * ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
     * @param imageUrl 画像URL
     */
    public void setImageUrl(String imageUrl) {
        // The HQ URL is derived by replacing every "/J/" with "/H/", so ".../J/1.jpg" becomes
        // ".../H/1.jpg". A URL without "/J/" gives both fields the same value. A null argument
        // throws. Call setHQImageUrl afterwards to override the derived value.
        mImageUrl = imageUrl;
        // 大画像も同時に設定されます。
        mHQImageUrl = imageUrl.replace("/J/", "/H/");
    }



    /**
     * 画像コメントを取得します。
     * @return 画像コメント
     */
    public String getImageComment() {return mImageComment;}

    /**
     * 画像コメントを設定します。
     * @param imageComment 画像コメント
     */
    public void setImageComment(String imageComment) {mImageComment = imageComment;}


    /**
     * 大画像URLを取得します。
     * @return 大画像URL
     */
    public String getHQImageUrl() {return mHQImageUrl;}

    /**
     * 大画像URLを設定します。
     * @param HQImageUrl 大画像URL
     */
    public void setHQImageUrl(String HQImageUrl) {mHQImageUrl = HQImageUrl;}



    /**
     * 本体価格を取得します。
     * @return 本体価格
     */
    public String getPrice() {return mPrice;}

    /**
     * 本体価格を設定します。
     * @param price 本体価格
     */
    public void setPrice(String price) {mPrice = price;}

    /**
     * 年式を取得します。
     * @return 年式
     */
    public String getYearJpn() {return mYearJpn;}

    /**
     * 年式を設定します。
     * @param yearJpn 年式
     */
    public void setYearJpn(String yearJpn) {mYearJpn = yearJpn;}

    /**
     * 走行距離を取得します。
     * @return 走行距離
     */
    public String getDistance() {return mDistance;}

    /**
     * 走行距離を設定します。
     * @param distance 走行距離
     */
    public void setDistance(String distance) {mDistance = distance;}


    /**
     * 排気量を取得します。
     * @return 排気量
     */
    public String getExhaust() {return mExhaust;}

    /**
     * 排気量を設定します。
     * @param exhaust 排気量
     */
    public void setExhaust(String exhaust) {mExhaust = exhaust;}




    /**
     * ギャラリー種別を取得します。
     * @return ギャラリー種別
     */
    public boolean isHq() {return isHq;}

    /**
     * ギャラリー種別を設定します。
     * @param hq ギャラリー種別
     */
    public void setHq(boolean hq) {isHq = hq;}

    public boolean isGuaranteePhotoFlg() {
        return isGuaranteePhotoFlg;
    }

    public void setGuaranteePhotoFlg(boolean guaranteePhotoFlg) {
        isGuaranteePhotoFlg = guaranteePhotoFlg;
    }

    /**
     * 総支払額を取得します。
     * @return 総支払額
     */
    public String getTotalPrice() {return mTotalPrice;}

    /**
     * 総支払額を設定します。
     * @param totalPrice 総支払額
     */
    public void setTotalPrice(String totalPrice) {mTotalPrice = totalPrice;}

    /**
     * 画像URLを取得します。
     * @return 画像URL
     */
    public String getImage() {return isHq ? mHQImageUrl : mImageUrl;}


    /**
     * 画像のコメントを取得します。
     * @return 画像のコメント
     */
    public String getComment() {
        // HQ items prefix the comment with a spec line ending in a newline. "支払総額" is included
        // only when the total price is not empty. Non-HQ items return the image comment alone.
        String comments =
                (isHq?
                        (StringUtil.isEmpty(mTotalPrice) ? "本体価格：" + mPrice + " 年式：" + mYearJpn + " 走行："  + mDistance + " 排気量：" + mExhaust + "\n" :  "本体価格：" + mPrice + " 支払総額：" + mTotalPrice + " 年式：" + mYearJpn + " 走行："  + mDistance + " 排気量：" + mExhaust + "\n"): "")  + mImageComment;
        return  comments;

    }
}
