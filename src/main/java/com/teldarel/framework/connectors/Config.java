package com.teldarel.framework.connectors;

import com.teldarel.framework.connectors.net.Net;
import com.teldarel.framework.connectors.storage.Storage;

/**
 * The connectors an application works with, handed over by FWApplication.configSettings().
 */
public interface Config {

    Storage storage();

    Net net();
}
