/*
 * Carries a tagged raw response together with the Converter that turns it into a model, deferring
 * conversion until getModel is called. Conversion failures are logged and reported as a null model
 * instead of being thrown.
 */
package com.teldarel.framework.connectors.net;

import android.support.annotation.Nullable;

import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.utilitys.LogUtil;

public class Success {
    public static Success create(String tag, Object response, Converter converter) {
        return new Success(tag, response, converter);
    }

    private final String mTag;
    private final Object mData;
    private final Converter mConverter;

    public Success(String tag, Object data, Converter converter) {
        mTag = tag;
        mData = data;
        mConverter = converter;
    }

    public String getTag() {
        return mTag;
    }

    @Nullable
    public <T> T getModel() {
        T model;
        try {
            model = (T) mConverter.convert(mData);
        } catch (Exception e) {
            LogUtil.e("ConvertException", e);
            model = null;
        }
        return model;
    }
}
