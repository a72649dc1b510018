package jp.co.calvadex.GooUCSearch.firebase.remoteconfig;

import android.support.annotation.NonNull;

/**
 * Typed lookups by key. getText promises a non-null string, but getType carries no such promise.
 */
public interface RemoteConfig
{
    /**
     * 文字を取得する
     * @param key Text
     * @return 文字
     */
    @NonNull
    String getText(@NonNull GFRKey.Text key);

    /**
     * 色を取得する
     * @param key Color
     * @return 色
     */
    int getColor(@NonNull GFRKey.Color key);

    /**
     * Boolean値を取得する。画面表示用逆接続
     * @param key Flag
     * @return Boolean値
     */
    boolean getFlag(@NonNull GFRKey.Flag key);

    /**
     * String値を取得する。
     * @param key type
     * @return String値
     */
    String getType(@NonNull GFRKey.Type key);

}
