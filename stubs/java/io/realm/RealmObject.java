// Stand-in for Realm's io.realm.RealmObject: base class of the app's models; the in-memory store (see Realm) reads and
// writes their fields by reflection.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
