// Stand-in for Realm's io.realm.RealmObjectSchema: records the fields (and their types) a migration declares for a class.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attrs) {
        fields.put(fieldName, fieldType);
        return this;
    }
}
