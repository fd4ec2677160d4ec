/*
 * Welcome screen for a first visit that reuses the registration layout. It hides the login link,
 * relabels the two buttons, and sends the user either to the tabbed main screen or to login. All
 * wiring happens in onCreate after super.onCreate has set the layout, so every findViewById call
 * here depends on that layout containing these ids.
 */
package com.midarex.uburger.features.firsttime

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.login.LoginActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.util.extension.launchActivity

class FirstTimeUseActivity : BaseActivity() {

    override val layout = R.layout.activity_registration


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val textViewLogin = findViewById<TextView>(R.id.textViewLogin)
        // INVISIBLE rather than GONE, so the hidden link still takes up its space and the other
        // views do not shift.
        textViewLogin.visibility = View.INVISIBLE

        // The layout is shared with registration, so the button labels are replaced here with
        // first-visit texts.
        findViewById<MaterialButton>(R.id.buttonFirstTime).setText(R.string.first_time_visit)
        findViewById<MaterialButton>(R.id.buttonAlreadyHaveAccount).setText(R.string.already_have_an_account)


        findViewById<MaterialButton>(R.id.buttonFirstTime).setOnClickListener {
            // The first-visit button goes straight to the tabbed main screen without logging in.
            launchActivity<TabbedMainActivity>()

        }

        findViewById<MaterialButton>(R.id.buttonAlreadyHaveAccount).setOnClickListener {
            launchActivity<LoginActivity>()

        }

        // A transparent tint list stops any theme tint from coloring the logo's background.
        ViewCompat.setBackgroundTintList(findViewById<ImageView>(R.id.imageViewUburger), ColorStateList.valueOf(Color.TRANSPARENT))
    }
}
