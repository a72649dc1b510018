/*
 * Links the activity's footer tab view to screen changes. initialized looks up the footer in the
 * activity's layout and, if it is not there yet, onActivityCreated tries again. From onStart to
 * onStop the fragment listens on EventBus, so TabEvent and ViewShowingEvent posts update the
 * footer only while it is started. A tab click pops back to the first back stack entry and then
 * pushes that tab's fragment through the inherited transitFragment. The exception is car search,
 * which either returns to an open stock list or pushes a new one.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.TabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.Transit;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.condition.SearchConditionHelper;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.StockFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.cars.search.type.StockType;
import jp.co.calvadex.GooUCSearch.views.fragments.message.MessageListFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.mypage.MyPageFragment;
import jp.co.calvadex.GooUCSearch.views.fragments.mypage.type.MyPageType;
import jp.co.calvadex.GooUCSearch.views.fragments.notice.NoticeFragment;
import jp.co.calvadex.GooUCSearch.views.librarys.MyPageFooterView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Connects the activity's footer tabs (MyPageFooterView) to the screens, and TabEvent /
 * ViewShowingEvent.FOOTER posts to the footer. The top screen is the first back stack entry, and
 * every tab screen is opened on top of it.
 */
public class FooterHandleFragment extends HandleFragment implements MyPageFooterView.OnMyPageTabClickListener {

    /**
     * Stays null until the footer is found, which is why every handler checks it before use.
     */
    private MyPageFooterView mFooterView;
    /**
     * False until the footer has been found and its listener set. onActivityCreated reads it to
     * decide whether to retry.
     */
    private boolean mIsInitialized = false;

    @Override
    public void initialized() {
        // Looked up in the activity's layout rather than this fragment's view, since the footer
        // belongs to the activity.
        mFooterView = (MyPageFooterView) mActivity.findViewById(R.id.mypage_footer);
        // Not in the layout yet: onActivityCreated tries again.
        if (mFooterView == null) {
            mIsInitialized = false;
            return;
        }
        // Click callbacks reach this fragment only after this line, so a footer found late
        // produces no tab clicks until then.
        mFooterView.setOnMyPageClickListener(this);
        mIsInitialized = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mIsInitialized) {
            initialized();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts made while this fragment is stopped are not delivered here, so the footer can miss
        // a badge or tab change made in that time.
        EventBusUtil.registerEventBus(this);
    }

    @Override
    public void onStop() {
        EventBusUtil.unRegisterEventBus(this);
        super.onStop();
    }

    public MyPageFooterView getMyPageFooterView() {
        return mFooterView;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowView(ViewShowingEvent event) {
        // Other ViewShowingEvent values are ignored. getVisibility is passed straight to
        // setVisibility as a View visibility constant.
        if (event == ViewShowingEvent.FOOTER && mFooterView != null) {
            mFooterView.setVisibility(event.getVisibility());
        }
    }

    /**
     * The screen events check their tab; the badge events set the counts.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TabEvent event) {
        // Events that arrive before the footer is found are dropped, not queued.
        if (mFooterView == null) {
            return;
        }
        switch (event) {
            case TOP:
                mFooterView.checkHome();
                break;
            case SEARCH:
                mFooterView.checkCarSearch();
                break;
            case MYPAGE:
                mFooterView.checkMyPage();
                break;
            case MESSAGE:
                mFooterView.checkMessage();
                break;
            case NOTICE:
                mFooterView.checkNotice();
                break;
            case NOTICE_BADGE:
                // The notice badge is a yes/no flag, while the message and my-page badges carry
                // counts from getCount.
                mFooterView.setNoticeBadgeText(event.isBadge());
                break;
            case MESSAGE_BADGE:
                mFooterView.setMessageBadge(event.getCount());
                break;
            case MYPAGE_BADGE:
                mFooterView.setBadgeText(event.getCount());
                break;
        }
    }

    //===============================================================
    // タブ
    //===============================================================

    @Override
    public void onMyPageTabClickHome() {
        // Home only pops back to the first entry and pushes nothing new.
        Transit.with(mActivity.getSupportFragmentManager(), R.id.fragment_container).popBackFirstStack();
        if (mFooterView != null) {
            mFooterView.checkHome();
        }
    }

    @Override
    public void onMyPageTabClickMyPage() {
        // Opens the favorite view of the my-page screen through the same pop-then-push path as the
        // other tabs.
        transitTab(MyPageFragment.newInstance(MyPageType.FAVORITE));
    }

    /**
     * Goes back to the stock list when one is open, otherwise lists every stock.
     */
    @Override
    public void onMyPageTabClickCarSearch() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        // If a stock list already exists in the manager, the user returns to it instead of
        // stacking a second list.
        if (BaseFragment.findFragment(fm, StockFragment.class) != null) {
            BaseFragment.popStockFragment(fm);
            return;
        }
        // Otherwise a new SEARCH stock list with a fresh condition is pushed on top of the current
        // fragment, without first popping to the top screen as transitTab does.
        Transit.with(fm, R.id.fragment_container)
                .currentFragment(BaseFragment.getCurrentFragment(fm))
                .stock(StockType.SEARCH, SearchConditionHelper.create())
                .commit();
    }

    @Override
    public void onMyPageTabClickMessage() {
        transitTab(MessageListFragment.newInstance());
        if (mFooterView != null) {
            mFooterView.checkMessage();
        }
    }

    @Override
    public void onMyPageTabClickNotice() {
        transitTab(NoticeFragment.newInstance());
        if (mFooterView != null) {
            mFooterView.checkNotice();
        }
    }

    /**
     * Back to the top screen, then the tab's screen on top of it.
     */
    private void transitTab(final Fragment fragment) {
        final FragmentManager fm = mActivity.getSupportFragmentManager();
        // Popping to the first entry first means a new tab screen replaces the previous tab screen
        // instead of stacking on top of it.
        Transit.with(fm, R.id.fragment_container).popBackFirstStack();
        // After the manager's running transactions: a screen may ask for a tab from its onResume (deep links)
        new Handler(Looper.getMainLooper()).post(() -> {
            // Flushes the pop if it was only scheduled, so the new screen is committed on top of
            // the top screen and not on the screen being removed.
            fm.executePendingTransactions();
            transitFragment(fragment);
        });
    }
}
