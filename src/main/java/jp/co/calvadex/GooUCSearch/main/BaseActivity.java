/*
 * The base class for the app's activities. It registers itself on EventBus from onStart to onStop,
 * so its GoogleApiClientEvent subscriber, and any subscriber in a subclass, only receives posts
 * while the screen is started. App indexing start and end events are passed on to
 * FirebaseUserActions. A Connect event is answered at once with a SERVICE_MISSING failure sent to
 * each added fragment that implements GoogleApiClientCallBack.
 */
package jp.co.calvadex.GooUCSearch.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.appindexing.FirebaseUserActions;

import jp.co.calvadex.GooUCSearch.eventbus.GoogleApiClientEvent;
import jp.co.calvadex.GooUCSearch.util.EventBusUtil;
import jp.co.calvadex.GooUCSearch.util.GPSHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *   @brief : 画面（Activity）の基底クラス
 *   onStart から onStop の間 EventBus に登録する。サブクラスは @Subscribe のメソッドを1つ以上持つこと。
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Google Play services への接続結果を受け取る画面（Fragment）
     */
    public interface GoogleApiClientCallBack {
        /**
         * The boolean results are not read by onGoogleApiClientEvent.
         */
        boolean onConnected(@Nullable Bundle bundle);

        boolean onConnectionFailed(@NonNull ConnectionResult connectionResult);

        boolean onConnectionSuspended(int i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens after super.onStart, so subscribers start receiving only once the
        // activity is started.
        EventBusUtil.registerEventBus(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop means no event is delivered to an activity that is
        // already stopping.
        EventBusUtil.unRegisterEventBus(this);
        super.onStop();
    }

    /**
     * App Indexing の開始・終了を記録する。Connect では接続を試み、結果を表示中の画面に知らせる。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoogleApiClientEvent(GoogleApiClientEvent event) {
        // An event whose action is null matches no branch and is ignored.
        if (event == GoogleApiClientEvent.AppIndexing_Start && event.getAction() != null) {
            FirebaseUserActions.getInstance().start(event.getAction());
        } else if (event == GoogleApiClientEvent.AppIndexing_End && event.getAction() != null) {
            FirebaseUserActions.getInstance().end(event.getAction());
        } else if (event == GoogleApiClientEvent.Connect) {
            // この端末には Google Play services が無いので、接続は常に失敗する
            ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
            // getFragments lists only this activity manager's fragments, not child fragments.
            // isAdded skips fragments that are detached or being removed.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof GoogleApiClientCallBack && fragment.isAdded()) {
                    ((GoogleApiClientCallBack) fragment).onConnectionFailed(result);
                }
            }
        }
    }

    /**
     * 画面が止まるときに、その画面の現在地取得を止める
     */
    public void removeGpsHelper(@Nullable GPSHelper gpsHelper) {
        // Null is accepted, so callers can pass a helper that was never created.
        if (gpsHelper != null) {
            gpsHelper.clear();
        }
    }
}
