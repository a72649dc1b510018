/*
 * WebView subclass that adds nothing. The three constructors pass straight to WebView, and the
 * two-argument one is what lets layouts inflate it from XML.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * アプリ内 WebView の基底クラス
 */
public class WebViewImpl extends WebView {

    public WebViewImpl(Context context) {
        super(context);
    }

    public WebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
