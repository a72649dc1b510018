/*
 * Typed value holder pairing a parameter value with its declared ObjectType tag.
 */
package jp.co.calvadex.GooUCSearch.firebase.analytics;

import android.support.annotation.NonNull;

public interface GFACast
{
    @NonNull
    GFAParamMap.ObjectType type();

    Object value();
}
