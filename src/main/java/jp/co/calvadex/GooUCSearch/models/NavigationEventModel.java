/*
 * Common contract for navigation menu entries: a title and a drawable resource ID.
 */
package jp.co.calvadex.GooUCSearch.models;

import android.support.annotation.DrawableRes;

public interface NavigationEventModel {
    String getTitle();
    @DrawableRes int getImageResource();
}
