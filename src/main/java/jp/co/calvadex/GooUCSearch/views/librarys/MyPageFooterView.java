/*
 * Horizontal footer tab bar of five CheckImageTextButton tabs with badges. init merges the
 * mypage_footer layout, starts the bar hidden and wires every tab to one click handler. That
 * handler forwards the tap to the OnMyPageTabClickListener, records tracking events for some tabs
 * and marks the tapped tab through checkTabs. checkTabs keeps at most one tab in mTabs checked and
 * remembers it in mCurrentCheckView. The check* methods select a tab without calling the listener,
 * and the badge setters show or hide counters.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;

public class MyPageFooterView extends BaseView {

    /**
     * Public and also set through setOnMyPageClickListener; it may be null, in which case taps
     * only change the checked tab and run tracking.
     */
    public OnMyPageTabClickListener mClickListener;
    private CheckImageTextButton[] mTabs;
    private CheckImageTextButton mCurrentCheckView;
    private TextView mMyPageBadge;
    private TextView mMessageBadge;

    public interface OnMyPageTabClickListener {
        void onMyPageTabClickHome();
        void onMyPageTabClickMyPage();
        void onMyPageTabClickCarSearch();
        void onMyPageTabClickMessage();
        void onMyPageTabClickNotice();
    }

    /**
     * A positive count is shown as its number and zero or a negative value hides the badge, e.g. 3
     * shows "3" and 0 hides it.
     */
    public static void setBadgeText(TextView textView, int badge) {
        if (badge > 0 ) {
            textView.setVisibility(VISIBLE);
            textView.setText(String.valueOf(badge));
        } else {
            textView.setVisibility(GONE);
        }
    }

    public MyPageFooterView(Context context) {
        super(context);
    }

    public MyPageFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPageFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMyPageClickListener(OnMyPageTabClickListener listener) {
        mClickListener = listener;
    }

    private boolean isListenerCheck(){
        return mClickListener != null;
    }

    @Override
    public void init(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        // The bar starts hidden, so callers must make it visible themselves.
        setVisibility(GONE);
        mergeView(R.layout.mypage_footer);
        mMyPageBadge = (TextView)findViewById(R.id.mypage_badge);
        mMessageBadge = (TextView)findViewById(R.id.message_badge);

        // The array length comes from the child count after merging, so the merged layout must
        // give at least five children for the five tab ids filled in below.
        mTabs = new CheckImageTextButton[getChildCount()];

        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected tab only reasserts its checked state and returns,
                // so the listener and tracking do not fire again.
                if (mCurrentCheckView != null && v.getId() == mCurrentCheckView.getId()) {
                    mCurrentCheckView.setChecked(true);
                    return;
                }
                // The listener call is skipped when none is set, but tracking for the my page, car
                // list and notice tabs runs either way; the top and message tabs are not tracked.
                switch (v.getId()) {
                    case R.id.mypage_tab_top:  // トップ
                        if (isListenerCheck()) mClickListener.onMyPageTabClickHome();
                        break;
                    case R.id.mypage_tab_mypage:  // マイページ
                        if (isListenerCheck()) mClickListener.onMyPageTabClickMyPage();
                        ReproUtil.track(ReproEvent.TopTabMyPage);
                        break;
                    case R.id.mypage_tab_car_list: // 一覧
                        if (isListenerCheck()) mClickListener.onMyPageTabClickCarSearch();
                        ReproUtil.track(ReproEvent.TopTabResult);
                        break;
                    case R.id.mypage_tab_message:  // メッセージ
                        if (isListenerCheck()) mClickListener.onMyPageTabClickMessage();
                        break;
                    case R.id.mypage_tab_notice:  // お知らせ
                        if (isListenerCheck()) mClickListener.onMyPageTabClickNotice();
                        ReproUtil.track(ReproEvent.TopTabInfo);
                        break;
                }
                // Runs after the listener, so during the listener callback getCurrentCheckViewId
                // still returns the previous tab.
                checkTabs(v.getId());
            }
        };
        // This order fixes only the order of mTabs; each id must name a CheckImageTextButton in
        // the merged layout.
        int[] buttonIds = {
                R.id.mypage_tab_top,
                R.id.mypage_tab_car_list,
                R.id.mypage_tab_mypage,
                R.id.mypage_tab_message,
                R.id.mypage_tab_notice,
        };
        for (int i = 0; i < buttonIds.length; i++) {
            mTabs[i] = (CheckImageTextButton) findViewById(buttonIds[i]);
            mTabs[i].setOnClickListener(clickListener);
        }

    }

    /**
     * These select a tab from code; unlike a tap, they call neither the listener nor tracking.
     */
    public void checkHome() {
        checkTabs(R.id.mypage_tab_top);
    }
    public void checkCarSearch() {
        checkTabs(R.id.mypage_tab_car_list);
    }
    public void checkMyPage() {
        checkTabs(R.id.mypage_tab_mypage);
    }
    public void checkMessage() {
        checkTabs(R.id.mypage_tab_message);
    }
    public void checkNotice() {
        checkTabs(R.id.mypage_tab_notice);
    }

    public void setBadgeText(int badge) {
        setBadgeText(mMyPageBadge, badge);
    }

    public void setMessageBadge(int badge) {
        setBadgeText(mMessageBadge, badge);
    }

    /**
     * The view is looked up on every call; true shows a "!" marker rather than a count, and false
     * hides it.
     */
    public void setNoticeBadgeText(boolean isVisible) {
        TextView view = (TextView)findViewById(R.id.notice_badge);
        if (isVisible) {
            view.setVisibility(VISIBLE);
            view.setText("!");
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * Checks the tab whose id matches and unchecks the rest; an id that matches no tab unchecks
     * all of them and leaves mCurrentCheckView on the previous tab.
     */
    public void checkTabs(int id) {
        for (CheckImageTextButton item : mTabs) {
            if (id == item.getId()) {
                item.setChecked(true);
                mCurrentCheckView = item;
            } else {
                item.setChecked(false);
            }
        }
    }

    /**
     * mCurrentCheckView is null until a tab has been checked by a tap or a check* call, so call
     * this only after that.
     */
    public int getCurrentCheckViewId() {
        return mCurrentCheckView.getId();
    }
}
