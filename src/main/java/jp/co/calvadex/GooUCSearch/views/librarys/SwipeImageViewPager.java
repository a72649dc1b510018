/*
 * A swipeable image viewer that wraps a ViewPager with left/right arrows, an "n/N" page counter, a
 * per-page comment, up to two movie buttons and two corner badges. setAdapter installs the pages
 * and resets these controls. onPageSelected then keeps them in step on each page change and
 * forwards the event to an optional outside listener. The arrows use GONE to mean turned off for
 * good, and page changes switch only between VISIBLE and INVISIBLE. Movie buttons and badges use a
 * non-null view tag as their "present" flag and appear only on page 0. setAdapter must be called
 * with an adapter before pages change, because onPageSelected reads it.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.PanoramaPhoto;
import jp.co.calvadex.GooUCSearch.models.StockMovie;

/**
 * スワイプの画像表示用View
 */
public class SwipeImageViewPager extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Pager
     */
    private ViewPager mPager;
    /**
     * スワイプ用ボタン
     */
    private View mLeftButton;
    private View mRightButton;
    /**
     * 写真プログレス
     */
    private TextView mCountText;
    /**
     * 説明文
     */
    private TextView mCommentText;

    /**
     * 動画表示ボタン
     */
    private TextView mMovie1;
    private TextView mMovie2;
    /**
     * 動画ボタンのリスナー
     */
    private OnMovieClickListener mOnMovieClickListener;
    private OnPageChangeListener mOnPageChangeListener;
    private BaseImagePagerAdapter mBaseImagePagerAdapter;

    private ImageView mEmptyImage;
    private ImageView mRightButtomImage;
    private ImageView mLeftButtomImage;

    public SwipeImageViewPager(Context context) {
        this(context, null);
    }

    public SwipeImageViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeImageViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The view itself takes focus instead of its children, so the arrow buttons and pager do
        // not grab focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        View.inflate(context, R.layout.swipe_image_view_pager, this);
        mOnMovieClickListener = null;
        mPager = (ViewPager) findViewById(R.id.car_image_pager);
        mEmptyImage = (ImageView) findViewById(R.id.empty_image);
        mLeftButton = findViewById(R.id.car_image_left);
        mRightButton = findViewById(R.id.car_image_right);
        mCountText = (TextView) findViewById(R.id.car_image_count);
        mCommentText = (TextView) findViewById(R.id.car_image_text);
        mMovie1 = (TextView) findViewById(R.id.car_image_movie_1);
        mMovie2 = (TextView) findViewById(R.id.car_image_movie_2);
        mRightButtomImage = (ImageView) findViewById(R.id.car_right_bottom);
        mLeftButtomImage = (ImageView) findViewById(R.id.car_left_bottom);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeImageViewPager);
            // Each of the three flags is read by index from the SwipeImageViewPager styleable and
            // defaults to true. With no attrs, all three controls keep their layout visibility.
            boolean showArrow = typedArray.getBoolean(0, true);
            boolean showCountText = typedArray.getBoolean(2, true);
            boolean showCommentText = typedArray.getBoolean(1, true);
            typedArray.recycle();
            showArrowButton(showArrow);
            showCountText(showCountText);
            showCommentText(showCommentText);
        }

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);

        mPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.car_image_left:
                // arrowScroll moves one page toward the given side, the same as a swipe.
                mPager.arrowScroll(FOCUS_LEFT);
                break;
            case R.id.car_image_right:
                mPager.arrowScroll(FOCUS_RIGHT);
                break;
        }
    }

    public interface OnMovieClickListener {
        void onClick(View view, int position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Arrows hide at the ends: left on page 0 and right on the last page. With a single page
        // both are hidden. Arrows set GONE by showArrowButton(false) stay GONE.
        if (position == 0) {
            setArrowVisibility(mLeftButton, INVISIBLE);
        } else {
            setArrowVisibility(mLeftButton, VISIBLE);
        }
        // With an empty adapter, getCount() - 1 is -1, so no position matches and the right arrow
        // is set VISIBLE.
        if (position == mBaseImagePagerAdapter.getCount() - 1) {
            setArrowVisibility(mRightButton, INVISIBLE);
        } else {
            setArrowVisibility(mRightButton, VISIBLE);
        }

        int count = mBaseImagePagerAdapter.getCount();
        // Shown as 1-based, so position 4 of 5 pages reads "5/5".
        mCountText.setText(String.format(Locale.JAPANESE, "%d/%d", position + 1, count));

        // The comment changes only when the list has an entry for this page. Otherwise the
        // previous page's text stays on screen.
        if (mBaseImagePagerAdapter.getCommentList() != null && mBaseImagePagerAdapter.getCommentList().size() > position) {
            mCommentText.setText(mBaseImagePagerAdapter.getCommentList().get(position));
        }

        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        // 動画
        updateMovieTextViewVisibility();

        update360ImageViewVisibility();

        updateHqGalleryViewVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void update() {
        // Re-reads the comment for the current page after the adapter's comment list has changed.
        // It needs a non-null adapter whose comment list covers the current item.
        mCommentText.setText(mBaseImagePagerAdapter.getCommentList().get(mPager.getCurrentItem()));
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    public BaseImagePagerAdapter getAdapter() {
        return mBaseImagePagerAdapter;
    }

    /**
     * イメージの追加
     *
     * @param adapter
     */
    public void setAdapter(BaseImagePagerAdapter adapter) {
        // The pager starts at page 0, so the left arrow is always hidden here. Arrows set GONE by
        // showArrowButton(false) stay GONE. With a null adapter the right arrow keeps its state.
        setArrowVisibility(mLeftButton, INVISIBLE);
        // For example, an adapter with 3 pages shows the right arrow, and one with 1 page hides
        // it.
        if (adapter != null && adapter.getCount() <= 1) {
            setArrowVisibility(mRightButton, INVISIBLE);
        } else if (adapter != null) {
            setArrowVisibility(mRightButton, VISIBLE);
        }

        this.mBaseImagePagerAdapter = adapter;
        mPager.setAdapter(mBaseImagePagerAdapter);

        if (mBaseImagePagerAdapter != null) {
            List<String> list = mBaseImagePagerAdapter.getCommentList();
            if (list != null && !list.isEmpty()) {
                mCommentText.setText(list.get(0));
            }

            int maxCount = mBaseImagePagerAdapter.getCount();
            // 3 pages show "1/3" and hide the empty image. 0 pages still show "1/1" and reveal the
            // empty image instead.
            if (maxCount > 0) {
                mCountText.setText(String.format("%d/%d", 1, maxCount));
                if (mEmptyImage != null) {
                    mEmptyImage.setVisibility(View.GONE);
                }
            } else {
                mCountText.setText("1/1");
                if (mEmptyImage != null) {
                    mEmptyImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 矢印ボタンを表示するかどうか
     *
     * @param visible
     */
    public void showArrowButton(boolean visible) {
        // GONE rather than INVISIBLE, so setArrowVisibility leaves both arrows hidden through
        // later page changes until this is called with true.
        int visibility = visible ? VISIBLE : GONE;
        mLeftButton.setVisibility(visibility);
        mRightButton.setVisibility(visibility);
    }

    private void setArrowVisibility(View arrow, int visibility) {
        // GONE marks an arrow as turned off by showArrowButton, and this check keeps that state.
        if (arrow.getVisibility() != GONE) {
            arrow.setVisibility(visibility);
        }
    }

    /**
     * カウントテキストを表示するかどうか
     *
     * @param isViews
     */
    public void showCountText(boolean isViews) {
        int visibility = isViews ? View.VISIBLE : View.GONE;
        mCountText.setVisibility(visibility);
    }

    /**
     * コメントテキストを表示するかどうか
     *
     * @param isViews
     */
    public void showCommentText(boolean isViews) {
        int visibility = isViews ? View.VISIBLE : View.GONE;
        mCommentText.setVisibility(visibility);
    }

    public ViewPager getPager() {
        return mPager;
    }

    public void setMovie(List<StockMovie> stockMovies, OnMovieClickListener onMovieClickListener) {
        // An empty or null list returns before touching tags or the listener, so buttons set up by
        // an earlier call stay as they were.
        if (stockMovies == null || stockMovies.isEmpty()) {
            return;
        }
        // 動画ボタンのリスナーを保存
        mOnMovieClickListener = onMovieClickListener;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnMovieClickListener != null) {
                    // The tag set below is the movie index handed to the listener: 0 for the first
                    // button and 1 for the second.
                    mOnMovieClickListener.onClick(view, (Integer) view.getTag());
                }
            }
        };
        // 動画のボタン１を設定
        mMovie1.setTag(0);
        mMovie1.setOnClickListener(listener);

        // 動画のボタン２を設定
        if (stockMovies.size() == 2) {
            mMovie2.setTag(1);
            mMovie2.setOnClickListener(listener);
        }

        updateMovieTextViewVisibility();
    }

    /**
     * 360度画像をセットする
     *
     * @param panoramaPhotos panoramaPhotoは左固定
     */
    public void set360Photo(List<PanoramaPhoto> panoramaPhotos) {
        // The list contents are not used. This only refreshes the left badge, which shows only if
        // a caller has set a tag on it through getLeftButtomImage.
        if (panoramaPhotos == null || panoramaPhotos.isEmpty()) {
            return;
        }
        update360ImageViewVisibility();
    }

    public void updateMovieTextViewVisibility() {
        int position = mPager.getCurrentItem();
        // Both buttons are hidden first, so on any page other than 0 they stay hidden, and on page
        // 0 only the tagged ones reappear.
        mMovie1.setVisibility(View.GONE);
        mMovie2.setVisibility(View.GONE);
        if (position == 0) {
            if (mMovie1.getTag() != null) {
                mMovie1.setVisibility(View.VISIBLE);
            }
            if (mMovie2.getTag() != null) {
                mMovie2.setVisibility(View.VISIBLE);
            }
        }
    }

    public void update360ImageViewVisibility() {
        int position = mPager.getCurrentItem();
        mLeftButtomImage.setVisibility(View.GONE);
        // The left badge shows only on page 0, and only when a caller has set a tag on it.
        if (position == 0 && mLeftButtomImage.getTag() != null) {
            mLeftButtomImage.setVisibility(View.VISIBLE);
        }
    }

    public void updateHqGalleryViewVisibility() {
        int position = mPager.getCurrentItem();
        mRightButtomImage.setVisibility(View.GONE);
        // The right badge follows the same rule through its own tag, set through
        // getRightButtomImage.
        if (position == 0 && mRightButtomImage.getTag() != null) {
            mRightButtomImage.setVisibility(View.VISIBLE);
        }
    }

    public void setCurrentItem(int position) {
        // Moving to another page fires onPageSelected through the registered page listener, which
        // refreshes the arrows, counter and comment.
        mPager.setCurrentItem(position);
    }

    public ImageView getLeftButtomImage() {
        return mLeftButtomImage;
    }

    public ImageView getRightButtomImage() {
        return mRightButtomImage;
    }
}
