/*
 * Dagger module that wraps the Application and supplies it, its Context under the
 * ApplicationContext qualifier, and the two remote services built by IdeaServiceFactory.
 */
package com.lanlera.injection.module;

import android.app.Application;
import android.content.Context;

import com.lanlera.injection.ApplicationContext;
import com.lanlera.network.remote.IdeaService;
import com.lanlera.network.remote.IdeaServiceAuth;
import com.lanlera.network.remote.IdeaServiceFactory;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {
    protected final Application mApplication;

    public ApplicationModule(Application application) {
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

    /**
     * Singleton scope makes the factory call run once per component, so every injection site
     * shares the same IdeaService.
     */
    @Provides
    @Singleton
    IdeaService provideIdeaService() {
        return IdeaServiceFactory.makeIdeaService(mApplication);
    }

    /**
     * Same single-instance rule as above, applied to the authenticated service.
     */
    @Provides
    @Singleton
    IdeaServiceAuth provideIdeaServiceAuth() {
        return IdeaServiceFactory.makeIdeaServiceAuth(mApplication);
    }

}
