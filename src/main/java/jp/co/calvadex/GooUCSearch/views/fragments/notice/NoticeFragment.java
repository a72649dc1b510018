/*
 * Shows the notice web page on the GooWebViewFragment base, passing the notice URL through the
 * arguments. When it becomes current, it sets the title, adds a back toolbar item, shows the
 * footer, clears the notice badge and tracks a Repro event. Back presses step through the web
 * history first.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.notice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.eventbus.TabEvent;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.eventbus.ViewShowingEvent;
import jp.co.calvadex.GooUCSearch.main.ToolbarHandleFragment;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.web.GooWebViewFragment;

/**
 * お知らせ表示フラグメント
 */
public class NoticeFragment extends GooWebViewFragment {

    public static NoticeFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("loadURL", AppConst.getNoticePageURL());
        args.putBoolean("needtou", false);
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCurrentFragment() {
        Title.NOTICE.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        ViewShowingEvent.FOOTER.visibility(View.VISIBLE).send();
        TabEvent.NOTICE_BADGE.badgeNotice(false).send();
        ReproUtil.track(ReproEvent.Info);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns off built-in zoom controls and shows mSpace, setting the height on its existing
        // layout params to the toolbar height.
        mWebView.getSettings().setBuiltInZoomControls(false);
        mSpace.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = mSpace.getLayoutParams();
        params.height = ToolbarHandleFragment.TOOLBAR_HEIGHT;
    }

    public void onBackPress() {
        // The web view goes back only while this fragment is current and has history; otherwise
        // the fragment is popped from its manager's back stack.
        if (this.isCurrentFragment() && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getFragmentManager().popBackStack();
        }
    }

}
