/*
 * Row model for one saved search condition. It holds the builder used to start the stock search,
 * the raw parameter string, the title, a formatted date, the row type, a checked flag for deleting
 * in edit mode, and two counts. The fragment reads the type to skip NOTICE_IMAGE rows and the
 * builder to open the search. A new instance starts with an empty builder from
 * SearchConditionHelper.create, an empty date and title, the HISTORY type, zero counts and a null
 * parameter string.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.condition;

import com.teldarel.framework.model.BaseModel;
import com.teldarel.framework.view.model.FWRowViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 検索条件要のViewModel
 */
public class SearchConditionViewModel extends BaseModel implements FWRowViewModel
{

    private SearchConditionBuilder mBuilder;
    private String mParam;
    private String mDate;
    private String mTitle;
    private int mDiffCount;

    private SearchConditionType mType = SearchConditionType.HISTORY;
    private boolean isChecked = false;
    private int mOldNewCount = 0;

    public SearchConditionViewModel()
    {
        mBuilder = SearchConditionHelper.create();
        mDate = "";
        mTitle = "";
        mDiffCount = 0;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each model keeps its own instance; the pattern gives
     * year/month/day and a 24-hour time to the second.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
            Locale.JAPAN);

    public SearchConditionBuilder getBuilder()
    {
        return mBuilder;
    }

    public void setBuilder(SearchConditionBuilder builder)
    {
        mBuilder = builder;
    }

    public boolean isCheck()
    {
        return isChecked;
    }

    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }


    public SearchConditionType getType()
    {
        return mType;
    }

    public void setType(SearchConditionType type)
    {
        mType = type;
    }

    public String getDate()
    {
        return mDate;
    }

    public void setDate(Date date)
    {
        mDate = mSimpleDateFormat.format(date);
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public int getDiffCount() {return mDiffCount;}

    public void setDiffCount(int diffCount) {mDiffCount = diffCount;}

    /**
     * Any nonzero diff count, negative values included, marks the row as having new notices.
     */
    public boolean isNewNoticeCheck() {
        return mDiffCount == 0 ? false : true;
    }

    public int getOldNewCount() {
        return mOldNewCount;
    }

    public void setOldNewCount(int count) {
        mOldNewCount = count;
    }

    public String getParam() {
        return mParam;
    }

    public void setParam(String param) {
        mParam = param;
    }

}
