/*
 * Tests of the launcher's way to the first screen: guest routing, the force-update dialog, the
 * retry after a refused token update, activity ids after restore, and version comparison. Tests
 * that change the test server's answers restore them in finally, so a failing assertion cannot
 * leave the next test blocked by a forced update or a refusal.
 */
package com.midarex.uburger.features.splash

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import com.lanlera.util.version.VersionHelper
import com.midarex.uburger.AppTest
import com.midarex.uburger.R
import com.midarex.uburger.features.base.BaseActivity
import com.midarex.uburger.features.firsttime.FirstTimeUseActivity
import com.midarex.uburger.features.login.LoginActivity
import java.util.concurrent.atomic.AtomicLong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers

/** The launcher's way to the first screen (token update, force-update check, Branch, routing). */
class StartJobsTest : AppTest() {

    @Test
    fun guestLandsOnFirstTimeUse() {
        // A guest with no login should land on FirstTimeUseActivity.
        val shown = startApp()
        assertEquals(FirstTimeUseActivity::class.java, shown.javaClass)
        assertTrue(texts(shown.window.decorView).contains(shown.getString(R.string.first_time_visit)))
    }

    @Test
    fun newerServerVersionShowsTheForceUpdateDialog() {
        // "1.4.10" is newer than the app's "1.4.4" only when compared number by number.
        server.setAndroidVersion("1.4.10")
        try {
            val splash = launch(SplashActivity::class.java).get()
            // The dialog appears only after the version check answers, so the test waits for it.
            waitUntil("the force-update dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            assertEquals(splash.getString(R.string.force_update_title),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
            // its one way on, on the dialog's white, is not white text
            assertNotEquals(Color.WHITE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).currentTextColor)
            // While the dialog is up, no next screen may be started.
            assertNull(startedBy(splash))
        } finally {
            // Back to the app's own version, so later tests are not stopped by the dialog.
            server.setAndroidVersion("1.4.4")
        }
    }

    @Test
    fun refusedTokenUpdateShowsRetryWhichSendsItAgain() {
        // Every token update is refused with this message until cleared.
        server.refuseTokenUpdates("Device not accepted")
        try {
            val splash = launch(SplashActivity::class.java).get()
            val root = splash.window.decorView
            waitUntil("the refusal's snackbar") { texts(root).contains("Device not accepted") }
            assertNull(startedBy(splash))
            // Cleared before Retry, so the second send is accepted and routing goes on.
            server.refuseTokenUpdates(null)
            val retry = root.findViewById<Button>(R.id.snackbar_action)
            assertEquals(splash.getString(R.string.text_retry), retry.text.toString())
            retry.performClick()
            var next: android.content.Intent? = null
            // waitUntil wants a Boolean, so the Intent is kept in next on the way.
            waitUntil("the first screen after Retry") { startedBy(splash)?.also { next = it } != null }
            assertEquals(FirstTimeUseActivity::class.java.name, next!!.component!!.className)
        } finally {
            // Cleared again in case an assertion above failed first.
            server.refuseTokenUpdates(null)
        }
    }

    @Test
    fun anActivityRestoredInANewProcessKeepsItsOwnComponent() {
        // restored with the id the process's counter hands out next, as after a restart
        val next = ReflectionHelpers.getStaticField<AtomicLong>(BaseActivity::class.java, "NEXT_ID").get()
        val restored = Robolectric.buildActivity(LoginActivity::class.java).setup(Bundle().apply { putLong("KEY_ACTIVITY_ID", next) })
        // The fresh launch takes its id from the same counter, 7 in the example, so the two ids
        // must still differ.
        val fresh = launch(LoginActivity::class.java).get()
        assertNotEquals(ReflectionHelpers.getField<Long>(restored.get(), "mActivityId"), ReflectionHelpers.getField<Long>(fresh, "mActivityId"))
    }

    @Test
    fun versionsCompareNumberByNumber() {
        // As strings "1.10" sorts before "1.9"; by number 10 > 9 gives 1.
        assertEquals(1, VersionHelper.compare("1.10", "1.9"))
        assertEquals(-1, VersionHelper.compare("1.4.4", "1.4.10"))
        assertEquals(0, VersionHelper.compare("1.4.4", "1.4.4"))
        // An extra trailing part makes the longer version greater.
        assertEquals(1, VersionHelper.compare("1.4.4.1", "1.4.4"))
    }
}
