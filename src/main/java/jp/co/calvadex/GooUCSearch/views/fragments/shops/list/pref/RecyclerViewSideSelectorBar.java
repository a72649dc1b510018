package jp.co.calvadex.GooUCSearch.views.fragments.shops.list.pref;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import jp.co.calvadex.GooUCSearch.R;

/**
 * Vertical strip of section labels beside a RecyclerView. Touching or dragging over a label
 * scrolls the list to that section. drawSection must run before any touch is handled.
 */
public class RecyclerViewSideSelectorBar extends LinearLayout {


    private SectionIndexer sectionIndex = null;
    private int mCurrentIndex;
    private LinearLayoutManager layoutManager;
    private int indexCount;

    public RecyclerViewSideSelectorBar(Context context) {
        super(context);
    }

    public RecyclerViewSideSelectorBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewSideSelectorBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void drawSection(LinearLayoutManager mLayoutManager, RecyclerView listView, List<String> sections) {

        // Old labels are removed before the null check, so null arguments leave the bar empty. The
        // previous indexCount and indexer stay set.
        this.removeAllViews();
        if (listView == null || mLayoutManager == null || sections == null) return;

        layoutManager = mLayoutManager;
        // The list's adapter must implement SectionIndexer, or this cast throws.
        sectionIndex = (SectionIndexer) listView.getAdapter();
        indexCount = sections.size();
        for (int i = 0; i < sections.size(); i++) {
            TextView sectionLbl = new TextView(getContext());
            sectionLbl.setTextColor(Color.WHITE);
            sectionLbl.setGravity(Gravity.CENTER);
            // A height of 0 with weight 1 gives every label an equal share of the bar's height.
            LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            sectionLbl.setLayoutParams(lparams);
            sectionLbl.setText(sections.get(i));
            sectionLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.selections_lbl_txtsize));
            // The view id equals the section index. The touch handlers pass it to
            // getPositionForSection.
            sectionLbl.setId(i);
            addView(sectionLbl); // add child view into contain
        }

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    //Event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int containViewHeight = this.getHeight() - getPaddingBottom() - getPaddingTop();
        final int action = event.getAction();
        final float curPosY = event.getY();
        // Without a section, or with less than a pixel a cell, there is no cell to go to.
        if (indexCount == 0 || containViewHeight < indexCount) return true;
        // All integer math: 500px over 12 sections gives 41px cells, so y=495
        // yields 12, which is clamped to 11.
        int curIndex = (int) curPosY / (containViewHeight / indexCount);//Find by section which cell need to go

        // Touches in the bottom padding or past the last cell map to the last section.
        if (curIndex >= indexCount) //equal count index cell
            curIndex = indexCount - 1;
        if (curIndex < 0) //scroll to top
            curIndex = 0;

        // Always returns true, so the bar keeps receiving MOVE and UP after DOWN.
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                mCurrentIndex = curIndex;
                selected(mCurrentIndex);
                int position = sectionIndex.getPositionForSection(this.getChildAt(mCurrentIndex).getId());
                layoutManager.scrollToPositionWithOffset(position, 0); //scroll to section
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Releasing or cancelling only clears the highlight. The list stays where it was
                // scrolled.
                selected(-1);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveAction(curIndex);
                break;
        }

        return true;
    }

    /**
     * Handle move action over selection bar
     *
     * @param curIndex index of the section under the touch point
     */
    private void handleMoveAction(int curIndex) {
        // Scrolls only when the finger crosses into another cell, so small moves inside one label
        // do not rescroll.
        if (mCurrentIndex != curIndex) {
            mCurrentIndex = curIndex;
            selected(mCurrentIndex);
            int position = sectionIndex.getPositionForSection(this.getChildAt(mCurrentIndex).getId());
            layoutManager.scrollToPositionWithOffset(position, 0); //scroll to section
        }
    }

    /**
     * Light up the current touch selected position
     *
     * @param curIndex index to highlight, or -1 to clear all
     */
    private void selected(int curIndex) {
        // Every child is a TextView added by drawSection. Passing -1 matches no child, so all
        // labels turn white.
        for (int i = 0; i < this.getChildCount(); i++) {
            TextView sectionLbl = (TextView) this.getChildAt(i);
            if (i == curIndex) {
                sectionLbl.setTextColor(0xffff0000);
            } else {
                sectionLbl.setTextColor(Color.WHITE);
            }
        }
    }
}
