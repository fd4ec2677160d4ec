/*
 * Fragment counterpart of the activity base: it applies the saved language, gives each fragment an
 * id saved across recreation and builds a Dagger fragment component. The component comes from a
 * ConfigPersistentComponent kept in a process-wide map of its own, keyed by that id. onCreateView
 * inflates the subclass layout, optionally under a theme override, and onDestroy drops the map
 * entry unless the host activity is changing configuration.
 */
package com.midarex.uburger.features.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import androidx.appcompat.view.ContextThemeWrapper
import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import com.lanlera.ui.base.BaseFragment.OnFragmentInteractionListener
import com.midarex.uburger.IdeaApplication
import com.midarex.uburger.injection.component.ConfigPersistentComponent
import com.midarex.uburger.injection.component.DaggerConfigPersistentComponent
import com.midarex.uburger.injection.component.FragmentComponent
import com.midarex.uburger.injection.module.FragmentModule
import com.midarex.uburger.util.LanguageUtil
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

abstract class BaseFragment : Fragment(), OnFragmentInteractionListener {

    private var mFragmentId: Long = 0
    private var mFragmentComponent: FragmentComponent? = null

    /**
     * -1 means no override; a subclass returns a theme resource to inflate its layout under it.
     */
    protected open val theme: Int = -1

    protected abstract val layout: Int

    fun fragmentComponent(): FragmentComponent {
        return mFragmentComponent as FragmentComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs after the fragment is attached, so context is set here.
        LanguageUtil.newInstance().setDefaultLanguage(context!!, LanguageUtil.newInstance().getCurrentLocale(context!!).language)
        // Fresh ids come from this class's own counter, which starts at 0 and is separate from the
        // activity ids; a recreated fragment reads its saved id back instead.
        mFragmentId = savedInstanceState?.getLong(KEY_FRAGMENT_ID) ?: NEXT_ID.getAndIncrement()

        val configPersistentComponent: ConfigPersistentComponent
        // A hit means the fragment was recreated during a configuration change, so its old
        // component is reused.
        if (sComponentsArray.get(mFragmentId) == null) {
            Timber.i("Creating new ConfigPersistentComponent id=%d", mFragmentId)
            configPersistentComponent = DaggerConfigPersistentComponent.builder()
                    .applicationComponent(IdeaApplication.get(activity?.applicationContext).component)
                    .build()
            sComponentsArray.put(mFragmentId, configPersistentComponent)
        } else {
            Timber.i("Reusing ConfigPersistentComponent id=%d", mFragmentId)
            configPersistentComponent = sComponentsArray.get(mFragmentId)!!
        }

        // Each onCreate builds a new FragmentComponent bound to this instance.
        mFragmentComponent = configPersistentComponent.fragmentComponent(FragmentModule(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var inflater = inflater
        if (theme != -1) {
            // The cloned inflater wraps the activity in the theme, so the layout's views resolve
            // their attributes from it.
            inflater = inflater.cloneInContext(ContextThemeWrapper(activity, theme))
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(layout, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_FRAGMENT_ID, mFragmentId)
    }

    override fun onDestroy() {
        // Decided by the host activity: during its configuration change the entry stays for the
        // recreated fragment with the same id.
        if (!(activity as Activity).isChangingConfigurations) {
            Timber.i("Clearing ConfigPersistentComponent id=%d", mFragmentId)
            sComponentsArray.remove(mFragmentId)
        }
        super.onDestroy()
    }

    override fun onFragmentInteraction(uri: Uri?) {

    }

    companion object {

        private val KEY_FRAGMENT_ID = "KEY_FRAGMENT_ID"
        private val sComponentsArray = LongSparseArray<ConfigPersistentComponent>()
        private val NEXT_ID = AtomicLong(0)
    }

}
