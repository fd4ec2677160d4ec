// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm.internal;

/** Marker for generated managed proxies. No class implements it in memory. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
