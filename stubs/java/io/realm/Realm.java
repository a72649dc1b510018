// Stand-in for Realm (io.realm.Realm), whose native core can't load on a JVM: an in-memory object store. Each store is
// named by its configuration and lives for the process, so every instance opened on a name sees the commits made
// before. copyToRealm* stores a copy of the object handed in (fields copied by reflection), createObject the new object
// itself; queries answer the stored objects, so changes made to them in a transaction are kept. A @PrimaryKey field
// identifies an object; cancelTransaction puts back the set of objects the transaction began with.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static class Store {
        long version;
        final RealmSchema schema = new RealmSchema();
        Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static File sDirectory = new File(System.getProperty("java.io.tmpdir"), "realm");

    private final RealmConfiguration configuration;
    private final Store store;
    private Map<Class<?>, List<RealmModel>> before;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** The app's process starts: the stores, kept in memory only, start empty (marker files stay in one folder). */
    public static synchronized void init(Context context) {
        for (Store store : STORES.values()) {
            store.tables.clear();
        }
    }

    static File directory() {
        return sDirectory;
    }

    /**
     * Each call makes a new instance, unlike Realm, which hands back the cached instance for a
     * configuration on the same thread and counts its references.
     */
    public static Realm getDefaultInstance() {
        return getInstance(new RealmConfiguration.Builder().build());
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        String name = configuration.getRealmFileName();
        long version = configuration.getSchemaVersion();
        Store store = STORES.get(name);
        if (store == null) {
            store = new Store();
            store.version = version;
            STORES.put(name, store);
        } else if (store.version > version) {
            throw new IllegalArgumentException("Provided schema version " + version + " is less than last set version "
                    + store.version + ".");
        } else if (store.version < version) {
            if (configuration.getMigration() == null) {
                throw new RealmMigrationNeededException(configuration.getPath(),
                        "Schema version " + store.version + " needs a migration to " + version + ".");
            }
            configuration.getMigration().migrate(new DynamicRealm(store.schema), store.version, version);
            store.version = version;
        }
        try {
            File file = new File(configuration.getPath());
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Realm(configuration, store);
    }

    /**
     * Drops the store even while instances opened on it are still in use, whereas Realm throws
     * IllegalStateException unless every instance on the file has been closed.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        STORES.remove(configuration.getRealmFileName());
        return new File(configuration.getPath()).delete();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Only marks this instance closed: queries and writes still work afterwards, while Realm
     * throws IllegalStateException on a closed instance, and no reference count is kept.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Each instance keeps its own snapshot and no write lock is taken, so two instances can be in
     * transactions at once; Realm lets only one write transaction run on a file at a time.
     */
    public void beginTransaction() {
        if (before != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (store) {
            before = copy(store.tables);
        }
    }

    public boolean isInTransaction() {
        return before != null;
    }

    public void commitTransaction() {
        checkInTransaction();
        before = null;
    }

    /** Puts back the objects stored when the transaction began (changes to their fields stay). */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.tables = before;
        }
        before = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (before != null) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        E object = newInstance(clazz);
        Field pk = primaryKey(clazz);
        if (pk == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key.");
        }
        set(object, pk, primaryKeyValue);
        return insert(object, false, false);
    }

    /**
     * Hands back a plain object, not a managed one, so its fields can be changed outside a
     * transaction without the IllegalStateException Realm throws; copyObject copies one level
     * only, so referenced objects and lists are shared rather than copied as Realm does.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return insert(object, false, true);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return insert(object, true, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(insert(object, true, true));
        }
        return stored;
    }

    private <E extends RealmModel> E insert(E object, boolean update, boolean copy) {
        checkInTransaction();
        synchronized (store) {
            List<RealmModel> table = table(object.getClass());
            for (RealmModel o : table) {
                if (o == object) {
                    return object;
                }
            }
            E stored = copy ? copyObject(object) : object;
            Field pk = primaryKey(object.getClass());
            if (pk != null) {
                Object key = get(object, pk.getName());
                for (int i = 0; i < table.size(); i++) {
                    if (compare(get(table.get(i), pk.getName()), key) == 0) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + key);
                        }
                        table.set(i, stored);
                        return stored;
                    }
                }
            }
            table.add(stored);
            return stored;
        }
    }

    void remove(RealmModel object) {
        checkInTransaction();
        synchronized (store) {
            List<RealmModel> table = table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    <E> List<E> objects(Class<E> clazz) {
        synchronized (store) {
            return new ArrayList<>((List<E>) (List<?>) table(clazz));
        }
    }

    private List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = store.tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            store.tables.put(clazz, table);
        }
        return table;
    }

    private void checkInTransaction() {
        if (before == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Map<Class<?>, List<RealmModel>> copy(Map<Class<?>, List<RealmModel>> tables) {
        Map<Class<?>, List<RealmModel>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }

    // ---- fields by reflection: the persisted fields are the non-static, non-transient fields below RealmObject ----

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyObject(E object) {
        E copy = newInstance((Class<E>) object.getClass());
        for (Field f : fields(object.getClass())) {
            Object value = get(object, f.getName());
            if (value == null && f.isAnnotationPresent(Required.class)) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + f.getName() + "' to null.");
            }
            set(copy, f, value);
        }
        return copy;
    }

    /** Orders field values as Realm does: null first, numbers by value, others by their natural order. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
