/*
 * Marker for view models; extending Serializable lets implementations be stored with Java
 * serialization, for example in a Bundle.
 */
package com.teldarel.framework.view.model;

import java.io.Serializable;

public interface FWViewModel extends Serializable {
}
