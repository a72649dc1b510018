/*
 * Shows a full-screen image gallery from the image URL and comment lists passed in the arguments,
 * plus a tappable thumbnail strip along the bottom. The thumbnail strip and page swipes both lead
 * to showComment, which updates the caption and the "n / total" toolbar title. Tapping an image
 * toggles the toolbar and bottom strip, and any zoom other than 1.0 locks paging. A tracking event
 * is sent on the first resume and again whenever a back-stack change leaves this fragment on top.
 * The back-stack listener is registered in onActivityCreated and removed in onDestroyView.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.util.MaintenanceServerUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.ImageHoldViewPager;

/**
 * ギャラリーフラグメント
 *
 */
public class GalleryFragment extends BaseFragment {
    // インターフェース
    public interface OnSelectedImageListener {
        /**
         * Receives the index of the chosen image.
         */
        void onSelectedPosition(int position);
    }

    /** ボトムコンテナ */
    private View mBottomContaner;
    /** コメントテキストビュー */
    private TextView mCommentTextView;
    /** コンテントレイアウト */
    private LinearLayout mScrollContentLayout;
    /** ツールバー */
    private Toolbar mToolbar;
    /** ビューページャ */
    private ImageHoldViewPager mViewPager;
    /** ツールバー・下部コンテナ表示フラグ */
    private boolean mShow = true;
    /** 初期表示判定フラグ */
    private boolean mFirstActivityCreated = true;
    /** 画像リスト */
    private ArrayList<String> mListImageUrl;
    /** コメントリスト */
    private ArrayList<String> mListComment;

