/*
 * Singleton-scoped Dagger component built from ApplicationModule that exposes the application, its
 * qualified Context, both data managers and the authenticated remote service to the rest of the
 * app. Each method is a provision call, and singleton-scoped bindings return the same instance on
 * every call.
 */
package com.lanlera.injection.component;

import android.app.Application;
import android.content.Context;

import com.lanlera.injection.ApplicationContext;
import com.lanlera.injection.module.ApplicationModule;
import com.lanlera.network.DataManager;
import com.lanlera.network.DataManagerAuth;
import com.lanlera.network.remote.IdeaServiceAuth;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    @ApplicationContext
    Context context();
    Application application();

    DataManager dataManager();
    DataManagerAuth dataManagerAuth();
    IdeaServiceAuth ideaServiceAuth();
}
