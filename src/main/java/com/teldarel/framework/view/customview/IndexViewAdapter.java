/*
 * Turns a LinearLayout into a touch-driven index strip. The listener supplies the entry count and
 * each entry view, and the adapter stacks the entries with equal weight and maps each touch to an
 * entry by its vertical position. The touched entry goes to targetView and every other entry to
 * notTargetView, and up, cancel or outside clears the selection. Every event is also forwarded to
 * the listener.
 */
package com.teldarel.framework.view.customview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class IndexViewAdapter implements View.OnTouchListener {

    private LinearLayout mIndex;
    private IndexViewListener mListener;
    private int mCurrentIndex;

    public IndexViewAdapter(LinearLayout index, IndexViewListener indexViewListener) {
        if (index == null) throw new IllegalArgumentException("IndexView NotFound");
        if (indexViewListener == null) throw new IllegalArgumentException("IndexViewListener NotFound");
        this.mIndex = index;
        this.mIndex.setGravity(Gravity.CENTER);
        this.mListener = indexViewListener;
        this.mIndex.setOnTouchListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every child from the listener and then clears the selection, so every entry starts
     * in the notTargetView state; call it after the listener's data changes.
     */
    public void notifyDataSetChanged() {
        mIndex.removeAllViews();
        for (int i = 0; i < mListener.indexCount(); i++) {
            View indexView = mListener.indexView(i, mIndex);
            settingView(indexView);
            mIndex.addView(indexView);
        }
        selected(-1);
    }

    private void settingView(View indexView) {
        // Zero height with weight 1 splits the strip's height equally among the entries, which the
        // touch math below relies on.
        indexView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = v.getHeight() - v.getPaddingBottom() - v.getPaddingTop();
        int action = event.getAction();
        // Map the touch position to an index entry, clamped to the valid range
        int count = mListener.indexCount();
        // Example: with a content height of 300 and 10 entries, each band is 30 pixels, so y = 95
        // maps to entry 3. Math.max keeps the divisor at 1 or more when there are more entries
        // than pixels.
        int currentIndex = count > 0 ? (int) event.getY() / Math.max(1, height / count) : 0;
        if (currentIndex >= mListener.indexCount()) currentIndex = mListener.indexCount() - 1;
        if (currentIndex < 0) currentIndex = 0;
        if (action == MotionEvent.ACTION_CANCEL) {
            selected(-1);
        } else if (action == MotionEvent.ACTION_DOWN) {
            mCurrentIndex = currentIndex;
            selected(mCurrentIndex);
        } else if (action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP) {
            selected(-1);
        } else if (action == MotionEvent.ACTION_MOVE && mCurrentIndex != currentIndex) {
            mCurrentIndex = currentIndex;
            selected(mCurrentIndex);
        }
        mListener.onTouch(v, event);
        // Returning true consumes the gesture whatever the listener's own onTouch returns, so
        // later events keep arriving here.
        return true;
    }

    /**
     * Passing -1 matches no child, so every entry gets notTargetView.
     */
    private void selected(int index) {
        for (int i = 0; i < mIndex.getChildCount(); i++) {
            View v = mIndex.getChildAt(i);
            if (i == index) {
                mListener.targetView(v, i);
            } else {
                mListener.notTargetView(v, i);
            }
        }
    }

    public interface IndexViewListener extends View.OnTouchListener {

        View indexView(int index, LinearLayout linearLayout);

        int indexCount();

        void targetView(View v, int index);

        void notTargetView(View v, int index);
    }

    public static abstract class SimpleIndexViewListener implements IndexViewListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }
}
