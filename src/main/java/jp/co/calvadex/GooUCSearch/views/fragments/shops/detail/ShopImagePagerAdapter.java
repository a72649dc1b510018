/*
 * Builds the page list for the shop image pager by pairing each image URL with a caption by index
 * into an ImageData, which the base adapter reads through getImageDatas. Promotional entries can
 * be inserted after the first image and carry a flag that ShopInfoViewPager queries through
 * isPromotionalImage to hide its overlays.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.content.Context;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.ImageData;
import jp.co.calvadex.GooUCSearch.models.PromotionalModel;
import jp.co.calvadex.GooUCSearch.views.librarys.BaseImagePagerAdapter;

public class ShopImagePagerAdapter extends BaseImagePagerAdapter {
    private ArrayList<ImageData> mImageDatas = new ArrayList<>();

    /**
     * Captions are matched to URLs by index, and URLs beyond the caption list get an empty
     * caption: three URLs with one caption give captions c0, empty, empty. A null or empty URL
     * list leaves no pages.
     */
    public ShopImagePagerAdapter(Context context, ArrayList<String> arrayList, List<String> commentList) {
        super(context);

        if(arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (i >= commentList.size()) {
                    mImageDatas.add(new ImageData("", arrayList.get(i)));
                } else {
                    mImageDatas.add(new ImageData(commentList.get(i), arrayList.get(i)));
                }
            }
        }
    }

    /**
     * 割引情報用画像を追加。
     * 画像位置は先頭画像の次。
     * */
    public void addPromotionalDatas(List<HashMap> promotionDatas) {
        // Nothing is inserted when there is no regular image to follow, since insertion starts at
        // index 1.
        if (mImageDatas == null || mImageDatas.isEmpty() || promotionDatas == null) return;
        int positionIndex = 0;
        for (HashMap promotional : promotionDatas) {
            String campaignId = (String) promotional.get("campaign_id");
            // An entry is kept when it has no campaign_id, or when PromotionalModel.isNegative
            // reports false for its id.
            if (StringUtil.isEmpty(campaignId) || !PromotionalModel.isNegative(campaignId)) {
                String url = promotional.get("campaign_img_base_url") + "640x480.png";
                String text = (String) promotional.get("campaign_title");
                ImageData imageData = new ImageData(text, url);
                imageData.isPromotionalFlg = true;
                // Pre-increment keeps accepted promotions in input order right after the first
                // image: images A, B with promotions P1, P2 become A, P1, P2, B. A skipped entry
                // does not advance the index.
                mImageDatas.add(++positionIndex, imageData);
            }
        }
    }

    @Override
    protected ArrayList<ImageData> getImageDatas() {
        return mImageDatas;
    }

    /**
     * 画像のページ数を返す
     */
    @Override
    public int getCount() {
        return (mImageDatas == null) ? 0: mImageDatas.size();
    }

    /**
     * Out-of-range positions and a null list both count as not promotional.
     */
    public boolean isPromotionalImage(int position) {
        if (mImageDatas != null && position >= 0 && position < mImageDatas.size()) {
            return mImageDatas.get(position).isPromotionalFlg;
        }
        return false;
    }
}
