/*
 * One list group: its rows plus a section name, which CarsFragment shows in its side index.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.brand;

import com.teldarel.framework.view.model.FWSectionViewModel;

import java.util.List;

public interface CarsSectionViewModel extends FWSectionViewModel<List<CarsRowViewModel>> {

    String getSectionName();

    void setSectionName(String name);
}
