/*
 * Forwards each OkHttp logging-interceptor message to Timber at debug level.
 */
package com.midarex.uburger.data.remote

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

private object TimberLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.d(message)
    }
}
