/*
 * Compound view that inflates the shop image layout and wraps a ViewPager with left and right
 * arrow buttons, a caption, flag labels, a movie-button container and a placeholder image for an
 * empty set. setAdapter installs the page source and sets the initial arrows, caption and
 * placeholder. After that, each page selection updates the arrows, caption and overlay visibility
 * before it is passed on to an optional external listener. Both onPageSelected and update read the
 * adapter without a null check, so an adapter is expected to be set before pages change.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.BaseImagePagerAdapter;

public class ShopInfoViewPager extends RelativeLayout implements View.OnClickListener {
    private ViewPager mPager;
    private ImageView mEmptyImage;
    private View mLeftButton;
    private View mRightButton;
    private TextView mCommentText;
    private LinearLayout mOptionViewLayout;
    private TextView mGooAppraisal;
    private TextView mGooWarranty;
    private TextView mDealer;
    private LinearLayout mMovieBtnLayout;
    private TextView mOricoLoan;
    
    /**
     * Optional external listener: scroll and state events are relayed directly, but selections
     * reach it only after this view has updated itself.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Page source, which also supplies the captions shown for each page.
     */
    private BaseImagePagerAdapter mBaseImagePagerAdapter;

    public ShopInfoViewPager(Context context) {
        this(context, null);
    }

    public ShopInfoViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopInfoViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        // Descendants never take focus, so focus stays on this view rather than on the pager or
        // the arrow buttons.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        inflate(context, R.layout.shop_info_view_pager, this);

        mPager = (ViewPager)findViewById(R.id.car_image_pager);
        mEmptyImage = (ImageView) findViewById(R.id.empty_image);
        mLeftButton = findViewById(R.id.img_left);
        mRightButton = findViewById(R.id.img_right);
        mCommentText = (TextView) findViewById(R.id.car_image_text);
        mOptionViewLayout = (LinearLayout)findViewById(R.id.ll_flag_container);
        
        mGooAppraisal = (TextView) findViewById(R.id.tv_goo_appraisal);
        mGooWarranty = (TextView) findViewById(R.id.tv_goo_warranty);
        mDealer = (TextView) findViewById(R.id.tv_dealer);
        mOricoLoan = (TextView) findViewById(R.id.tv_orico_loan);
        mMovieBtnLayout = (LinearLayout)findViewById(R.id.ll_movie_container);
        
        // The caption default comes from the styleable attribute at index 1, true when absent.
        // Without attributes, the caption keeps its layout visibility.
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeImageViewPager);
            boolean showCommentText = typedArray.getBoolean(1, true);
            typedArray.recycle();
            showCommentText(showCommentText);
        }

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Selection goes through this view's own handler first, and that handler forwards
                // it at the end.
                ShopInfoViewPager.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        });

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each arrow asks the pager to move one page in its direction.
        switch (view.getId()) {
        case R.id.img_left:
            mPager.arrowScroll(View.FOCUS_LEFT);
            break;
        case R.id.img_right:
            mPager.arrowScroll(View.FOCUS_RIGHT);
            break;
        }
    }

    private void onPageSelected(int position) {
        // Arrows hide at the ends: with three pages, page 0 hides the left arrow, page 2 hides the
        // right one, and page 1 shows both.
        boolean show = position == 0;
        mLeftButton.setVisibility(show ? View.INVISIBLE: View.VISIBLE);
        boolean visible = position == mBaseImagePagerAdapter.getCount() - 1;
        mRightButton.setVisibility(visible ? View.INVISIBLE: View.VISIBLE);

        // The caption is only touched when the comment list covers this position. It is hidden
        // first and shown again only for a non-empty comment, so a covered page without text never
        // keeps the previous page's caption.
        if (mBaseImagePagerAdapter.getCommentList() != null
                && mBaseImagePagerAdapter.getCommentList().size() > position) {
            String comment = mBaseImagePagerAdapter.getCommentList().get(position);
            mCommentText.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(comment)) {
                mCommentText.setText(comment);
                mCommentText.setVisibility(View.VISIBLE);
            }
        }
        
        // 割引情報画像かどうか判定し、オプション表示非表示を切り替え
        if (mBaseImagePagerAdapter instanceof ShopImagePagerAdapter) {
            boolean promotionalImage = ((ShopImagePagerAdapter) mBaseImagePagerAdapter)
                    .isPromotionalImage(position);
            if (promotionalImage) {// 割引情報画像
                mOptionViewLayout.setVisibility(GONE);
                mMovieBtnLayout.setVisibility(GONE);
            } else {
                mOptionViewLayout.setVisibility(VISIBLE);
                mMovieBtnLayout.setVisibility(VISIBLE);
            }
        }
        
        // The external listener is told last, so it sees arrows and caption already matching the
        // new page.
        if (mOnPageChangeListener != null) mOnPageChangeListener.onPageSelected(position);
    }

    /**
     * Re-reads the caption for the current page. Unlike onPageSelected it has no bounds check, so
     * the comment list must be non-null and cover the current index.
     */
    public void update() {
        String comment = mBaseImagePagerAdapter.getCommentList().get(mPager.getCurrentItem());
        mCommentText.setVisibility(View.GONE);

        if (!StringUtil.isEmpty(comment)) {
            mCommentText.setVisibility(View.VISIBLE);
            mCommentText.setText(comment);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    public BaseImagePagerAdapter getAdapter() {
        return mBaseImagePagerAdapter;
    }

    public void setAdapter(BaseImagePagerAdapter adapter) {
        // The pager starts on the first page after a new adapter, so the left arrow is hidden.
        // With a null adapter, only this and clearing the pager happen.
        mLeftButton.setVisibility(View.INVISIBLE);
        this.mBaseImagePagerAdapter = adapter;
        mPager.setAdapter(mBaseImagePagerAdapter);

        if (mBaseImagePagerAdapter != null) {
            // With one page or none there is nothing to the right, so the right arrow stays
            // hidden; the placeholder image appears only for zero pages.
            int visibility = mBaseImagePagerAdapter.getCount() <= 1 ? View.INVISIBLE : View.VISIBLE;
            mRightButton.setVisibility(visibility);
            setImageComment(mBaseImagePagerAdapter.getCommentList());
            setVisibilityEmptyImage(mBaseImagePagerAdapter.getCount() <= 0);
        }
    }

    /**
     * Shows the first comment to match page 0 after setAdapter; a null or empty list, or an empty
     * first comment, leaves the caption hidden.
     */
    private void setImageComment(List<String> commentList) {
        mCommentText.setVisibility(View.GONE);

        if (commentList != null && !commentList.isEmpty()) {
            String comment = commentList.get(0);

            if (!StringUtil.isEmpty(comment)) {
                mCommentText.setText(comment);
                mCommentText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True shows the placeholder, and false removes it from layout with GONE. Nothing happens if
     * the layout has no empty_image view.
     */
    private void setVisibilityEmptyImage(boolean isVisibility) {
        if (mEmptyImage != null) {
            int visibility = isVisibility ? View.VISIBLE : View.GONE;
            mEmptyImage.setVisibility(visibility);
        }
    }

    /**
     * The next page selection or adapter change can override this, since both set caption
     * visibility from the comment text.
     */
    public void showCommentText(boolean showCommentText) {
        mCommentText.setVisibility(showCommentText ? View.VISIBLE: View.GONE);
    }

    public ViewPager getPager() {
        return mPager;
    }

    public void setCurrentItem(int position) {
        mPager.setCurrentItem(position);
    }
    
    /**
     * Shows the label with VISIBLE or removes it from layout with GONE; the three setters below
     * work the same way on their own labels, independent of the pager state.
     */
    public void setVisibleGooAppraisal(boolean isVisible) {
        mGooAppraisal.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    public void setVisibleGooWarranty(boolean isVisible) {
        mGooWarranty.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    public void setVisibleDealer(boolean isVisible) {
        mDealer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    public void setVisibleOricoLoan(boolean isVisible) {
        mOricoLoan.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
