/*
 * Application class that sets up the Realm database at startup, wraps the base context with a
 * locale, and holds an injection component that any Context can reach through the static lookups.
 */
package com.lanlera;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.lanlera.data.model.IdeaModule;
import com.lanlera.injection.component.ApplicationComponent;
import com.lanlera.util.language.LocaleHelper;
import com.squareup.leakcanary.RefWatcher;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

public class IdeaApplication extends MultiDexApplication {

    ApplicationComponent component;
    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        setupRealmConfig();
    }

    /**
     * Realm.init must run before the builder is used; the resulting default config opens
     * "idea.realm" limited to IdeaModule's classes and deletes the file on a schema change, so
     * stored rows are lost rather than migrated.
     */
    private void setupRealmConfig() {
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("idea.realm")
                .deleteRealmIfMigrationNeeded()
                .modules(new IdeaModule())
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced before the super call so that resources resolve in the
        // language LocaleHelper derives from the device's current default locale.
        super.attachBaseContext(LocaleHelper.onAttach(base, Locale.getDefault().getLanguage()));
    }

    public static RefWatcher getRefWatcher(Context context) {
        IdeaApplication application = (IdeaApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * The cast throws ClassCastException if the running Application is not this class.
     */
    public static IdeaApplication get(Context context) {
        return (IdeaApplication) context.getApplicationContext();
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    public void setComponent(ApplicationComponent component) {
        this.component = component;
    }
}
