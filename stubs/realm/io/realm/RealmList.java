// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A plain list that Gson and callers can build with the no-arg constructor. When it belongs to a
 * managed object, adding an unmanaged model object copies it into the store first, and the
 * managed copy is what the list holds.
 */
public class RealmList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    /** Set when the list belongs to a managed object; null while unmanaged. */
    transient volatile Realm realm;

    public RealmList() {
    }

    @Override
    public boolean add(E e) {
        return super.add(managed(e));
    }

    @Override
    public void add(int index, E e) {
        super.add(index, managed(e));
    }

    @Override
    public E set(int index, E e) {
        return super.set(index, managed(e));
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        return super.addAll(managedAll(c));
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        return super.addAll(index, managedAll(c));
    }

    @Override
    public void clear() {
        if (realm != null) {
            realm.store.checkInTransaction();
        }
        super.clear();
    }

    /** Deletes every model object in the list from the store; the list ends up empty. */
    public boolean deleteAllFromRealm() {
        if (realm != null) {
            realm.store.checkInTransaction();
        }
        boolean any = !isEmpty();
        for (Object e : new ArrayList<Object>(this)) {
            if (e instanceof RealmObject) {
                RealmObject o = (RealmObject) e;
                if (o.realm != null && !o.deleted) {
                    o.realm.store.delete(o);
                }
            }
        }
        super.clear();
        return any;
    }

    /** Replaces the contents without copying; the store passes elements that are already managed. */
    @SuppressWarnings("unchecked")
    void setRaw(List<?> items) {
        super.clear();
        super.addAll((List<E>) items);
    }

    private E managed(E e) {
        Realm r = realm;
        if (r == null) {
            return e;
        }
        r.store.checkInTransaction();
        return r.store.copyIn(e, r, new IdentityHashMap<Object, Object>());
    }

    private List<E> managedAll(Collection<? extends E> c) {
        List<E> out = new ArrayList<E>(c.size());
        for (E e : new ArrayList<E>(c)) {
            out.add(managed(e));
        }
        return out;
    }
}
