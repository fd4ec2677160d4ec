/*
 * Test counterpart of ApplicationModule: it returns the real Application for the plain and
 * qualified Context bindings but supplies Mockito mocks for DataManager, DataManagerAuth and both
 * remote services. Each mock is singleton-scoped, so a test that stubs one taken from the
 * component sees that same instance injected everywhere.
 */
package com.lanlera.injection.module;

import android.app.Application;
import android.content.Context;

import com.lanlera.injection.ApplicationContext;
import com.lanlera.network.DataManager;
import com.lanlera.network.DataManagerAuth;
import com.lanlera.network.remote.IdeaService;
import com.lanlera.network.remote.IdeaServiceAuth;

import dagger.Provides;

import javax.inject.Singleton;

import org.mockito.Mockito;

@dagger.Module
public class ApplicationTestModule {

    private final Application mApplication;

    public ApplicationTestModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Context provideApplicationContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    DataManager provideDataManager() {
        // Mockito mocks return defaults such as null, 0, false or empty collections for any call a
        // test hasn't stubbed.
        return Mockito.mock(DataManager.class);
    }

    @Provides
    @Singleton
    DataManagerAuth providesDataManagerAuth() {
        return Mockito.mock(DataManagerAuth.class);
    }

    @Provides
    @Singleton
    IdeaService provideIdeaService() {
        return Mockito.mock(IdeaService.class);
    }

    @Provides
    @Singleton
    IdeaServiceAuth provideIdeaServiceAuth() {
        return Mockito.mock(IdeaServiceAuth.class);
    }
}
