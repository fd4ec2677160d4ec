// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Filters and sorts the stored objects of one class. Field names may be link paths ("menuItem.id"). */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> paths = new ArrayList<String[]>();
    private final List<Object> values = new ArrayList<Object>();
    private String[] sortPath;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** A frozen copy, so that a live result does not change if this query is extended later. */
    private RealmQuery(RealmQuery<E> other) {
        this(other.realm, other.clazz);
        paths.addAll(other.paths);
        values.addAll(other.values);
        sortPath = other.sortPath;
        sortOrder = other.sortOrder;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortPath = path(fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    /** The first match, or null. */
    public E findFirst() {
        List<E> found = evaluate();
        if (found.isEmpty()) {
            return null;
        }
        E first = found.get(0);
        ((RealmObject) first).realm = realm;
        return first;
    }

    /** A live result: it re-runs this query whenever the stored data has changed. */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, new RealmQuery<E>(this));
    }

    /** The largest value of a numeric field among the matches (Long for whole numbers, else Double), or null. */
    public Number max(String fieldName) {
        String[] p = path(fieldName);
        Number best = null;
        for (E row : evaluate()) {
            Object v = Store.read(row, p);
            if (v instanceof Number && (best == null || Models.compare(v, best) > 0)) {
                best = (Number) v;
            }
        }
        if (best == null) {
            return null;
        }
        if (Models.integral(best)) {
            return Long.valueOf(best.longValue());
        }
        return Double.valueOf(best.doubleValue());
    }

    List<E> evaluate() {
        return realm.store.find(clazz, paths, values, sortPath, sortOrder);
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        paths.add(path(fieldName));
        values.add(value);
        return this;
    }

    /** Splits a field name into its path steps and checks that each step exists. */
    private String[] path(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty field name required.");
        }
        String[] parts = fieldName.split("\\.");
        Class<?> c = clazz;
        for (String part : parts) {
            Field f = Models.field(c, part);
            if (f == null) {
                throw new IllegalArgumentException("Invalid query: field '" + part + "' not found in class '" + c.getSimpleName() + "'.");
            }
            c = Models.linkedClass(f);
        }
        return parts;
    }
}
