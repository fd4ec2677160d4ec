/*
 * Shows the user's order notifications as a paged list, with an empty state and a connection-error
 * state. The presenter fetches pages and calls back through NotificationsView, and populateList
 * hands rows to NotificationsListAdapter. An endless scroll listener asks the presenter for
 * further pages through onLoadMore. Tapping a row that carries an order opens its details screen.
 * The empty-state button closes the task's activities and returns to the tabbed main screen.
 */
package com.midarex.uburger.features.notification

import android.os.Bundle
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlera.util.EndlessRecyclerViewScrollListener
import com.midarex.uburger.R
import com.midarex.uburger.data.model.Notification
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.notification.details.NotificationDetailsActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import kotlinx.android.synthetic.main.activity_list.*

class NotificationsActivity : BaseMvpActivity<NotificationsView, NotificationsPresenter>(), NotificationsView,
    NotificationsListAdapter.OnItemClickListener {

    private lateinit var adapter: NotificationsListAdapter
    private lateinit var scrollListener: EndlessRecyclerViewScrollListener

    override val layout: Int = R.layout.activity_list

    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override val view: NotificationsView = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbarView.setTitle(R.string.account_text_order_notification)

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Pulling to refresh only clears the indicator; it does not start a new fetch.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
        }

        adapter = NotificationsListAdapter(this)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // The cast requires the layout's RecyclerView to already have a LinearLayoutManager,
        // otherwise creation fails here.
        scrollListener = object :
            EndlessRecyclerViewScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun onScrolled(dx: Int, dy: Int) {
                // Do not add swipe refresh indicator while scrolling
            }

            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Requests for page 1 are ignored here. Other pages go to the presenter, and their
                // results are appended because only page 1 counts as a first page.
                if (page == 1) {
                    return
                }
                // Triggered only when new data needs to be appended to the list
                presenter.fetchList(page)
            }

            override fun setRefreshing(refreshing: Boolean) {
                // Do not add swipe refresh indicator while scrolling
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
        // The first load asks for page 0. The presenter marks only page 1 as a first page, so
        // these results arrive with firstPage false and are appended to the empty adapter.
        presenter.fetchList(0)

        textViewEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_notifications, 0, 0)
        textViewEmpty.text = getString(R.string.create_your_first_order_and_wait_for_our_cool_notifications)
        buttonEmptyAction.text = getString(R.string.check_menu)
        buttonEmptyAction.setOnClickListener { goToMenuScreen() }
    }

    private fun goToMenuScreen() {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity before the main screen is started.
        finishAffinity()
        val intent = Intent(this, TabbedMainActivity::class.java)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Detaches the scroll listener created in onCreate before the base teardown runs.
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDestroy()
    }

    override fun populateList(list: MutableList<Notification>, firstPage: Boolean) {
        if (firstPage) {
            // A first page restarts the scroll listener's paging state as well as replacing the
            // adapter's rows.
            scrollListener.resetState()
        }
        adapter.setItems(list, firstPage)
    }

    override fun showProgress(show: Boolean) {
        // The swipe indicator takes priority. For example, show=false while isRefreshing is true
        // clears only the swipe indicator and leaves the toolbar progress as it is. Otherwise the
        // toolbar shows or hides progress, unless the swipe indicator is already spinning.
        if (!show && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = show
        } else if (!swipeRefreshLayout.isRefreshing) {
            toolbarView.showProgress(show)
        }
    }

    override fun onItemClicked(view: View, notification: Notification) {
        // Notifications without an order open nothing, matching the rows the view holder makes
        // unclickable.
        if (notification.order != null) {
            val intent = Intent(this, NotificationDetailsActivity::class.java)
            intent.putExtra("notification", notification)
            startActivity(intent)
        }
    }

    override fun showEmpty() {
        // The empty state appears only when no rows have been loaded, so an empty later page
        // leaves an existing list on screen.
        if (adapter.itemsList.isEmpty()) {
            textViewEmpty.visibility = View.VISIBLE
            buttonEmptyAction.visibility = View.VISIBLE
            textViewConnectionError.visibility = View.GONE
        }
    }

    override fun showConnectionError() {
        hideEmpty()
        textViewConnectionError.visibility = View.VISIBLE
    }

    override fun hideConnectionError() {
        textViewConnectionError.visibility = View.GONE
    }

    private fun hideEmpty() {
        textViewEmpty.visibility = View.GONE
        buttonEmptyAction.visibility = View.GONE
    }

    // Errors and messages sent by the presenter produce no visible output on this screen.
    override fun showError(error: String?) {}

    override fun showMessage(message: String?, isError: Boolean) {}
}
