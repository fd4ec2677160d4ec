/*
 * Gives each screen of the app a shared activity base: it applies the saved language, inflates the
 * subclass layout, plays enter and exit animations and builds a Dagger activity component. The
 * component comes from a ConfigPersistentComponent kept in a process-wide map keyed by an activity
 * id. The id is saved in onSaveInstanceState and read back in onCreate, so a configuration change
 * reuses the same component, while onDestroy drops it when the activity really ends. It also wraps
 * fragment transactions and builds styled snackbars, remembering the latest one so hideSnackbar
 * can dismiss it.
 */
package com.midarex.uburger.features.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.lanlera.ui.base.BaseFragment.OnFragmentInteractionListener
import com.midarex.uburger.IdeaApplication
import com.midarex.uburger.R
import com.midarex.uburger.injection.component.ActivityComponent
import com.midarex.uburger.injection.component.ConfigPersistentComponent
import com.midarex.uburger.injection.component.DaggerConfigPersistentComponent
import com.midarex.uburger.injection.module.ActivityModule
import com.midarex.uburger.util.LanguageUtil
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

abstract class BaseActivity : com.lanlera.ui.base.BaseActivity(), OnFragmentInteractionListener {
    /**
     * Null until onCreate builds it from the config-persistent component.
     */
    private var mActivityComponent: ActivityComponent? = null

    /**
     * Key into sComponentsArray for this activity; it survives recreation through the saved-state
     * bundle.
     */
    private var mActivityId: Long = 0
    /**
     * Latest snackbar shown by either builder; hideSnackbar dismisses only this one.
     */
    private var snackbar: Snackbar? = null

    /**
     * Layout resource id that onCreate passes to setContentView.
     */
    abstract val layout: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so whatever it changes is already applied when the layout
        // inflates.
        LanguageUtil.newInstance().setDefaultLanguage(this, LanguageUtil.newInstance().getCurrentLocale(this).language)
        setContentView(layout)
        // Sets the enter animation for this activity; finish sets the matching exit one.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale)
        // A recreated activity reads back its saved id so it finds its old component. Fresh ids
        // come from a process-wide counter starting at 0, kept above every id read back, so a
        // restarted process never hands out an id that a restored activity holds.
        mActivityId = savedInstanceState?.getLong(KEY_ACTIVITY_ID) ?: NEXT_ID.getAndIncrement()
        // For example, if a restored activity brings back id 5 while the counter is still 0, the
        // counter moves to 6; a fresh id of 0 leaves the counter at 1.
        NEXT_ID.accumulateAndGet(mActivityId + 1) { next, above -> maxOf(next, above) }

