/*
 * Declares one method that builds the check-value row view models for a narrow-down check list.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown;

import java.util.List;

import jp.co.calvadex.GooUCSearch.views.fragments.cars.narrowdown.model.NarrowDownRowCheckValueViewModel;

public interface NarrowDownCheckInterface {

    List<NarrowDownRowCheckValueViewModel> createRowChecks();
}
