// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

/** Accessor interface that com.lanlera.data.model.AppVersion implements. */
public interface com_lanlera_data_model_AppVersionRealmProxyInterface {
    String realmGet$iosVersion();

    void realmSet$iosVersion(String value);

    String realmGet$androidVersion();

    void realmSet$androidVersion(String value);
}
