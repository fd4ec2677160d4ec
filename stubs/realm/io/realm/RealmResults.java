// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live result of a query: reads re-run the query once the stored data has changed, and the
 * change listeners are called after each commit that changed the result or its objects' fields.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners =
            new CopyOnWriteArrayList<RealmChangeListener<RealmResults<E>>>();
    private List<E> rows = Collections.emptyList();
    private long seenVersion = -1;
    private Object lastSnapshot;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        Store s = realm.store;
        s.lock.lock();
        try {
            if (seenVersion != s.version) {
                rows = query.evaluate();
                seenVersion = s.version;
            }
            return rows;
        } finally {
            s.lock.unlock();
        }
    }

    @Override
    public E get(int index) {
        E e = rows().get(index);
        ((RealmObject) e).realm = realm;
        return e;
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** False once the Realm that made this result is closed. */
    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    /** Deletes every object in the result; the result is then empty. */
    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        List<E> all = new ArrayList<E>(rows());
        for (E e : all) {
            if (!((RealmObject) e).deleted) {
                realm.store.delete((RealmObject) e);
            }
        }
        return !all.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Store s = realm.store;
        s.lock.lock();
        try {
            if (listeners.isEmpty()) {
                lastSnapshot = Store.snapshot(rows(), new IdentityHashMap<Object, Boolean>());
                s.watch(this);
            }
            listeners.add(listener);
        } finally {
            s.lock.unlock();
        }
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.store.unwatch(this);
    }

    /** Called under the store lock: true when the contents differ from the last look. */
    boolean takeChange() {
        Object now = Store.snapshot(rows(), new IdentityHashMap<Object, Boolean>());
        if (now.equals(lastSnapshot)) {
            return false;
        }
        lastSnapshot = now;
        return true;
    }

    void fireListeners() {
        for (RealmChangeListener<RealmResults<E>> l : listeners) {
            l.onChange(this);
        }
    }
}
