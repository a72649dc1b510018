/*
 * Row view holder for the condition list. The type given to the constructor picks the row layout,
 * and initialized looks up the checkbox, date, name, news text and clip-icon views by id. The
 * fields are protected, so classes in this package and subclasses can fill them.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teldarel.framework.view.controller.FWViewHolder;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.CheckImageView;
import jp.co.calvadex.GooUCSearch.views.librarys.SpannableTextView;

/**
 * 検索条件一覧用のViewHolder
 */
public class SearchConditionViewHolder implements FWViewHolder
{

    protected CheckBox mFavoriteDeleteCheckBox;
    protected TextView mTimeStampView;
    protected TextView mSearchConditionNameView;
    protected SpannableTextView mNewCarText;
    protected CheckImageView mCheckImageView;

    protected SearchConditionType mType;

    public SearchConditionViewHolder(SearchConditionType type)
    {
        mType = type;
    }

    @Override
    public void initialized(View view)
    {
        mFavoriteDeleteCheckBox = (CheckBox)view.findViewById(R.id.favorite_delete_checkbox);
        mTimeStampView = (TextView)view.findViewById(R.id.history_datetime);
        mSearchConditionNameView = (TextView)view.findViewById(R.id.history_condition_name);
        mNewCarText = (SpannableTextView)view.findViewById(R.id.news_text_view);
        mCheckImageView = (CheckImageView)view.findViewById(R.id.icon_clip_off);
    }

    @Override
    public int layoutId()
    {
        // Only HISTORY uses the history row; FAVORITE and NOTICE_IMAGE share the favorite row, and
        // any id missing from the inflated layout leaves its field null.
        return mType == SearchConditionType.HISTORY ? R.layout.history_search_condition_row :
                R.layout.favorite_search_condition_row;
    }
}
