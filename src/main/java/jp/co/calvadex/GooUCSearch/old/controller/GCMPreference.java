/*
 * Stores a push registration id in private shared preferences together with a fixed version
 * number. The id is handed back only while the stored number equals 451, which is the number
 * setRegistrationId writes.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GCM RegistrationID及びアプリバージョンの管理クラス<br>
 */
public class GCMPreference {
    private static final String PREFERENCE_NAME = "GcmPref";
    private static final String PROPERTY_APP_VERSION = "GcmAppVer";
    private static final String PROPERTY_REG_ID = "GcmPrefKey";

    /**
     * 登録済みRegistrationIDを取得する。
     *
     * @param context コンテキスト
     * @return 登録済みRegistrationID、未保存の場合は空文字。
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // 保存時のアプリバージョンと一致しない場合は無効
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        if (registeredVersion != 451) {
            return "";
        }
        return registrationId;
    }

    /**
     * RegistrationIDを保存する。
     *
     * @param context        コンテキスト
     * @param registrationId RegistrationID
     */
    public static void setRegistrationId(Context context, String registrationId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, registrationId);
        editor.putInt(PROPERTY_APP_VERSION, 451);
        // commit writes synchronously and its boolean result is ignored; a null id clears the
        // stored key, because putString with null acts like remove.
        editor.commit();
    }
}
