// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException: a store's schema version rose with no migration given.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String message) {
        super(message + " (" + path + ")");
    }
}
