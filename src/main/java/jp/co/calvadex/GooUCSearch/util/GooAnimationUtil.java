/*
 * Plays a 500 ms translate animation that moves a view by the gap, in window coordinates, between
 * it and a target view.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * お気に入り追加時などに、Viewを別のView(タブ)の位置へ飛ばすアニメーション
 */
public class GooAnimationUtil {

    private static final long DURATION = 500;

    /**
     * from を to の位置まで移動させる。終了後 from は元の位置に戻る。to が無い場合はその場で再生する。
     */
    public static void translateAnimation(View from, @Nullable View to, Animation.AnimationListener listener) {
        int[] start = new int[2];
        from.getLocationInWindow(start);
        // Cloned from start, so a null target gives a zero offset; for example, from at (100, 200)
        // and to at (40, 900) moves by (-60, 700).
        int[] end = start.clone();
        if (to != null) {
            to.getLocationInWindow(end);
        }
        TranslateAnimation animation = new TranslateAnimation(0, end[0] - start[0], 0, end[1] - start[1]);
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        from.startAnimation(animation);
    }
}
