/*
 * Offers three ways into an account: two buttons that open RegisterActivity and a text link that
 * opens LoginActivity. The button labels are set in code, replacing any text the layout gives
 * them, and only the first button adds the register_with_instagram flag. Every path forwards the
 * redirectScreenIndex extra this activity was started with, or -1 when it was absent, so the next
 * screen gets the same value.
 */
package com.midarex.uburger.features.register

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.login.LoginActivity
import com.midarex.uburger.features.register.email.RegisterActivity

class RegistrationActivity : BaseActivity() {

    override val layout: Int = R.layout.activity_registration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<MaterialButton>(R.id.buttonFirstTime).setText(R.string.register_with_instagram)
        findViewById<MaterialButton>(R.id.buttonAlreadyHaveAccount).setText(R.string.registern_with_email)

        // This button carries the Instagram label, so its intent adds the Instagram flag as well
        // as the redirect index.
        findViewById<MaterialButton>(R.id.buttonFirstTime).setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java).apply {
                putExtra("register_with_instagram", true)
                putExtra(
                    "redirectScreenIndex",
                    this@RegistrationActivity.intent.getIntExtra(
                        "redirectScreenIndex", -1
                    )
                )
            }
            // A negative request code means no result comes back to this activity, so this acts as
            // a plain start.
            startActivityForResult(intent, -1)
        }

        findViewById<MaterialButton>(R.id.buttonAlreadyHaveAccount).setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java).apply {
                putExtra(
                    "redirectScreenIndex",
                    this@RegistrationActivity.intent.getIntExtra(
                        "redirectScreenIndex", -1
                    )
                )
            }
            startActivityForResult(intent, -1)
        }

        // The login link forwards the same redirect index, so LoginActivity sees the value this
        // screen was given.
        findViewById<TextView>(R.id.textViewLogin).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java).apply {
                putExtra(
                    "redirectScreenIndex",
                    this@RegistrationActivity.intent.getIntExtra(
                        "redirectScreenIndex", -1
                    )
                )
            }
            startActivityForResult(intent, -1)
        }
    }
}
