/*
 * Scroll listener that passes each callback to an optional wrapped listener first, then calls
 * onRatioScrollEvent whenever the end of the visible range passes molecule/denominator of the
 * total items. It fires on every qualifying onScroll, not just once, so subclasses must guard
 * against repeated triggers.
 */
package com.teldarel.framework.view.customview;

import android.view.View;
import android.widget.AbsListView;

public abstract class OnRatioScrollListener implements AbsListView.OnScrollListener {

    private int mDenominator;
    private int mMolecule;
    private AbsListView.OnScrollListener mOnScrollListener;

    public OnRatioScrollListener(int denominator, int molecule) {
        this(denominator, molecule, null);
    }

    public OnRatioScrollListener(int denominator, int molecule, AbsListView.OnScrollListener listener) {
        // Both values must be non-zero and molecule must not exceed denominator, which keeps the
        // ratio within (0, 1] when both are positive.
        if (denominator == 0 || molecule == 0) {
            throw new ArithmeticException("Denominator = " + denominator + "\uff1aMolecule = " + molecule);
        }
        if (denominator < molecule) {
            throw new IllegalArgumentException("Ratio Exception denominator = " + denominator + " molecule = " + molecule);
        }
        this.mMolecule = molecule;
        this.mDenominator = denominator;
        this.mOnScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Fire once the visible range passes molecule/denominator of the total items
        if (totalItemCount != 0 && firstVisibleItem + visibleItemCount > ((double) totalItemCount * mMolecule / mDenominator)) {
            onRatioScrollEvent(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public abstract void onRatioScrollEvent(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
