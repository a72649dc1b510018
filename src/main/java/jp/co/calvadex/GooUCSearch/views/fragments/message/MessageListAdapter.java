/*
 * Adapts MessageModel items for a ListView. Each item is handed to a MessageListViewHolder, which
 * builds the row.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jp.co.calvadex.GooUCSearch.old.model.MessageModel;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;

public class MessageListAdapter extends ArrayAdapter<MessageModel> {

    private Context mContext;

    public MessageListAdapter(Context context) {
        super(context, 0);

        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListViewHolder convertHolder = LVHolder.create(mContext, convertView, MessageListViewHolder.class);
        convertHolder.setMessageModel(getItem(position));
        return convertHolder.build(convertView, position);
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

}
