/*
 * A LinearLayout that shows one advertisement, either as an HTML page in a WebView or as an image
 * loaded by Picasso, with the view itself acting as the Picasso target. Image loads record failure
 * in mIsError and can resize the whole view to the screen width. Clicks on the view and on links
 * in the page notify an optional OnAdClickListener, then open the browser through GooEventUtil.
 * setReproEvent and resizeBanner each install a WebViewClient; a WebView keeps only one, so
 * whichever is called last decides how links are handled.
 */
package jp.co.calvadex.GooUCSearch.views.librarys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;
import jp.co.calvadex.GooUCSearch.util.GooEventUtil;
import jp.co.calvadex.GooUCSearch.util.OneClickUtil;
import jp.co.calvadex.GooUCSearch.util.PicassoUtil;
import jp.co.calvadex.GooUCSearch.util.ReproUtil;

import org.jsoup.helper.StringUtil;

/**
 * gooの宣伝告知View
 */
public class GooAdView extends LinearLayout implements Target {

    private ImageView mAdImageView;
    private WebView mAdWebView;
    private boolean mResize;
    private OnAdClickListener mOnAdClickListener;
    private boolean mIsError;

    public GooAdView(Context context) {
        this(context, null);
    }

    public GooAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GooAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.goo_ad_view, this);
        mAdImageView = (ImageView)findViewById(R.id.goo_ad_image);
        mAdWebView = (WebView)findViewById(R.id.goo_ad_webview);
        mAdWebView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
        mIsError = false;
    }

    public void loadAdUrl(String url, int height) {
        // A blank url or a non-positive height hides the whole ad view, not just the WebView, and
        // nothing is loaded.
        if(StringUtil.isBlank(url) || height <=0) {
            setVisibility(View.GONE);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        mAdWebView.setVisibility(View.VISIBLE);
        mAdWebView.loadUrl(url);
        // height is given in dp and converted to pixels; for example, 50 at density 2.0 gives a
        // WebView 100 px tall.
        mAdWebView.getLayoutParams().height = (int)(height * density);
        mAdWebView.invalidate();
    }

    public void loadAdImageUrl(String url, String href){
        loadAdImageUrl(url, href, false);
    }

    public void loadAdImageUrl(String url, String href, boolean resize){
        // The flag is stored before the blank check, so it changes even when no load starts.
        mResize = resize;
        if(StringUtil.isBlank(url) || StringUtil.isBlank(href)) {
            return;
        }
        // The error flag is cleared for each new load and set again only by onBitmapFailed.
        mIsError = false;
        mAdImageView.setVisibility(View.VISIBLE);
        Picasso.with(mAdImageView.getContext()).load(url).into(this);
        transitWebBrowser(href);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        // Example: a screen 1080 px wide and a 540x200 bitmap give a ratio of 2.0, so the view
        // becomes 1080x400 px. This needs the view's layout params to exist already.
        if(mResize) {
            int windowWidth = getResources().getDisplayMetrics().widthPixels;
            // 画面幅に合わせた高さを計算。
            float ratio = (float) windowWidth / bitmap.getWidth();
            getLayoutParams().width = windowWidth;
            getLayoutParams().height = (int) (bitmap.getHeight() * ratio);
            invalidate();
        }
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAdImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        mIsError = true;
    }

    public void loadAdImageResorce(int resId, String href){
        if(StringUtil.isBlank(href)) {
            return;
        }
        // Resource loads have no failure callback here, so mIsError keeps its previous value.
        mAdImageView.setVisibility(View.VISIBLE);
        PicassoUtil.load(resId, mAdImageView);
        transitWebBrowser(href);
    }

    private void transitWebBrowser(final String url) {
        // Each call replaces the previous click listener, so only the latest href is opened.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified and the browser opened only when
                // OneClickUtil.isClickEvent returns true.
                if(OneClickUtil.isClickEvent()) {
                    if(mOnAdClickListener != null) {
                        mOnAdClickListener.onAdClick(GooAdView.this);
                    }
                    GooEventUtil.transitWebBrawser(getContext(), url);
                }

            }
        });
    }

    public void setReproEvent(final ReproEvent event) {
        if(mAdWebView != null) {
            mAdWebView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link tapped in the page is tracked with the given event and sent to an
                    // ACTION_VIEW intent instead of loading in the WebView. Returning true stops
                    // the WebView from navigating even when startActivity throws.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        ReproUtil.track(event);
                        getContext().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
    }

    public void resizeBanner() {
        if(mAdWebView != null) {

            // JavaScript must be enabled for the script injected in onPageFinished to run.
            mAdWebView.getSettings().setJavaScriptEnabled(true);
            mAdWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if(OneClickUtil.isClickEvent()) {
                        if(mOnAdClickListener != null) {
                            mOnAdClickListener.onAdClick(GooAdView.this);
                        }
                        GooEventUtil.transitWebBrawser(getContext(), url);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The script sets the body margin to zero and stretches the first img to full
                    // width, so the banner fills the view.
                    String param =
                            "document.getElementsByTagName('body')[0].setAttribute('style', 'margin: 0');" +
                                    "document.getElementsByTagName('img')[0].setAttribute('style', 'width: 100%;');";
                    view.loadUrl("javascript:" + param);
                }
            });

        }

    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        mOnAdClickListener = listener;
    }

    public interface OnAdClickListener {
        void onAdClick(GooAdView view);
    }

    public boolean getIsError() {
        return mIsError;
    }

    public void setIsError(boolean isError) {
        mIsError = isError;
    }
}
