// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

/** Sort order for RealmQuery.sort. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
