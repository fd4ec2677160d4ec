// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A handle on the in-memory store of its configuration. Every getDefaultInstance call returns a
 * new handle; all handles of one configuration name share the same data for the life of the
 * process. Managed objects are the stored instances themselves.
 */
public class Realm {
    private static final Object DEFAULT_MODULE = new Object();
    private static final RealmAsyncTask DONE_TASK = new RealmAsyncTask() {
    };
    private static volatile RealmConfiguration defaultConfiguration;

    final Store store;
    private volatile boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.store = Store.named(configuration.name);
    }

    /** Sets a default configuration ("default.realm") unless one was already set. */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** A placeholder module; configurations accept every class anyway. */
    public static Object getDefaultModule() {
        return DEFAULT_MODULE;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration config = defaultConfiguration;
        return new Realm(config != null ? config : new RealmConfiguration.Builder().build());
    }

    public boolean isClosed() {
        return closed;
    }

    /** Closes this handle and drops the change listeners of results it made. Data is kept. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (inTransaction && store.lock.isHeldByCurrentThread()) {
            inTransaction = false;
            store.lock.unlock();
        }
        store.unwatchAll(this);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(this, clazz);
    }

    // ---- transactions

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.lock.lock();
        inTransaction = true;
    }

    /** Ends the transaction, then calls the listeners of results that changed. */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("No write transaction is open.");
        }
        try {
            store.commit(this);
        } finally {
            inTransaction = false;
            store.lock.unlock();
        }
        if (!store.lock.isHeldByCurrentThread()) {
            store.notifyWatchers();
        }
    }

    /** Runs the transaction and commits. Changes made before an exception are kept, then it is rethrown. */
    public void executeTransaction(Transaction transaction) {
        Throwable error = run(transaction);
        if (error != null) {
            throw Realm.<RuntimeException>sneakyThrow(error);
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs at once on the calling thread with this Realm, commits, then calls onSuccess, or
     * onError if the transaction threw (without onError the error is rethrown).
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                                  Transaction.OnError onError) {
        Throwable error = run(transaction);
        if (error == null) {
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        } else if (onError != null) {
            onError.onError(error);
        } else {
            throw Realm.<RuntimeException>sneakyThrow(error);
        }
        return DONE_TASK;
    }

    private Throwable run(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        Throwable error = null;
        try {
            transaction.execute(this);
        } catch (Throwable t) {
            error = t;
        }
        commitTransaction();
        return error;
    }

    // ---- writes (inside a transaction)

    /** Stores a copy of the object, updating the stored one with the same primary key. Null is ignored. */
    public void insertOrUpdate(RealmModel object) {
        checkWrite();
        if (object != null) {
            store.copyIn(object, this, new IdentityHashMap<Object, Object>());
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkWrite();
        if (objects == null) {
            return;
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<Object, Object>();
        for (RealmModel o : new ArrayList<RealmModel>(objects)) {
            if (o != null) {
                store.copyIn(o, this, done);
            }
        }
    }

    /** Like insertOrUpdate, and returns the managed object; a managed object is returned unchanged. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyIn(object, this, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkWrite();
        return store.create(clazz, false, null, this);
    }

    /** The key may be any number for a numeric key field (e.g. a Long for an Int key). */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWrite();
        return store.create(clazz, true, primaryKeyValue, this);
    }

    public void deleteAll() {
        checkWrite();
        store.deleteAll();
    }

    // ---- detached copies

    /** A detached deep copy: new objects and new lists, so changing it never writes back. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return detach(object, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<Object, Object>();
        List<E> out = new ArrayList<E>();
        for (E o : objects) {
            out.add(detach(o, done));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private <T> T detach(T value, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmList) {
            RealmList<Object> copy = new RealmList<Object>();
            for (Object e : (List<?>) value) {
                copy.add(detach(e, done));
            }
            return (T) copy;
        }
        if (!(value instanceof RealmObject)) {
            return value;
        }
        Object seen = done.get(value);
        if (seen != null) {
            return (T) seen;
        }
        store.lock.lock();
        try {
            T copy = (T) Models.newInstance(value.getClass());
            done.put(value, copy);
            for (Field f : Models.fields(value.getClass())) {
                Models.set(f, copy, detach(Models.get(f, value), done));
            }
            return copy;
        } finally {
            store.lock.unlock();
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkWrite() {
        checkOpen();
        store.checkInTransaction();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
