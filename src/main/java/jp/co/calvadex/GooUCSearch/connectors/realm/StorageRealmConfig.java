package jp.co.calvadex.GooUCSearch.connectors.realm;

import com.teldarel.framework.connectors.storage.StorageConfig;

import io.realm.RealmMigration;
import io.realm.RealmObject;

/**
 * Describes a Realm store: the RealmObject table to query, a module and a migration; SUFFIX ends
 * the file name.
 */
public interface StorageRealmConfig<T extends RealmObject> extends StorageConfig {

    String SUFFIX = ".realm";

    Object module();
    Class<? extends RealmObject> table();
    RealmMigration migration();
}
