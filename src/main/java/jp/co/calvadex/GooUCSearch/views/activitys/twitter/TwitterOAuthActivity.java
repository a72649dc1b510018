/*
 * Runs the Twitter OAuth login flow inside a WebView and stores the resulting access token. On
 * create, it first checks the "Twitter_seting" preferences: if status is already "available", it
 * skips OAuth and opens the Tweet activity. Otherwise PreTask fetches a request token on the
 * shared mTwitter instance and loads its authorization URL. The WebViewClient watches each page
 * start for a "denied" URL or the callback URL carrying oauth_verifier. PostTask then exchanges
 * that verifier on the same mTwitter and saves the token, screen name and status to preferences.
 * The result stays RESULT_CANCELED unless PostTask stores a token, which switches it to RESULT_OK.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldarel.framework.utilitys.LogUtil;

import jp.co.calvadex.GooUCSearch.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * ついったー連携のアクティビティ
 */

public class TwitterOAuthActivity extends Activity {



    /**
     * Intent extra keys read in onCreate; if the callback, key or secret extra is absent, the
     * activity finishes at once with a canceled result.
     */
    public static final String EXTRA_CALLBACK = "callback";
    public static final String EXTRA_CONSUMER_KEY = "consumer_key";
    public static final String EXTRA_CONSUMER_SECRET = "consumer_secret";
    /**
     * ログインのみか、POSTも行うかのフラグ
     */

