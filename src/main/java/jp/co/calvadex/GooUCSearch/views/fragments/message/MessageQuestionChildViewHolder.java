/*
 * Holder for one child row of the question list. initView finds its text view, and updateView
 * copies mTitle into it. setTitle must therefore be called before the view is built, as
 * MessageQuestionAdapter does.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.view.View;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;

public class MessageQuestionChildViewHolder extends LVHolder {

    private TextView mTextView;

    private String mTitle;

    @Override
    protected void initView(View view) {
        this.mTextView = (TextView) view.findViewById(R.id.child_text);
    }

    @Override
    protected void updateView(View view, int groupPosition, int childPosition) {
        super.updateView(view, groupPosition, childPosition);
        this.mTextView.setText(mTitle);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    protected int getViewId() {
        return R.layout.fragment_message_question_child;
    }
}
