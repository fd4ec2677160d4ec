// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

import java.util.List;

/** An ordered collection of stored objects, such as RealmResults. */
public interface OrderedRealmCollection<E> extends List<E> {
    /** False once the Realm it came from is closed. */
    boolean isValid();
}
