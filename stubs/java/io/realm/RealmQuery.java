// Stand-in for Realm's io.realm.RealmQuery: conditions on the fields of one model class in an in-memory store, joined by
// AND, answered from the stored objects (fields read by reflection).
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        Realm.field(clazz, fieldName);
        fields.add(fieldName);
        conditions.add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final Object value) {
        return add(fieldName, v -> Realm.compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String fieldName, final Object value) {
        return add(fieldName, v -> Realm.compare(v, value) != 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, final Object value) {
        return add(fieldName, v -> v != null && Realm.compare(v, value) > 0);
    }

    public RealmQuery<E> sort(String fieldName, Sort order) {
        Realm.field(clazz, fieldName);
        sortField = fieldName;
        sortOrder = order;
        return this;
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E e : realm.objects(clazz)) {
            boolean ok = true;
            for (int i = 0; i < conditions.size() && ok; i++) {
                ok = conditions.get(i).matches(Realm.get(e, fields.get(i)));
            }
            if (ok) {
                found.add(e);
            }
        }
        if (sortField != null) {
            final int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
            found.sort((a, b) -> sign * Realm.compare(Realm.get(a, sortField), Realm.get(b, sortField)));
        }
        return found;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, find(), false);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort order) {
        return sort(fieldName, order).findAll();
    }

    /**
     * Runs the query at once on the calling thread, so the results are already filled; Realm runs
     * it in the background, and its results stay empty until loaded.
     */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(realm, find(), true);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort order) {
        sort(fieldName, order);
        return findAllAsync();
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    public Number max(String fieldName) {
        Object max = null;
        for (E e : find()) {
            Object v = Realm.get(e, fieldName);
            if (v != null && (max == null || Realm.compare(v, max) > 0)) {
                max = v;
            }
        }
        return (Number) max;
    }
}
