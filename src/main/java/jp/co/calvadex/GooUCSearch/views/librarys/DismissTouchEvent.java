/*
 * A touch listener that slides an owner view out while content is scrolled one way and back in
 * when it is scrolled the other way. Touches go to a GestureDetector whose listener reacts only to
 * scroll distances. When dispatchAlways is false and the touched view is a GridView or ListView,
 * each touch is first compared with the list's last seen scroll position, kept in mPosition and
 * mTop. The show and hide animations share one finish flag, so only one of them runs at a time.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ListView;

import jp.co.calvadex.GooUCSearch.R;

public class DismissTouchEvent implements View.OnTouchListener {

    private GestureDetector mGestureDetector;
    private boolean mDispatchAlways = true;
    /**
     * These hold the adapter position and the pixel top of the first visible child at the previous
     * touch. Both start at 0, so on the first touch a list still at its very top counts as
     * unmoved.
     */
    private int mPosition;
    private int mTop;

    public DismissTouchEvent(Context context, View owner, boolean dispatchAlways) {
        if(context == null) {
            return;
        }
        // The owner becomes the view that the listener hides and shows. If it is null, scrolling
        // changes nothing.
        mGestureDetector = new GestureDetector(context, new SimpleGestureDetector(owner));
        this.mDispatchAlways = dispatchAlways;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(!mDispatchAlways && v != null) {
            if(v instanceof GridView) {
                GridView gridView = (GridView)v;
                int nowPosition = gridView.getFirstVisiblePosition();
                View nowView = gridView.getChildAt(0);
                if(nowView != null) {
                    int nowTop = nowView.getTop();
                    if(nowPosition == mPosition && mTop == nowTop) {
                        // 移動してない場合はイベント無効
                        return false;
                    }
                    // An empty list has no first child, so no comparison is made and the event is
                    // forwarded. mTop then keeps its old value.
                    mTop = nowTop;
                }
                mPosition = nowPosition;
            } else if(v instanceof ListView) {
                ListView listView = (ListView)v;
                int nowPosition = listView.getFirstVisiblePosition();
                View nowView = listView.getChildAt(0);
                if(nowView != null) {
                    int nowTop = nowView.getTop();
                    if(nowPosition == mPosition && mTop == nowTop) {
                        // 移動してない場合はイベント無効
                        return false;
                    }
                    mTop = nowTop;
                }
                mPosition = nowPosition;
            }
        }
        return mGestureDetector.onTouchEvent(event);
    }


    private static class SimpleGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private View mDownInvisibleViews;
        /**
         * Both animations share this flag: it is cleared when either one starts and set when it
         * ends, so a scroll during a running animation starts nothing new.
         */
        private boolean isFinishAnimation = true;

        SimpleGestureDetector(View owner) {
            mDownInvisibleViews = owner;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1,e2,velocityX,velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous Y minus the current Y, so it is positive when the finger
            // moves up the screen. For example, a move from y=500 to y=480 gives 20 and hides the
            // owner.
            if (distanceY > 0) {
                hideDownView();
            }
            if (distanceY < 0) {
                showDownView();
            }
            return super.onScroll(e1,e2,distanceX,distanceY);
        }

        private void showDownView() {
            if(null == mDownInvisibleViews) {
                return;
            }
            // If the view is already visible there is nothing to show, and repeated scroll
            // callbacks do not restart the animation.
            if(mDownInvisibleViews.getVisibility() == View.VISIBLE) {
                return;
            }
            Animation animation =  AnimationUtils.loadAnimation(mDownInvisibleViews.getContext(), R.anim.bottom_up);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    mDownInvisibleViews.setVisibility(View.VISIBLE);
                    isFinishAnimation = false;
                }
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }
                @Override
                public void onAnimationEnd(Animation arg0) {
                    isFinishAnimation = true;
                }
            });
            if(isFinishAnimation) {
                mDownInvisibleViews.startAnimation(animation);
            }
        }

        private void hideDownView() {
            if(null == mDownInvisibleViews) {
                return;
            }
            if(mDownInvisibleViews.getVisibility() == View.GONE) {
                return;
            }
            Animation animation =  AnimationUtils.loadAnimation(mDownInvisibleViews.getContext(), R.anim.bottom_down);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    // The view stays visible while the slide-down plays and is set to GONE only
                    // when it ends, so the exit can be seen.
                    mDownInvisibleViews.setVisibility(View.VISIBLE);
                    isFinishAnimation = false;
                }
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }
                @Override
                public void onAnimationEnd(Animation arg0) {
                    mDownInvisibleViews.setVisibility(View.GONE);
                    isFinishAnimation = true;
                }
            });
            if(isFinishAnimation) {
                mDownInvisibleViews.startAnimation(animation);
            }
        }
    }
}
