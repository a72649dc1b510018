// Stand-in for Realm's io.realm.RealmObjectSchema: records the fields a migration declares for a class.
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private final Map<String, List<FieldAttribute>> attributes = new LinkedHashMap<>();

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attrs) {
        fields.put(fieldName, fieldType);
        attributes.put(fieldName, Arrays.asList(attrs));
        return this;
    }
}
