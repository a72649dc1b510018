/*
 * Row categories that PrefRowViewModel branches its text, count and selection on.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.prefs.type;

/**
 * 都道府県種別
 */
public enum PrefCategory {

    PREF_OLD_AREA,
    PREF_LARGE,
    PREF_MIDDLE,
    PREF_SMALL;
}
