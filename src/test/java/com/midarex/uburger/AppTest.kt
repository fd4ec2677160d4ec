package com.midarex.uburger

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.realm.Realm
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import stub.server.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs the app under Robolectric against the stand-in backend, which one JVM shares.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {

    val server: BackendServer get() = SERVER

    @Before
    fun clearLocalData() {
        SERVER.port()
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
    }

    /**
     * Branch keeps its instance in a static field that outlives the test's Application (and the
     * activity callbacks it registered there), and Material's snackbar queue keeps the last test's
     * snackbar as the one showing, so a new one would wait behind it: both dropped, as a new
     * process would.
     */
    @After
    fun forgetStatics() {
        io.branch.referral.Branch::class.java.getDeclaredField("branchReferral_").apply { isAccessible = true }.set(null, null)
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
                .apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    fun waitUntil(what: String = "condition", seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: android.content.Intent? = null): ActivityController<T> =
            Robolectric.buildActivity(type, intent).setup()

    /**
     * Does the host's part of a start: launches the manifest's launcher activity, then each activity
     * the shown one starts, until one stays; answers the one that shows.
     */
    fun startApp(): Activity {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var shown: Activity
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            shown = launch(type, intent).get()
            var next: android.content.Intent? = null
            try {
                waitUntil("the next screen", 5) { startedBy(shown)?.also { next = it } != null }
            } catch (settled: AssertionError) {
                return shown
            }
            intent = next!!
        }
    }

    /**
     * Calls the stand-in server directly, as another client would (set-up and checks only): a form
     * body unless it starts with '{'. Answers the reply, an error reply too, and its x-device-id header.
     */
    fun request(method: String, path: String, body: String? = null, token: String? = null, device: String? = null): Pair<JsonObject, String?> {
        val c = URL(SERVER.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        if (device != null) c.setRequestProperty("x-device-uuid", device)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", if (body.startsWith("{")) "application/json" else "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val reply = (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().use { JsonParser().parse(it).asJsonObject }
        return reply to c.getHeaderField("x-device-id")
    }

    /** Verifies a registered account with the code the stand-in server sent it, as its owner would. */
    fun verifyAccount(userId: Int) = request("POST", "/auth/verify", "user_id=$userId&code=${SERVER.verificationCode(userId)}")

    /** The activity the given one started last, or null. */
    fun startedBy(activity: Activity) = shadowOf(activity).nextStartedActivity

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        val SERVER: BackendServer by lazy {
            BackendServer.start(0).also {
                System.setProperty("backend.url", it.baseUrl())
                System.setProperty("instagram.url", it.baseUrl())
            }
        }
    }
}
