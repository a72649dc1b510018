/*
 * Issues a random device ID once and keeps it in a private SharedPreferences file, so later calls
 * return the same string. The eagerly created singleton holds no state; getUUID reads the stored
 * value and generates and saves a new UUID only when none exists.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 端末IDを発行する処理をまとめる<br>
 */
public class UUIDManager {

    private static final String UUID_PREF_NAME = "uuid_pref";
    private static final String KEY_UUID = "uuid_key";

    private static UUIDManager mInstance = new UUIDManager();

    private UUIDManager() {
    }

    public static UUIDManager getInstance() {
        return mInstance;
    }

    /**
     * 一度生成した端末IDは、指定のSharePreferenceに保存し<br>
     * 端末IDを呼び出される際は、指定のSharePreferenceから値を取得する<br>
     *
     * @param context コンテキスト
     * @return UUID
     */
    public String getUUID(Context context) {
        SharedPreferences pref = context.getSharedPreferences(UUID_PREF_NAME, Context.MODE_PRIVATE);
        String uuid = pref.getString(KEY_UUID, null);
        // Only a missing key triggers generation; a value stored earlier is returned as is.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();

            SharedPreferences.Editor edit = pref.edit();
            edit.putString(KEY_UUID, uuid);
            // commit writes synchronously before returning, so the ID is stored before it is
            // handed out; its boolean result is not checked.
            edit.commit();
        }
        return uuid;
    }
}