    public static final String EXTRA_IS_LOGIN_ONLY = "is_login_only";
    /**
     * Query parameter that the callback URL carries back from the authorization page; PostTask
     * passes it to getOAuthAccessToken.
     */
    private static final String OAUTH_VERIFIER = "oauth_verifier";
    private Twitter mTwitter; // Twitterオブジェクト
    private boolean isLoginOnly = false;
    /**
     * Set once a "denied" URL is seen, after which onPageStarted ignores every further page start
     * while the activity closes.
     */
    private boolean isTwitterDenied = false;
    private PreTask mPreTask = null;
    private PostTask mPostTask = null;
    /**
     * Prefix that onPageStarted compares each URL against to detect the end of authorization; also
     * sent as the callback when requesting the request token.
     */
    private String mCallback; // コールバックURLのスキーマ
    private WebView mWebView; // Web表示用
    /**
     * Copy of the "status" preference read in onCreate; only the value "available" counts as
     * already connected.
     */
    private String mNechatterStatus; //つぶやきインテントでよばれる前のアプリの内部保存を取得する
    //プログレスダイアログ
    private ProgressDialog mProgressDialog = null;
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }
    };
    /**
     * oauth処理に必要なデータを取得する
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {

            if (isFinishing()) {
                return;
            }

            // Each page start that is neither denied nor the callback shows the spinner, and
            // onPageFinished hides it again.
            if (!isTwitterDenied) {

                if (url.indexOf("denied") != -1) {
                    mWebView.setVisibility(View.INVISIBLE);
                    isTwitterDenied = true;
                    // The result was set to RESULT_CANCELED in onCreate, so the caller sees a
                    // denial as a cancel.
                    finish();
                } else {
                    if (url != null
                            && url.startsWith(TwitterOAuthActivity.this.mCallback)) {
                        // Hides the view so the callback page itself is not shown while PostTask
                        // exchanges the verifier.
                        mWebView.setVisibility(View.GONE);
                        Uri uri = Uri.parse(url);

                        String oauth_verifier = uri.getQueryParameter(
                                OAUTH_VERIFIER);
                        mPostTask = new PostTask();
                        mPostTask.execute(oauth_verifier);
                    } else {
                        showPDialog();
                    }
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissPDialog();
        }
    };

    /**
     * プログレスダイアログ表示
     */
    public void showPDialog() {
        // Builds a new dialog only when none is showing, so repeated page starts and task
        // callbacks never stack spinners; the field always ends up holding the latest dialog.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getString(R.string.dialog_wait_messsage));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    /**
     * プログレスダイアログ消す
     */
    public void dismissPDialog() {
        // Safe to call repeatedly or before any dialog exists, which is why the tasks,
        // onPageFinished and onDestroy all call it without checking.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that every early finish() below, a denial, or a failed token request
        // returns RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);//キャンセル時のためにResultキャンセルにしておく
        SharedPreferences twitter_pref = getSharedPreferences("Twitter_seting",
                MODE_PRIVATE);
        mNechatterStatus = twitter_pref.getString("status", "");//SharedPreferencesから取得用

        //Webview
        mWebView = new WebView(this);
        // The authorization page is loaded into this WebView, which is the whole content view.
        mWebView.getSettings().setJavaScriptEnabled(true);//JavaScript有効に
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);//webViewクライアント
        setContentView(mWebView);

        Intent i = getIntent();//インテントで渡って来た文字を取得する
        mCallback = i.getStringExtra(EXTRA_CALLBACK);
        //コールバックURL定義
        String consumerKey = i.getStringExtra(EXTRA_CONSUMER_KEY);//コンシューマーキー定義
        String consumerSecret = i
                .getStringExtra(EXTRA_CONSUMER_SECRET);//コンシューマーシークレットキー定義
        isLoginOnly = i.getBooleanExtra(EXTRA_IS_LOGIN_ONLY, false);

        if (mCallback == null || consumerKey == null || consumerSecret == null) {
            finish();
            return;
        }

        mTwitter = new TwitterFactory().getInstance();
        mTwitter.setOAuthConsumer(consumerKey, consumerSecret);//インスタンスObjectにコンシューマーキーとコンシューマーシークレットキーセット

        // A saved "available" status means PostTask stored a token earlier, so the OAuth pages are
        // skipped and the same extras go straight to the Tweet activity.
        if (isConnected(mNechatterStatus)) { //以前にAccessTokenを取得済みの場合
            //つぶやくアクティビティ(入力画面表示時)
            Intent tweet_input = new Intent(this, Tweet.class);
            tweet_input.putExtras(getIntent().getExtras());
            // Any exception from starting the Tweet activity is swallowed; this activity finishes
            // either way.
            try {
                startActivity(tweet_input);
            } catch (Exception e) {
            }
            finish();//Twitterアクティビティを終了
            return;
        }

        mPreTask = new PreTask();
        mPreTask.execute();//oauth開始
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the tasks' onPostExecute from touching this activity after it is gone;
        // the dialog is dismissed because it belongs to this activity's window.
        if (mPreTask != null) mPreTask.cancel(true);
        if (mPostTask != null) mPostTask.cancel(true);
        dismissPDialog();

        // The WebView is nulled after destroy, which is why PreTask.onPostExecute checks it before
        // loading.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.clearMatches();
            mWebView.destroy();
            mWebView = null;
        }

    }

    private final boolean isConnected(String status) {
        // Only the exact string "available" counts as connected; null or any other value starts
        // OAuth.
        return (status != null && "available".equals(status));
    }

    public class PreTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showPDialog();
        }

        /**
         * oauth処理開始
         */
        @Override
        protected String doInBackground(Void... nothing) {
            String authorizationURL = null;
            // Clears any access token on the shared instance before asking for a new request
            // token. The request token obtained here stays on mTwitter, so PostTask must use the
            // same instance to turn the verifier into an access token.
            mTwitter.setOAuthAccessToken(null);//twitterObject初期化的なもの

            try {
                RequestToken requestToken = mTwitter
                        .getOAuthRequestToken(mCallback);
                if (requestToken != null) {
                    authorizationURL = requestToken
                            .getAuthorizationURL();
                }

            } catch (TwitterException e) {
                e.printStackTrace();
            }
            // Null when the request failed or returned no token; onPostExecute then finishes with
            // the canceled result.
            return authorizationURL;
        }

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            dismissPDialog();
            if (url != null) {
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                }
            } else {
                finish();
            }
        }
    }

    public class PostTask extends AsyncTask<String, Void, AccessToken> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showPDialog();
        }

        @Override
        protected AccessToken doInBackground(String... verifiers) {
            AccessToken accessToken = null;
            // A missing oauth_verifier parameter reaches here as a null element, not a null array,
            // and is passed through as it is.
            if (verifiers != null) {
                try {
                    accessToken = mTwitter
                            .getOAuthAccessToken(verifiers[0]);
                } catch (TwitterException e) {
                    e.printStackTrace();
                    // Network failures are also logged; every TwitterException leads to a null
                    // token and a canceled finish.
                    if (e.isCausedByNetworkIssue()) {
                        //ネットワークよわい
                        LogUtil.d("TwitterOAuth", "ネットワークの問題です");
                    }

                }
            }
            return accessToken;
        }

        @Override
        protected void onPostExecute(AccessToken accessToken) {
            super.onPostExecute(accessToken);
            dismissPDialog();
            if (accessToken != null) {
                String screenName = accessToken.getScreenName();
                String oauthToken = accessToken.getToken();
                String oauthTokenSecret = accessToken.getTokenSecret();
                // Writes to the same preferences file and "status" key that onCreate checks, so
                // the next launch skips OAuth.
                SharedPreferences twitter_pref = getSharedPreferences("Twitter_seting", MODE_PRIVATE);
                SharedPreferences.Editor editor = twitter_pref.edit();
                editor.putString("oauth_token", oauthToken);
                editor.putString("oauth_token_secret", oauthTokenSecret);
                editor.putString("status", "available");
                editor.putString("screen_name", screenName);
                editor.commit();
                Intent setting_intent = new Intent();
                setResult(Activity.RESULT_OK, setting_intent);//アクティビティを閉じる時に値を渡す
            }

            // Tweet opens only when a token was obtained; otherwise the activity finishes.
            if (isLoginOnly || accessToken == null) {
                // In login-only mode the activity closes with the RESULT_OK just set, so the
                // caller learns of the login without the Tweet screen opening.
                finish();
            } else {

                Intent not_twitter_intent = new Intent(TwitterOAuthActivity.this,
                        Tweet.class);
                // Forwards all of this activity's original extras, including the consumer key and
                // secret, to the Tweet activity.
                not_twitter_intent.putExtras(getIntent().getExtras());
                try {
                    startActivity(not_twitter_intent);
                } catch (Exception e) {
                }
                finish();
            }
        }
    }


}
