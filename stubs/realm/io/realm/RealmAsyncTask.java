// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

/** Returned by executeTransactionAsync. Transactions run at once, so there is nothing to cancel. */
public interface RealmAsyncTask {
}
