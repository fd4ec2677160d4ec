/*
 * A toolbar app bar that reads its XML options, inflates either a plain or a collapsing toolbar
 * layout into itself and installs the inner Toolbar as the hosting activity's support action bar.
 * Setup in init applies the shadow, back button, title and navigation icon from those options.
 * Afterwards the same public setters can be called at any time. Collapsing is switched by
 * enableCollapse, which swaps the collapsing layout's scroll flags and attaches or detaches every
 * offset listener recorded through addOnChangedListener. checkListSize drives that switch from a
 * list's scroll position.
 */
package com.midarex.uburger.features.common.toolbar

import android.annotation.TargetApi
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.midarex.uburger.R
import com.midarex.uburger.util.Utils

import java.util.ArrayList

class ToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : AppBarLayout(context, attrs){

    /**
     * Assigned in init from the inflated layout, so every setter relies on init having inflated a
     * layout that contains R.id.toolbar.
     */
    private lateinit var toolBar:Toolbar
    /**
     * Null when the toolbar's parent is not a CollapsingToolbarLayout, which turns the collapse
     * and collapsing-title calls into no-ops.
     */
    private var collapsingToolbarLayout:CollapsingToolbarLayout?=null
    /**
     * Holds the collapsing layout's original scroll flags, so collapse can be switched off with 0
     * and restored later.
     */
    private var scrollFlags: Int = 0
    /**
     * Keeps the listeners added through addOnChangedListener, so they can be detached and
     * reattached as collapse is toggled or the view leaves the window.
     */
    private val listeners: ArrayList<AppBarLayout.OnOffsetChangedListener> = ArrayList<AppBarLayout.OnOffsetChangedListener>()

    init {
        init(attrs)
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun init(attrs: AttributeSet){
        val array=context.obtainStyledAttributes(attrs,
            R.styleable.ToolbarViewOptions,0,0)
        var showBackButton=false
        var showAppBarShadow=true
        var enableScrollingSupport=false
        var title :String?=null
        var layout=0
        var navIcon = -1
        try{
            showBackButton=array.getBoolean(R.styleable.ToolbarViewOptions_showBackButton,false)
            showAppBarShadow=array.getBoolean(R.styleable.ToolbarViewOptions_showAppBarShadow,true)
            title=array.getString(R.styleable.ToolbarViewOptions_toolbarTitle)
            enableScrollingSupport=array.getBoolean(R.styleable.ToolbarViewOptions_enableScrollingSupport,false)
            // The default layout depends on enableScrollingSupport, so enableScrollingSupport must
            // be read before toolbarLayout.
            layout =  array.getResourceId(R.styleable.ToolbarViewOptions_toolbarLayout, if(enableScrollingSupport) R.layout.layout_toolbar_expandable else R.layout.layout_toolbar )
            navIcon = array.getResourceId(R.styleable.ToolbarViewOptions_navIcon, -1)
        }
        finally {
            // The typed array must be recycled even if a read throws; all values are copied into
            // locals first.
            array.recycle()
        }
        // Inflates into this view as parent and attaches the result, so the toolbar becomes a
        // child of the app bar.
        LayoutInflater.from(context).inflate(layout,this)
        toolBar=findViewById(R.id.toolbar) as Toolbar
        collapsingToolbarLayout = toolBar.parent as? CollapsingToolbarLayout
        context.getActivity()?.setSupportActionBar(toolBar)
        showAppBarShadow(showAppBarShadow)
        showBackButton(showBackButton)
        setTitle(title)
        // Queued on the view's message queue, so the icon is set after the constructor and the
        // action bar setup above have finished.
        post {
            setNavigationIcon(navIcon)
        }


    }

    /**
     * Filled on the first call, which happens during init, so it holds the view's original
     * provider before any null is set.
     */
    private var defaultsAppbarOutlineProvider: ViewOutlineProvider? = null
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun showAppBarShadow(show : Boolean){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) return

        if(defaultsAppbarOutlineProvider == null ) defaultsAppbarOutlineProvider = this.getOutlineProvider()
        // A null outline provider removes the elevation shadow; passing the cached provider
        // restores it.
        this.setOutlineProvider( if (show) defaultsAppbarOutlineProvider else null)
    }

