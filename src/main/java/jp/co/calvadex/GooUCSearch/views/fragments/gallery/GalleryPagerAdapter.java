/*
 * Pager adapter that builds one zoomable PhotoView per gallery view model, loading it with
 * Picasso. Placeholder and error images are chosen by the model's guarantee flag. After layout and
 * after each load, it sets the view's maximum zoom so that the image can be zoomed until it spans
 * the screen's long axis. The current page gets a scale from the data source, clamped to that
 * page's min and max.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.gallery;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.RectF;
import android.support.annotation.VisibleForTesting;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.teldarel.framework.utilitys.StringUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.co.calvadex.GooUCSearch.R;

/**
 * 画像ギャラリーアダプター
 *
 */
public class GalleryPagerAdapter extends PagerAdapter {
    /**
     * This is both the fallback and the lowest maximum zoom that calculateMaximumScale returns.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static final float MAX_SCALE_DEFAULT = 2.5f;
    private GalleryDataSource mDataSource;
    private OnPhotoTapListener mListener;
    private OnScaleChangedListener mScaleChangeListener;

    /**
     * The page the pager last reported as current, used to restore its scale and exposed to
     * callers.
     */
    private PhotoView mPrimaryPhotoView;

    public GalleryPagerAdapter(GalleryDataSource dataSource, OnPhotoTapListener listener, OnScaleChangedListener scaleChangeListener) {
        this.mDataSource = dataSource;
        this.mListener = listener;
        this.mScaleChangeListener = scaleChangeListener;
    }

    @Override
    public int getCount() {
        return mDataSource.getGalleryViewModels().size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is the PhotoView returned by instantiateItem.
        mPrimaryPhotoView = (PhotoView) object;
        if (mPrimaryPhotoView == null) {
            return;
        }
        // ViewPager can call this many times, and each call adds a one-shot listener that removes
        // itself on the next layout.
        mPrimaryPhotoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mPrimaryPhotoView != null) {
                    mPrimaryPhotoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    float scale = mDataSource.getScale(mPrimaryPhotoView);
                    // Clamps to the view's limits, so a stored 4.0 with a maximum of 3.2 becomes
                    // 3.2.
                    if (scale < mPrimaryPhotoView.getMinimumScale()) {
                        scale = mPrimaryPhotoView.getMinimumScale();
                    } else if (scale > mPrimaryPhotoView.getMaximumScale()) {
                        scale = mPrimaryPhotoView.getMaximumScale();
                    }
                    mPrimaryPhotoView.setScale(scale);
                }
            }
        });
    }

    public PhotoView getPrimaryPhotoView() {
        return mPrimaryPhotoView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list holds items that are cast to GalleryViewModel.
        GalleryViewModel itemViewModel = (GalleryViewModel) mDataSource.getGalleryViewModels().get(position);

        PhotoView photoView = new PhotoView(container.getContext());
        setPhotoImage(itemViewModel, photoView);
        photoView.setOnPhotoTapListener(mListener);
        photoView.setOnScaleChangeListener(mScaleChangeListener);

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);

        // The page key is the view itself, which is why isViewFromObject compares the two
        // directly.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void setPhotoImage(final GalleryViewModel model, final PhotoView photoView) {
        if (model == null || photoView == null) {
            return;
        }

        // Default images are used unless the model's guarantee flag selects the alternate pair.
        int placeResId = R.drawable.now_loading;
        int errorResId = R.drawable.nophoto2;
        if (model.isGuaranteePhotoFlg()) {
            placeResId = R.drawable.white_80px;
            errorResId = R.drawable.commingsoonngknnr_nr;
        }
        String url = model.getImage();
        // An empty URL shows the error image straight away, with no placeholder or load callback.
        if (StringUtil.isEmpty(url)) {
            Picasso.with(photoView.getContext())
                    .load(errorResId)
                    .noFade()
                    .into(photoView);
        } else {
            Picasso.with(photoView.getContext())
                    .load(url)
                    .placeholder(placeResId)
                    .error(errorResId)
                    .noFade()
                    .into(photoView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Once the drawable is set the display rect changes, so the limit is
                            // recomputed on success and on error alike.
                            photoView.setMaximumScale(getMaximumScale(photoView));
                        }

                        @Override
                        public void onError() {
                            photoView.setMaximumScale(getMaximumScale(photoView));
                        }
                    });
        }

        // ビューのレンダリング終了時に画面サイズを取得して最大倍率を設定
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The display rect is only known after layout, so the maximum zoom is computed
                // here, and again when a network image finishes loading.
                photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // ピンチイン最大倍率を取得して設定
                float maximumScale = getMaximumScale(photoView);
                photoView.setMaximumScale(maximumScale);
            }
        });
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public float getMaximumScale(PhotoView photoView) {
        // System resources give the whole display's size, not the app window's.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        RectF rect = photoView.getDisplayRect();

        if (displayMetrics != null && rect != null) {
            // y軸の最大倍率を計算
            float length = rect.height() / photoView.getScale();
            float screenLength = displayMetrics.heightPixels;
            // 横向きの場合は画面の長さをx軸に変更して最大倍率を再計算
            if (Resources.getSystem().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {
                // In landscape the width is the axis compared, instead of the height.
                screenLength = displayMetrics.widthPixels;
                length = rect.width() / photoView.getScale();
            }

            return calculateMaximumScale(screenLength, length);
        } else {
            // Before layout the display rect can be null, so the default is used.
            return MAX_SCALE_DEFAULT;
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public float calculateMaximumScale(float screenLength, float length) {
        // Non-positive sizes, or an image already as long as the screen, fall back to the default.
        if (screenLength <= 0 || length <= 0 || screenLength <= length) {
            return MAX_SCALE_DEFAULT;
        }

        // For example, 1920 / 600 = 3.2 is returned, while 1920 / 800 = 2.4 is raised to 2.5.
        float scale = screenLength / length;
        if (scale > MAX_SCALE_DEFAULT) {
            return scale;
        } else {
            return MAX_SCALE_DEFAULT;
        }
    }
}
