/*
 * Tests the My Burger tab for a logged-in user against the test server. logIn registers through
 * the API and stores the returned token in Realm as a Token; addBurger and api then call the
 * server with that token. openMyBurgers launches TabbedMainActivity and taps tab 2. The tests
 * check rows built from the server's my-burgers data, the empty state, and a camera-to-cropper
 * photo change that uploads a new customer image. They also check sharing, which writes a PNG,
 * copies the deep link and opens a chooser, or ends in a settings snackbar when storage permission
 * is denied.
 */
package com.midarex.uburger.features.tabbedpage.myburger

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.gson.JsonObject
import com.midarex.uburger.AppTest
import com.midarex.uburger.R
import com.midarex.uburger.data.model.PreviewBurgerData
import com.midarex.uburger.data.model.Token
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.tabbedpage.menu.MenusFragment
import com.theartofdev.edmodo.cropper.CropImageActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

/** A logged-in user's burgers, changing a burger's photo and sharing it. */
class MyBurgerJobsTest : AppTest() {

    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val cameraTooltip = "Snap your burger and share it to increase your chances to win"
    /**
     * This is set only by logIn, so every test must call logIn before api.
     */
    private lateinit var token: String

    @Test
    fun myBurgersShowRankOrdersDescriptionPriceAndImage() {
        logIn()
        // Ingredient ids go to the server as strings. The row's price of 11.50 and its description
        // below come from this burger.
        val ordered = addBurger("Everything", "12", "21", "22", "31", "32", "41", "42")
        addBurger("Plain", "11", "21")
        // Ordering this burger twice on the server makes the row read "Ordered 2 times" and gives
        // it a rank.
        api("POST", "/app-pos/order-checkout", """{"type":"dine_in","table_number":"4","payment_method_id":1,
            "items":[{"item_id":"${ordered["id"].asInt}","quantity":2}]}""")
        // The expected rank and total are read from the server rather than fixed in the test.
        val rank = api("GET", "/app-uburger/my-burgers")["data"].asJsonObject["items"].asJsonArray
                .map { it.asJsonObject }.first { it["name"].asString == "Everything" }

        val tabbed = openMyBurgers()
        val list = tabbed.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the burgers") { list.adapter!!.itemCount == 2 }
        // Everything, added first, sits at position 1 below Plain, so the list runs newest first.
        val everything = row(list, 1)
        val shown = texts(everything)
        assertEquals("Everything", shown[0])
        assertTrue(shown.toString(), shown.contains("Your rank is ${rank["rank"].asInt} out of ${rank["total_rank"].asInt}"))
        assertTrue(shown.contains("Ordered 2 times"))
        assertTrue(shown.contains("QR 11.50"))
        val description = everything.findViewById<TextView>(R.id.textViewDescription)
        // The long description is cut and ends in "... more"; a tap on it shows the full text.
        assertEquals("Brioche Bun, Beef Patty, Chicken Patty, Cheddar, Swiss, Ketc... more", description.text.toString())
        description.performClick()
        assertEquals(ordered["description"].asString, description.text.toString())
        waitUntil("the image") { everything.findViewById<ImageView>(R.id.imageViewItem).drawable != null }
        // The row reused for a burger with no description shows none
        (list.getChildViewHolder(everything) as MyBurgerViewHolder).bind(PreviewBurgerData().apply { name = "Bare" })
        assertEquals("", description.text.toString())
        val plain = texts(row(list, 0))
        assertEquals("Plain", plain[0])
        // An unranked burger shows the placeholder text, and a single order reads "Ordered once".
        assertTrue(plain.containsAll(listOf("Your burger will be ranked in a few hours", "Ordered once", "QR 5.00")))
        waitUntil("the camera tooltip") { cameraTooltip in texts(tabbed.window.decorView) }

        val again = openMyBurgers()
        waitUntil("the burgers again") { again.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 }
        row(again.findViewById(R.id.recyclerView), 0)
        // Idling one second gives a delayed tooltip time to appear. Its absence on the second open
        // means it shows only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(cameraTooltip in texts(again.window.decorView))
    }

