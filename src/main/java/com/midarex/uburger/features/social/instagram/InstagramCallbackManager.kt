/*
 * Routes activity results for Instagram login and share requests to the current listener, choosing
 * first by request code and then by which listener interface it implements. A login result reaches
 * the listener only if it is an OnAccessTokenReceivedListener: OK passes on the token extra, the
 * login screen's error code calls onLoginError and cancel calls onLoginCanceled. A share result
 * calls verifySharedPost on an OnShareListener whatever the result code. The listener must be
 * assigned before results arrive.
 */
package com.midarex.uburger.features.social.instagram

import android.app.Activity
import android.content.Intent

class InstagramCallbackManager {

    companion object {
        /**
         * onActivityResult ignores any request code other than these two.
         */
        const val INSTAGRAM_LOGIN_REQUEST_CODE = 12
        const val INSTAGRAM_SHARE_REQUEST_CODE = 13
        /**
         * Same key InstagramLoginActivity uses when it puts the token into its result intent.
         */
        const val ACCESS_TOKEN = "access_token"
    }

    /**
     * This default implements neither sub-interface, so every result is dropped until a caller
     * assigns a real listener.
     */
    var listener: InstagramListener = object : InstagramListener {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            INSTAGRAM_LOGIN_REQUEST_CODE -> {
                when (listener) {
                    is OnAccessTokenReceivedListener -> {
                        // Result codes other than the three handled below fall through with no
                        // callback.
                        when (resultCode) {
                            Activity.RESULT_OK -> {
                                (listener as OnAccessTokenReceivedListener).onAccessTokenReceived(data!!.getStringExtra(ACCESS_TOKEN))
                            }

                            InstagramLoginActivity.ERROR_RESULT_CODE -> {
                                (listener as OnAccessTokenReceivedListener).onLoginError()
                            }

                            Activity.RESULT_CANCELED -> {
                                (listener as OnAccessTokenReceivedListener).onLoginCanceled()
                            }
                        }
                    }
                }
            }

            INSTAGRAM_SHARE_REQUEST_CODE -> {
                when (listener) {
                    is OnShareListener -> {
                        (listener as OnShareListener).verifySharedPost()
                    }
                }
            }
        }
    }

    open interface InstagramListener

    interface OnShareListener : InstagramListener {
        fun verifySharedPost()
    }

    interface OnAccessTokenReceivedListener : InstagramListener {
        fun onAccessTokenReceived(accessToken: String)
        fun onLoginError()
        fun onLoginCanceled()
    }
}
