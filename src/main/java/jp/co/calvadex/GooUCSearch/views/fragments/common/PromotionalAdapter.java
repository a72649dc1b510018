/*
 * Pager adapter that shows one ad view per AdModel in its list. instantiateItem builds a GooAdView
 * and starts loading the model's image and link. It also attaches a click listener that sends an
 * analytics event built from the model's tag name plus the screen, action and label given to the
 * constructor. setPrimaryItem asks the container to re-measure around the newly primary page once
 * per position change. Because of that cast, the container must be a WrapContentViewPager.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.models.AdModel;
import jp.co.calvadex.GooUCSearch.util.GAHelper;
import jp.co.calvadex.GooUCSearch.views.librarys.GooAdView;
import jp.co.calvadex.GooUCSearch.views.librarys.WrapContentViewPager;

/**
 * キャンペーンコーナーのAdapter
 */
@SuppressLint("NewApi")
public class PromotionalAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * Holds the list exactly as passed to the five-argument constructor. getCount calls size on
     * it, so it must not be null.
     */
    private List<AdModel> mList;

    private String mScreen = "";

    private String mAction = "";

    private String mLabel = "";

    /**
     * Last position handled by setPrimaryItem. Starting at -1 ensures the first call, even for
     * position 0, triggers a measure.
     */
    private int mCurrentPosition = -1;

    /**
     * With this constructor the list starts empty and screen, action and label stay empty strings.
     */
    public PromotionalAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public PromotionalAdapter(Context context, List<AdModel> promotionalModelList, String screen, String action, String label) {
        mContext = context;
        mList = promotionalModelList;

        mScreen = screen;
        mAction = action;
        mLabel = label;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A null or empty list yields null instead of a page view.
        if (mList != null && mList.isEmpty() == false) {

            final AdModel adModel = mList.get(position);

            // A null entry also yields null, and nothing is added to the container for that
            // position.
            if (adModel == null) {
                // 不正なデータが設定されていた場合はnullを返すようにする
                return null;
            }

            GooAdView gooAdView = new GooAdView(mContext);
            // On click, "ga_tag_name" inside "SP_ga_tag_name_bnr" is replaced with the model's tag
            // name; for example, a tag name "top" gives the event name "SP_top_bnr".
            gooAdView.setOnAdClickListener(new GooAdView.OnAdClickListener() {
                @Override
                public void onAdClick(GooAdView view) {

                    //Googleアナリティクス
                    GAHelper.sendEventAndCustomDimensions(mContext, mScreen, "SP_ga_tag_name_bnr".replace("ga_tag_name", adModel.getGaTagName()), mAction, mLabel, null);
                }
            });
            gooAdView.loadAdImageUrl(adModel.getImageUrl(), adModel.getUrl());

            // The view is added before it is returned, because the returned object is the page key
            // that isViewFromObject matches and destroyItem later removes.
            container.addView(gooAdView);

            return gooAdView;

        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views themselves, so a view matches only its own key.
        return view.equals(object);
    }


    // 画面サイズにアイテムが収まるように調整する
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Repeated calls for the same primary position are skipped, so measuring happens only when
        // the page changes.
        if (position != mCurrentPosition) {
            GooAdView view = (GooAdView) object;
            WrapContentViewPager pager = (WrapContentViewPager) container;
            // mCurrentPosition is updated only for a non-null view, so a null page is handled
            // again on the next call.
            if (view != null) {
                mCurrentPosition = position;
                // Only views not flagged as errored are measured to wrap the pager's height.
                if (view.getIsError() == false) {
                    pager.measureCurrentView(view);
                    view.setIsError(false);
                }
            }
        }
    }
}
