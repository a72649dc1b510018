/*
 * Section view model that holds its row view models in a caller-chosen list type.
 */
package com.teldarel.framework.view.model;

import java.util.List;

public interface FWSectionViewModel<T extends List<? extends FWRowViewModel>> extends FWViewModel {

    T getRowViewModels();

    void setRowViewModels(T rowViewModels);
}
