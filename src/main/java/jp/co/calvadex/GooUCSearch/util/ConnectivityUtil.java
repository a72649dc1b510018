/*
 * Tells whether the device has a connected active network, and shows an alert with only an OK
 * button when it does not.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.StringRes;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

/**
 * 通信状態の確認と、未接続時のダイアログ表示
 */
public class ConnectivityUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 既定の文言で通信エラーを表示する
     */
    public static void notNetworkDialog(Activity activity) {
        notNetworkDialog(activity, R.string.network_error_notice_message);
    }

    public static void notNetworkDialog(Context context, @StringRes int messageId) {
        MyGlobalAlertDialog.createDialog(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
