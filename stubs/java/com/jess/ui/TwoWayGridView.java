// Stand-in for TwoWayGridView (com.jess.ui, jess-anderson/Two-way-gridview), not served by any registry this build reaches.
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A grid of one row that scrolls sideways; it makes a view for every item of its adapter (no
 * recycling) and makes them again when the adapter's data change. The selected item's view is
 * marked selected.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {
    private final LinearLayout mRow;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };
    private ListAdapter mAdapter;
    private int mSelection = -1;

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    private void fill() {
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View item = mAdapter.getView(i, null, mRow);
            if (item == null) {
                item = new View(getContext());
            }
            item.setSelected(i == mSelection);
            // Each item view gets its own click listener here, which replaces any click listener
            // the adapter set on it. The library's grid instead finds tapped items through its own
            // touch handling and leaves the children's listeners alone.
            item.setOnClickListener(view -> performItemClick(view, position, mAdapter.getItemId(position)));
            mRow.addView(item);
        }
    }

    public int getSelectedItemPosition() {
        return mSelection;
    }

    public void setSelection(int position) {
        mSelection = position;
        for (int i = 0; i < mRow.getChildCount(); i++) {
            mRow.getChildAt(i).setSelected(i == position);
        }
        View item = mRow.getChildAt(position);
        if (item != null) {
            scrollTo(item.getLeft(), 0);
        }
    }

    public void smoothScrollToPosition(int position) {
        View item = mRow.getChildAt(position);
        if (item != null) {
            smoothScrollTo(item.getLeft(), 0);
        }
    }
}
