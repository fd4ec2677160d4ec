// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

/**
 * Base class of stored models. A managed object is the stored instance itself, so setting its
 * fields inside a transaction writes straight to the store. The bookkeeping fields are transient
 * so that Gson leaves them out.
 */
public abstract class RealmObject implements RealmModel {
    /** The Realm that last wrote or read this object; null while unmanaged. */
    transient volatile Realm realm;
    /** Set once the object has been deleted from the store. */
    transient volatile boolean deleted;

    protected RealmObject() {
    }

    /** Removes this object from its table and from every stored list that holds it. */
    public void deleteFromRealm() {
        Realm owner = realm;
        if (owner == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        if (deleted) {
            throw new IllegalStateException("Object has already been deleted.");
        }
        owner.store.checkInTransaction();
        owner.store.delete(this);
    }

    /** True for unmanaged objects and for managed objects that have not been deleted. */
    public boolean isValid() {
        return !deleted;
    }

    public boolean isManaged() {
        return realm != null;
    }

    /** The Realm this object belongs to, or null if it is unmanaged. */
    public Realm getRealm() {
        return realm;
    }
}
