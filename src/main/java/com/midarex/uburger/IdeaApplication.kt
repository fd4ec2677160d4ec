/*
 * Runs once per process start, before any app component. It sets up Joda-Time zone data, Firebase,
 * the default Realm database and Branch, in that order. It also builds the Dagger
 * ApplicationComponent lazily, the first time `component` is read.
 */
package com.midarex.uburger

import android.content.Context

import com.google.firebase.FirebaseApp
import com.lanlera.data.model.IdeaModule
import com.midarex.uburger.injection.component.ApplicationComponent
import com.midarex.uburger.injection.component.DaggerApplicationComponent
import com.midarex.uburger.injection.module.ApplicationModule

import io.branch.referral.Branch
import io.realm.Realm
import io.realm.RealmConfiguration

import net.danlew.android.joda.JodaTimeAndroid

class IdeaApplication : com.lanlera.IdeaApplication() {

    private var mApplicationComponent: ApplicationComponent? = null

    override fun onCreate() {
        super.onCreate()

        JodaTimeAndroid.init(this)
        FirebaseApp.initializeApp(this)

        setupRealmConfig()
        Branch.getAutoInstance(this)
    }

    private fun setupRealmConfig() {
        // Realm.init has to run before RealmConfiguration.Builder is used. setDefaultConfiguration
        // makes later Realm.getDefaultInstance() calls open this file.
        Realm.init(this)
        val appName = getString(R.string.app_name)
        val config = getRealmConfig(appName)
        Realm.setDefaultConfiguration(config)
    }

    /**
     * The database file name comes from the lowercased app name, so "MyApp" becomes "myapp.realm".
     * Because of deleteRealmIfMigrationNeeded, any schema change wipes the stored data instead of
     * migrating it.
     */
    private fun getRealmConfig(appName: String): RealmConfiguration {
        return RealmConfiguration.Builder()
                .name(appName.toLowerCase() + ".realm")
                .modules(Realm.getDefaultModule(), IdeaModule())
                .deleteRealmIfMigrationNeeded()
                .build()
    }

    var component: ApplicationComponent
        /**
         * The component is created on the first read, with an ApplicationModule bound to this
         * application. A later set replaces the instance that reads return.
         */
        get () {
            if (mApplicationComponent == null) {
                mApplicationComponent = DaggerApplicationComponent.builder()
                        .applicationModule(ApplicationModule(this))
                        .build()
            }
            return mApplicationComponent as ApplicationComponent
        }
        set(component) {
            mApplicationComponent = component
        }

    companion object {
        /**
         * Casts the application context, so a null context throws here. So does an app whose
         * Application class is not this one.
         */
        operator fun get(context: Context?): IdeaApplication {
            return context?.applicationContext as IdeaApplication
        }
    }
}
