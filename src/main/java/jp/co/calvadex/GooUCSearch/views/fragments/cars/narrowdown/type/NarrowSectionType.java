/*
 * Two section sizes, LARGE and MIDDLE, each with a check returning true only for itself.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type;

public enum NarrowSectionType {
    LARGE,
    MIDDLE;

    public boolean isLarge() {
        return this == LARGE;
    }

    public boolean isMidle() {
        return this == MIDDLE;
    }
}
