// Stand-in for Realm's io.realm.RealmMigration: run by Realm.getInstance when a store opens with a higher schema version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
