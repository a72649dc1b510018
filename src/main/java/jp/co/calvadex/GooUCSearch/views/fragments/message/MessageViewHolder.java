/*
 * Binds one ChatMessageData to a chat row whose layout depends on mMessageUserType. The setters
 * supply the type, message, avatar URL, car ID and shop code; getViewId and updateView read these
 * fields, so they must be set before the view is built. Messages whose user is "Goo" show the
 * launcher icon and hide the timestamp. Tapping the avatar opens a stock detail screen when a car
 * ID is present, and otherwise opens the shop detail screen for the shop code.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.ChatMessageData;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;

import org.jsoup.helper.StringUtil;

public class MessageViewHolder extends LVHolder {

    protected MessageAdapter.MessageUserType mMessageUserType;

    private ChatMessageData mChatMessageData;

    private ImageView mImageView;
    private TextView mTimestamp;
    private String mImageUrl;
    private TextView mComment;
    private SimpleDateFormat sdf;

    private String mGoocarID;
    private String mShopCode;

    @Override
    protected int getViewId() {
        // A null type, or any type other than client or user, falls back to the client layout.
        int layout = R.layout.fragment_message_client_row;
        if (mMessageUserType == MessageAdapter.MessageUserType.TYPE_CLIENT) {
            layout = R.layout.fragment_message_client_row;
        } else if (mMessageUserType == MessageAdapter.MessageUserType.TYPE_USER) {
            layout = R.layout.fragment_message_user_row;
        }
        return layout;
    }

    @Override
    protected void initView(View view) {
        sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        mImageView = (ImageView) view.findViewById(R.id.message_row_image);
        mTimestamp = (TextView) view.findViewById(R.id.message_row_timestamp);
        mComment = (TextView) view.findViewById(R.id.message_row_comment);

        // The null check lets initView handle a layout that has no message_row_image view.
        if (mImageView != null) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!OneClickUtil.isClickEvent()) {
                        return;
                    }
                    ChatMessageData messageData = (ChatMessageData) v.getTag();
                    // Taps on "Goo" messages are ignored.
                    if (messageData.getUser().equals("Goo")) {
                        return;
                    }
                    if (mContext instanceof MainActivity) {
                        MainActivity activity = (MainActivity) MessageViewHolder.this.mContext;
                        BaseFragment fragment = null;
                        // jsoup's isBlank treats null, empty and whitespace-only strings as blank.
                        // The stock branch commits through Transit and leaves fragment null.
                        if (StringUtil.isBlank(mGoocarID)) {
                            fragment = ShopDetailTabFragment.newInstance(mShopCode);
                        } else {
                            Transit.with(activity.getSupportFragmentManager(), R.id.fragment_container).stockDetailByGooCarID(mGoocarID, mShopCode).commit();
                        }
                        if (fragment != null) {
                            BaseFragment.doTransitFragment(activity.getSupportFragmentManager(),
                                    BaseFragment.getCurrentFragment(activity.getSupportFragmentManager()),
                                    fragment);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void updateView(View view, int position) {
        super.updateView(view, position);

        // Visibility is reset on every bind because the "Goo" branch makes the timestamp
        // invisible.
        mTimestamp.setVisibility(View.VISIBLE);
        if (mChatMessageData.getUser().equals("Goo")) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setTag(mChatMessageData);
            PicassoUtil.load(R.drawable.ic_launcher, mImageView);
            mTimestamp.setVisibility(View.INVISIBLE);
        } else {
            // User-type rows never touch mImageView, so they get no tag, image or visibility
            // change here.
            if (mMessageUserType == MessageAdapter.MessageUserType.TYPE_CLIENT) {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setTag(mChatMessageData);
                PicassoUtil.loadCircle(mImageUrl, mImageView);
                // getRemarkDate must be non-null, because SimpleDateFormat.format throws on a null
                // date.
                mTimestamp.setText(sdf.format(mChatMessageData.getRemarkDate()));
            } else {
                mTimestamp.setText(sdf.format(mChatMessageData.getRemarkDate()));
            }
        }
        mComment.setText(mChatMessageData.getMessageBody());
    }


    public void setMessageUserType(MessageAdapter.MessageUserType type) {
        this.mMessageUserType = type;
    }

    public void setChatMessageData(ChatMessageData data) {
        this.mChatMessageData = data;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setGoocarID(String goocarID) {
        this.mGoocarID = goocarID;
    }

    public void setShopCode(String shopCode) {
        this.mShopCode = shopCode;
    }

}
