/*
 * Detail screen activity that acts as its own DetailMvpView for a DetailPresenter and gets its
 * dependencies from the activity component. It is opened through getStartIntent with a name extra,
 * and of its view callbacks only the connection error shows anything.
 */
package com.midarex.uburger.features.detail

import android.content.Context
import android.content.Intent
import android.view.View
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.common.ErrorView

class DetailActivity : BaseMvpActivity<DetailMvpView, DetailPresenter>(),
    ErrorView.ErrorListener, DetailMvpView {

    override val view: DetailMvpView = this
    override val layout = R.layout.activity_detail

    companion object {

        private const val EXTRA_PARAM = "EXTRA_PARAM"

        /**
         * Builds an explicit intent for this screen that carries the given name under EXTRA_PARAM
         * for the started activity to read.
         */
        fun getStartIntent(context: Context, name: String): Intent {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(EXTRA_PARAM, name)
            return intent
        }
    }

    override fun onReloadData() {

    }

    override fun showConnectionError() {
        // Shows the no-internet message in a snackbar anchored to the window's content root; the
        // OK action's block runs no extra code.
        indefiniteSnackbar(findViewById<View>(android.R.id.content), getString(R.string.error_message_no_internet),
                getString(R.string.ok)) {
        }.show()
    }

    override fun injectActivity() {
        activityComponent().inject(this)
    }




    override fun showProgress(show: Boolean) {

    }

    override fun showEmpty() {

    }

    override fun showMessage(message: String?, error: Boolean) {

    }

    override fun showError(message: String?) {

    }

}
