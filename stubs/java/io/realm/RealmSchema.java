// Stand-in for Realm's io.realm.RealmSchema: the class schemas of one in-memory store, as migrations declare them.
// Every model class belongs to a store's schema, so get() answers for a class not declared yet as well.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema();
        classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema get(String className) {
        return classes.computeIfAbsent(className, k -> new RealmObjectSchema());
    }
}
