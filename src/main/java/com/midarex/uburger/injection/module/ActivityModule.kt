/*
 * Binds the Activity it was built with, both as Activity and as the @ActivityContext Context, so
 * one object sits under two keys; the V70 functions only expose both methods under fixed JVM
 * names.
 */
package com.midarex.uburger.injection.module

import android.app.Activity
import android.content.Context
import com.midarex.uburger.injection.ActivityContext
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    internal fun provideActivity(): Activity = activity

    @Provides
    @ActivityContext
    internal fun providesContext(): Context = activity

    @JvmName("provideActivity\$UBURGER_v1_4_3_70_release")
    fun provideActivityV70() = provideActivity()

    @JvmName("providesContext\$UBURGER_v1_4_3_70_release")
    fun providesContextV70() = providesContext()
}
