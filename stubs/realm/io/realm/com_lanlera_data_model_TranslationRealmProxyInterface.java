// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

/** Accessor interface that com.lanlera.data.model.Translation implements. */
public interface com_lanlera_data_model_TranslationRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer value);

    Integer realmGet$lookId();

    void realmSet$lookId(Integer value);

    Integer realmGet$categoryId();

    void realmSet$categoryId(Integer value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$content();

    void realmSet$content(String value);

    String realmGet$locale();

    void realmSet$locale(String value);

    String realmGet$tags();

    void realmSet$tags(String value);
}
