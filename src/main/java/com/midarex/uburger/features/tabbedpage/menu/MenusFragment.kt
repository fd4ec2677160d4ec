/*
 * Shows two MenuFragment lists as tabs in a ViewPager and a floating button that opens
 * CreateBurgerActivity. When either list reports an item added to the cart, a snackbar offers a
 * shortcut to the cart screen of TabbedMainActivity. A spotlight tooltip over the button is shown
 * once, using a flag that MenusPresenter reads and stores. The Spotlight handle from the tooltip
 * callback is kept in spotLight so that onPause can close it.
 */
package com.midarex.uburger.features.tabbedpage.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.base.BaseMvpFragment
import com.midarex.uburger.features.base.MvpView
import com.midarex.uburger.features.createburger.CreateBurgerActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.tabbedpage.menu.list.MenuFragment
import com.midarex.uburger.util.TooltipHelper
import com.midarex.uburger.util.ViewPagerAdapter
import com.takusemba.spotlight.Spotlight

class MenusFragment : BaseMvpFragment<MvpView, MenusPresenter>(), MvpView {
    override val presenterView: MvpView = this

    override val layout: Int
        get() = R.layout.fragment_menus

    /**
     * Null until the tooltip callback runs, so onPause closes nothing when no tooltip was shown.
     */
    private var spotLight: Spotlight? = null

    override fun injectFragment() {
        fragmentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Setting ViewPager for each Tabs
        setUpViewPager()

        // requireView() is safe to call here because the view already exists when onViewCreated
        // runs.
        requireView().findViewById<FloatingActionButton>(R.id.fabCreateBurger).setOnClickListener {
            startActivity(
                Intent(activity, CreateBurgerActivity::class.java)
            )
        }

        // The flag is saved once the tooltip shows, so it shows at most once even if it is closed
        // early.
        if (presenter.shouldShowCreateMyBurgerTooltip()) {
            TooltipHelper.showTooltip(
                activity as Activity,
                getString(R.string.start_creating_your_burger),
                requireView().findViewById(R.id.fabCreateBurger),
                TooltipHelper.HOME_MENU
            ) {
                // Keeping the handle lets onPause close the overlay if the user leaves before
                // dismissing it.
                this.spotLight = it
                presenter.setCreateMyBurgerTooltipShown()
            }
        }

    }

    /**
     * The MvpView callbacks below have empty bodies, so calls to them have no visible effect.
     */
    override fun showEmpty() {

    }

    override fun showConnectionError() {
    }

    override fun showProgress(show: Boolean) {
    }

    override fun showError(message: String) {
    }

    override fun showMessage(message: String, length: Boolean) {
    }

    private fun setUpViewPager() {
        val adapter = ViewPagerAdapter(childFragmentManager)

        // The order of the addFrag calls sets the tab positions: index 0 is built with true and
        // index 1 with false, and the jump to index 1 below depends on this.
        val menuListFragment = MenuFragment.getInstance(true)
        menuListFragment.onItemAddedToCart = {
            showViewCartSnackBar()
        }
        adapter.addFrag(menuListFragment, getString(R.string.menu_title_in_menu))

        val notInMenuListFragment = MenuFragment.getInstance(false)
        // Only the second list gets this fragment's arguments, so an "item_id" passed to this
        // fragment reaches that list.
        notInMenuListFragment.arguments = arguments
        notInMenuListFragment.onItemAddedToCart = {
            showViewCartSnackBar()
        }
        adapter.addFrag(notInMenuListFragment, getString(R.string.menu_title_not_in_menu))

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        // Link the tabs to the view pager
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        // With an "item_id" argument, the pager scrolls smoothly to tab 1, the list that received
        // the arguments; without arguments it stays on tab 0.
        if (arguments != null && arguments!!.containsKey("item_id")) {
            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
        }
    }

    /**
     * Closing before super.onPause keeps the overlay from outliving the visible screen; spotLight
     * is not reset, so later pauses call closeSpotlight on the same handle again.
     */
    override fun onPause() {
        spotLight?.closeSpotlight()
        super.onPause()
    }

    /**
     * Does nothing when the fragment is detached (activity is null). The host must be a
     * BaseActivity for the cast, and 3000 is the duration passed to longSnackbar. The action opens
     * the cart only when the host is a TabbedMainActivity and otherwise does nothing.
     */
    fun showViewCartSnackBar() {
        activity?.let {
            (it as BaseActivity).longSnackbar(
                requireView().findViewById<CoordinatorLayout>(R.id.baseView),
                getString(R.string.item_added_to_your_cart), getString(R.string.view_cart), 3000
            ) {
                (activity as? TabbedMainActivity)?.navigateToCartFragment()
            }.show()
        }
    }
}
