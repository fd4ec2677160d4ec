// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

/** Called after a committed transaction changed the watched results. */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
