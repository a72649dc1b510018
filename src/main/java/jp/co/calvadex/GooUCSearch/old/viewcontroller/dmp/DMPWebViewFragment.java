/*
 * Shows the DMP page in a WebView and records in private preferences that it has been shown, so
 * callers can check isTransitDMPWebView before navigating here. While the fragment is current, the
 * toolbar holds only a back button and no title.
 */
package jp.co.calvadex.GooUCSearch.old.viewcontroller.dmp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

/**
 * DMP（オーディエンスデータ連携）ページを WebView で一度だけ表示する
 */
public class DMPWebViewFragment extends BaseFragment {

    private static final String PREF_NAME = "dmp_web_view";
    private static final String KEY_SHOWN = "shown";
    /**
     * Appended to the web API domain from AppConst to form the loaded URL.
     */
    private static final String DMP_PAGE_PATH = "/page/dmp";

    private WebView mWebView;

    public static DMPWebViewFragment newInstance() {
        return new DMPWebViewFragment();
    }

    /**
     * まだ一度も表示していなければ true
     */
    public static boolean isTransitDMPWebView(@Nullable Context context) {
        // A null context gives false, so the screen is not opened when there is nothing to read
        // preferences from.
        return context != null
                && !context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false);
    }

    @Override
    public void onCurrentFragment() {
        // Clears the old toolbar items before adding back, so items from the previous screen do
        // not remain.
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
        Title.NONE.send();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmpweb_view, container, false);
        mWebView = (WebView) view.findViewById(R.id.dmp_web_view);
        // JavaScript and DOM storage are turned on for the page's scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links load inside this WebView instead of an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(AppConst.getWebapiDomain() + DMP_PAGE_PATH);

        // The page is marked shown when the view is created, whether or not it then loads.
        inflater.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_SHOWN, true).apply();
        // Called here as well, so the toolbar is set as soon as the view exists.
        onCurrentFragment();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is destroyed and dropped together with the view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
