/*
 * Builds a strip of index labels, one per group of an ExpandableListView backed by a
 * CustomeBaseExpandableListAdapter, and lets the user touch or drag along it to jump between
 * groups. createSelectionIndexViewHelper must run first: it fills the grid, records the adapter,
 * list and label count, and registers this object as the grid's touch listener. onTouch then maps
 * each touch height to a label index, asks the adapter to select that group and colours that label
 * red, turning all labels white again when the finger lifts.
 */
package jp.co.calvadex.GooUCSearch.old.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldarel.framework.utilitys.LogUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.CustomeBaseExpandableListAdapter;

/**
 * セレクションインデックスビューの処理を担う.
 *
 *
 */
public class SelectionIndexViewHelper implements View.OnTouchListener {

    // 選択中のインデックス
    private int mCurSectionSelectionIndex;
    // インデックスの展開長さ
    private int mSectionMaxCount = 0;
    // Context
    private Context mContext;

    private CustomeBaseExpandableListAdapter mExpandableListAdapter;
    private ExpandableListView mExpandableListView;

    // インデックスリスト
    private List<TextView> mTextViews;

    /**
     * コンストラクタ.
     *
     * @param context Context
     */
    public SelectionIndexViewHelper(Context context) {
        mContext = context;
    }

    /**
     * インデックスを生成.
     *
     * @param rootView ルートビュー
     * @param elv ExpandableListView
     * @param gridId 対象のGrid id
     */
    public void createSelectionIndexViewHelper(View rootView, ExpandableListView elv, int gridId) {

        // 値の検査
        if (rootView == null || elv == null) {
            throw new IllegalArgumentException("parameter is null");
        }

        LinearLayout grid = (LinearLayout) rootView.findViewById(gridId);
        ExpandableListAdapter adapter = elv.getExpandableListAdapter();

        // Any other adapter type, or no adapter at all, is rejected because only this type offers
        // hasIndexView, getGroupText and setSelectedGroup.
        if (!(adapter instanceof CustomeBaseExpandableListAdapter)) {
            throw new IllegalArgumentException("not CustomeBaseExpandableListAdapter");
        }

        mExpandableListAdapter = (CustomeBaseExpandableListAdapter) adapter;
        mExpandableListView = elv;
        int groupCount = mExpandableListAdapter.getGroupCount();

        mTextViews = new ArrayList<>();

        // インデックスを生成
        for (int i = 0; i < groupCount; i++) {

            TextView textView;

            // Labels are made only for groups where hasIndexView is true, and mSectionMaxCount
            // counts them, so the touch mapping divides the strip among the labels actually added.
            if (mExpandableListAdapter.hasIndexView()) {

                textView = new TextView(mContext);

                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                // Zero height with weight 1 gives every label an equal share of the grid, which is
                // what lets onTouch map a y position to an index by plain proportion.
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1));
                textView.setText(mExpandableListAdapter.getGroupText(i));
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.selections_lbl_txtsize));

                // グリッドに追加
                grid.addView(textView);

                mTextViews.add(textView);
                mSectionMaxCount++;
            }
        }

        // Viewのタッチイベントをリスナー
        grid.setClickable(true);
        // onTouch always returns false, so the clickable grid's own touch handling consumes
        // ACTION_DOWN and the following MOVE and UP events keep arriving at this listener.
        grid.setOnTouchListener(this);
    }

    /**
     * 各メンバーを削除.
     */
    public void onDestroy() {
        mExpandableListView = null;
        mContext = null;
        mExpandableListAdapter = null;
        mTextViews = null;
    }

    /*
    * (非 Javadoc)
    * 独自のタッチイベントのイベントを取得
    * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
    */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Heights exclude top and bottom padding so the index covers only the label area; a touch
        // inside the top padding gives a negative curY, which is clamped to 0 below.
        int viewHeight = v.getHeight() - v.getPaddingBottom() - v.getPaddingTop();
        int curY = (int) event.getY() - v.getPaddingTop();

        // Without labels or content height there is nothing to select.
        if (mSectionMaxCount <= 0 || viewHeight <= 0) {
            return false;
        }

        final int action = event.getAction();
        // Proportional mapping with integer division: with a content height of 500, 10 labels and
        // curY 250, eventY is 250 * 10 / 500 = 5, the sixth label.
        int eventY = curY * mSectionMaxCount / viewHeight;

        // 配列範囲内に丸める
        if (eventY >= mSectionMaxCount) {
            eventY = mSectionMaxCount - 1; // 越えないようにする
        }

        if (eventY < 0) {
            eventY = 0;
        }

        String infoText;

        // A cancelled gesture is only logged and leaves the red highlight as it was.
        if (action == MotionEvent.ACTION_CANCEL) {
            infoText = "ACTION_CANCEL index=" + eventY;
            LogUtil.d("minami", infoText);

        } else if (action == MotionEvent.ACTION_DOWN) {
            mCurSectionSelectionIndex = eventY;
            mExpandableListAdapter.setSelectedGroup(mExpandableListView, mCurSectionSelectionIndex);

            // 選択されたテキストカラーを変更
            sectionTextChangeColor(mTextViews, mCurSectionSelectionIndex);

        } else if (action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP) {

            // 選択されたテキストカラーを変更
            sectionTextChangeColor(mTextViews, -1);

        } else if (action == MotionEvent.ACTION_MOVE) {
            // Only a change of label triggers a new selection, so dragging within one label does
            // not call setSelectedGroup on every move event.
            if (mCurSectionSelectionIndex != eventY) {
                mCurSectionSelectionIndex = eventY;
                mExpandableListAdapter.setSelectedGroup(mExpandableListView, mCurSectionSelectionIndex);

                // 選択されたテキストカラーを変更
                sectionTextChangeColor(mTextViews, mCurSectionSelectionIndex);
            }
        }

        return false;
    }

    /**
     * 選択されたテキストカラーを変更.
     *
     * @param textViews TextViewのList
     * @param current 選択位置
     */
    private void sectionTextChangeColor(List<TextView> textViews, int current) {

        for (int i = 0; i < textViews.size(); i++) {

            TextView textView = textViews.get(i);
            // Only the label at index current turns red; passing -1 matches no index and turns
            // every label white.
            if (current == i) {
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextColor(Color.WHITE);
            }
        }
    }

}
