/*
 * Row contract for the body type list; an empty code makes the row a title.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.cars.body;

import com.teldarel.framework.view.model.FWRowViewModel;

public interface BodyTypeViewModel extends FWRowViewModel {

    void setName(String name);

    String getName();

    void setCode(String code);

    String getCode();

    String getNameEng();
}
