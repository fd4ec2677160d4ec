/*
 * Shows the order confirmation screen. Both the button and the back key finish it with RESULT_OK,
 * so the calling screen sees the same result either way.
 */
package com.midarex.uburger.features.checkout

import android.app.Activity
import android.os.Bundle
import com.google.android.material.button.MaterialButton
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity

class CheckoutCompleteActivity : BaseActivity() {

    override val layout: Int = R.layout.activity_checkout_complete

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<MaterialButton>(R.id.buttonGotIt).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * This replaces the default back handling, which would otherwise report RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

}
