/*
 * Shows one image, loaded from a URL passed in the launching intent, full screen in a zoomable
 * PhotoView under a toolbar. Callers go through the companion's startActivity, which stores the
 * URL under IMAGE_URL. onCreate reads that extra and hands it to Glide. Before loading, the window
 * is set up so the layout draws behind a transparent status bar. The toolbar's up arrow is handled
 * like the back button.
 */
package com.midarex.uburger.features.fullscreenimageviewer

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.Toolbar

import com.github.chrisbanes.photoview.PhotoView
import com.lanlera.util.version.VersionUtils
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.util.GlideApp

class FullScreenImageViewerActivity : BaseActivity() {
    companion object {
        const val IMAGE_URL = "imageUrl"

        /**
         * Use this launcher so the URL is stored under the same key that onCreate reads back.
         */
        fun startActivity(oldActivity: Activity, imageUrl: String) {
            val intent = Intent(oldActivity, FullScreenImageViewerActivity::class.java)
            intent.putExtra(IMAGE_URL, imageUrl)
            oldActivity.startActivity(intent)
        }
    }

    override val layout: Int = R.layout.activity_full_screen_image_viewer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        findViewById<Toolbar>(R.id.toolbar).title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra gives null, so nothing is loaded and the PhotoView stays empty.
        val url: String? = intent.getStringExtra(IMAGE_URL)
        url?.let {
            // fitCenter scales the whole image down or up to fit the view, keeping its aspect
            // ratio.
            GlideApp.with(this)
                .load(it)
                .fitCenter()
                .into(findViewById<PhotoView>(R.id.imageViewFull))
        }

    }

    private fun setTransparentStatusBar() {
        // The layout flags let content extend under the status bar, and the stable flag keeps
        // insets from shifting.
        if (VersionUtils.isAfter19()) {
            //make fully Android Transparent Status bar
            val w: Window = window
            w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Only on the higher version check is the translucent flag cleared and the bar colour set
        // to transparent.
        if (VersionUtils.isAfter21()) {
            //make fully Android Transparent Status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow arrives as android.R.id.home and is treated as back, which
            // closes this screen.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
