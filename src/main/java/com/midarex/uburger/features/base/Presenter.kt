/*
 * Contract for presenters bound to one view type between attach and detach.
 */
package com.midarex.uburger.features.base

interface Presenter<V : MvpView> {

    fun attachView(mvpView: V)

    fun detachView()

}
