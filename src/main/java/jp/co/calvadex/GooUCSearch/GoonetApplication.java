/*
 * Prepares the process in onCreate and supplies the framework's connectors through configSettings,
 * which Net.with asks for only while it holds no Net. onCreate runs super first, then sets up
 * Realm, the app config, the old connector's context, the foreground counter, a notification
 * channel on Android 8 and later, and three scheduled checks. Each configSettings call returns a
 * new Config, and its storage() and net() build new objects on every call.
 */
package jp.co.calvadex.GooUCSearch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.teldarel.framework.connectors.Config;
import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.storage.Storage;
import com.teldarel.framework.view.controller.FWApplication;

import jp.co.calvadex.GooUCSearch.config.AppConfig;
import jp.co.calvadex.GooUCSearch.connectors.okhttp.NetOkHttp;
import jp.co.calvadex.GooUCSearch.connectors.okhttp.NetOkHttpConfig;
import jp.co.calvadex.GooUCSearch.connectors.okhttp.NetOkHttpGdpLogInterceptor;
import jp.co.calvadex.GooUCSearch.connectors.realm.StorageRealm;
import jp.co.calvadex.GooUCSearch.old.network.BaseConnector;
import jp.co.calvadex.GooUCSearch.receiver.NotificationReceiver;

import io.realm.Realm;

import okhttp3.OkHttpClient;

/**
 * アプリケーション. 通信は OkHttp、保存は Realm.
 */
public class GoonetApplication extends FWApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init has to run before any Realm instance is opened, so it comes before the other
        // setup steps.
        Realm.init(this);
        AppConfig.getInstance().init(this);
        BaseConnector.getInstance().setContext(this);
        // Registered here so the counter sees every activity from the first one started.
        registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());
        // 通知チャンネル（Android 8 以降は無いと通知が出ない）と、新着・値下げ・査定の定期チェック
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
                    getString(R.string.notification_channel_id), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationReceiver.setNewCarNotification(this);
        NotificationReceiver.setPriceChangeNotification(this);
        NotificationReceiver.setEstimateNotification(this);
    }

    @Override
    public Config configSettings() {
        return new Config() {
            @Override
            public Storage storage() {
                return new StorageRealm();
            }

            @Override
            public Net net() {
                // Every request is traced under its URL.
                return new NetOkHttp(new NetOkHttpConfig() {
                    @Override
                    public OkHttpClient client() {
                        // Each call to net() builds a new client with this interceptor.
                        return new OkHttpClient.Builder()
                                .addInterceptor(new NetOkHttpGdpLogInterceptor())
                                .build();
                    }
                });
            }
        };
    }

    @Override
    public boolean isDebug() {
        // Reads FLAG_DEBUGGABLE from the installed application info, so the result follows the
        // build's debuggable setting rather than a constant.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
