/*
 * Read-only view of a car list response: its message, status code and parsed Cars list.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.view.model.FWViewModel;

import java.util.List;

import jp.co.calvadex.GooUCSearch.models.Cars;

public interface CarsModel extends FWViewModel {

    String getMessage();

    int getState();

    List<Cars> getCars();
}
