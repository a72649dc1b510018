/*
 * Plain on/off checkbox row whose search value is the string "true" while checked and empty
 * otherwise.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model;

/**
 * NarrowDownRowCheckViewModel
 * チェックのみ
 */
public class NarrowDownRowCheckViewModel extends NarrowDownRowCheckValueViewModel {

    public NarrowDownRowCheckViewModel() {
        super("true");
    }
}
