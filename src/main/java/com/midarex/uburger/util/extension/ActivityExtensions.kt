package com.midarex.uburger.util.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.util.Locale

/**
 * Starts T; a request code other than -1 asks for a result.
 */
inline fun <reified T : Any> Activity.launchActivity(requestCode: Int = -1, options: Bundle? = null,
                                                      noinline init: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    intent.init()
    startActivityForResult(intent, requestCode, options)
}

inline fun <reified T : Any> Activity.launchActivityAndFinish(noinline init: Intent.() -> Unit = {}) {
    launchActivity<T>(init = init)
    finish()
}

/** "12.50": two decimals, no grouping, so the text parses back as a number. */
fun Double.prettyPriceStringWithTwoDecimal(): String = String.format(Locale.US, "%.2f", this)
