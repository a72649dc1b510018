/*
 * Marker type for a row's view model; it adds nothing beyond being serializable.
 */
package com.teldarel.framework.view.model;

public interface FWRowViewModel extends FWViewModel {

}
