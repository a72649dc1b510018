/*
 * Starts other screens through intents: a view intent for a URL, a mail compose intent with a
 * subject and body, and the in-app video player with a list of URLs and a start index.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.views.activitys.video.VideoActivity;

/**
 * 外部アプリや動画画面への遷移
 */
public class GooEventUtil {

    /**
     * URLをブラウザ(market:// ならストア)で開く
     */
    public static void transitWebBrawser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to join, so NEW_TASK is required for
            // startActivity to work from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * メールアプリを件名と本文を入れた状態で開く
     */
    public static void sendMail(Activity activity, String subject, String body) {
        // A bare mailto: SENDTO intent lets only mail apps respond, and no recipient is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }

    /**
     * 動画をフルスクリーンで再生する。index は最初に再生する動画の位置。
     */
    public static void transitMovie(Activity activity, ArrayList<String> movieUrls, int index) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putStringArrayListExtra(VideoActivity.VIDEO_URI_EXTRA, movieUrls);
        // The player receives the whole list and starts at this index.
        intent.putExtra(VideoActivity.VIDEO_INDEX_URI_EXTRA, index);
        activity.startActivity(intent);
    }
}
