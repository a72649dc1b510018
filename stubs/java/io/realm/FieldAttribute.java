// Stand-in for Realm's io.realm.FieldAttribute, used by schema migrations.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
