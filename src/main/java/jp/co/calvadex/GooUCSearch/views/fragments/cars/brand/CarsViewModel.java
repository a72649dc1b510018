/*
 * Declares the accessor contract for a cars list view model as getter and setter pairs: a message,
 * an integer state, a list of section view models, a total count and a total-result-available
 * count.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.view.model.FWViewModel;

import java.util.List;

public interface CarsViewModel extends FWViewModel {

    String getMessage();

    void setMessage(final String message);

    int getState();

    void setState(final int state);

    List<CarsSectionViewModel> getViewModels();

    void setViewModels(final List<CarsSectionViewModel> viewModels);

	int getTotalCount();

	void setTotalCount(int totalCount);

	void setTotalResultAvailable(int totalResultAvailable);
	int getTotalResultAvailable();
}
