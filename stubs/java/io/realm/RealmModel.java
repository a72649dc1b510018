// Stand-in for Realm's io.realm.RealmModel: the marker of classes the in-memory store (see Realm) keeps.
package io.realm;

public interface RealmModel {
}
