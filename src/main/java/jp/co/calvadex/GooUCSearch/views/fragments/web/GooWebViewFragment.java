/*
 * Shows one URL, passed in through the fragment arguments, in a WebView. A factory stores
 * "loadURL" together with either "needtou" or "image360" in the arguments. onCreateView inflates
 * the layout and wires Back-key history navigation; onActivityCreated then reads the arguments,
 * configures the settings and clients, and starts the load. The WebView clients drive the base
 * class progress indicator: a page start shows it, and either progress above 30 or a main-frame
 * error hides it. A finished page sends its title. The WebView's pause, resume and destroy calls
 * follow the fragment's lifecycle.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Space;

import com.teldarel.framework.utilitys.LogUtil;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.eventbus.Title;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItem;
import jp.co.calvadex.GooUCSearch.eventbus.ToolbarItemEvent;
import jp.co.calvadex.GooUCSearch.util.ConnectivityUtil;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

public class GooWebViewFragment extends BaseFragment {

    /**
     * Public only so tests can reach it. It is assigned in onCreateView and looked up again in
     * onPause and onResume if it is still null.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public WebView mWebView;
    protected Space mSpace;
    /**
     * Copied from the "needtou" argument in onActivityCreated. It only affects the early return in
     * showLoadingDialog.
     */
    private boolean isNeedTo;

    public static GooWebViewFragment newInstance(String url) {
        return newInstance(url, false);
    }

    /**
     * Sets "image360" but not "needtou", so isNeedTo reads false later. The view also skips the
     * switch to a software layer.
     */
    public static GooWebViewFragment newInstanceImage360(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("loadURL", url);
        bundle.putBoolean("image360", true);

        GooWebViewFragment frag = new GooWebViewFragment();
        frag.setArguments(bundle);

        return frag;
    }

    /**
     * Does not set "image360", so onActivityCreated reads its default of false and forces a
     * software layer for these pages.
     */
    public static GooWebViewFragment newInstance(String url, boolean isNeedTo) {
        Bundle bundle = new Bundle();
        bundle.putString("loadURL", url);
        bundle.putBoolean("needtou", isNeedTo);

        GooWebViewFragment frag = new GooWebViewFragment();
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onCurrentFragment() {
        ToolbarItemEvent.CLEAR.send();
        ToolbarItemEvent.ADD.send(ToolbarItem.BACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragment, container, false);

        mWebView = (WebView) view.findViewById(R.id.webview);
        mSpace = (Space) view.findViewById(R.id.webview_space);

        // Back first steps back through the WebView's own history. When there is nothing to go
        // back to, the listener returns false so the key is handled as usual elsewhere. Only
        // key-down events are consumed.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                                return true;
                            }
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // URL読み込み
        Bundle bundle = getArguments();
        // Without a URL the method stops before any settings or clients are applied, which leaves
        // the WebView empty and unconfigured.
        if (!bundle.containsKey("loadURL")) {
            return;
        }

        String loadurl = bundle.getString("loadURL");
        isNeedTo = bundle.getBoolean("needtou");
        boolean is360 = bundle.getBoolean("image360", false);

        // Overview mode with a wide viewport makes pages lay out at their declared width and start
        // zoomed out to fit the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Every load bypasses the HTTP cache, so revisiting a page always fetches it again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.d("ksaji", "chromes progres chg " + newProgress);
                // The indicator hides once the page passes 30 percent rather than when it
                // finishes, so partly rendered content shows sooner.
                if (newProgress > 30) {
                    dismissLoadingDialog();
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("ksaji", "onPageStarted url \n" + url);
                // Every main-frame page start, such as following a link inside the page, shows the
                // progress indicator again.
                showLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("ksaji", "onPageFinished url \n" + url);

                // The title is sent only while the fragment is visible, so the page of a hidden
                // fragment does not replace the title of the page on screen.
                if(view != null && !isHidden()) {
                    Title.dinamic(view.getTitle()).setSmallSize(false).send();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are ignored. Only a main
                // page failure hides the indicator and may show the network dialog.
                if (!request.isForMainFrame()) {
                    return;
                }

                dismissLoadingDialog();

                // On API level 23 and above, error code -1 only hides the indicator; any other
                // code also shows the no-network dialog.
                if (Build.VERSION.SDK_INT >= 23 && error.getErrorCode() == -1){
                    return;
                } else {
                    ConnectivityUtil.notNetworkDialog(getActivity());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });

        // The load starts before the layer type changes. is360 is false for both newInstance
        // factories, which gives software rendering, and true only for newInstanceImage360.
        mWebView.loadUrl(loadurl);

        if (!is360) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void showLoadingDialog() {
        LogUtil.d("ksaji_web", "on showLoadingDialog");
        // Returns early only when the fragment is detached and isNeedTo is true. When isNeedTo is
        // false, the indicator is requested even for a detached fragment.
        if (!this.isAdded() && isNeedTo) {
            LogUtil.d("ksaji_web", "in isAdded is false onShowLoading");
            return;
        }
        showProgress();
    }

    private void dismissLoadingDialog() {
        LogUtil.d("ksaji_web", "on dismissLoadingDialog");
        // A detached fragment skips the hide call.
        if (!this.isAdded()) {
            return;
        }
        dismissProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWebView != null) {
            // Releases the WebView when the fragment is destroyed.
            mWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // If the field is still null, the WebView is looked up from the current view. When there
        // is no view, nothing is paused.
        if (mWebView != null) {
            mWebView.onPause();
        } else {
            View view = getView();
            if (view != null) {
                mWebView = (WebView) view.findViewById(R.id.webview);
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors onPause by resuming the WebView, looking it up from the view if the field is
        // null.
        if (mWebView != null) {
            mWebView.onResume();
        } else {
            View view = getView();
            if (view != null) {
                mWebView = (WebView) view.findViewById(R.id.webview);
                mWebView.onResume();
            }
        }
    }
}
