/*
 * Wraps the Repro SDK. It starts recording and sets the user ID and profile, masks views whose URL
 * matches a file list, and tracks events either at once or on a view's click. Events come from
 * ReproEvent, whose getString values are sent as the event names. The info-permission profile is
 * written both in init and in setUserProfile, with the same key and the same ON/OFF values.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.teldarel.framework.utilitys.StringUtil;

import io.repro.android.Repro;

import java.util.HashMap;

import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.enums.ReproEvent;

public class ReproUtil {
    private static final String USER_PROFILE_KEY = "info_permission";
    private static final String USER_PROFILE_ON = "ON";
    private static final String USER_PROFILE_OFF = "OFF";
    private static final String USER_PROFILE_APP_VER_KEY = "Ver";

    /**
     * URL substrings that trigger masking; a URL containing any of them masks the WebView.
     */
    private static final String[] MASKING_FILES = {
            "estimate_cartentry.php",
    };

    private ReproUtil() {}

    /**
     * 初期化
     */
    public static void init(Context context) {
        // The steps run in order inside one try, so an exception skips every later step, including
        // enabling push.
        try {
            Repro.startRecording();

            String uuid = UUIDManager.getInstance().getUUID(context);
            Repro.setUserID(uuid);

            // OSの種類
            Repro.setStringUserProfile("OS", "Android");

            // Uカーフェロへの情報提供
            if (AppConfig.getInstance().isNoticeFelloPushChangeSettingInitilaize(context) &&
                    AppConfig.getInstance().isNoticeFelloPushChangeSetting(context)) {
                // Set to ON only when the notice setting has been initialized and is enabled;
                // otherwise OFF.
                Repro.setStringUserProfile(USER_PROFILE_KEY, USER_PROFILE_ON);
            } else {
                Repro.setStringUserProfile(USER_PROFILE_KEY, USER_PROFILE_OFF);
            }

            // バージョン
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // The version is sent only when it is non-null and non-empty.
            if (version != null && version.length() > 0) {
                Repro.setStringUserProfile(USER_PROFILE_APP_VER_KEY , version);
            }

            Repro.enablePushNotification();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * WebViewをマスクしているか確認し、メッシュをかぶせる
     * @param url 確認するURL
     * @param webView メッシュをかぶせる対象のWebView
     */
    public static void maskedWebView(String url, WebView webView) {
        if (url == null) {
            return;
        }
        // Stops at the first match, so the view is masked at most once per call.
        for (String fileName : MASKING_FILES) {
            if (url.contains(fileName)) {
                ReproUtil.maskedView(webView);
                break;
            }
        }
    }

    /**
     * Viewを半透明にしてそのView以下のすべてのimageをモザイクにするように設定
     * @param view メッシュをかぶせるViewオブジェクト
     */
    public static void maskedView(View view) {
        if (view == null) {
            return;
        }
        try {
            // Masking failures are printed and otherwise ignored.
            Repro.mask(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reproイベントのトラッキング送信
     * @param event
     * @param params
     */
    public static void trackProperty(ReproEvent event, HashMap<String, Object> params) {
        // A null event, an empty event name or null params skip tracking without any error.
        if (event == null || StringUtil.isEmpty(event.getString()) || params == null) {
            return;
        }
        Log.d("Reproo", "track event: " + event.name() + ", " + event.getString());
        Log.d("Reproo", "track property: " + params.toString());
        Repro.track(event.getString(), params);
    }

    public static void track(ReproEvent event) {
        Log.d("Reproo", "track event: " + event.name() + ", " + event.getString());
        Repro.track(event.getString());
    }

    public static void track(ReproEvent event, String param) {
        // The param goes into getString to form the event name; it is not sent as a separate
        // property.
        Log.d("Reproo", "track event: " + event.name() + ", " + "param: " + param + ", " + event.getString(param));
        Repro.track(event.getString(param));
    }

    public static void track(View view, final ReproEvent event) {
        if (view != null) {
            // Replaces any click listener already on the view and tracks the event on every click;
            // a null view is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    track(event);
                }
            });
        }
    }

    public static void track(View view, final ReproEvent event, final String param) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    track(event, param);
                }
            });
        }
    }

    /**
     * Uses the same key as init, so it overwrites the value set there.
     */
    public static void setUserProfile(boolean isEnable) {
        Repro.setStringUserProfile(USER_PROFILE_KEY, isEnable ? USER_PROFILE_ON : USER_PROFILE_OFF);
    }
}
