/*
 * Shows a confirmation screen whose only button opens the first-time-use screen and closes this
 * activity along with the activities below it.
 */
package com.midarex.uburger.features.forgetpassword.passwordconfirmation

import android.os.Bundle
import com.google.android.material.button.MaterialButton
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.firsttime.FirstTimeUseActivity
import com.midarex.uburger.util.extension.launchActivityAndFinish

class PasswordConfirmationActivity : BaseActivity() {

    override val layout = R.layout.activity_password_confirmation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<MaterialButton>(R.id.buttonGotIt).setOnClickListener {
            launchActivityAndFinish<FirstTimeUseActivity>()
            // finishAffinity also finishes the activities below this one in the task with the same
            // affinity, so Back cannot return into the password recovery flow.
            finishAffinity()
        }
    }
}