    /**
     * Drives both the activity's action bar flags and the toolbar's own click handler, which calls
     * the activity's onBackPressed.
     */
    fun showBackButton(show : Boolean){
        context.getActivity()?.supportActionBar?.setDisplayHomeAsUpEnabled(show)
        context.getActivity()?.supportActionBar?.setDisplayShowHomeEnabled(show)
        if(show) toolBar.setNavigationOnClickListener(View.OnClickListener {
            context.getActivity()?.onBackPressed()
        })
    }

    /**
     * A null title changes nothing. An empty title is set on the toolbar and collapsing layout but
     * is not pushed to the action bar.
     */
    fun setTitle(title:String?){
        title?.let{
            toolBar.title=it
            collapsingToolbarLayout?.title=it
            collapsingToolbarLayout?.isTitleEnabled=true
            if(it.isNotEmpty()) context.getActivity()?.supportActionBar?.title=it
        }
    }

    fun setTitle(title:Int){
        toolBar.setTitle(title)
        context.getActivity()?.supportActionBar?.setTitle(title)
        collapsingToolbarLayout?.title=context.getString(title)
    }

    fun showProgress(show: Boolean){
        findViewById<ProgressBar>(R.id.progressBar).visibility=if(show) View.VISIBLE else View.GONE
    }

    /**
     * If the layout has no collapsing parent, nothing happens.
     */
    fun enableCollapse(enable: Boolean) {

        if(collapsingToolbarLayout!=null) {
            val params = collapsingToolbarLayout?.layoutParams as AppBarLayout.LayoutParams
            // Only a zero stored value is replaced. For example, original flags F are saved on the
            // first call, then disable writes 0 and enable writes F back.
            if(scrollFlags == 0) scrollFlags = params.scrollFlags;
            params.scrollFlags = if(enable) scrollFlags else 0
            enableOnChangedListeners(enable)
            // The params are reassigned so the changed scroll flags take effect on the collapsing
            // layout.
            collapsingToolbarLayout?.layoutParams = params
            // The shadow is hidden while collapsing is on and shown while the bar is fixed.
            showAppBarShadow(!enable)
        }
    }
    private fun enableOnChangedListeners(enable : Boolean){
        if(enable){
            for(item in listeners){
                addOnOffsetChangedListener(item)
            }
        }
        else{
            for(item in listeners){
                removeOnOffsetChangedListener(item)
            }
        }

    }
    /**
     * Walks down the ContextWrapper chain by baseContext until an AppCompatActivity is found. It
     * returns null at the first context that is not a wrapper.
     */
    private fun Context.getActivity(): AppCompatActivity? {
        var contextToBeReturned = this
        while (contextToBeReturned is ContextWrapper) {
            if (contextToBeReturned is AppCompatActivity) {
                return contextToBeReturned
            }
            contextToBeReturned = contextToBeReturned.baseContext
        }
        return null
    }

    fun addOnChangedListener(listener :AppBarLayout.OnOffsetChangedListener){
        listeners.add(listener)
        addOnOffsetChangedListener(listener)
    }

    /**
     * Detaches the listeners but keeps them in the list, so a later enableCollapse(true) can
     * attach them again.
     */
    override fun onDetachedFromWindow() {
        for(l in listeners){
            removeOnOffsetChangedListener(l)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Collapse stays on unless the last completely visible position equals lastItem and Utils
     * reports that row's view as visible. For example, with lastItem 9 and position 5 last
     * visible, collapse is on. With position 9 visible, it is off, so a list that fits on screen
     * keeps the bar fixed.
     */
    fun checkListSize(linearLayoutManager: LinearLayoutManager,lastItem : Int) {
        val lastVisibleItem=linearLayoutManager.findLastCompletelyVisibleItemPosition()
        this.enableCollapse(lastVisibleItem == -1 || lastVisibleItem != lastItem || !Utils().checkIfViewIsVisible(
            linearLayoutManager.findViewByPosition(lastVisibleItem)))
    }

    fun setNavigationIcon(navIcon: Int) {
        // The default of -1 from init, and 0, leave the current icon unchanged.
        if(navIcon > 0) {
            toolBar.setNavigationIcon(navIcon)
        }
    }
}
