/*
 * Gives each enum constant its own typed value in SharedPreferences, keyed by the constant's name.
 * Constants declared without an argument share the file named SharedConfig, while SYNC_FALG uses
 * SYNC_FLAG_PREF.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldarel.framework.view.controller.FWApplication;

public enum SharedConfig {
    NAP_INITIALIZED,
    SYNC_FALG("SYNC_FLAG_PREF"),
    GOOLOAN_INITIALIZED,
    REALM_MIGRATIONERROR_DIALOG;
    /**
     * 共通設定の保存先
     */
    private SharedPreferences mPreferences;

    private String mPrefName;

    SharedConfig() {
        this(SharedConfig.class.getSimpleName());
    }

    /**
     * Preferences are opened when the enum is first loaded, so FWApplication.getInstance() must
     * already return the application at that point.
     */
    SharedConfig(String prefName) {
        mPrefName = prefName;
        mPreferences = FWApplication.getInstance().getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
    }

    public String getString() {
        // Missing keys read as "", false, 0, 0.0f or 0L, depending on the getter.
        return mPreferences.getString(name(), "");
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background.
     */
    public void putBoolean(boolean b) {
        mPreferences.edit().putBoolean(name(), b).apply();
    }

    public boolean getBoolean() {
        return mPreferences.getBoolean(name(), false);
    }

    public void putInt(int i) {
        mPreferences.edit().putInt(name(), i).apply();
    }

    public int getInt() {
        return mPreferences.getInt(name(), 0);
    }

    public float getFloat() {
        return mPreferences.getFloat(name(), 0.0f);
    }

    public long getLong() {
        return mPreferences.getLong(name(), 0L);
    }

    public String getPrefName() {
        return mPrefName;
    }
}
