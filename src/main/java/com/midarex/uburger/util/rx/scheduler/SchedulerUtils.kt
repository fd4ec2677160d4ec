/*
 * ioToMain returns a new transformer that implements both the Observable and the Single
 * transformer, so one call works with compose on either type. subscribeOn puts the subscription
 * and upstream work on the io pool, and observeOn delivers items, errors and completion on the
 * Android main thread.
 */
package com.midarex.uburger.util.rx.scheduler

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Work on the io threads, results on the main thread.
 */
object SchedulerUtils {

    fun <T> ioToMain(): IoMainScheduler<T> = IoMainScheduler()

    class IoMainScheduler<T> : ObservableTransformer<T, T>, SingleTransformer<T, T> {

        override fun apply(upstream: Observable<T>): ObservableSource<T> =
                upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        override fun apply(upstream: Single<T>): SingleSource<T> =
                upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
