/*
 * Shows a web page in a fragment by POSTing a small JSON body to AppConst.LINE_TALK_URL. The body
 * holds the stock id and an access token, which newInstance packs into the arguments and
 * onCreateView unpacks into fields. onActivityCreated, which runs after onCreateView, then
 * configures the WebView and sends the request. Web and file links load in place, and other
 * schemes go to the system as an Intent. The host calls onBackPress, which walks WebView history
 * before popping the fragment back stack.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.line;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.ObjectUtil;

import java.net.URISyntaxException;

import jp.co.calvadex.GooUCSearch.AppConst;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.models.StockDetailModel;
import jp.co.calvadex.GooUCSearch.views.fragments.BaseFragment;

public class LineWebViewFragment extends BaseFragment{

    private static final String	ACCESS_TOKEN = "ACCESS_TOKEN";
    private StockDetailModel	mStockDetailModel;
    private WebView				mWebView;
    private String				mAccessToken;

    /**
     * デフォルトコンストラクタ
     */
    public LineWebViewFragment() {
        super();
    }

    /**
     * このフラグメントのインスタンスを生成します。
     * @param stockDetailModel		物件情報。
     * @param accessToken	アクセストークン。
     * @return このフラグメントのインスタンス。
     */
    public static LineWebViewFragment newInstance(StockDetailModel stockDetailModel, String accessToken) {
        LineWebViewFragment fragment = new LineWebViewFragment();
        Bundle bundle = new Bundle();
        // The key is the class name from ObjectUtil.name, and onCreateView reads the model back
        // with that same key.
        bundle.putSerializable(ObjectUtil.name(StockDetailModel.class), stockDetailModel);
        bundle.putString(ACCESS_TOKEN, accessToken);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields are filled here because onActivityCreated, which comes later, needs them.
        // getArguments() is only set when the fragment is built through newInstance.
        mStockDetailModel = (StockDetailModel) getArguments().getSerializable(ObjectUtil.name(StockDetailModel.class));
        mAccessToken = getArguments().getString(ACCESS_TOKEN);
        return inflater.inflate(R.layout.fragment_dmpweb_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View rootView = getView();
        // Without a root view there is no WebView to set up, so nothing is requested.
        if (rootView == null) {
            return;
        }

        // input JSON
        final String strJson = String.format("{\"stock_id\":\"%s\",\"access_token\":\"%s\", \"nap_flg\":1, \"line_ver\":2.1}", mStockDetailModel.getStockId(), mAccessToken);

        // Web View settings
        mWebView = (WebView) rootView.findViewById(R.id.dmp_web_view);
        // Wide viewport plus overview mode fits the page width to the screen. LOAD_NO_CACHE
        // fetches from the network on every load instead of reading the cache.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient () {
            @Override
            public void	onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void	onReceivedHttpAuthRequest (WebView view, HttpAuthHandler handler, String	host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("URL = " + url);

                // The default WebViewClient handling lets the WebView load these URLs itself.
                if (url.startsWith("file:") || url.startsWith("http:") || url.startsWith("https:")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Any other scheme, for example intent: or mailto:, stops the current load and
                    // is parsed as an Intent URI.
                    view.stopLoading();

                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With BROWSABLE added and the component and selector cleared, the Intent
                        // resolves only through intent filters, never to a component named in the
                        // URL.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        view.getContext().startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (Exception Ex) {
                        Ex.printStackTrace();
                    }

                    // True is returned even after a parse or start failure, which is only printed,
                    // so the WebView never loads these schemes itself.
                    return true;
                }
            }

        });

        // With stock id 123 and token abc, the posted body is
        // {"stock_id":"123","access_token":"abc", "nap_flg":1, "line_ver":2.1}.
        mWebView.postUrl(AppConst.LINE_TALK_URL, strJson.getBytes());
    }

    /**
     * 戻るキー押下で呼ばれる。
     * WebView の履歴で戻る場合は履歴で戻り、それ以外の場合はフラグメントスタックで戻る。
     */
    public void onBackPress() {
        // Before onActivityCreated the field is still null, so back presses do nothing.
        if (mWebView != null) {
            // History is used only while this fragment is current. Otherwise, or when history is
            // empty, the fragment back stack is popped.
            if (isCurrentFragment() && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }


    @Override
    public void onCurrentFragment() {
    }
}
