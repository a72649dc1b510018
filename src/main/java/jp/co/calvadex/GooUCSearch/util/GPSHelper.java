/*
 * Gets one device location fix and reports it to a GPSHelperListener. It also checks permission
 * and shows alert dialogs for the failure cases. doRequestGPS answers at once with the last known
 * location or an error, or registers a single-update listener together with a 15-second timeout;
 * whichever fires first calls clear(), which cancels the other. The last listener survives
 * clear(), so the retry dialog can start the same request again. Only one dialog is open at a
 * time.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import jp.co.calvadex.GooUCSearch.R;
import jp.co.calvadex.GooUCSearch.views.librarys.MyGlobalAlertDialog;

/**
 * 端末の現在地を LocationManager から取得し、GPSHelperListener に通知する。
 * 権限の確認・要求と、取得できない場合のダイアログも受け持つ。
 */
public class GPSHelper {

    /**
     * 位置情報の権限要求コード。呼び出し元の onRequestPermissionsResult はこの値で判定する。
     */
    public static final int REQUEST_CODE_LOCATION = 1002;

    /**
     * 15000 ms, or 15 seconds, before a waiting request is reported as GPS_COMMUNICATION.
     */
    private static final long TIMEOUT_MILLIS = 15000;

    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * A main-looper handler: the update is delivered on the same looper, so the timeout and the
     * update never run at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GPSHelperListener mListener;
    // 再取得ダイアログ用に、最後に渡されたリスナーを残す
    private GPSHelperListener mLastListener;
    private LocationListener mLocationListener;
    private AlertDialog mDialog;

    /**
     * Copies the listener before clear() nulls it, then reports a communication error.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            GPSHelperListener listener = mListener;
            clear();
            if (listener != null) listener.onRequestNowLocationError(GPSHelperError.GPS_COMMUNICATION);
        }
    };

    private GPSHelper(Context context) {
        // The application context keeps the helper from holding on to the Activity passed to
        // create.
        mContext = context.getApplicationContext();
        // May be null where the service is unavailable; doRequestGPS reports that as SDK_NOTFOUND.
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static GPSHelper create(Activity activity) {
        return new GPSHelper(activity);
    }

    public boolean permissionCheck() {
        // Gives true only when fine location is granted; coarse alone gives false.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Fragment fragment) {
        fragment.requestPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
    }

    public boolean isGPSEnabled() {
        // True when either the GPS or the network provider is on; a null manager gives false.
        return mLocationManager != null
                && (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 現在地を一度だけ取得する。直近の位置があればそれを、無ければ次の更新を待つ。
     */
    public void doRequestGPS(GPSHelperListener listener) {
        // Cancels any request still waiting, so an earlier listener is not called later.
        clear();
        // Stored before the checks, so a retry is possible even after an immediate error.
        mLastListener = listener;
        if (mLocationManager == null) {
            listener.onRequestNowLocationError(GPSHelperError.SDK_NOTFOUND);
            return;
        }
        if (!isGPSEnabled()) {
            listener.onRequestNowLocationError(GPSHelperError.GPS_INVALID);
            return;
        }
        // GPS is preferred, and network is used only when GPS is off; isGPSEnabled has already
        // ensured that one of them is on.
        String provider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            Location last = mLocationManager.getLastKnownLocation(provider);
            // A cached fix, however old, answers at once without registering anything or starting
            // the timeout.
            if (last != null) {
                listener.onRequestNowLocationSuccess(last);
                return;
            }
            // Set only on the waiting path, where the timeout and the update callback read it.
            mListener = listener;
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    GPSHelperListener l = mListener;
                    clear();
                    if (l != null) l.onRequestNowLocationSuccess(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // The timeout is posted only after the update request has been registered.
            mLocationManager.requestSingleUpdate(provider, mLocationListener, Looper.getMainLooper());
            mHandler.postDelayed(mTimeout, TIMEOUT_MILLIS);
        } catch (SecurityException e) {
            clear();
            listener.onRequestNowLocationError(GPSHelperError.GPS_INVALID);
        }
    }

    /**
     * 位置情報がオフの場合に、端末の位置情報設定へ案内する
     */
    public void transitDeviceSettingGPS(final Activity activity, boolean cancelable) {
        showDialog(activity, "位置情報がオフになっています。設定画面で位置情報をオンにしてください。", cancelable,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
    }

    /**
     * 取得に失敗した場合に、再取得を選べるダイアログを出す
     */
    public void showErrorRetryDialog(Activity activity, boolean cancelable) {
        // Captured at show time, so a later request does not change what this dialog retries.
        final GPSHelperListener listener = mLastListener;
        showDialog(activity, "現在地を取得できませんでした。再取得しますか？", cancelable,
                listener == null ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doRequestGPS(listener);
                    }
                });
    }

    /**
     * 位置情報サービスが使えない端末であることを知らせる
     */
    public void showConfirmDialog(Activity activity, boolean cancelable) {
        showDialog(activity, "この端末では位置情報を利用できません。", cancelable, null);
    }

    private void showDialog(Activity activity, String message, boolean cancelable,
                            DialogInterface.OnClickListener onOk) {
        // Closes any dialog this helper already shows, so only one is open.
        dismissDialog();
        MyGlobalAlertDialog builder = MyGlobalAlertDialog.createDialog(activity);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, onOk);
        // Cancel is added only when OK has an action.
        if (onOk != null) builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(cancelable);
        mDialog = builder.show();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = null;
    }

    /**
     * 待機中の位置取得を止め、リスナーを外す
     */
    public void clear() {
        // Removing both the timeout and the update listener stops both waiting paths;
        // mLastListener and any dialog are left as they are.
        mHandler.removeCallbacks(mTimeout);
        if (mLocationListener != null && mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationListener = null;
        mListener = null;
    }

    /**
     * 画面が破棄されるので表示中のダイアログを閉じる
     */
    public void onDestroyView() {
        // Only the dialog is closed here; a waiting location request runs on until clear() is
        // called.
        dismissDialog();
    }
}
