package jp.co.calvadex.GooUCSearch;

import android.content.pm.ApplicationInfo;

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

import io.realm.Realm;

import okhttp3.OkHttpClient;

/**
 * アプリケーション. 通信は OkHttp、保存は Realm.
 */
public class GoonetApplication extends FWApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        AppConfig.getInstance().init(this);
        BaseConnector.getInstance().setContext(this);
        registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());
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
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
