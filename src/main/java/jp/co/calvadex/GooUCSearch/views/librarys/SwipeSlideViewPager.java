/*
 * Wraps a ViewPager of slide images in a RelativeLayout, together with left and right arrow
 * buttons, a position counter, a per-page comment, up to two movie labels and two corner image
 * buttons. setAdapter installs a BaseSlidePagerAdapter and fills in the counter and the first
 * comment. After that, the pager's page-selected callback drives everything. It toggles the arrows
 * at the ends, rewrites the counter and comment, passes the event on to the caller's listeners,
 * and re-checks which overlays to show. The movie labels and corner images appear only on the
 * first page, and only when their view carries a tag; setMovie sets the tags on the movie labels.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.PanoramaPhoto;
import jp.co.calvadex.GooUCSearch.models.StockMovie;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.detail.DetailSlidePagerAdapter;

public class SwipeSlideViewPager extends RelativeLayout {

    /**
     * Counter pattern "current/max", filled with position + 1 and the adapter count minus one.
     */
    private static final String FORMAT_COUNT_TEXT = "%d/%d";
    private ViewPager mPager;
    private View mLeftButton;
    private ImageView mLeftButtomImage;
    private ImageView mRightButtomImage;
    private View mRightButton;
    private TextView mCountText;
    private TextView mCommentText;
    /**
     * Kept alongside the pager's own adapter reference so the page callbacks can read the comment
     * list; setAdapter assigns both together.
     */
    private BaseSlidePagerAdapter mBaseSlidePagerAdapter;
    /**
     * Caller's listener, to which the internal pager listener passes scroll, selection and
     * scroll-state events; null means none.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private ImageView mEmptyImage;
    private TextView mMovie1;
    private TextView mMovie2;
    /**
     * Held in a field rather than captured, so the shared click lambda built in setMovie reads
     * whatever listener is current at click time.
     */
    private OnMovieClickListener mOnMovieClickListener;
    private OnDisplayStockStatusListener mOnDisplayStockStatusListener;

    /**
     * 動画クリックリスナー
     */
    public interface OnMovieClickListener {
        /**
         * movieIndex is the tag set in setMovie: 0 for the first label, 1 for the second.
         */
        void onClick(View v, int movieIndex);
    }

    /**
     * 画像が展示状態になったことを通知するリスナー
     */
    public interface OnDisplayStockStatusListener {
        /**
         * position is the index of the page just selected.
         */
        void onDisplay(int position);
    }

    public SwipeSlideViewPager(Context context) {
        this(context, null);
    }

    public SwipeSlideViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initUi runs for every instance whichever
     * constructor is used.
     */
    public SwipeSlideViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initUi(context, attrs);
    }

    public void initUi(Context context, AttributeSet attrs) {
        // Child views never take focus, so key focus stays on this layout rather than on the
        // arrows or labels.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Inflating into this layout attaches the children to it; every findViewById below depends
        // on that.
        View.inflate(context, R.layout.swipe_image_view_pager, this);

        mOnMovieClickListener = null;
        mOnDisplayStockStatusListener = null;

        mPager = (ViewPager) findViewById(R.id.car_image_pager);
        // A 1-pixel side padding with clipping off lets neighbouring pages draw into the padding
        // instead of being cut off at it.
        mPager.setClipToPadding(false);
        mPager.setPadding(1, 0, 1, 0);
        mEmptyImage = (ImageView) findViewById(R.id.empty_image);
        mLeftButton = (View) findViewById(R.id.car_image_left);
        mRightButton = (View) findViewById(R.id.car_image_right);
        mCountText = (TextView) findViewById(R.id.car_image_count);
        mCommentText = (TextView) findViewById(R.id.car_image_text);
        mMovie1 = (TextView) findViewById(R.id.car_image_movie_1);
        mMovie2 = (TextView) findViewById(R.id.car_image_movie_2);

        mLeftButtomImage = (ImageView) findViewById(R.id.car_left_bottom);
        mRightButtomImage = (ImageView) findViewById(R.id.car_right_bottom);

        // Without XML attributes the arrows, counter and comment keep their layout visibility;
        // each flag defaults to true, and false makes the view GONE.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeImageViewPager);
            boolean isArrowVisible = ta.getBoolean(0, true);
            boolean isCountVisible = ta.getBoolean(2, true);
            boolean isCountTextVisible = ta.getBoolean(1, true);
            // The TypedArray is recycled only after all three flags are read; it must not be used
            // afterwards.
            ta.recycle();

            showArrowButton(isArrowVisible);
            showCountText(isCountVisible);
            showCommentText(isCountTextVisible);
        }

        initListener();
    }

    private void initListener() {
        // arrowScroll moves the pager one page in the given direction, as a directional key press
        // would.
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.arrowScroll(ViewPager.FOCUS_LEFT);
            }
        });

        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.arrowScroll(ViewPager.FOCUS_RIGHT);
            }
        });

        // The single internal pager listener; the arrow, counter, comment and overlay updates all
        // happen here.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnDisplayStockStatusListener != null) {
                    mOnDisplayStockStatusListener.onDisplay(position);
                }
                // Arrows hide at the ends: left on the first page, right on the last. Arrows
                // set GONE by showArrowButton(false) stay GONE.
                if (position == 0) {
                    setArrowVisibility(mLeftButton, INVISIBLE);
                } else {
                    setArrowVisibility(mLeftButton, VISIBLE);
                }

                // Needs an adapter to be set; for example, with a count of 5 the right arrow hides
                // at position 4.
                if (position == mBaseSlidePagerAdapter.getCount() - 1) {
                    setArrowVisibility(mRightButton, INVISIBLE);
                } else {
                    setArrowVisibility(mRightButton, VISIBLE);
                }

                // For example, with a count of 5 at position 2 the counter reads "3/4".
                int maxCount = mPager.getAdapter().getCount() - 1;

                mCountText.setText(String.format(FORMAT_COUNT_TEXT, (position + 1), maxCount));
                // コメントテキスト
                if (mBaseSlidePagerAdapter.getCommentList() != null
                        && mBaseSlidePagerAdapter.getCommentList().size() > position) {
                    mCommentText.setText(mBaseSlidePagerAdapter.getCommentList().get(position));
                }

                // The external listener is notified after the arrows, counter and comment are
                // updated, but before the overlays are refreshed.
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }

                // Movie表示の制御
                updateMovieTextViewVisibility();
                // 360度画像ボタン表示の制御
                update360ImageViewVisibility();
                // HQギャラリー表示の制御
                updateHqGalleryViewVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /*
     * 表示しているテクストを現在のページのテクストに更新する
     */
    public void update() {
        // Needs an adapter whose comment list is non-null and has an entry at the current page
        // index.
        mCommentText.setText(mBaseSlidePagerAdapter.getCommentList().get(mPager.getCurrentItem()));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public BaseSlidePagerAdapter getAdapter() {
        return mBaseSlidePagerAdapter;
    }

    public void setAdapter(BaseSlidePagerAdapter baseSlidePagerAdapter) {
        // 常に画像の1枚目からの表示のため、「左矢印」はINVISIBLE
        setArrowVisibility(mLeftButton, INVISIBLE);

        // 画像が1枚の場合は、「右矢印」も表示させない
        if ((baseSlidePagerAdapter != null) && (baseSlidePagerAdapter.getCount() <= 1)) {
            setArrowVisibility(mRightButton, INVISIBLE);
        } else if (baseSlidePagerAdapter != null) {
            setArrowVisibility(mRightButton, VISIBLE);
        }
        // The field must be assigned before setCountAndComment, which reads the comment list from
        // the field rather than from its parameter.
        this.mBaseSlidePagerAdapter = baseSlidePagerAdapter;
        mPager.setAdapter(baseSlidePagerAdapter);

        // The first page's counter and comment are filled in directly here rather than through the
        // page-selected callback.
        setCountAndComment(baseSlidePagerAdapter);
    }

    /*
     * 画像カウントと1枚目のコメントテキストを設定する
     */
    private void setCountAndComment(BaseSlidePagerAdapter baseSlidePagerAdapter) {
        if (baseSlidePagerAdapter != null) {
            List<String> commentList = mBaseSlidePagerAdapter.getCommentList();
            // コメントテキストを設定する
            if (commentList != null && !commentList.isEmpty()) {
                mCommentText.setText(commentList.get(0));
            }

            // 画像カウントを設定する
            int maxCount = baseSlidePagerAdapter.getCount() - 1;
            // With 2 or more pages the counter shows "1/(count-1)" and hides the empty
            // placeholder; a count of 3 gives "1/2". With 0 or 1 pages it shows "1/1" and the
            // placeholder.
            if (maxCount > 0) {
                mCountText.setText(String.format(FORMAT_COUNT_TEXT, 1, maxCount));
                // findViewById returns null when the inflated layout has no such view, hence the
                // check.
                if (null != mEmptyImage) {
                    mEmptyImage.setVisibility(GONE);
                }
            } else {
                // 空画像の場合、画像番号は1/1にする。
                mCountText.setText("1/1");
                if (null != mEmptyImage) {
                    mEmptyImage.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void showArrowButton(boolean visible) {
        // Hiding uses GONE, which setArrowVisibility never overrides, so arrows hidden here stay
        // hidden through every page change.
        int vis = visible ? VISIBLE : GONE;

        mLeftButton.setVisibility(vis);
        mRightButton.setVisibility(vis);
    }

    private void setArrowVisibility(View arrow, int vis) {
        // Only switches between VISIBLE and INVISIBLE; an arrow that is GONE is left untouched.
        if (arrow.getVisibility() != GONE) {
            arrow.setVisibility(vis);
        }
    }

    public void showCountText(boolean visible) {
        int vis = visible ? VISIBLE : GONE;

        mCountText.setVisibility(vis);
    }

    public void showCommentText(boolean visible) {
        int vis = visible ? VISIBLE : GONE;

        mCommentText.setVisibility(vis);
    }

    public ViewPager getPager() {
        return mPager;
    }

    /**
     * 動画セット.
     * 
     * @param movieList 動画リスト
     * @param onMovieClickListener 動画クリック時リスナー
     */
    public void setMovie(List<StockMovie> movieList, OnMovieClickListener onMovieClickListener) {
        // A null or empty list returns at once, leaving any earlier listener and tags in place.
        if (movieList == null || movieList.isEmpty()) {
            return;
        }
        mOnMovieClickListener = onMovieClickListener;
        // One listener is shared by both labels; it reads the movie index from the clicked view's
        // tag.
        OnClickListener listener = v -> {
            if (mOnMovieClickListener != null) {
                mOnMovieClickListener.onClick(v, (Integer) v.getTag());
            }
        };
        mMovie1.setTag(0);
        mMovie1.setOnClickListener(listener);
        // The second label is tagged only for exactly two movies; a list of one, or of three or
        // more, wires only the first label.
        if (movieList.size() == 2) {
            mMovie2.setTag(1);
            mMovie2.setOnClickListener(listener);
        }
        // Refreshes at once, so the labels show straight away if the first page is current.
        updateMovieTextViewVisibility();
    }

    /**
     * 画像が展示状態になったかどうかのリスナーをセットする
     * @param displayStockStatusListener 展示状態になったかどうかのリスナー
     */
    public void setOnDisplayStockStatusListener(
            OnDisplayStockStatusListener displayStockStatusListener) {
        this.mOnDisplayStockStatusListener = displayStockStatusListener;
    }

    /**
     * 360度画像セット.
     * 
     * @param photoList 360度画像リスト
     */
    public void set360Photo(List<PanoramaPhoto> photoList) {
        // A non-empty list only triggers a refresh; whether the left corner image shows depends on
        // that view's tag, not on this list.
        if (photoList == null || photoList.isEmpty()) {
            return;
        }

        update360ImageViewVisibility();
    }

    /**
     * video表示制御.
     */
    public void updateMovieTextViewVisibility() {
        // Both labels are hidden first, then the tagged ones are shown only on page 0; on page 1
        // both stay GONE.
        int position = mPager.getCurrentItem();
        // 初期非表示.
        mMovie1.setVisibility(View.GONE);
        mMovie2.setVisibility(View.GONE);
        // 画像は1枚目のみ.
        if (position == 0) {
            if (mMovie1.getTag() != null) {
                mMovie1.setVisibility(View.VISIBLE);
            }
            if (mMovie2.getTag() != null) {
                mMovie2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 360度画像ボタン表示制御.
     */
    public void update360ImageViewVisibility() {
        // Same rule as the movie labels: the left corner image is visible only on page 0 and only
        // when it has a tag.
        int position = mPager.getCurrentItem();
        // 初期非表示.
        mLeftButtomImage.setVisibility(View.GONE);
        // 画像は1枚目のみ.
        if (position == 0) {
            if (mLeftButtomImage.getTag() != null) {
                mLeftButtomImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * HQギャラリー表示制御.
     */
    public void updateHqGalleryViewVisibility() {
        // Same rule for the right corner image: visible only on page 0 with a tag.
        int position = mPager.getCurrentItem();
        // 初期非表示.
        mRightButtomImage.setVisibility(View.GONE);
        // 画像は1枚目のみ.
        if (position == 0) {
            if (mRightButtomImage.getTag() != null) {
                mRightButtomImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public ImageView getLeftButtomImage() {
        return mLeftButtomImage;
    }

    public ImageView getRightButtomImage() {
        return mRightButtomImage;
    }

    /**
     * 画像下部のコメント表示領域を可視、不可視にする
     * @param isVisibility 画像下部のコメント表示領域を可視、不可視
     */
    public void setVisibilityComment(boolean isVisibility) {
        if (null == mCommentText) {
            return;
        }
        // INVISIBLE keeps the comment's space in the layout, whereas showCommentText(false) uses
        // GONE.
        if (isVisibility) {
            mCommentText.setVisibility(View.VISIBLE);
        } else {
            mCommentText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 現在表示されているイメージのフラグメントインスタンスを返す.
     * 
     * @return フラグメントインスタンス
     */
    public Fragment getCurrentItemFragment() {
        // A fragment is returned only for a DetailSlidePagerAdapter; any other adapter, or none at
        // all, gives null.
        PagerAdapter adapter = mPager.getAdapter();
        if (adapter instanceof DetailSlidePagerAdapter) {
            return (Fragment) ((DetailSlidePagerAdapter) adapter).getItem(mPager.getCurrentItem());
        }
        return null;
    }
}
