/*
 * Main screen that shows the injected IdeaAdapter in a vertical list. The activity itself serves
 * as the adapter's click listener, as the error view's listener and as the MainPresenter's view.
 * Tapping a row opens DetailActivity with that row's string.
 */
package com.midarex.uburger.features.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.common.ErrorView
import com.midarex.uburger.features.detail.DetailActivity
import kotlinx.android.synthetic.main.activity_main.*
import javax.inject.Inject

class MainActivity : BaseMvpActivity<MainMvpView, MainPresenter>(), MainMvpView,
    IdeaAdapter.ClickListener,
    ErrorView.ErrorListener {

  override val layout: Int = R.layout.activity_main

  /**
   * The activity passes itself as the view its presenter works with.
   */
  override val view: MainMvpView = this

  @Inject
  lateinit var ideaAdapter: IdeaAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The listener is set before the adapter is attached, so holders created during the first
    // layout already receive it.
    ideaAdapter.setClickListener(this)
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = ideaAdapter
    errorView.setErrorListener(this)
  }


  /**
   * ideaAdapter is lateinit and read in onCreate, so this injection must have run before that
   * point.
   */
  override fun injectActivity() = activityComponent().inject(this)

  override fun showConnectionError() {
    // Shown on the activity's root content view with an OK action whose handler is empty.
    indefiniteSnackbar(
        findViewById<View>(android.R.id.content),
        getString(R.string.error_message_no_internet),
        getString(R.string.ok)) {}.show()  }

  override fun showMessage(message: String?, show: Boolean) {}

  override fun showProgress(show: Boolean) {}

  override fun showEmpty() {}

  override fun showError(message: String?) {}

  override fun onItemClick(name: String) {
                startActivity(
                    DetailActivity.getStartIntent(this, name))

  }

  override fun onReloadData() {

  }
}
