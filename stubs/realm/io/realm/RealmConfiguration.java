// Part of an in-memory stand-in for Realm's Java API (Realm's native library does not load on a desktop JVM).
package io.realm;

/** Names a store. Realms opened with configurations of the same name share the same data. */
public class RealmConfiguration {
    final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty name must be provided");
            }
            this.name = name;
            return this;
        }

        /** Nothing to migrate in memory; kept for the callers. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /** Every class is accepted in memory, so the modules are not needed. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
