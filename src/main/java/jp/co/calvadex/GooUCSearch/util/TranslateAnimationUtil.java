/*
 * Slides a single view in from, or out toward, the bottom using the bottom_up and bottom_down
 * animation resources. showView and hideView skip a null view or one already in the target state,
 * then load a fresh animation and attach a listener that sets visibility. The show listener makes
 * the view visible as it starts; the hide listener keeps it visible while it moves and sets GONE
 * when it ends.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.calvadex.GooUCSearch.R;

/**
 * 画面下部からせり上がるようにViewを表示するするアニメーションユーティリティ。<br>
 * 使い方:<br>
 * <code>TranslateAnimationUtil translateAnimationUtil = new TranslateAnimationUtil(<br>
 * 　anyView<br>
 * );<br>
 * <br>
 * translateAnimationUtil.showView(); //表示<br>
 * <br>
 * translateAnimationUtil.hideView(); //非表示<br>
 * </code>
 */
public class TranslateAnimationUtil {

    @Nullable
    private View mAnimationView;

    public TranslateAnimationUtil(@Nullable View v) {
        mAnimationView = v;
    }

    public void showView() {
        if (mAnimationView == null) return;
        // Only VISIBLE skips, so an INVISIBLE view still animates in.
        if (mAnimationView.getVisibility() == View.VISIBLE) return;

        // loadAnimation builds a new Animation object on every call.
        Animation animation = AnimationUtils.loadAnimation(mAnimationView.getContext(), R.anim.bottom_up);

        if (!(mAnimationView.getAnimation() == animation)) {
            animation.setAnimationListener(mShowAnimationListener);
            mAnimationView.startAnimation(animation);
        } else {
            mAnimationView.getAnimation().start();
        }
    }

    public void hideView() {
        if (mAnimationView == null) return;
        // Only GONE skips, so an INVISIBLE view still runs the slide-out.
        if (mAnimationView.getVisibility() == View.GONE) return;

        Animation animation = AnimationUtils.loadAnimation(mAnimationView.getContext(), R.anim.bottom_down);

        if (!(mAnimationView.getAnimation() == animation)) {
            animation.setAnimationListener(mHideAnimationListener);
            mAnimationView.startAnimation(animation);
        } else {
            mAnimationView.getAnimation().start();
        }
    }

    private Animation.AnimationListener mShowAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Visibility is set at the start so the view is drawn during the slide.
            mAnimationView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener mHideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // The view must stay visible while sliding out; making it GONE here would hide it
            // before any motion shows.
            mAnimationView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE takes it out of layout after the slide, which also lets a later showView pass
            // its visibility check.
            mAnimationView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