    /**
     * フラグメント初期処理
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the removal in onDestroyView, so a destroyed view does not keep getting
        // back-stack callbacks.
        getFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);
    }

    /**
     * フラグメント開始処理
     */
    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume tracks here, and later visits are tracked by the back-stack
        // listener, so returning from another app does not resend the event.
        if (mFirstActivityCreated) {
            onCurrentFragment();
            mFirstActivityCreated = false;
        }
    }

    /**
     * ビュー生成
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /////////////////////////////////////////////////////////////
        // ■システム変数
        /////////////////////////////////////////////////////////////
        /** 受取値 */
        Bundle recieveVal = getArguments();
        /////////////////////////////////////////////////////////////
        // ■データ生成・取得
        /////////////////////////////////////////////////////////////
        // レイアウト生成
        View currentView = inflater.inflate(R.layout.gallery_fragment, null);
        // ツールバー取得
        mToolbar = (Toolbar) mActivity.findViewById(R.id.tool_bar);
        // 下部コンテナ取得
        mBottomContaner = currentView.findViewById(R.id.ll_bottom);
        // ビューページャ取得
        mViewPager = (ImageHoldViewPager) currentView.findViewById(R.id.view_pager);
        // コメントテキストビュー
        mCommentTextView = (TextView) currentView.findViewById(R.id.tv_comment);
        // 親レイアウト
        mScrollContentLayout = (LinearLayout) currentView.findViewById(R.id.scroll_content_layout);
        // 画像リスト
        mListImageUrl = recieveVal.getStringArrayList("imageurl_array");
        // The comment list may be shorter than the URL list, and every index into it is checked
        // against its size first.
        mListComment = recieveVal.getStringArrayList("comment_array");
        int index = 0;
        // One thumbnail is built per URL, in list order, so each thumbnail's tag index matches its
        // pager page.
        for (String url : mListImageUrl) {
            ImageView iv4Bottom = new ImageView(mActivity);
            // The width and height are raw pixel values, not dp.
            iv4Bottom.setLayoutParams(new LinearLayout.LayoutParams(164, 124));
            iv4Bottom.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv4Bottom.setPadding(2, 2, 2, 2);
            // The click handler reads the position back from the tag, because the loop's index
            // variable keeps changing.
            iv4Bottom.setTag(R.string.image_adapter_position_tag, index);
            PicassoUtil.load(url, iv4Bottom);
            mScrollContentLayout.addView(iv4Bottom);
            iv4Bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quarter-second pop from 70% to full size, centred on the thumbnail, gives
                    // tap feedback.
                    ScaleAnimation animation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, v.getWidth() / 2, v.getHeight() / 2);
                    animation.setDuration(250);
                    v.startAnimation(animation);

                    int lPosition = (int) v.getTag(R.string.image_adapter_position_tag);
                    mViewPager.setCurrentItem(lPosition);
                    // Called directly because setCurrentItem does not fire onPageSelected when the
                    // item is already current.
                    showComment(lPosition);
                }
            });
            index++;
        }

        GalleryAdapter adapter = new GalleryAdapter(mActivity, mListImageUrl);
        adapter.setmImageClickListener(new GalleryAdapter.OnImageClickListener() {
            @Override
            public void onImageClick() {
                show();
            }
        });
        adapter.setmImageScaleChangeListener(new GalleryAdapter.OnImageScaleChangeListener() {
            @Override
            public void onImageScaleChange(float scale) {
                // 拡大中はイメージスワイプを無効にする
                boolean swipeHold = scale != 1.0 ? true : false;
                // Any zoom other than exactly 1.0, such as 1.5, holds swiping so a pan inside the
                // zoomed image does not turn the page.
                mViewPager.setSwipeHold(swipeHold);
            }
        });
        mViewPager.setAdapter(adapter);
        // タッチリスナー
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // While a finger moves, parent views are stopped from stealing the drag,
                        // and the hold is released on up or cancel.
                        mViewPager.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mViewPager.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the pager still handle the event itself.
                return false;
            }
        });
        // ViewPagerページ変更リスナー
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Remembers the last selected page so the comment can be refreshed again when
            // scrolling settles.
            private int lPosition = 0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                lPosition = position;

                showComment(lPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    showComment(lPosition);
                }
            }
        });

        // 選択画像のインデックスを取得
        int nposition = getArguments().getInt("current_image_index");
        // If the argument is missing it reads as 0. An index at or beyond the comment list size
        // skips both the caption and the jump, so the pager stays on page 0 and the title is not
        // set here.
        if (nposition < mListComment.size()) {
            showComment(nposition);

            // 引数で渡されたインデックスを設定
            mViewPager.setCurrentItem(nposition);
        }

        return currentView;
    }

    /**
     * コメント表示
     */
    private void showComment(int position) {
        /////////////////////////////////////////////////////////////
        // ■システム変数
        /////////////////////////////////////////////////////////////
        /** 画像のコメント内容 */
        String lComment = null;

        /////////////////////////////////////////////////////////////
        // ■データ生成・取得
        /////////////////////////////////////////////////////////////
        if (position < mListComment.size()) {
            // 画像のコメント取得
            lComment = mListComment.get(position);
        }
        // A null or empty comment makes the text view INVISIBLE, which keeps its space so the
        // layout does not jump.
        if (lComment != null && lComment.length() != 0) {
            mCommentTextView.setVisibility(View.VISIBLE);
            mCommentTextView.setText(lComment);
        } else {
            mCommentTextView.setVisibility(View.INVISIBLE);
        }

        // The title is one-based: position 2 with 5 URLs gives "3 / 5".
        String title = new StringBuilder()
                .append(position + 1)
                .append(" / ")
                .append(mListImageUrl.size())
                .toString();
        setTitle(title);

    }

    /**
     * フラグメント破棄処理
     */
    @Override
    public void onDestroyView() {
        /////////////////////////////////////////////////////////////
        // ■システム変数
        /////////////////////////////////////////////////////////////
        /** childView */
        View childView = null;

        /////////////////////////////////////////////////////////////
        // ■データ生成・取得
        /////////////////////////////////////////////////////////////
        // イメージリソース解放
        int count = mScrollContentLayout.getChildCount();
        // Clearing each thumbnail's drawable drops the bitmaps the strip holds once the view is
        // gone.
        for (int i = 0; i < count; i++) {
            childView = mScrollContentLayout.getChildAt(i);
            if (childView instanceof ImageView) {
                ((ImageView) childView).setImageDrawable(null);
            }
        }

        // Removed before super, while the fragment manager is still reachable.
        getFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);

        super.onDestroyView();
    }

    /** フラグメント開始ハンドラ */
    @Override
    public void onCurrentFragment() {
        // Reproイベント送信
        ReproUtil.track(ReproEvent.Photo);
    }

    private void setTitle(String title) {
        try {
            // The toolbar belongs to the activity, so the reference can be stale. On failure it is
            // looked up again for later calls, but the title for this call is not applied.
            mToolbar.setTitle(title);
        } catch (Exception e) {
            if (mActivity != null) {
                mToolbar = (Toolbar) mActivity.findViewById(R.id.tool_bar);
            }
        }
    }

    private void show() {
        // Flips the current visibility, so each image tap alternates between hiding and showing.
        show(!mShow);
    }

    private void show(boolean isShow) {
        mShow = isShow;

        try {
            if (isShow) {
                mBottomContaner.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                // GONE, unlike the comment's INVISIBLE, frees the space so the image can use the
                // full screen.
                mBottomContaner.setVisibility(View.GONE);
                mToolbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure re-fetches both views so that the next toggle can work. The visibility for
            // this call is not applied, but mShow has already changed.
            if (getView() != null) {
                mBottomContaner = getView().findViewById(R.id.ll_bottom);
            }
            if (mActivity != null) {
                mToolbar = (Toolbar) mActivity.findViewById(R.id.tool_bar);
            }
        }
    }

    private final FragmentManager.OnBackStackChangedListener mBackStackChangedListener =
            new FragmentManager.OnBackStackChangedListener() {
                public void onBackStackChanged() {
                    // This fires on every back-stack change, and tracking happens only when this
                    // fragment is the one in the container.
                    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.fragment_container);
                    if (GalleryFragment.this == currentFragment) {
                        onCurrentFragment();
                    }

                    // The maintenance check runs on every back-stack change, whether or not this
                    // fragment is on top.
                    MaintenanceServerUtil.getInstance().checkMaintainServer(mActivity);
                }
            };
}
