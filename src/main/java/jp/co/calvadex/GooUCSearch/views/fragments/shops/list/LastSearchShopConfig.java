/*
 * Saves and reads the last shop search area (prefecture and city names and codes plus a near-by
 * flag) in the private SharedPreferences file "last_search_shop". A Builder gathers the values and
 * requires a Context. writeLastSearchShop stores this instance's values, while loadLastSearchShop
 * and isLastSearch read whatever was last stored, regardless of this instance's fields. The public
 * key constants are also the keys of the map that loadLastSearchShop returns.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.shops.list;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldarel.framework.utilitys.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LastSearchShopConfig {

    private Context mContext;
    private String prefName;
    private String prefCode;
    private String cityName;
    private String cityCode;
    private boolean isNearBy;

    private static final String PREF_NAME = "last_search_shop";
    public static final String PREF_CODE_KEY = "pref_code";
    public static final String PREF_NAME_KEY = "pref_name";
    public static final String CITY_NAME_KEY = "city_name";
    public static final String CITY_CODE_KEY = "city_code";
    public static final String NEAR_BY = "near_by";

    /**
     * Package-private, so Builder.build, which rejects a null context, is the public way to get an
     * instance.
     */
    LastSearchShopConfig(Builder builder) {
        mContext = builder.context;
        prefName = builder.prefName;
        prefCode = builder.prefCode;
        cityName = builder.cityName;
        cityCode = builder.cityCode;
        isNearBy = builder.isNearBy;
    }

    /**
     * Overwrites all five entries in one edit; a null name or code from the builder removes that
     * key, and it then reads back as an empty string.
     */
    void writeLastSearchShop() {
        if (mContext == null) return;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_NAME_KEY, prefName);
        editor.putString(PREF_CODE_KEY, prefCode);
        editor.putString(CITY_NAME_KEY, cityName);
        editor.putString(CITY_CODE_KEY, cityCode);
        editor.putBoolean(NEAR_BY, isNearBy);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later load in the same process sees the new values.
        editor.apply();
    }

    /**
     * Always returns all five keys: missing strings become "" and near_by becomes "true" or
     * "false", defaulting to "false"; a null context gives an empty map.
     */
    public Map<String, String> loadLastSearchShop() {
        if (mContext == null) return new HashMap<>();

        Map<String, String> map = new HashMap<>();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String nearBy = String.valueOf(sharedPreferences.getBoolean(NEAR_BY, false));
        String prefName = sharedPreferences.getString(PREF_NAME_KEY, "");
        String prefCode = sharedPreferences.getString(PREF_CODE_KEY, "");
        String cityName = sharedPreferences.getString(CITY_NAME_KEY, "");
        String cityCode = sharedPreferences.getString(CITY_CODE_KEY, "");

        map.put(PREF_NAME_KEY, prefName);
        map.put(PREF_CODE_KEY, prefCode);
        map.put(CITY_NAME_KEY, cityName);
        map.put(CITY_CODE_KEY, cityCode);
        map.put(NEAR_BY, nearBy);
        return map;
    }

    /**
     * True unless both the stored prefecture name and the stored city name are empty according to
     * StringUtil.isEmpty, so a saved city name alone still counts as a last search.
     */
    public boolean isLastSearch() {
        if (mContext == null) return false;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String disablePrefName = sharedPreferences.getString(PREF_NAME_KEY, null);
        String disableCityName = sharedPreferences.getString(CITY_NAME_KEY, null);
        return !(StringUtil.isEmpty(disablePrefName) && StringUtil.isEmpty(disableCityName));
    }

    /**
     * Setters return the builder for chaining; only the context is required, unset strings stay
     * null and near-by stays false.
     */
    public static class Builder {
        private Context context;
        private String prefName;
        private String prefCode;
        private String cityName;
        private String cityCode;
        private boolean isNearBy;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPrefName(String prefName) {
            this.prefName = prefName;
            return this;
        }

        public Builder setPrefCode(String prefCode) {
            this.prefCode = prefCode;
            return this;
        }

        public Builder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }
        public Builder setCityName(String cityName) {
            this.cityName = cityName;
            return this;
        }
        public Builder setNearBy(boolean isNearBy) {
            this.isNearBy = isNearBy;
            return this;
        }
        public LastSearchShopConfig build() {
            if (context == null) {
                throw new IllegalArgumentException("Context of android can't null");
            }
            return new LastSearchShopConfig(this);
        }
    }
}
