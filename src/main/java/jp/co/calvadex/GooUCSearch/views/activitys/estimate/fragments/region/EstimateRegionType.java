/*
 * Chooses whether the region fragment lists PREF entries or CITY entries.
 */
package jp.co.calvadex.GooUCSearch.views.activitys.estimate.fragments.region;

public enum EstimateRegionType {
    PREF,
    CITY
}
