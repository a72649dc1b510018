/*
 * Holds a static helper that returns the given config's table() result unchanged.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm;

/**
 * StorageRealmConfig handling.
 */
public final class StorageRealmConfig_CC {
    /**
     * Default Impl
     */
    public static Object $default$table(StorageRealmConfig config) {
        return config.table();
    }
}
