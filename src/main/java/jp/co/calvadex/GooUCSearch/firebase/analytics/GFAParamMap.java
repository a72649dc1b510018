/*
 * Builds event parameters. The typed put overloads wrap each value in a GFACast tagged with its
 * ObjectType. createBundle later reads that tag to pick the matching typed Bundle setter, storing
 * the value under the key's string name. The map is keyed by GFAParamKey, so putting the same key
 * twice keeps only the last value, and each put returns the map itself so calls can be chained
 * before createBundle.
 */
package jp.co.calvadex.GooUCSearch.firebase.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.teldarel.framework.utilitys.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *  Firebase用のEventParametersを作成する
 */
public class GFAParamMap extends HashMap<GFAParamKey, GFACast>
{
    /**
     * Type tag stored in each GFACast; createBundle tests it with the is* helpers to choose which
     * Bundle setter and cast to use.
     */
    public enum ObjectType
    {
        STRING,
        BOOLEAN,
        INTEGER,
        LONG,
        FLOAT,
        DOUBLE;

        public boolean isString() {
            return this == STRING;
        }

        public boolean isBoolean() {
            return this == BOOLEAN;
        }

        public boolean isInteger() {
            return this == INTEGER;
        }

        public boolean isLong() {
            return this == LONG;
        }

        public boolean isFloat() {
            return this == FLOAT;
        }

        public boolean isDouble() {
            return this == DOUBLE;
        }
    }

    /**
     * Chooses the STRING tag. Java overload resolution picks this or one of the numeric overloads
     * from the argument's static type, e.g. put(PRICE, 1200) goes to the int version and
     * put(PRICE, 1200L) to the long version.
     */
    public GFAParamMap put(@NonNull final GFAParamKey key, @NonNull final String value) {
        // Delegates to the inherited HashMap put, replacing any earlier value for the key; the
        // anonymous GFACast captures the final parameter.
        put(key, new GFACast(){
            @Override
            public ObjectType type() {
                return ObjectType.STRING;
            }

            @Override
            public Object value() {
                return value;
            }
        });
        return this;
    }

    public GFAParamMap put(@NonNull final GFAParamKey key, final boolean value) {
        put(key, new GFACast(){
            @Override
            public ObjectType type() {
                return ObjectType.BOOLEAN;
            }

            @Override
            public Object value() {
                return value;
            }
        });
        return this;
    }

    public GFAParamMap put(@NonNull final GFAParamKey key, final int value) {
        put(key, new GFACast(){
            @Override
            public ObjectType type() {
                return ObjectType.INTEGER;
            }

            @Override
            public Object value() {
                // The int is autoboxed to Integer here, which is what the (Integer) cast in
                // createBundle expects.
                return value;
            }
        });
        return this;
    }

    public GFAParamMap put(@NonNull final GFAParamKey key, final long value) {
        put(key, new GFACast(){
            @Override
            public ObjectType type() {
                return ObjectType.LONG;
            }

            @Override
            public Object value() {
                return value;
            }
        });
        return this;
    }

    public GFAParamMap put(@NonNull final GFAParamKey key, final float value) {
        put(key, new GFACast(){
            @Override
            public ObjectType type() {
                return ObjectType.FLOAT;
            }

            @Override
            public Object value() {
                return value;
            }
        });
        return this;
    }

    public GFAParamMap put(@NonNull final GFAParamKey key, final double value) {
        put(key, new GFACast(){
            @Override
            public ObjectType type() {
                return ObjectType.DOUBLE;
            }

            @Override
            public Object value() {
                return value;
            }
        });
        return this;
    }

    /**
     * Copies every entry into a new Bundle, and an empty map yields an empty Bundle. Example:
     * put(TOTAL_PRICE, 350000L) ends as putLong("total_price", 350000).
     */
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        for(Map.Entry<GFAParamKey, GFACast> entry : entrySet()){
            GFAParamKey key = entry.getKey();
            GFACast v = entry.getValue();
            ObjectType type = v.type();
            Object value = v.value();
            // A failing cast or put is logged and that entry is skipped, so the remaining entries
            // still reach the Bundle.
            try {
                if(type.isString()){
                    bundle.putString(key.getKey(), (String)value);
                }
                else if(type.isBoolean()) {
                    bundle.putBoolean(key.getKey(), (Boolean) value);
                }
                else if(type.isInteger()) {
                    bundle.putInt(key.getKey(), (Integer)value);
                }
                else if(type.isLong()){
                    bundle.putLong(key.getKey(), (Long)value);
                }
                else if(type.isFloat()){
                    bundle.putFloat(key.getKey(), (Float)value);
                }
                else if(type.isDouble()){
                    bundle.putDouble(key.getKey(), (Double)value);
                }
            }
            catch (Exception e){
                LogUtil.e(e);
            }
        }
        return bundle;
    }


}
