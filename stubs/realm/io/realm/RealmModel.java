// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

/** Marker for classes the store can hold; RealmObject implements it. */
public interface RealmModel {
}
