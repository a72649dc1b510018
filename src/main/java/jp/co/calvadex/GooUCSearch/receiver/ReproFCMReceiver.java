/*
 * Shows Repro push messages as system notifications. onReceive first lets the Repro SDK claim the
 * push and marks it as received, then goes to sendNotification. When the extras carry rpr_picture
 * JSON, it loads the image URL inside with Picasso and shows a rich notification with the bitmap;
 * a failed load or bad JSON falls back to a plain one. sendNotification takes the title and body
 * with the app name as default and picks the target: the app's own schemes open MainActivity with
 * the URI, and any other URL is opened with ACTION_VIEW.
 */
package jp.co.calvadex.GooUCSearch.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.teldarel.framework.utilitys.LogUtil;
import com.teldarel.framework.utilitys.StringUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.repro.android.Repro;
import io.repro.android.ReproReceiver;

import java.util.HashSet;
import java.util.Set;

import jp.co.calvadex.GooUCSearch.GoonetApplication;
import jp.co.calvadex.GooUCSearch.MainActivity;
import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.old.controller.NotificationController;

import org.json.JSONException;
import org.json.JSONObject;

public class ReproFCMReceiver extends ReproReceiver {
    // Reproプッシュのキー
    private final String REPRO_TITLE_KEY = "rpr_title";
    private final String REPRO_BODY_KEY = "rpr_body";
    private final String REPRO_URL_KEY = "rpr_url";
    private final String REPRO_URL_PICTURE = "rpr_picture";
    /**
     * This key is read inside the rpr_picture JSON, not from the extras.
     */
    private final String REPRO_URL_RICH_IMAGE = "url";
    // Picasso holds a Target only weakly, so each target is kept here until one of its callbacks ran.
    private static final Set<Target> sTargets = new HashSet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or missing extras below, ends the broadcast with no
        // notification.
        if (context == null || intent == null) {
            return;
        }

        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // ReceiverがSDK内的にもアプリとしても必要な処理を終了しました、と通知する
        if (Repro.applicationShouldHandlePushNotification(context, extras)) {
            return;
        }
        // Receipt is marked before any image load, so a failed load does not skip it.
        Repro.markPushNotificationReceived(context, extras);

        // reproリッチプッシュに対応
        if (extras.containsKey(REPRO_URL_PICTURE)) {
            String json = extras.getString(REPRO_URL_PICTURE);
            try {
                JSONObject obj = new JSONObject(json);
                // A missing url key throws JSONException, which leads to the plain notification in
                // the catch block.
                String url = obj.getString(REPRO_URL_RICH_IMAGE);

                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        sTargets.remove(this);
                        // Only a loaded bitmap marks the notification as rich; onBitmapFailed
                        // passes null and false.
                        sendNotification(extras, bitmap, true);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        sTargets.remove(this);
                        sendNotification(extras, null, false);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // The target is added before into() so it is still held if Picasso calls back
                // right away.
                sTargets.add(target);
                Picasso.with(context).load(url).into(target);
            } catch (JSONException e) {
                // Malformed picture JSON is logged, and the push is shown as plain text.
                LogUtil.e(e);
                sendNotification(extras, null, false);
            }
        } else {
            sendNotification(extras, null, false);
        }
    }

    /**
     * 通知
     */
    private void sendNotification(Bundle extras, Bitmap bitmap, boolean isRichPush) {
        // タイトル
        String defaultTitle = GoonetApplication.getInstance().getResources().getString(R.string.app_name);
        final String title = extras.containsKey(REPRO_TITLE_KEY) ? extras.getString(REPRO_TITLE_KEY) : defaultTitle;

        // 本文
        String defaultBody = GoonetApplication.getInstance().getResources().getString(R.string.app_name);
        // The default body is the same app_name string as the default title.
        final String body =	extras.containsKey(REPRO_BODY_KEY) ? extras.getString(REPRO_BODY_KEY) : defaultBody;

        // 遷移先
        Intent intent = new Intent(GoonetApplication.getInstance(), MainActivity.class);
        if (extras.containsKey(REPRO_URL_KEY)) {
            // The value is trimmed; an empty result keeps the default MainActivity intent with no
            // data.
            String urlString = extras.getString(REPRO_URL_KEY).trim();
            if (!StringUtil.isEmpty(urlString)) {
                Uri uri = Uri.parse(urlString);
                String urlScheme = "goonet";
                String urlScheme2 = "goonetscheme";
                if (urlScheme.equals(uri.getScheme()) || urlScheme2.equals(uri.getScheme())) {
                    intent = new Intent(GoonetApplication.getInstance(), MainActivity.class);
                    intent.setData(uri);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
            }
        }

        NotificationReceiver.NotificationType reproType = NotificationReceiver.NotificationType.REPRO;
        int notificationId = reproType.getNotificationId();    // 毎回 reproType.ordinal()だと値が衝突してこまるため、このユーティリティクラスに取得を任せる
        // The time-based ID also serves as request code, so each push gets its own PendingIntent
        // instead of updating an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(GoonetApplication.getInstance(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The bitmap is non-null only after a successful rich load.
        NotificationController.getInstance().showNotification(pendingIntent, title, body,  notificationId, bitmap, false, isRichPush);
    }
}
