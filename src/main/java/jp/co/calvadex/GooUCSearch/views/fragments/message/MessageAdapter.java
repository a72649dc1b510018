/*
 * Adapts chat messages for a ListView and marks each row as the user's own or the other party's.
 * getItemViewType makes this choice. getView passes that type, the message and the shared image
 * URL, shop code and goocar id to a MessageViewHolder, which builds the row.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.old.model.ChatMessageData;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;

public class MessageAdapter extends ArrayAdapter<ChatMessageData> {

	private Context mContext;

	private String mGooCarId;
	private String mShopCode;
	private String mImageUrl;

	public MessageAdapter(Context context, String imageUrl, String shopCode, String goocarId) {
		// Resource id 0 is passed because getView builds every row itself.
		super(context, 0);

		mContext = context;
		mImageUrl = imageUrl;
		mShopCode = shopCode;
		mGooCarId = goocarId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageViewHolder convertHolder = LVHolder.create(mContext, convertView, MessageViewHolder.class);
		MessageUserType usertype = (getItemViewType(position) == MessageUserType.TYPE_USER.ordinal()) ? MessageUserType.TYPE_USER
				: MessageUserType.TYPE_CLIENT;

		convertHolder.setMessageUserType(usertype);
		convertHolder.setChatMessageData(getItem(position));
		convertHolder.setImageUrl(mImageUrl);
		convertHolder.setShopCode(mShopCode);
		convertHolder.setGoocarID(mGooCarId);
		return convertHolder.build(convertView, position);
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessageData d = getItem(position);
		// A user equal to the configured CCID gives ordinal 1 (TYPE_USER). Any other user, null
		// included, gives 0 (TYPE_CLIENT). The configured CCID must be non-null.
		if (AppConfig.getInstance().getMessageCCID().equals(d.getUser())) {
			return MessageUserType.TYPE_USER.ordinal();
		} else {
			return MessageUserType.TYPE_CLIENT.ordinal();
		}
	}

	@Override
	public int getViewTypeCount() {
		// Returns 2, which must stay above every ordinal from getItemViewType so ListView can
		// recycle rows by type.
		return MessageUserType.values().length;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is ever enabled, so rows cannot be clicked or selected.
		return false;
	}

	public enum MessageUserType {
		TYPE_CLIENT, // 相手
		TYPE_USER; // 自分
	}

}
