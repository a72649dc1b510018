package com.teldarel.framework.connectors;

import com.teldarel.framework.connectors.net.Failure;
import com.teldarel.framework.connectors.net.Success;

/**
 * Receives the outcome of a connector's request.
 */
public interface ConnectorInterface {

    void onSuccess(Success success);

    void onFailure(Failure failure);
}
