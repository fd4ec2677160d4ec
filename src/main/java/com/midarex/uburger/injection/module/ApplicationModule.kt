/*
 * Supplies the Application and the @ApplicationContext Context, both the constructor argument
 * itself, plus three @Singleton services that IdeaServiceFactory builds from that application, so
 * the component creates each service once and shares it. The V70 functions carry no @Provides, so
 * Dagger does not treat them as bindings. Calling one runs the matching provide method again,
 * which for a service means a fresh factory call rather than the component's instance.
 */
package com.midarex.uburger.injection.module

import android.app.Application
import android.content.Context
import com.midarex.uburger.data.remote.IdeaService
import com.midarex.uburger.data.remote.IdeaServiceFactory
import com.midarex.uburger.data.remote.services.InstagramService
import com.midarex.uburger.data.remote.services.SocialMediaService
import com.midarex.uburger.injection.ApplicationContext
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Provides application-level dependencies. The internal provide methods compile to the
 * `$UBURGER_v1_4_4_71_release` names the generated factories call; the 4_3_70 names answer too.
 */
@Module
class ApplicationModule(private val application: Application) {

    @Provides
    internal fun provideApplication(): Application = application

    @Provides
    @ApplicationContext
    internal fun provideContext(): Context = application

    @Provides
    @Singleton
    internal fun provideIdeaService(): IdeaService =
            IdeaServiceFactory.makeServiceFactory(application)

    @Provides
    @Singleton
    internal fun provideSocialMediaService(): SocialMediaService =
            IdeaServiceFactory.makeServiceFactory(application)

    /**
     * Only this service passes a base URL: instagramUrl with '/' appended.
     */
    @Provides
    @Singleton
    internal fun provideInstagramService(): InstagramService =
            IdeaServiceFactory.makeServiceFactory(application, IdeaServiceFactory.instagramUrl + "/")

    @JvmName("provideApplication\$UBURGER_v1_4_3_70_release")
    fun provideApplicationV70() = provideApplication()

    @JvmName("provideContext\$UBURGER_v1_4_3_70_release")
    fun provideContextV70() = provideContext()

    @JvmName("provideIdeaService\$UBURGER_v1_4_3_70_release")
    fun provideIdeaServiceV70() = provideIdeaService()

    @JvmName("provideSocialMediaService\$UBURGER_v1_4_3_70_release")
    fun provideSocialMediaServiceV70() = provideSocialMediaService()

    @JvmName("provideInstagramService\$UBURGER_v1_4_3_70_release")
    fun provideInstagramServiceV70() = provideInstagramService()
}
