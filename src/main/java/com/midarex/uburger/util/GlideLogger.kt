/*
 * Forwards each OkHttp logging-interceptor message to Timber at debug level.
 */
package com.midarex.uburger.util

import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

internal object GlideLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.d(message)
    }
}
