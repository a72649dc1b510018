/*
 * Reads typed values from Firebase Remote Config by each key's string name, falling back to the
 * key's own default only when the read throws.
 */
package jp.co.calvadex.GooUCSearch.firebase.remoteconfig;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigWrapper implements RemoteConfig
{
    private FirebaseRemoteConfig mRemoteConfig;

    /**
     * Package-private constructor, so instances are created from within this package.
     */
    RemoteConfigWrapper(@NonNull FirebaseRemoteConfig remoteConfig) {
        this.mRemoteConfig = remoteConfig;
    }

    /**
     * 文字を取得する
     *
     * @param key Text
     * @return 文字
     */
    @Override
    @NonNull
    public String getText(@NonNull GFRKey.Text key) {
        try {
            return mRemoteConfig.getString(key.getKey());
        }
        catch (Exception e) {
            return key.getDefaultValue();
        }
    }

    /**
     * 色を取得する
     *
     * @param key Color
     * @return 色
     */
    @Override
    public int getColor(@NonNull GFRKey.Color key) {
        // White is the result when neither the remote string nor the default parses as a color.
        int color = Color.WHITE;
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". For example,
            // "#FF0000" gives opaque red, while an empty or malformed string throws and moves on
            // to the default.
            color = Color.parseColor(mRemoteConfig.getString(key.getKey()));
        }
        catch (Exception e){
            try {
                color = Color.parseColor(key.getDefaultValue());
            }
            catch (Exception e1){
                // 既定値も解析できない場合は白のまま
            }
        }
        return color;
    }

    /**
     * Boolean値を取得する。画面表示用逆接続
     *
     * @param key Flag
     * @return Boolean値
     */
    @Override
    public boolean getFlag(@NonNull GFRKey.Flag key) {
        // A remote value is used as returned; the default applies only on an exception.
        try {
            return mRemoteConfig.getBoolean(key.getKey());
        }
        catch (Exception e){
            return key.getDefaultValue();
        }
    }

    /**
     * String値を取得する。
     *
     * @param key type
     * @return String値
     */
    @Override
    public String getType(@NonNull GFRKey.Type key) {
        try {
            return mRemoteConfig.getString(key.getKey());
        }
        catch (Exception e){
            return key.getDefaultValue();
        }
    }

}
