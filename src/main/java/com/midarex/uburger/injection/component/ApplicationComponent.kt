/*
 * Root Dagger graph for the @Singleton scope, built from ApplicationModule. Its provision methods
 * expose the context, application, data managers, service and preferences helper, so that
 * components declaring it as a dependency, such as ConfigPersistentComponent, can inject them
 * without owning the module.
 */
package com.midarex.uburger.injection.component

import android.app.Application
import android.content.Context
import com.midarex.uburger.data.local.PreferencesHelper
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.data.remote.IdeaService
import com.midarex.uburger.data.remote.SocialMediaDataManager
import com.midarex.uburger.injection.ApplicationContext
import com.midarex.uburger.injection.module.ApplicationModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {

    @ApplicationContext
    fun context(): Context

    fun application(): Application

    fun dataManager(): DataManager

    fun ideaService(): IdeaService

    fun socialMediaDataManager(): SocialMediaDataManager

    fun preferencesHelper(): PreferencesHelper
}
