/*
 * Adds an injected presenter to the activity base. super.onCreate must run first, since
 * injectActivity uses the component it builds, and injection must come before attachView, since
 * presenter is lateinit.
 */
package com.midarex.uburger.features.base

import android.os.Bundle
import javax.inject.Inject

abstract class BaseMvpActivity<V : MvpView, T : BasePresenter<V>> : BaseActivity() {

    /**
     * Get current Presenter
     * @return current presenter
     */
    @Inject
    lateinit var presenter: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectActivity()
        presenter.attachView(view)
    }

    abstract fun injectActivity()

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    abstract val view: V
}
