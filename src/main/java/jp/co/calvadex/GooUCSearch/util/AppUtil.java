/*
 * Reads the installed app's own version code through PackageManager and gives 0 when the package
 * lookup fails.
 */
package jp.co.calvadex.GooUCSearch.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * アプリ自身の情報を取得するユーティリティ
 */
public class AppUtil {

    /**
     * インストールされているアプリのバージョンコード。取得できない場合は0。
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get 0 instead of NameNotFoundException.
            return 0;
        }
    }
}
