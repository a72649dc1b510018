/*
 * Holds the Realm settings shared by the three stock stores: schema version 1, ".realm" files,
 * Stock as the table and a null module. Each subclass adds only its store name. The same migration
 * object serves every store.
 */
package jp.co.calvadex.GooUCSearch.connectors.realm.stock;

import com.teldarel.framework.utilitys.LogUtil;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObject;

import jp.co.calvadex.GooUCSearch.connectors.realm.RealmManager;
import jp.co.calvadex.GooUCSearch.connectors.realm.StorageRealmConfig;

public abstract class StockConfig implements StorageRealmConfig {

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

                // Only files still at schema 0 are changed. Because every subclass shares this
                // migration, favorite and watch-history files at version 0 also get the estimate
                // table update.
                if (oldVersion == 0) {
                    // schema version 0 -> 1
                    RealmManager.estimateDataTableUpdateMigration(realm);
                }
            }
        };
    }

    @Override
    public Class<? extends RealmObject> table() {
        return Stock.class;
    }

    @Override
    public Object module() {
        return null;
    }
    
}
