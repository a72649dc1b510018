/*
 * Shows a list of strings, one keyword per row, and starts empty. Rows are inflated from the
 * layout that KeywordViewHolder names. Each holder is stored as the row's tag, so a recycled row
 * only has its text replaced.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class KeywordAdapter extends ArrayAdapter<String> {

    public KeywordAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. The holder kept in the tag lets
        // later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new KeywordViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(viewHolder.layoutId(), parent, false);
            viewHolder.initialized(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KeywordViewHolder)convertView.getTag();
        }
        viewHolder.getTextView().setText(getItem(position));
        return convertView;
    }
}
