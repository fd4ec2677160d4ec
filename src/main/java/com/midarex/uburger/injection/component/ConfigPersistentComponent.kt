package com.midarex.uburger.injection.component

import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.injection.module.ActivityModule
import com.midarex.uburger.injection.module.FragmentModule
import dagger.Component

/**
 * Lives as long as the presenters it holds: it survives configuration changes (see BaseActivity).
 */
@ConfigPersistent
@Component(dependencies = [ApplicationComponent::class])
interface ConfigPersistentComponent {

    fun activityComponent(activityModule: ActivityModule): ActivityComponent

    fun fragmentComponent(fragmentModule: FragmentModule): FragmentComponent
}
