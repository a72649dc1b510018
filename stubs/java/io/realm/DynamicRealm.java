// Stand-in for Realm's io.realm.DynamicRealm: the handle a migration gets on the in-memory store being upgraded.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
