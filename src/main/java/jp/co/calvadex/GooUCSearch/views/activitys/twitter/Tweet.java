/*
 * Lets the user edit a status text, prefilled from the launching intent's EXTRA_TEXT, and posts it
 * to Twitter on a background AsyncTask. The post button starts a PostTask only when the trimmed
 * text is non-empty and no task is running. The task shows a progress dialog and builds a
 * twitter4j client from the intent's consumer key and secret plus the access token stored in the
 * "Twitter_seting" preferences. Its result comes back on the main thread: on success the activity
 * returns RESULT_OK and finishes, and on failure it shows a toast and stays open for another try.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.calvadex.GooUCSearch.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * つぶやき入力・投稿画面。TwitterOAuthActivity が保存したアクセストークンで投稿する。
 * 受け取る extras は TwitterOAuthActivity と同じ（コンシューマーキー・シークレット）と、初期文言の Intent.EXTRA_TEXT。
 */
public class Tweet extends Activity {

    private EditText mTweetText;
    private ProgressDialog mProgressDialog;
    /**
     * Non-null while a post is in flight, so further taps are ignored; onPostExecute sets it back
     * to null so a failed post can be sent again.
     */
    private PostTask mPostTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tweet);

        mTweetText = (EditText) findViewById(R.id.tweet_text);
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            mTweetText.setText(text);
        }
        findViewById(R.id.tweet_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = mTweetText.getText().toString().trim();
                if (status.isEmpty() || mPostTask != null) {
                    return;
                }
                mPostTask = new PostTask();
                mPostTask.execute(status);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling means AsyncTask skips onPostExecute, so no toast or finish runs against the
        // destroyed activity; the dialog is dismissed here because onPostExecute will not do it.
        if (mPostTask != null) mPostTask.cancel(true);
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        super.onDestroy();
    }

    private class PostTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(Tweet.this);
            mProgressDialog.setMessage(getString(R.string.dialog_wait_messsage));
            // The dialog cannot be dismissed by the user; only onPostExecute or onDestroy closes
            // it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... statuses) {
            SharedPreferences pref = getSharedPreferences("Twitter_seting", MODE_PRIVATE);
            Intent intent = getIntent();
            Twitter twitter = new TwitterFactory().getInstance();
            twitter.setOAuthConsumer(intent.getStringExtra(TwitterOAuthActivity.EXTRA_CONSUMER_KEY),
                    intent.getStringExtra(TwitterOAuthActivity.EXTRA_CONSUMER_SECRET));
            twitter.setOAuthAccessToken(new AccessToken(pref.getString("oauth_token", ""),
                    pref.getString("oauth_token_secret", "")));
            try {
                // Only the first argument is posted; the click handler always passes exactly one
                // trimmed status.
                twitter.updateStatus(statuses[0]);
                return true;
            } catch (TwitterException e) {
                // 認証が無効になっていたら、次回は OAuth からやり直す
                if (e.getStatusCode() == 401) {
                    pref.edit().remove("status").commit();
                }
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isPosted) {
            mProgressDialog.dismiss();
            mPostTask = null;
            if (isPosted) {
                Toast.makeText(Tweet.this, R.string.tweet_posted, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(Tweet.this, R.string.tweet_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
