/*
 * Hosts a two-step password recovery flow in the R.id.fragment container. onCreate shows the
 * recover step. When the recover step calls proceedToConfirmPassword with an email, the confirm
 * step replaces it and is pushed on the back stack, so Back returns to the recover step.
 * setTransitions chains the animations: the old fragment fades out, then the email field moves
 * across as a shared element, and the new fragment fades in at the end.
 */
package com.midarex.uburger.features.forgetpassword

import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.transition.Fade
import androidx.transition.TransitionInflater
import androidx.transition.TransitionSet
import com.google.android.material.textfield.TextInputEditText
import com.lanlera.ui.base.BaseFragment
import com.lanlera.util.version.VersionUtils
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.common.toolbar.ToolbarView
import com.midarex.uburger.features.forgetpassword.confirmpassword.ConfirmPasswordFragment
import com.midarex.uburger.features.forgetpassword.resetpassword.RecoverPasswordFragment

class ForgetPasswordActivity : BaseActivity(), BaseFragment.OnFragmentInteractionListener {

    override val layout = R.layout.activity_forget_password


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the first step only when the back stack is empty; once the confirm step has been
        // pushed, the back stack is not empty and this replace is skipped.
        if (supportFragmentManager.backStackEntryCount == 0) {
            replaceFragment(RecoverPasswordFragment.newInstance(), R.id.fragment, false)
        }
    }

    /**
     * Called with the email from the recover step, which is passed into ConfirmPasswordFragment so
     * the next step knows which account it is for.
     */
    fun proceedToConfirmPassword(email: String){

        findViewById<ToolbarView>(R.id.toolbarView).setTitle(R.string.update_password_tex)
        val transaction = supportFragmentManager.beginTransaction()
        // Stops before any fragment work if the activity is already destroyed, since a transaction
        // committed then would fail.
        if (isDestroyed) {
            return
        }
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment)
        val nextFragment = ConfirmPasswordFragment.newInstance(email)
        val sharedFragmentTransaction = supportFragmentManager.beginTransaction()

        // The transitions must be set on the fragments and the shared element added to the
        // transaction before commit, or they are not applied.
        setTransitions(currentFragment, nextFragment, transaction)
        transaction.replace(R.id.fragment, nextFragment)
        // A null name makes this an unnamed back stack entry; popping it restores the recover
        // fragment.
        transaction.addToBackStack(null)
        transaction.commit()
        sharedFragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Timeline, in milliseconds: the current fragment fades out from 0 to 300, the shared move
     * runs from 300 to 1300, and the new fragment fades in from 1000 to 1300, so the fade overlaps
     * the last 300 ms of the move.
     */
    private fun setTransitions(currentFragment: Fragment?, nextFragment: Fragment, fragmentTransaction: FragmentTransaction){
        val fadeOut = Fade()

        val duration = 300L
        fadeOut.duration = duration
        currentFragment?.exitTransition = fadeOut

        //Shared Element
        val changeTextTransition = TransitionSet()
        // The move transition is added only on newer platform versions; otherwise the set is empty
        // and the shared element gets no animation.
        if(VersionUtils.isAfter21()) {
            changeTextTransition.addTransition(TransitionInflater.from(this)
                    .inflateTransition(android.R.transition.move))
        }

        val durationAfter = 1000L
        changeTextTransition.duration = durationAfter
        changeTextTransition.startDelay = duration
        nextFragment.sharedElementEnterTransition = changeTextTransition

        val secondFade = Fade()
        secondFade.startDelay = durationAfter
        secondFade.duration = duration

        nextFragment.enterTransition = secondFade

        //Shared elements
        val textViewItem = findViewById<TextInputEditText>(R.id.editTextEmail)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragmentTransaction.addSharedElement(textViewItem, textViewItem.transitionName)
        }
    }

    override fun onFragmentInteraction(uri: Uri?) {
    }
}
