/*
 * Binds one MessageModel to a message-list row. initView finds the row's views, builds two date
 * formats and attaches an avatar click handler; updateView then fills the title, latest comment,
 * date, avatar and read state from the model given to setMessageModel. setMessageModel must run
 * before updateView, which reads mMessageModel without a null check. A tap on the avatar reads the
 * model back from the image tag and, for an unexpired message inside MainActivity, opens either a
 * shop detail screen or a stock detail screen.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.model.MessageModel;
import jp.co.calvadex.GooUCSearch.old.view.LVHolder;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.shops.detail.ShopDetailTabFragment;

public class MessageListViewHolder extends LVHolder {

    private MessageModel mMessageModel;

    private ImageView mImageView;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mDate;
    private ImageView mStateImageView;

    /**
     * Both formats use the default locale and time zone: "HH:mm" for a date falling on the current
     * day, "yyyy/MM/dd" for any other date. They are built once per holder in initView.
     */
    private SimpleDateFormat todayDateFormat;
    private SimpleDateFormat olderDateFormat;

    @Override
    protected void initView(View view) {
        this.mImageView = (ImageView) view.findViewById(R.id.message_row_image);
        this.mTitle = (TextView) view.findViewById(R.id.message_row_title);
        this.mMessage = (TextView) view.findViewById(R.id.message_row_message);
        this.mDate = (TextView) view.findViewById(R.id.message_row_date);
        this.mStateImageView = (ImageView) view.findViewById(R.id.message_row_status);

        this.todayDateFormat = new SimpleDateFormat("HH:mm");
        this.olderDateFormat = new SimpleDateFormat("yyyy/MM/dd");

        this.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OneClickUtil.isClickEvent()) {
                    return;
                }
                // The model comes from the tag that updateView sets, not from mMessageModel. A
                // view that has never been bound returns null, and the tap does nothing.
                MessageModel messageModel = (MessageModel) v.getTag();
                if (messageModel != null) {
                    if (mContext instanceof MainActivity) {
                        MainActivity activity = (MainActivity) mContext;


                        // Only the shop branch assigns fragment. The stock branch commits its own
                        // transaction through Transit and leaves fragment null, so
                        // doTransitFragment below is skipped in that case.
                        BaseFragment fragment = null;

                        if(!messageModel.isExpired()){
                            if (messageModel.isShopMessage()) {
                                fragment = ShopDetailTabFragment.newInstance(messageModel.getPatnerName());
                            } else {
                                // A non-shop message with no stock detail model leaves fragment
                                // null, so the tap does nothing.
                                if (messageModel.getStockDetailModel() != null) {
                                    Transit.with(activity.getSupportFragmentManager(), R.id.fragment_container)
                                            .stockDetailByGooCarID(messageModel.getStockDetailModel().getGoocarId(),
                                                    messageModel.getStockDetailModel().getClientId())
                                            .commit();
                                }
                            }

                             if (fragment != null) {
                             BaseFragment.doTransitFragment(activity.getSupportFragmentManager(),
                                     BaseFragment.getCurrentFragment(activity.getSupportFragmentManager()),
                                     fragment);
                             }

                        }

                    }
                }
            }
        });
    }

    /**
     * Compares year and day-of-year in the default calendar. The same day-of-year in two different
     * years gives false because the year check fails.
     */
    private boolean isToday(Date myDate) {
        Calendar today = Calendar.getInstance();
        Calendar thatDay = Calendar.getInstance();
        thatDay.setTime(myDate);
        return (today.get(Calendar.YEAR) == thatDay.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == thatDay.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Returns true only when the model and both dates are non-null and the partner's last comment
     * is strictly after the user's own. Equal timestamps, or a missing date on either side, give
     * false.
     */
    private boolean isFutureReply(MessageModel message) {
        boolean isFutureReply = false;
        if (message != null) {
            Date punnerLastReplyDate = message.getPartnerLastCommentDate();
            Date myLastCommentDate = message.getMyLastCommentDate();
            if (myLastCommentDate != null && punnerLastReplyDate != null) {
                if (punnerLastReplyDate.after(myLastCommentDate)) {
                    isFutureReply = true;
                }
            }
        }
        return isFutureReply;
    }

    /**
     * Returns an empty string for a null date, so the date text is cleared rather than left stale.
     */
    private String formatDate(Date date) {
        String str = "";
        if (null != date) {
            if (isToday(date)) {
                str = todayDateFormat.format(date);
            } else {
                str = olderDateFormat.format(date);
            }
        }
        return str;
    }

    /**
     * Shows whichever side commented last. If only the user's own date exists, the user's comment
     * wins. If both exist and the user's is later, the user's comment wins. Otherwise the
     * partner's text and date are used, including when the two dates are equal or both are null,
     * which gives an empty date.
     */
    private void setEntryTextAndDate() {
        Date partnerLastCommentDate = mMessageModel.getPartnerLastCommentDate();
        Date myLastCommentDat = mMessageModel.getMyLastCommentDate();
        String displayText;
        Date displayDate;

        // The first clause short-circuits when the partner date is null. When both dates are null
        // the second clause fails on its null check. As a result, after() is only reached with a
        // non-null partner date.
        if ((partnerLastCommentDate == null && myLastCommentDat != null)
                ||
                (myLastCommentDat != null && myLastCommentDat.after(partnerLastCommentDate))) {
            displayText = mMessageModel.getMyLastComment();
            displayDate = myLastCommentDat;
        } else {
            displayText = mMessageModel.getPartnerLastComment();
            displayDate = partnerLastCommentDate;
        }

        mMessage.setText(displayText);
        mDate.setText(formatDate(displayDate));
    }

    @Override
    protected void updateView(View view, int position) {
        super.updateView(view, position);

        // Both branches set the title color and the date visibility, so a row drawn earlier in the
        // other state is fully overwritten. The date text is still filled by setEntryTextAndDate
        // but stays hidden while the message is expired.
        if(mMessageModel.isExpired()){
            mTitle.setText(R.string.expired);
            mDate.setVisibility(View.GONE);
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }else{
            mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mTitle.setText(mMessageModel.getMessage());
            mDate.setVisibility(View.VISIBLE);
        }

        setEntryTextAndDate();
        // This tag is where the avatar click handler gets its model.
        mImageView.setTag(mMessageModel);
        PicassoUtil.loadCircle(mMessageModel.getMessageImageUrl(), mImageView);

        // The unread icon takes priority over the awaiting-reply icon. An expired message always
        // falls to the last branch, with no icon and gray text.
        if (mMessageModel.isUnRead() && !mMessageModel.isExpired()) {
            mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            mStateImageView.setVisibility(View.VISIBLE);
            mStateImageView.setImageResource(R.drawable.icon_message_un_read);
            view.setBackgroundColor(Color.parseColor("#EAF7FF"));
        } else if (isFutureReply(mMessageModel) && !mMessageModel.isExpired()) {
            mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            mStateImageView.setVisibility(View.VISIBLE);
            mStateImageView.setImageResource(R.drawable.icon_message_un_send);
            view.setBackgroundResource(R.drawable.abc_list_selector_holo_light);
        } else {
            mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            mStateImageView.setVisibility(View.INVISIBLE);
            view.setBackgroundResource(R.drawable.abc_list_selector_holo_light);
        }
    }

    public void setMessageModel(MessageModel message) {
        this.mMessageModel = message;
    }

    protected int getViewId() {
        return R.layout.fragment_message_list_row;
    }
}
