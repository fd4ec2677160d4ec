/*
 * Adds an injected presenter to the fragment base, tied to the view's lifetime: onViewCreated
 * injects it and attaches presenterView, and onDestroyView detaches it before the view goes away.
 */
package com.midarex.uburger.features.base

import android.os.Bundle
import android.view.View
import javax.inject.Inject

abstract class BaseMvpFragment<V : MvpView, T : BasePresenter<V>> : BaseFragment() {

    // the view the presenter is attached to
    abstract val presenterView: V

    @Inject
    lateinit var presenter: T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before attachView, because presenter is lateinit and stays unset until
        // injection.
        injectFragment()
        presenter.attachView(presenterView)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    protected abstract fun injectFragment()
}
