/*
 * Shared Realm settings for the search-condition stores: schema version 1, suffix ".realm",
 * SearchCondition as the table and no module. The migration logs both versions and calls
 * RealmManager.estimateDataTableUpdateMigration only when upgrading from version 0. Subclasses
 * supply only name().
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.searchcondition;

import com.teldarel.framework.utilitys.LogUtil;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObject;

import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.StorageRealmConfig;

public abstract class SearchConditionConfig implements StorageRealmConfig {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public String suffix() {
        return ".realm";
    }

    @Override
    public RealmMigration migration() {
        return new RealmMigration() {
            @Override
            public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

                LogUtil.e("OldVersion = " + oldVersion + "：NewVersion = " + newVersion);

                if (oldVersion == 0) {
                    RealmManager.estimateDataTableUpdateMigration(realm);
                }
            }
        };
    }

    @Override
    public Class<? extends RealmObject> table() {
        return SearchCondition.class;
    }

    @Override
    public Object module() {
        return null;
    }
}
