/*
 * Shows a paged list of competition updates in the shared list layout. The presenter loads pages
 * into the adapter through populateList, starting with page 0 and continuing from the endless
 * scroll listener. A first page resets the listener's paging state and replaces the adapter's
 * items. The empty and connection-error views appear only while the adapter holds no items, and
 * the error view hides the empty state first so the two never overlap.
 */
package com.midarex.uburger.features.competition

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlera.util.EndlessRecyclerViewScrollListener
import com.midarex.uburger.R
import com.midarex.uburger.data.model.CompetitionUpdate
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.createburger.CreateBurgerActivity

import kotlinx.android.synthetic.main.activity_list.*

class  CompetitionUpdateActivity: BaseMvpActivity<CompetitionUpdateView, CompetitionUpdatePresenter>()
        , CompetitionUpdateView {

    override val layout: Int
        get() = R.layout.activity_list

    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override val view: CompetitionUpdateView
        get() = this

    private lateinit var adapter: CompetitionUpdateListAdapter
    private lateinit var scrollListener :  EndlessRecyclerViewScrollListener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarView.setTitle(R.string.account_text_competition_stats)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh only dismisses its spinner at once; it triggers no reload.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.isRefreshing = false
        }

        adapter = CompetitionUpdateListAdapter()
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // The cast requires the layout to supply a LinearLayoutManager, since none is set here.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun setRefreshing(refreshing: Boolean) {

            }

            override fun onScrolled(dx: Int, dy: Int) {

            }
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Page 1 is skipped here; the first load comes from the fetchList(0) call below.
                if (page != 1) {
                    presenter.fetchList(page)
                }
            }
        }
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener)
        // Must come after scrollListener is assigned, because populateList may call resetState on
        // it.
        presenter.fetchList(0)
        textViewEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_competition_stats, 0, 0);
        buttonEmptyAction.setText(R.string.create_burger)
        textViewEmpty.setText(R.string.create_your_burger_snap_it_and_share_it_the_5_most_ordered_burgers_will_win_the_competition)
        buttonEmptyAction.setOnClickListener { goToCreateBurgerActivity()}
    }

    private fun goToCreateBurgerActivity() {
        val createBurger = Intent(this, CreateBurgerActivity::class.java)
        startActivity(createBurger)
    }

    override fun onDestroy() {
        // Remove scroll listener
        recyclerView.removeOnScrollListener(scrollListener)
        super.onDestroy()
    }

    // A hide request while the swipe spinner runs only stops that spinner. Otherwise the toolbar
    // progress bar is toggled, but only when the swipe spinner is not running.
    override fun showProgress(show: Boolean) {
        if(!show && swipeRefreshLayout.isRefreshing)
            swipeRefreshLayout.isRefreshing=show
        else if(!swipeRefreshLayout.isRefreshing)
        toolbarView.showProgress(show)
    }

    override fun showError(message: String) {
    }

    override fun showMessage(message: String, flag : Boolean) {
    }

    override fun populateList(list: List<CompetitionUpdate>, firstPage : Boolean) {
        // Resetting on a first page lets the endless listener count pages again from the start.
        if(firstPage)  scrollListener.resetState()
        adapter.setItems(list,firstPage)
    }

    override fun showEmpty() {
        // Items already shown take priority, so a failed or empty later page does not cover the
        // list.
        if(adapter.itemsList.isEmpty()) {
            textViewEmpty.visibility = View.VISIBLE
            buttonEmptyAction.visibility=View.VISIBLE

        }
    }

    override fun showConnectionError() {
        if(adapter.itemsList.isEmpty()){
            // Hides the empty state first so only the error message is visible.
            hideEmpty()
            textViewConnectionError.visibility = View.VISIBLE
        }
    }

    override fun hideConnectionError() {
        textViewConnectionError.visibility = View.GONE
    }

    private fun hideEmpty() {
        textViewEmpty.visibility =View.GONE
        buttonEmptyAction.visibility=View.GONE
    }
}
