/*
 * Image pager adapter that pairs each image URL with the title at the same index. It supplies
 * those pairs to BaseImagePagerAdapter through getImageDatas, and getCount reports how many pairs
 * exist.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.ImageData;
import jp.co.calvadex.GooUCSearch.views.librarys.BaseImagePagerAdapter;

/**
 * キャンペーン画像のPagerAdapter
 * タイトル付き
 */
public class PromotionalImagePagerAdapter extends BaseImagePagerAdapter {

    private ArrayList<ImageData> mImageDatas = new ArrayList<ImageData>();

    /**
     * コンストラクタ
     *
     * @param context        {@link Context}
     * @param imageUrls      画像URLリスト
     * @param imageTitleList 画像タイトルリスト
     */
    public PromotionalImagePagerAdapter(Context context, ArrayList<String> imageUrls, List<String> imageTitleList) {
        super(context);

        // A null or empty URL list leaves zero pages.
        if (imageUrls == null || imageUrls.size() <= 0) {
            return;
        }
        for (int i = 0; i < imageUrls.size(); i++) {

            // When there are fewer titles than URLs, the extra images get an empty title; with 3
            // URLs and 2 titles, the third image gets "". Titles beyond the URL count are ignored.
            if (i >= imageTitleList.size()) {
                mImageDatas.add(new ImageData("", imageUrls.get(i)));
            } else {
                mImageDatas.add(new ImageData(imageTitleList.get(i), imageUrls.get(i)));
            }

        }
    }

    @Override
    protected ArrayList<ImageData> getImageDatas() {
        return mImageDatas;
    }

    @Override
    public int getCount() {
        return mImageDatas.size();
    }


}
