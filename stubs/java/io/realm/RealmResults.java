// Stand-in for Realm's io.realm.RealmResults: the objects a RealmQuery found, in the order asked, as a list. The
// objects are the stored ones, so changing them inside a transaction changes the store.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private final boolean async;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(Realm realm, List<E> found, boolean async) {
        super(found);
        this.realm = realm;
        this.async = async;
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = !isEmpty();
        for (E e : this) {
            realm.remove((RealmModel) e);
        }
        clear();
        return deleted;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    /** For results of an async query the listener hears, on this thread's looper, that the query has finished. */
    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        if (!async) {
            return;
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async queries need a thread with a Looper.");
        }
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onChange(RealmResults.this);
                }
            }
        });
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }
}
