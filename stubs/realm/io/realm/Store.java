// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one configuration name, kept for the life of the process: one list of stored
 * objects per table. A transaction holds the lock from begin to commit; reads take it briefly.
 */
final class Store {
    private static final Map<String, Store> STORES = new HashMap<String, Store>();

    static synchronized Store named(String name) {
        Store s = STORES.get(name);
        if (s == null) {
            s = new Store();
            STORES.put(name, s);
        }
        return s;
    }

    final ReentrantLock lock = new ReentrantLock();
    /** Bumped when rows are added or removed and at each commit; live results re-query on change. */
    volatile long version;
    private final Map<String, List<RealmObject>> tables = new HashMap<String, List<RealmObject>>();
    private final List<RealmResults<?>> watched = new CopyOnWriteArrayList<RealmResults<?>>();

    private Store() {
    }

    void checkInTransaction() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private List<RealmObject> rows(Class<?> c) {
        String name = Models.tableName(c);
        List<RealmObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<RealmObject>();
            tables.put(name, t);
        }
        return t;
    }

    private void add(RealmObject o, Realm realm) {
        o.realm = realm;
        o.deleted = false;
        rows(o.getClass()).add(o);
        version++;
    }

    private RealmObject findByKey(Class<?> c, Field pk, Object key) {
        for (RealmObject row : rows(c)) {
            if (row.getClass() == c && Models.same(Models.get(pk, row), key)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the managed object for value: a managed object as is; otherwise the stored object
     * with the same primary key, updated from value, or a new stored copy. Non-model values are
     * returned unchanged. done maps each source already copied in this call to its target.
     */
    @SuppressWarnings("unchecked")
    <T> T copyIn(T value, Realm realm, IdentityHashMap<Object, Object> done) {
        if (!(value instanceof RealmObject)) {
            return value;
        }
        RealmObject src = (RealmObject) value;
        if (src.realm != null && src.realm.store == this && !src.deleted) {
            return value;
        }
        Object seen = done.get(src);
        if (seen != null) {
            return (T) seen;
        }
        Class<?> c = src.getClass();
        Field pk = Models.primaryKey(c);
        RealmObject target = pk == null ? null : findByKey(c, pk, Models.get(pk, src));
        if (target == null) {
            target = (RealmObject) Models.newInstance(c);
            add(target, realm);
        }
        done.put(src, target);
        copyFields(src, target, realm, done);
        return (T) target;
    }

    /** A new stored object made by its no-arg constructor, with the key set when one is given. */
    <E> E create(Class<E> c, boolean withKey, Object key, Realm realm) {
        E obj = Models.newInstance(c);
        if (!(obj instanceof RealmObject)) {
            throw new IllegalArgumentException(c.getName() + " does not extend RealmObject");
        }
        RealmObject o = (RealmObject) obj;
        if (withKey) {
            Field pk = Models.primaryKey(c);
            if (pk == null) {
                throw new IllegalArgumentException(c.getSimpleName() + " has no primary key");
            }
            Object k = Models.convert(key, pk.getType());
            if (findByKey(c, pk, k) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
            Models.set(pk, o, k);
        }
        add(o, realm);
        IdentityHashMap<Object, Object> done = new IdentityHashMap<Object, Object>();
        done.put(o, o);
        copyFields(o, o, realm, done);
        return obj;
    }

    /** Copies every field, storing linked objects and list elements and making lists managed. */
    private void copyFields(RealmObject src, RealmObject target, Realm realm, IdentityHashMap<Object, Object> done) {
        for (Field f : Models.fields(src.getClass())) {
            Object v = Models.get(f, src);
            if (RealmList.class.isAssignableFrom(f.getType())) {
                Models.set(f, target, managedList((List<?>) v, Models.get(f, target), realm, done));
            } else if (v instanceof RealmObject) {
                Models.set(f, target, copyIn(v, realm, done));
            } else {
                Models.set(f, target, v);
            }
        }
    }

    /** A managed list holding the stored copies of items; reuses existing if it is managed. */
    private RealmList<Object> managedList(List<?> items, Object existing, Realm realm, IdentityHashMap<Object, Object> done) {
        List<Object> out = new ArrayList<Object>();
        if (items != null) {
            for (Object e : new ArrayList<Object>(items)) {
                out.add(copyIn(e, realm, done));
            }
        }
        @SuppressWarnings("unchecked")
        RealmList<Object> list = existing instanceof RealmList && ((RealmList<?>) existing).realm != null
                ? (RealmList<Object>) existing : new RealmList<Object>();
        list.setRaw(out);
        list.realm = realm;
        return list;
    }

    /** Removes o from its table, from every stored list, and clears links that point to it. */
    void delete(RealmObject o) {
        checkInTransaction();
        List<RealmObject> table = rows(o.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == o) {
                table.remove(i);
                break;
            }
        }
        for (List<RealmObject> t : tables.values()) {
            for (RealmObject row : t) {
                for (Field f : Models.fields(row.getClass())) {
                    Object v = Models.get(f, row);
                    if (v == o) {
                        Models.set(f, row, null);
                    } else if (v instanceof RealmList) {
                        ((RealmList<?>) v).removeIf(e -> e == o);
                    }
                }
            }
        }
        o.deleted = true;
        version++;
    }

    void deleteAll() {
        checkInTransaction();
        for (List<RealmObject> t : tables.values()) {
            for (RealmObject row : t) {
                row.deleted = true;
            }
        }
        tables.clear();
        version++;
    }

    /**
     * Ends a transaction: links and lists that were set to unmanaged values on stored objects are
     * copied in, as a managed setter would have done.
     */
    void commit(Realm realm) {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<Object, Object>();
        for (List<RealmObject> t : new ArrayList<List<RealmObject>>(tables.values())) {
            for (RealmObject row : new ArrayList<RealmObject>(t)) {
                for (Field f : Models.fields(row.getClass())) {
                    Object v = Models.get(f, row);
                    if (RealmList.class.isAssignableFrom(f.getType())) {
                        if (v == null || ((RealmList<?>) v).realm == null) {
                            Models.set(f, row, managedList((List<?>) v, null, realm, done));
                        }
                    } else if (v instanceof RealmObject && ((RealmObject) v).realm == null) {
                        Models.set(f, row, copyIn(v, realm, done));
                    }
                }
            }
        }
        version++;
    }

    /** Stored objects of class c matching every path = value pair, optionally sorted. */
    @SuppressWarnings("unchecked")
    <E> List<E> find(Class<E> c, List<String[]> paths, List<Object> values, final String[] sortPath, Sort order) {
        lock.lock();
        try {
            List<E> out = new ArrayList<E>();
            for (RealmObject row : rows(c)) {
                if (!c.isInstance(row)) {
                    continue;
                }
                boolean ok = true;
                for (int i = 0; i < paths.size() && ok; i++) {
                    ok = matches(row, paths.get(i), 0, values.get(i));
                }
                if (ok) {
                    out.add((E) row);
                }
            }
            if (sortPath != null) {
                Comparator<E> cmp = (a, b) -> Models.compare(read(a, sortPath), read(b, sortPath));
                out.sort(order == Sort.DESCENDING ? cmp.reversed() : cmp);
            }
            return out;
        } finally {
            lock.unlock();
        }
    }

    /** Follows a link path; a list on the way matches when any element matches. */
    private static boolean matches(Object obj, String[] path, int i, Object expected) {
        if (obj == null) {
            return false;
        }
        Field f = Models.field(obj.getClass(), path[i]);
        if (f == null) {
            return false;
        }
        Object v = Models.get(f, obj);
        if (i == path.length - 1) {
            return Models.same(v, expected);
        }
        if (v instanceof List) {
            for (Object e : (List<?>) v) {
                if (matches(e, path, i + 1, expected)) {
                    return true;
                }
            }
            return false;
        }
        return matches(v, path, i + 1, expected);
    }

    /** The value at a link path, or null when a link on the way is null. */
    static Object read(Object obj, String[] path) {
        Object v = obj;
        for (String part : path) {
            if (v == null) {
                return null;
            }
            Field f = Models.field(v.getClass(), part);
            v = f == null ? null : Models.get(f, v);
        }
        return v;
    }

    // ---- change listeners

    void watch(RealmResults<?> r) {
        for (RealmResults<?> w : watched) {
            if (w == r) {
                return;
            }
        }
        watched.add(r);
    }

    void unwatch(RealmResults<?> r) {
        watched.removeIf(w -> w == r);
    }

    void unwatchAll(Realm realm) {
        watched.removeIf(w -> w.realm == realm);
    }

    /** After a commit: calls the listeners of every watched result whose contents changed. */
    void notifyWatchers() {
        List<RealmResults<?>> changed = new ArrayList<RealmResults<?>>();
        lock.lock();
        try {
            for (RealmResults<?> r : watched) {
                if (!r.realm.isClosed() && r.takeChange()) {
                    changed.add(r);
                }
            }
        } finally {
            lock.unlock();
        }
        for (RealmResults<?> r : changed) {
            r.fireListeners();
        }
    }

    /** A value copy of v (objects by identity and field values, lists element by element). */
    static Object snapshot(Object v, IdentityHashMap<Object, Boolean> path) {
        if (v instanceof RealmObject) {
            RealmObject o = (RealmObject) v;
            List<Object> s = new ArrayList<Object>();
            s.add(System.identityHashCode(o));
            s.add(o.deleted);
            if (path.put(o, Boolean.TRUE) == null) {
                for (Field f : Models.fields(o.getClass())) {
                    s.add(snapshot(Models.get(f, o), path));
                }
                path.remove(o);
            }
            return s;
        }
        if (v instanceof List) {
            List<Object> s = new ArrayList<Object>();
            for (Object e : new ArrayList<Object>((List<?>) v)) {
                s.add(snapshot(e, path));
            }
            return s;
        }
        return v;
    }
}
