/*
 * Five brand-row states, each with a check that returns true only for its own constant, compared
 * by identity.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.type;

public enum NarrowDownBrandType {
    EMPTY,
    FIRST,
    NORMAL,
    ADD,
    DELETE;

    public boolean isEmptyType() {
        return this == EMPTY;
    }

    public boolean isFirsTypet() {
        return this == FIRST;
    }

    public boolean isNormalType() {return this == NORMAL; }

    public boolean isAddType() {
        return this == ADD;
    }

    public boolean isDelete() { return this == DELETE; }
}
