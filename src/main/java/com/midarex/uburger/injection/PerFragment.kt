package com.midarex.uburger.injection

import javax.inject.Scope

/**
 * Fragment annotation.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerFragment
