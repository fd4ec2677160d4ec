/*
 * Lets the user build a burger by paging through ingredient groups in a tabbed ViewPager, then
 * sends the sorted selection to a preview screen. The pager adapter is created empty in onCreate
 * and filled only when the presenter calls onIngredientsListRetrievedSuccessfully; it can instead
 * call the progress, empty or error methods. The Prev and Next buttons are recomputed after every
 * page change, every selection change and every data load. When the intent carries a cart item id,
 * that item's stored ingredients are preselected once the groups arrive.
 */
package com.midarex.uburger.features.createburger

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.midarex.uburger.R
import com.midarex.uburger.data.model.IngredientGroup
import com.midarex.uburger.features.base.BaseMvpActivity
import com.midarex.uburger.features.createburger.previewburger.PreviewBurgerActivity
import com.midarex.uburger.util.TooltipHelper
import com.takusemba.spotlight.Spotlight
import kotlinx.android.synthetic.main.activity_create_burger.*
import timber.log.Timber

class CreateBurgerActivity : BaseMvpActivity<CreateBurgerView, CreateBurgerPresenter>(),
    CreateBurgerView, BurgerIngredientsListAdapter.OnItemClickListener,
    FiltersIngredientsPagerAdapter.OnSelectedIngredientsChangedListener {

    companion object {
        const val EXTRA_CART_ITEM_ID = "cartItemId"
        const val RC_EDIT_BURGER_RESULT = 39
    }

    /**
     * Read lazily from the intent and -1 when the extra is absent; any negative value skips
     * preselection in onIngredientsListRetrievedSuccessfully.
     */
    private val cartItemId:Int by lazy {
        intent.getIntExtra(EXTRA_CART_ITEM_ID, -1)
    }
    private lateinit var filtersIngredientsPagerAdapter: FiltersIngredientsPagerAdapter
    /**
     * Set by the tooltip callback so onPause can close the overlay.
     */
    private var spotLight: Spotlight? = null

    /**
     * Returns a click handler instead of being one, so it can be given to buttonCreateBurger and
     * also invoked directly by buttonNext on the last page. With nothing selected it shows a
     * message and stays on this screen.
     */
    private fun goToPreviewBurgerActivity(): (View) -> Unit = {

        val selectedIngredients = filtersIngredientsPagerAdapter.getSelectedIngredientsSorted()
        if (selectedIngredients.isNotEmpty()) {
            val previewBurgerActivityIntent = Intent(this, PreviewBurgerActivity::class.java)
            previewBurgerActivityIntent.putExtra("selectedIngredients", selectedIngredients)
            previewBurgerActivityIntent.putExtra(EXTRA_CART_ITEM_ID, cartItemId)
            startActivityForResult(previewBurgerActivityIntent, -1)
        } else
            showMessage(getString(R.string.you_need_to_select_at_least_one_ingredient), false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarView.setTitle(R.string.create_burger)
        buttonCreateBurger.setOnClickListener(goToPreviewBurgerActivity())
        buttonNext.setOnClickListener {
            // Count minus one is the last index. With 4 pages, Next on pages 0 to 2 moves forward
            // one page, and on page 3 it acts like the create button.
            if (viewPagerIngredients.currentItem != filtersIngredientsPagerAdapter.count - 1)
                viewPagerIngredients.setCurrentItem(viewPagerIngredients.currentItem + 1, true)
            else
                goToPreviewBurgerActivity()(it)
        }
        buttonPrev.setOnClickListener {
            // No bound check is done here, because refreshPrevNextButtonsState disables Prev on
            // page 0.
            viewPagerIngredients.setCurrentItem(viewPagerIngredients.currentItem - 1, true)
        }

        // The adapter must exist before data can be loaded into it and before the button refresh
        // reads its count. With the empty adapter the count is 0, so page 0 is not treated as last
        // yet.
        setupViewPagerAdapter()
        getIngredients()
        refreshPrevNextButtonsState()
    }

    private fun setupViewPagerAdapter() {
        // Starts with no sections and no groups; both are replaced when the ingredient list
        // arrives.
        filtersIngredientsPagerAdapter = FiltersIngredientsPagerAdapter(supportFragmentManager, ArrayList(), HashMap())
        viewPagerIngredients.adapter = filtersIngredientsPagerAdapter
        // Connect the sliding tabs with the view pager
        tabLayout.setupWithViewPager(viewPagerIngredients)
        viewPagerIngredients.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                refreshPrevNextButtonsState()
            }

        })
        // Lets selection changes inside the pages reach onSelectedIngredientsChanged, which
        // refreshes the buttons.
        filtersIngredientsPagerAdapter.onSelectedIngredientsChangedListener = this
    }

    private fun refreshPrevNextButtonsState() {
        buttonPrev.isEnabled = viewPagerIngredients.currentItem != 0
        // On the first page a burger needs at least one ingredient of group 1 before moving on
        buttonNext.isEnabled = if (viewPagerIngredients.currentItem == 0)
            // For example, if page 0 holds only ingredients of group 2, Next stays disabled until
            // a group 1 ingredient is picked.
            filtersIngredientsPagerAdapter.getSelectedIngredientsSorted().any { it.groupId == 1 }
        else true
        if (viewPagerIngredients.currentItem == filtersIngredientsPagerAdapter.count -1)
            buttonNext.setText(R.string.button_text_finish_burger)
        else buttonNext.setText(R.string.button_text_next)
    }

    override fun onItemClicked(view: View, position: Int) {
    }

    override fun onSelectedIngredientsChanged() {
        refreshPrevNextButtonsState()
    }

    // MESSAGES
    override fun showConnectionError() {
        // Retry reloads the whole ingredient list.
        coordinatorLayout.indefiniteSnackbar(getString(R.string.error_message_no_internet), getString(
            R.string.text_retry)) { getIngredients() }.show()
    }

    override fun showError(error: String?) {
        Timber.e("ERROR $error")
        // The message is forced non-null, so a null error throws instead of showing a snackbar.
        coordinatorLayout.longSnackbar(error!!, getString(R.string.text_retry)) { getIngredients() }.show()
    }

    override fun showMessage(message: String?, isError: Boolean) {
        coordinatorLayout.longSnackbar(message!!).show()
    }

    // Presenter init
    override fun injectActivity() {
        activityComponent().inject(this)
    }

    override val view: CreateBurgerView = this

    private fun getIngredients() {
        presenter.getIngredientsList()
    }

    override fun onIngredientsListRetrievedSuccessfully(sections: List<String>, ingredientGroups: HashMap<String, IngredientGroup>) {
        filtersIngredientsPagerAdapter.sectionsList = sections
        filtersIngredientsPagerAdapter.categoryIngredients = ingredientGroups
        filtersIngredientsPagerAdapter.notifyDataSetChanged()
        // Preselection runs after notifyDataSetChanged, so the adapter already holds the groups
        // that the restored ingredients belong to.
        if (cartItemId >= 0)
          filtersIngredientsPagerAdapter.setSelectedIngredients(presenter.getSelectedIngredientsList(cartItemId))
        // The presenter records that the tooltip was shown, so it appears only while that flag is
        // unset.
        if (presenter.shouldShowSwipeIngredientsTooltip()) {
            val tooltip = getString(R.string.tooltip_create_burger)
            TooltipHelper.showTooltip(this, tooltip, tabLayout, TooltipHelper.CREATE_BURGER_SCREEN) { spotLight = it }
            presenter.setSwipeIngredientsTooltipShown()
        }
        // Run again after preselection, so a restored group 1 ingredient enables Next on page 0.
        refreshPrevNextButtonsState()
    }

    override fun showProgress(show: Boolean) {
        // The loader and the content views always take opposite visibility; the empty text is not
        // touched here.
        progressBarLoadingIngredients.visibility = if (show) View.VISIBLE else View.GONE
        viewPagerIngredients.visibility = if (show) View.GONE else View.VISIBLE
        tabLayout.visibility = if (show) View.GONE else View.VISIBLE
        buttonCreateBurger.visibility = if (show) View.GONE else View.VISIBLE
        viewThickDivider.visibility = if (show) View.GONE else View.VISIBLE
        linearLayoutPrevNext.visibility = if (show) View.GONE else View.VISIBLE
    }

    override val layout: Int = R.layout.activity_create_burger

    /**
     * Hides the progress bar as well, so the empty state also replaces a loading state.
     */
    override fun showEmpty() {
        textViewEmptyIngredients.visibility = View.VISIBLE
        viewPagerIngredients.visibility = View.GONE
        tabLayout.visibility = View.GONE
        buttonCreateBurger.visibility = View.GONE
        viewThickDivider.visibility = View.GONE
        linearLayoutPrevNext.visibility = View.GONE
        progressBarLoadingIngredients.visibility = View.GONE
    }

    override fun onPause() {
        // Closes any open spotlight before pausing, so the overlay does not stay attached while
        // the screen is in the background.
        spotLight?.closeSpotlight()
        super.onPause()
    }

}
