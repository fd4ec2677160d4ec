package com.midarex.uburger.injection

import javax.inject.Qualifier

/**
 * A qualifier for the application's [Context].
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext
