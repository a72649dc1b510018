/*
 * Builds one comparison row of an expandable list. For each model in the row it inflates a text,
 * star-rating or shop-link cell inside a horizontal scroll layout, with thin gray separators, and
 * later fills those cells with values. The adapter passes in the models, fragment, edit flag and
 * selected column indexes through the setters. initView creates the cells and keeps them in
 * per-column arrays, and updateView writes the values and dims columns through handleView. Link
 * clicks and the row's scroll view are handed to the fragment.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.CompareSelectRowModel;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;
import jp.co.calvadex.GooUCSearch.views.librarys.ObserverHorizontalScrollView;

public class CompareChildViewHolder extends LVHolder
{
    private CompareSelectFragment   mFragment;
    /**
     * One model per column. Its length sizes the three holder arrays, and the model's type at each
     * index decides which array slot gets filled.
     */
    private CompareSelectRowModel[] mModels;
    /**
     * Each of these arrays is indexed by column. Only the slot matching that column's type is set;
     * the other two stay null for that index.
     */
    private TextView[]              mTextViewHolder;
    private RatingBar[]             mRatingBarHolder;
    private TextView[]              mLinkTextViewHolder;

    /**
     * Opacity that handleView applies to dimmed columns.
     */
    private float    alpha      = 0.3f;
    private boolean  isEdit     = false;
    /**
     * Column indexes the user has picked. setSelectPositions fills it by copying, and updateView
     * checks it for each column.
     */
    @NonNull
    private ArrayList<Integer> selectPositions = new ArrayList<>();

    @Override protected int getViewId()
    {
        return R.layout.fragment_compare_select_child;
    }

    @Override
    protected void initView(View convertView)
    {
        ObserverHorizontalScrollView observerHorizontalScrollView = (ObserverHorizontalScrollView) convertView.findViewById(R.id.compare_select_child_scroll);
        LinearLayout scrollLayout                     = (LinearLayout) convertView.findViewById(R.id.compare_select_child_layout);

        // The arrays are sized from mModels, so setModel must be called before initView.
        mTextViewHolder     = new TextView[mModels.length];
        mRatingBarHolder    = new RatingBar[mModels.length];
        mLinkTextViewHolder = new TextView[mModels.length];

        for (int i = 0; i < mModels.length; i++)
        {
            // add separator
            if (i != 0)
            {
                // A 1-pixel-wide, full-height gray line goes before every column except the first.
                // With 3 columns this adds 2 separators, giving 5 children in scrollLayout.
                View separater = new View(mContext);
                separater.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
                separater.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
                scrollLayout.addView(separater);
            }
            // add data view
            CompareSelectRowModel model          = mModels[i];
            View                  dataViewChild = null;
            if (model.getType() == CompareSelectRowModel.CST.TYPE_TEXT)
            {
                dataViewChild = LayoutInflater.from(mContext).inflate(R.layout.fragment_compare_select_child_text, null);
                mTextViewHolder[i] = (TextView) dataViewChild.findViewById(R.id.compare_select_child_text);
            } else if (model.getType() == CompareSelectRowModel.CST.TYPE_STAR)
            {
                dataViewChild = LayoutInflater.from(mContext).inflate(R.layout.fragment_compare_select_child_star, null);
                mRatingBarHolder[i] = (RatingBar) dataViewChild.findViewById(R.id.compare_select_child_star);
            } else if (model.getType() == CompareSelectRowModel.CST.TYPE_TEXT_LINK_SHOP_DETAIL)
            {
                dataViewChild = LayoutInflater.from(mContext).inflate(R.layout.fragment_compare_select_child_text_link, null);
                mLinkTextViewHolder[i] = (TextView) dataViewChild.findViewById(R.id.compare_select_child_text);
                // The link value is stored as the view's tag. The listener reads it back at click
                // time and passes it to the fragment together with the shop-detail link type.
                mLinkTextViewHolder[i].setTag(model.getLinkValue());
                mLinkTextViewHolder[i].setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        mFragment.onLinkClick(CompareSelectRowModel.CST.TYPE_TEXT_LINK_SHOP_DETAIL, v.getTag().toString());
                    }
                });
            }
            scrollLayout.addView(dataViewChild);
        }
        // Hands this row's horizontal scroll view to the fragment.
        mFragment.addScrollEventListener(observerHorizontalScrollView);
    }

    @Override
    protected void updateView(View convertView, int groupPosition, int childPosition)
    {
        super.updateView(convertView, groupPosition, childPosition);
        // Reads the arrays that initView filled. The model types at each index must match the ones
        // used when the cells were created.
        for (int i = 0; i < mModels.length; i++)
        {
            CompareSelectRowModel model            = mModels[i];
            // contains boxes i to an Integer and compares by value. handleView can dim a column
            // only when it is not selected.
            boolean               selectFlag       = selectPositions.contains(i);
            if (model.getType() == CompareSelectRowModel.CST.TYPE_TEXT)
            {
                mTextViewHolder[i].setText(model.getValue());
                handleView(!selectFlag, mTextViewHolder[i]);
            } else if (model.getType() == CompareSelectRowModel.CST.TYPE_STAR)
            {
                mRatingBarHolder[i].setRating(model.getStarValue());
                handleView(!selectFlag, mRatingBarHolder[i]);
            } else if (model.getType() == CompareSelectRowModel.CST.TYPE_TEXT_LINK_SHOP_DETAIL)
            {
                mLinkTextViewHolder[i].setText(model.getValue());
                handleView(!selectFlag, mLinkTextViewHolder[i]);
            }
        }
    }

    /**
     * Dims and disables the view only when its column is unselected, edit mode is on and exactly
     * two columns are selected. Otherwise it restores full opacity and enables the view. Example:
     * in edit mode with selectPositions [0, 2] and three columns, column 1 gets alpha 0.3 and is
     * disabled, while columns 0 and 2 stay at 1. With one selection, or outside edit mode, every
     * column is enabled. A null view is ignored.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public void handleView(boolean isEnable, View view)
    {
        if (view == null) return;
        if (isEnable && isEdit && selectPositions.size() == 2)
        {
            view.setAlpha(alpha);
            view.setEnabled(false);
            return;
        }
        // Each call sets both values, so a cell dimmed by an earlier update is restored once the
        // condition no longer holds.
        view.setAlpha(1f);
        view.setEnabled(true);
    }

    public void setModel(CompareSelectRowModel[] models)
    {
        this.mModels = models;
    }

    public void setFragment(CompareSelectFragment mFragment)
    {
        this.mFragment = mFragment;
    }

    public void setEditMode(boolean isEdit)
    {
        this.isEdit = isEdit;
    }

    public void setSelectPositions(@NonNull ArrayList<Integer> positions)
    {
        // Copies the contents instead of keeping the caller's list, so later changes to that list
        // are not seen until this method is called again.
        this.selectPositions.clear();
        this.selectPositions.addAll(positions);
    }
}
