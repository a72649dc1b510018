package com.teldarel.framework.connectors.storage;

/**
 * T is the table model type that table() returns.
 */
public interface StorageConfig<T> {

    /**
     * The name of the database
     *
     * @return String
     */
    String name();

    String suffix();

    /*
     * The version number of the database
     */
    int version();

    /**
     * Table model
     *
     * @return table model
     */
    T table();
}