    @Test
    fun noBurgersShowsTheEmptyStateThatLeadsToTheMenus() {
        logIn()
        val tabbed = openMyBurgers()
        val empty = tabbed.findViewById<View>(R.id.textViewEmptyMyBurgers)
        waitUntil("the empty state") { empty.visibility == View.VISIBLE }
        tabbed.findViewById<View>(R.id.buttonCreateBurger).performClick()
        // The create button switches to the menus tab, index 0.
        waitUntil("the menus") { tabbed.supportFragmentManager.findFragmentById(R.id.frameLayout) is MenusFragment }
        assertEquals(0, tabbed.findViewById<AHBottomNavigation>(R.id.bottomNavigation).currentItem)
    }

    @Test
    fun changeABurgersPhoto() {
        logIn()
        addBurger("Photo Burger", "11", "21")
        val tabbed = openMyBurgers()
        val list = tabbed.findViewById<RecyclerView>(R.id.recyclerView)
        row(list, 0).findViewById<View>(R.id.imageViewCamera).performClick()

        val cropIntent = startedBy(tabbed)!!
        // The cropper is built from the intent the camera tap started. It starts a GET_CONTENT
        // pick, which is answered with the small PNG from photo().
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, cropIntent).setup().get()
        val pick = shadowOf(cropper).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo())))
        assertTrue(cropper.isFinishing)
        // The cropper's result is handed back to the tabbed activity, which uploads the photo.
        shadowOf(tabbed).receiveResult(cropIntent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        waitUntil("the new photo") { customerImage(list) != null }
        // The row's customerImage then holds the upload path, and it must equal what the server
        // stored for the first burger.
        assertTrue(customerImage(list)!!.contains("/images/uploads/"))
        val stored = api("GET", "/app-uburger/my-burgers")["data"].asJsonObject["items"].asJsonArray[0].asJsonObject
        assertEquals(stored["customer_image"].asString, customerImage(list))
    }

    @Test
    fun shareABurger() {
        logIn()
        val burger = addBurger("Shared Burger", "11", "21")
        // With WRITE_EXTERNAL_STORAGE granted, the share writes the image straight to external
        // storage without asking.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val tabbed = openMyBurgers()
        val list = tabbed.findViewById<RecyclerView>(R.id.recyclerView)
        row(list, 0).findViewById<View>(R.id.buttonShare).performClick()

        var chooser: Intent? = null
        // The chooser is started only after the image is written, so it is waited for, and the
        // loop keeps the intent it finds.
        waitUntil("the share chooser") { startedBy(tabbed)?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val link = burger["deep_linking_url"].asString
        assertEquals("Check out this burger I made: Shared Burger\n$link", send.getStringExtra(Intent.EXTRA_TEXT))
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI goes through the app's provider authority and points at uburger/temp.png,
        // which must be non-empty on disk.
        assertEquals("com.midarex.uburger.provider", stream.authority)
        assertEquals("/uburger/temp.png", stream.path)
        assertTrue(File(Environment.getExternalStorageDirectory(), "uburger/temp.png").length() > 0)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("The share link has been copied to the clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareWithoutStoragePermissionShowsTheSettingsSnackbar() {
        logIn()
        addBurger("Private Burger", "11", "21")
        // With the permission denied, the share starts a permission-request activity instead,
        // which is read from the next started intent.
        shadowOf(context).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val tabbed = openMyBurgers()
        val list = tabbed.findViewById<RecyclerView>(R.id.recyclerView)
        row(list, 0).findViewById<View>(R.id.buttonShare).performClick()

        val request = shadowOf(context).nextStartedActivity
        // That activity is built from the request's component class so its permission request can
        // be answered.
        val dexter = Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<Activity>, request).setup().get()
        val asked = shadowOf(dexter).lastRequestedPermission
        // Answering denied leads to the snackbar with a Settings action, and no chooser is
        // started.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        waitUntil("the snackbar") {
            texts(tabbed.window.decorView).containsAll(listOf(
                    "Storage permission is needed to store the image for a moment", "Settings"))
        }
        // generateSequence drains every started intent until none is left and checks that none of
        // them is a chooser.
        assertTrue(generateSequence { startedBy(tabbed) }.none { it.action == Intent.ACTION_CHOOSER })
    }

    // ---- helpers ----

    /** Registers a new user with the server (from another device) and keeps its token as a login does. */
    private fun logIn() {
        // The counter plus nanoTime make the email and last name unique per call. For the phone,
        // nanoTime % 100000000 + 900000000 is a nine-digit number from 900000000 to 999999999.
        val n = COUNTER.incrementAndGet()
        val reply = request("POST", "/auth/register", """{"first_name":"Test","last_name":"User$n",
            "email":"burger$n.${System.nanoTime()}@test.example","phone_number":"${System.nanoTime() % 100000000 + 900000000}",
            "password":"secret1"}""", device = "test-device-$n")
        // The token from the registration reply is what api sends with each later call.
        token = reply.first["data"].asJsonObject["token"].asString
        // The token is stored in Realm together with reply.second, the way a login stores it, so
        // the app starts as this user.
        Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(Token(reply.second, token)) }
    }

    /** A burger of this user, made through the server: its PreviewBurgerData. */
    private fun addBurger(name: String, vararg ingredients: String): JsonObject =
            api("POST", "/app-uburger/add-burger", """{"name":"$name","ingredients":[${ingredients.joinToString { "\"$it\"" }}],
                "special_instructions":""}""")["data"].asJsonObject

    private fun api(method: String, path: String, body: String? = null): JsonObject =
            request(method, path, body, token, "test-device").first.also {
                // Every api reply must have response "1", and the whole reply is the failure
                // message when it does not.
                assertEquals(it.toString(), "1", it["response"].asString)
            }

    /** The shell as the splash opens it for a logged-in user, with its My Burger tab tapped. */
    private fun openMyBurgers(): TabbedMainActivity {
        val tabbed = launch(TabbedMainActivity::class.java).get()
        // The navigation builds its item views after layout, so position 2 is waited for before it
        // is clicked.
        waitUntil("the tabs") { tabbed.findViewById<AHBottomNavigation>(R.id.bottomNavigation).getViewAtPosition(2) != null }
        tabbed.findViewById<AHBottomNavigation>(R.id.bottomNavigation).getViewAtPosition(2).performClick()
        waitUntil("my burgers") { tabbed.supportFragmentManager.findFragmentById(R.id.frameLayout) is MyBurgerFragment }
        return tabbed
    }

    /** The list's row at this position, scrolled to. */
    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling makes the row get bound, and the holder is then waited for because layout runs
        // on the looper.
        list.scrollToPosition(position)
        var row: View? = null
        waitUntil("row $position") { list.findViewHolderForAdapterPosition(position)?.itemView?.also { row = it } != null }
        return row!!
    }

    /**
     * Reads item 0 of the adapter's list, the only burger in the photo test.
     */
    private fun customerImage(list: RecyclerView) = (list.adapter as MyBurgerListAdapter).itemsList[0].customerImage

    /** A small PNG, as a gallery would hand it over. */
    private fun photo(): File {
        val file = File(context.cacheDir, "photo.png")
        val image = BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB)
        // Adding x × 256 raises the green channel by one per column (from 0x66 at x = 0 to 0x97 at
        // x = 49) while blue stays 0xCC, so the image is not one flat colour.
        for (x in 0 until 50) for (y in 0 until 40) image.setRGB(x, y, 0x3366CC + x * 256)
        ImageIO.write(image, "png", file)
        return file
    }

    companion object {
        /**
         * This is shared by all tests in the class, so each logIn gets a fresh number.
         */
        private val COUNTER = AtomicInteger()
    }
}
