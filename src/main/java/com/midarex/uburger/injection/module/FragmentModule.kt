/*
 * Binds the Fragment it was built with, plus its host activity and context, which are read at
 * provision time. Both are nullable because Fragment returns null for them while unattached, so
 * injecting before attachment yields nulls. The V70 functions only expose the same methods under
 * fixed JVM names.
 */
package com.midarex.uburger.injection.module

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.midarex.uburger.injection.ActivityContext
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(private val fragment: Fragment) {

    @Provides
    internal fun providesFragment(): Fragment = fragment

    @Provides
    internal fun provideActivity(): FragmentActivity? = fragment.activity

    @Provides
    @ActivityContext
    internal fun providesContext(): Context? = fragment.context

    @JvmName("providesFragment\$UBURGER_v1_4_3_70_release")
    fun providesFragmentV70() = providesFragment()

    @JvmName("provideActivity\$UBURGER_v1_4_3_70_release")
    fun provideActivityV70() = provideActivity()

    @JvmName("providesContext\$UBURGER_v1_4_3_70_release")
    fun providesContextV70() = providesContext()
}