        val configPersistentComponent: ConfigPersistentComponent
        // A miss means a first start or a restart after the process died, when the map is empty; a
        // hit means a configuration change, where the old component is still stored.
        if (sComponentsArray.get(mActivityId) == null) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", mActivityId)
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .applicationComponent(IdeaApplication.get(this).component)
                    .build()
            sComponentsArray.put(mActivityId, configPersistentComponent)
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", mActivityId)
            configPersistentComponent = sComponentsArray.get(mActivityId)!!
        }

        // A new ActivityComponent is built on every onCreate and bound to this instance, even when
        // its parent component is the reused one.
        mActivityComponent = configPersistentComponent.activityComponent(ActivityModule(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the id is what lets onCreate find the same map entry after recreation.
        outState.putLong(KEY_ACTIVITY_ID, mActivityId)
    }

    override fun onDestroy() {
        // During a configuration change the entry stays, so the recreated activity, holding the
        // same id, reuses it; otherwise it is removed from the map.
        if (!isChangingConfigurations) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", mActivityId)
            sComponentsArray.remove(mActivityId)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home/Up button closes this activity through finish, so the exit animation
        // also plays.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Get current Activity component
     * @return ActivityComponent
     */
    fun activityComponent(): ActivityComponent {
        // Throws if called before onCreate has set the component, because the cast does not accept
        // null.
        return mActivityComponent as ActivityComponent
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that this exit animation replaces the default one.
        overridePendingTransition(R.anim.left_in, R.anim.activity_close_translate)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    fun addFragment(fragment: Fragment, frameId: Int, shouldAddToStack: Boolean) {
        val ft = supportFragmentManager.beginTransaction()
        // Transactions kept on the back stack get no custom animations; only the others get the
        // enter and pop animations.
        if (shouldAddToStack)
            ft.addToBackStack(null)
        else
            ft.setCustomAnimations(R.anim.activity_open_translate, 0, R.anim.left_in, R.anim.activity_close_translate)
        ft.add(frameId, fragment)
        // commitAllowingStateLoss also commits after the state has been saved, in which case the
        // change may not survive a restore.
        ft.commitAllowingStateLoss()
    }

    fun replaceFragment(fragment: Fragment, frameId: Int, shouldAddToStack: Boolean) {
        val ft = supportFragmentManager.beginTransaction()
        if (shouldAddToStack)
            ft.addToBackStack(null)
        else
            ft.setCustomAnimations(R.anim.activity_open_translate, 0, R.anim.left_in, R.anim.activity_close_translate)
        // The class name is used as the tag, so the fragment can be found again with
        // findFragmentByTag.
        ft.replace(frameId, fragment, fragment::class.java.name)
        ft.commitAllowingStateLoss()
    }

    fun replaceSharedElementFragment(fragment: Fragment, frameId: Int, shouldAddToStack: Boolean, view: View, viewName: String) {
        val ft = supportFragmentManager.beginTransaction()
        // The back stack entry is named after the shared view's transition name.
        if (shouldAddToStack) ft.addToBackStack(viewName)

        // Pairs the given view with the same transition name in the new fragment for the shared
        // element transition.
        ft.addSharedElement(view, viewName)
        ft.replace(frameId, fragment)
        ft.commitAllowingStateLoss()
    }

    fun hideSnackbar() {
        snackbar?.dismiss()
    }

    fun indefiniteSnackbar(view: View, message: String, actionText: String, action: (View) -> Unit): Snackbar {
        // LENGTH_INDEFINITE keeps it on screen until it is dismissed, for example by its action or
        // by hideSnackbar.
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(actionText) { action(it) }
        snackbar.view.run { setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.colorAccent))
            // keep the snackbar anchored to the bottom
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                val params = layoutParams as CoordinatorLayout.LayoutParams
                params.anchorGravity = Gravity.BOTTOM
                params.gravity = Gravity.BOTTOM
                layoutParams = params
            }
        }
        // Message and action text are recolored black on the accent background, and the message
        // may wrap to six lines.
        val tv_snack_msg = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        val tv_snack_action = snackbar.view.findViewById<View>(R.id.snackbar_action) as TextView
        tv_snack_action.setTextColor(ContextCompat.getColor(snackbar.context, R.color.black))
        tv_snack_msg.setTextColor(ContextCompat.getColor(snackbar.context, R.color.black))
        tv_snack_msg.maxLines = 6
        snackbar.show()
        // Stored so that a later hideSnackbar dismisses it; any earlier snackbar is no longer
        // tracked.
        this.snackbar = snackbar
        return snackbar
    }

    fun longSnackbar(view: View, message: String, actionText: String = "", duration: Int = 0, action: (View) -> Unit = {}): Snackbar {
        // Only a positive duration is used, as milliseconds, so 3000 shows it for three seconds; 0
        // (the default) and any negative value, the LENGTH_* constants included, fall back to
        // LENGTH_LONG.
        val length = if (duration > 0) duration else Snackbar.LENGTH_LONG
        val snackbar = Snackbar.make(view, message, length)

        // With no action text, no action button is added and the action lambda is ignored.
        if (!TextUtils.isEmpty(actionText)) {
            snackbar.setAction(actionText) { action(it) }
        }

        snackbar.view.setBackgroundColor(ContextCompat.getColor(snackbar.context, R.color.colorAccent))
        // keep the snackbar anchored to the bottom
        if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
            val param = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
            param.anchorGravity = Gravity.BOTTOM
            param.gravity = Gravity.BOTTOM
            snackbar.view.layoutParams = param
        }
        val tv_snack_msg = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        val tv_snack_action = snackbar.view.findViewById<View>(R.id.snackbar_action) as TextView
        tv_snack_action.setTextColor(ContextCompat.getColor(snackbar.context, R.color.black))
        tv_snack_msg.setTextColor(ContextCompat.getColor(snackbar.context, R.color.black))
        tv_snack_msg.maxLines = 6
        snackbar.show()
        this.snackbar = snackbar
        return snackbar
    }

    // The same snackbars, called on the view they anchor to.
    @JvmName("indefiniteSnackbarOnView")
    fun View.indefiniteSnackbar(message: String, actionText: String, action: (View) -> Unit) =
            indefiniteSnackbar(this, message, actionText, action)

    /**
     * Passes no duration, so it always shows for LENGTH_LONG; unlike the indefinite variant it
     * needs no JvmName, because the member's extra Int parameter already keeps the JVM signatures
     * apart.
     */
    fun View.longSnackbar(message: String, actionText: String = "", action: (View) -> Unit = {}) =
            longSnackbar(this, message, actionText, action = action)

    /**
     * Does nothing here; subclasses may override it to react to their fragments.
     */
    override fun onFragmentInteraction(uri: Uri?) {

    }

    companion object {
        /**
         * Bundle key under which the activity id is saved.
         */
        private val KEY_ACTIVITY_ID = "KEY_ACTIVITY_ID"
        private val NEXT_ID = AtomicLong(0)
        /**
         * Static, so entries outlive any single activity instance and are shared by all subclasses
         * for as long as the process lives.
         */
        private val sComponentsArray = LongSparseArray<ConfigPersistentComponent>()
    }

}
