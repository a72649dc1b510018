/*
 * Holder for a section header of the comparison list: the adapter sets the text, initView finds
 * the header TextView, and updateView copies the stored text into it.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.compare;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;

public class CompareGroupViewHolder extends LVHolder
{
    private String   mText;
    private TextView mSectionText;

    @Override protected int getViewId()
    {
        return R.layout.fragment_compare_select_group;
    }

    @Override
    protected void initView(View convertView)
    {
        mSectionText = (TextView) convertView.findViewById(R.id.compare_select_group_text);
    }

    @Override
    protected void updateView(View convertView, int position)
    {
        super.updateView(convertView, position);
        // Shows the text most recently set; a null text leaves the label empty.
        mSectionText.setText(mText);
    }

    public void setText(String text)
    {
        this.mText = text;
    }
}
