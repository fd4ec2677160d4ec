/*
 * Drives the home and account screens under Robolectric against the shared test backend. Most
 * tests register a fresh, verified user over HTTP and log in through LoginActivity. They then
 * follow each screen's started intent by launching it by hand, since Robolectric records started
 * activities instead of running them. Direct server calls (call, serverUser, placeOrder) create
 * data and read back what the app sent, while storedUser reads what the app saved in Realm.
 * Screens fill in from network replies on other threads, so every check on loaded data comes after
 * a waitUntil that pumps the main looper.
 */
package com.midarex.uburger.features.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.midarex.uburger.AppTest
import com.midarex.uburger.R
import com.midarex.uburger.data.model.RestaurantData
import com.midarex.uburger.data.model.User
import com.midarex.uburger.features.account.editaccount.EditAccountFragment
import com.midarex.uburger.features.account.editaccount.changepassword.ChangePasswordActivity
import com.midarex.uburger.features.addresses.MyAddressesActivity
import com.midarex.uburger.features.competition.CompetitionUpdateActivity
import com.midarex.uburger.features.createburger.CreateBurgerActivity
import com.midarex.uburger.features.login.LoginActivity
import com.midarex.uburger.features.notification.NotificationsActivity
import com.midarex.uburger.features.notification.details.NotificationDetailsActivity
import com.midarex.uburger.features.social.instagram.InstagramLoginActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.terms.TermsAndConditionsActivity
import com.lanlera.util.SPUtils
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.random.Random

/** Home, account, edit profile, Instagram link, notifications, competition, terms and language. */
class AccountJobsTest : AppTest() {

    /**
     * Login email, password and the bearer token from the registration reply; the token authorises
     * direct server calls such as placeOrder.
     */
    class Account(val email: String, val password: String, val token: String)

    /** Sends a JSON request to the stand-in server; answers the reply's JSON. */
    fun call(method: String, path: String, body: String? = null, token: String? = null): JsonObject =
            request(method, path, body, token).first

    /** Registers a new user through the server. */
    fun register(first: String = "Ann", last: String = "Lee"): Account {
        val n = Random.nextInt(10_000_000, 99_999_999)
        val data = call("POST", "/auth/register", """{"email":"user$n@example.com","password":"secret1",
            "first_name":"$first","last_name":"$last","phone_number":"5$n"}""")["data"].asJsonObject
        // The new user is verified before the Account is returned, so tests always get a verified
        // account.
        verifyAccount(data["user"].asJsonObject["id"].asInt)
        return Account("user$n@example.com", "secret1", data["token"].asString)
    }

    /** The user as the server has it now (from a fresh login). */
    fun serverUser(account: Account): JsonObject = call("POST", "/auth/login",
            """{"username":"${account.email}","password":"${account.password}"}""")["data"].asJsonObject["user"].asJsonObject

    /** Logs in on LoginActivity, then opens the account tab of the main screen it starts. */
    fun logIn(account: Account): TabbedMainActivity {
        val login = launch(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.editTextEmail).setText(account.email)
        login.findViewById<EditText>(R.id.editTextPassword).setText(account.password)
        // Continue sends the login, and on success the app starts the next screen, which
        // Robolectric only records. The test waits for that intent and launches TabbedMainActivity
        // with it, keeping any extras the app put in.
        click(login, R.id.buttonContinue)
        var next: Intent? = null
        waitUntil("login") { startedBy(login)?.also { next = it } != null }
        val main = launch(TabbedMainActivity::class.java, next).get()
        // Taps the account position of the bottom bar; the tab's fragment is swapped into
        // frameLayout asynchronously, hence the wait for AccountFragment before returning.
        main.findViewById<AHBottomNavigation>(R.id.bottomNavigation).getViewAtPosition(TabbedMainActivity.ACCOUNT_FRAGMENT).performClick()
        waitUntil("the account tab") { main.supportFragmentManager.findFragmentById(R.id.frameLayout) is AccountFragment }
        return main
    }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** The shown TextView (or button) with this text under root, or null. */
    fun withText(root: View, text: String): View? = when {
        // Matches only a shown TextView whose whole text equals the given string; Buttons qualify
        // because they extend TextView.
        root is android.widget.TextView && root.isShown && root.text.toString() == text -> root
        // Searches children depth-first through a lazy sequence, so the walk stops at the first
        // match instead of visiting the whole tree.
        root is android.view.ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { withText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    fun dialog() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

    /**
     * Reads the first User from the default Realm, the copy the app keeps after login;
     * clearLocalData empties Realm before each test, so it belongs to this test's login.
     */
    fun storedUser(): User? = Realm.getDefaultInstance().where(User::class.java).findFirst()

    @Test
    fun accountTabShowsTheUserAndOpensEachEntry() {
        val main = logIn(register("Ann", "Lee"))
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), "Ann Lee" in shown)
        // The expected phone comes from the User the app stored, not from the registration body.
        assertEquals(storedUser()!!.profile!!.phone, main.findViewById<android.widget.TextView>(R.id.textViewNumber).text.toString())

        mapOf(R.id.textViewAddress to MyAddressesActivity::class.java,
                R.id.textViewOrderNotification to NotificationsActivity::class.java,
                R.id.textViewCompetitionStats to CompetitionUpdateActivity::class.java,
                R.id.textViewChangePassword to ChangePasswordActivity::class.java,
                R.id.textViewTAndC to TermsAndConditionsActivity::class.java).forEach { (id, screen) ->
            click(main, id)
            // nextStartedActivity removes the intent it returns, so each step of the loop sees
            // only the intent its own click started.
            assertEquals(screen.name, startedBy(main)?.component?.className)
        }
        click(main, R.id.textViewRateUs)
        assertEquals("market://details?id=${main.packageName}", startedBy(main)?.dataString)

        click(main, R.id.textViewEdit)
        waitUntil("edit profile") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is EditAccountFragment }
        main.onBackPressed()
        waitUntil("back") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null }

        click(main, R.id.textViewLogOut)
        // Confirms the logout dialog's positive button; logout then starts LoginActivity and
        // leaves no User in Realm.
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("log out") { startedBy(main)?.component?.className == LoginActivity::class.java.name }
        assertEquals(null, storedUser())
    }

    fun editProfile(main: TabbedMainActivity): EditAccountFragment {
        click(main, R.id.textViewEdit)
        waitUntil("edit profile") { main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is EditAccountFragment }
        return main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as EditAccountFragment
    }

    fun field(fragment: EditAccountFragment, id: Int) = fragment.requireView().findViewById<EditText>(id)

    fun error(fragment: EditAccountFragment, id: Int) = fragment.requireView().findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun editProfileSendsTheFieldsAndPictureAndTheAccountTabShowsThem() {
        val main = logIn(register("Ann", "Lee"))
        val edit = editProfile(main)
        assertEquals("Ann", field(edit, R.id.editTextFirstName).text.toString())

        // Empty first name, three-digit phone and a malformed email, while the last name stays
        // valid, so Save should flag three fields and leave the fourth without error.
        field(edit, R.id.editTextFirstName).setText("")
        field(edit, R.id.editTextPhoneNumber).setText("123")
        field(edit, R.id.editTextEmail).setText("not-an-email")
        click(main, R.id.buttonSave)
        assertEquals(main.getString(R.string.register_err_first_name), error(edit, R.id.textInputFirstName))
        assertEquals(main.getString(R.string.error_invalid_phone_number), error(edit, R.id.textInputPhoneNumber))
        // The email error carries a leading newline, so the expected string adds one too.
        assertEquals("\n" + main.getString(R.string.error_email_invalid_pattern), error(edit, R.id.textInputEmail))
        assertEquals(null, error(edit, R.id.textInputLastName))

        val n = Random.nextInt(10_000_000, 99_999_999)
        field(edit, R.id.editTextFirstName).setText("Bea")
        field(edit, R.id.editTextLastName).setText("Kim")
        field(edit, R.id.editTextPhoneNumber).setText("6$n")
        field(edit, R.id.editTextEmail).setText("bea$n@example.com")
        // The change-picture button opens a chooser dialog, and its Camera entry starts
        // ACTION_IMAGE_CAPTURE for a result.
        edit.requireView().findViewById<View>(R.id.imageViewChangeProfile).performClick()
        waitUntil("picker") { ShadowDialog.getLatestDialog()?.isShowing == true }
        withText(ShadowDialog.getLatestDialog().window!!.decorView, "Camera")!!.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val photo = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
        // Answers the capture with a 40x40 bitmap in the data extra, the shape a camera app
        // returns a thumbnail in when no output file was given.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        click(main, R.id.buttonSave)

        // Done once Realm holds the new first name and the edit fragment has left
        // fragmentContainer.
        waitUntil("saved") { storedUser()?.profile?.firstName == "Bea" && main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null }
        val user = storedUser()!!
        assertEquals(listOf("Kim", "6$n", "bea$n@example.com"), listOf(user.profile!!.lastName, user.profile!!.phone, user.email))
        // An image path under /images/uploads/ shows the stored image is a server upload path.
        assertTrue(user.profile!!.image, user.profile!!.image!!.contains("/images/uploads/"))
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), "Bea Kim" in shown && "6$n" in shown)
        // Drawables from one resource share a ConstantState, so comparing identity with the
        // placeholder's tells when the loaded photo has replaced it; 20 seconds allows for the
        // image download.
        val placeholder = main.getDrawable(R.drawable.placeholder_main_light_grey)!!.constantState
        val picture = main.findViewById<android.widget.ImageView>(R.id.imageViewUserProfile)
        waitUntil("the new picture", 20) { picture.drawable != null && picture.drawable.constantState !== placeholder }
    }

    /** Plays the host's part for the sign-in page: its redirect goes to the WebViewClient the screen set. */
    fun signInToInstagram(screen: InstagramLoginActivity) {
        val webView = screen.findViewById<WebView>(R.id.webView)
        val connection = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects stay unfollowed so the first reply's Location header can be read.
        connection.instanceFollowRedirects = false
        val location = connection.getHeaderField("Location")
        // Robolectric's WebView loads nothing itself, so the redirect target is handed to the
        // screen's WebViewClient as if loading had started. The caller then checks that the screen
        // is finishing.
        shadowOf(webView).webViewClient.onPageStarted(webView, location, null)
    }

    @Test
    fun linkInstagramStoresTheHandleAndUnlinkClearsIt() {
        val account = register()
        val main = logIn(account)
        val edit = editProfile(main)
        val button = edit.requireView().findViewById<android.widget.Button>(R.id.buttonLink)
        assertEquals(main.getString(R.string.edit_account_button_link), button.text.toString())

        // a cancelled sign-in's Retry opens the sign-in again
        button.performClick()
        // The first sign-in request is answered as cancelled without launching its screen, which
        // should bring up a Cancelled snackbar with a retry action.
        val cancelled = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        waitUntil("the cancel's snackbar") { "Cancelled" in texts(main.window.decorView) }
        main.findViewById<View>(R.id.snackbar_action).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val screen = launch(InstagramLoginActivity::class.java, request.intent).get()
        signInToInstagram(screen)
        assertTrue(screen.isFinishing)
        // Hands the finished screen's result code and intent back to the main activity as its
        // activity result.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitUntil("linked") { button.text.toString() == main.getString(R.string.edit_account_button_unlink) }
        val handle = edit.requireView().findViewById<android.widget.TextView>(R.id.textViewInstagramName).text.toString()
        assertTrue(handle, handle.startsWith("ig_user"))
        waitUntil("stored") { storedUser()?.profile?.instagramHandle == handle }
        // The same handle must be in Realm and in the server's profile, read from a fresh login.
        assertEquals(handle, serverUser(account)["profile"].asJsonObject["instagram_handle"].asString)

        button.performClick()
        waitUntil("unlinked") { button.text.toString() == main.getString(R.string.edit_account_button_link) }
        // Unlink leaves an empty handle, not a missing one, in Realm and on the server.
        waitUntil("cleared") { storedUser()?.profile?.instagramHandle == "" }
        assertEquals("", serverUser(account)["profile"].asJsonObject["instagram_handle"].asString)
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<android.widget.TextView>(id).text.toString()

    /**
     * Starts from the launcher rather than logIn, so no user is needed for the home tab.
     */
    @Test
    fun homeTabShowsTheRestaurantFromRealmAndOpensItsLinks() {
        val first = startApp()
        // The first-launch screen's buttonFirstTime starts the main screen, which the test
        // launches from the recorded intent.
        click(first, R.id.buttonFirstTime)
        val main = launch(TabbedMainActivity::class.java, startedBy(first)).get()
        main.findViewById<AHBottomNavigation>(R.id.bottomNavigation).getViewAtPosition(TabbedMainActivity.HOME_FRAGMENT).performClick()
        // Reads the same home data directly from the server to build every expected value.
        val restaurant = call("GET", "/general/home")["data"].asJsonObject
        // The address text changes only after the app's own home request returns, so it marks the
        // tab as filled.
        waitUntil("the restaurant") { text(main, R.id.textViewAddress) == restaurant["address"].asString }

        val phones = restaurant["phones_list"].asJsonArray.map { it.asString }
        // Expected texts in view order: two phones, hours, about text, rating and the two
        // Instagram handle buttons.
        assertEquals(listOf(phones[0], phones[1], restaurant["opening_hours"].asString, restaurant["about_us"].asString,
                restaurant["rating"].asString, "@example_burgers", "@example_kitchen"),
                listOf(R.id.textViewPhoneNumber1, R.id.textViewPhoneNumber2, R.id.textViewOpeningHours, R.id.textViewAboutUs,
                        R.id.textViewRating, R.id.buttonInstagramHandle1, R.id.buttonInstagramHandle2).map { text(main, it) })
        val covers = main.findViewById<ViewPager>(R.id.viewPagerImages).adapter!!.count
        assertEquals(restaurant["images"].asJsonArray.size(), covers)
        assertEquals(covers, main.findViewById<android.view.ViewGroup>(R.id.indicator).childCount)
        assertEquals(restaurant["address"].asString, Realm.getDefaultInstance().where(RestaurantData::class.java).findFirst()!!.address)

        // Clicks a view and returns the started intent's action and data as one string, e.g.
        // action DIAL with tel: and the first phone.
        fun opened(id: Int): String {
            click(main, id)
            return startedBy(main)!!.let { "${it.action} ${it.dataString}" }
        }
        // Opens the FAB menu without animation before clicking its phone, mail and location
        // buttons.
        main.findViewById<FloatingActionMenu>(R.id.fabMenu).open(false)
        assertEquals("${Intent.ACTION_DIAL} tel:${phones[0]}", opened(R.id.fabPhone))
        assertEquals("${Intent.ACTION_SENDTO} mailto:contact@shop.example", opened(R.id.fabMail))
        val map = opened(R.id.fabLocation)
        assertEquals(map, opened(R.id.textViewAddress))
        assertTrue(map, map.startsWith("${Intent.ACTION_VIEW} https://goo.gl/maps/"))
        // The five social icons map, in order, to the home data's url, facebook, instagram,
        // twitter and snapchat fields, each opened with ACTION_VIEW.
        assertEquals(listOf("url", "facebook", "instagram", "twitter", "snapchat").map { "${Intent.ACTION_VIEW} ${restaurant[it].asString}" },
                listOf(R.id.imageViewWebsite, R.id.imageViewFacebook, R.id.imageViewInstagram, R.id.imageViewTwitter,
                        R.id.imageViewSnapchat).map { opened(it) })
        // Handle buttons open the Instagram profile URL made from the handle text without its
        // leading @.
        assertEquals("${Intent.ACTION_VIEW} http://instagram.com/example_burgers", opened(R.id.buttonInstagramHandle1))
        assertEquals("${Intent.ACTION_VIEW} http://instagram.com/example_kitchen", opened(R.id.buttonInstagramHandle2))
    }

    /** Places a dine-in cash order of two Classic Burgers and one French Fries; answers its id. */
    fun placeOrder(account: Account, instructions: String) = call("POST", "/app-pos/order-checkout",
            """{"type":"dine_in","table_number":"4","payment_method_id":1,"instructions":"$instructions",
            "items":[{"item_id":1,"quantity":2},{"item_id":3,"quantity":1}]}""", account.token)["data"].asJsonObject["id"].asInt

    /**
     * Clicks an account-tab entry and launches the activity the started intent names, with that
     * intent, as the system would.
     */
    fun openFromAccount(main: TabbedMainActivity, id: Int): Activity {
        click(main, id)
        val intent = startedBy(main)!!
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent).get()
    }

    @Test
    fun notificationsArePagedAndAnOrderOpensItsDetails() {
        val account = register()
        // Eleven orders, so the list needs a second page after the first ten.
        val orders = (1..11).map { placeOrder(account, "By the window $it") }
        val list = openFromAccount(logIn(account), R.id.textViewOrderNotification)
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the first page") { recycler.adapter!!.itemCount >= 10 }
        val firstRow = texts(recycler.getChildAt(0))
        // Newest first: row 0 belongs to the last order placed.
        assertEquals(list.getString(R.string.text_order, orders.last().toString()), firstRow[0])
        // Three items and 15.50 follow from the order: 2 × 6.50 + 1 × 2.50 = 15.50, the prices the
        // details screen lists.
        assertTrue(firstRow[1], firstRow[1].startsWith("Your order #${orders.last()} (3 items, total 15.50)"))

        // Scrolling far past the end asks for the next page, which brings the count to exactly
        // eleven.
        recycler.scrollBy(0, 10_000)
        waitUntil("the second page") { recycler.adapter!!.itemCount == 11 }
        // Row 10 is bound only once it is scrolled into view, and clicking needs its view.
        recycler.scrollToPosition(10)
        waitUntil("the last row") { recycler.findViewHolderForAdapterPosition(10) != null }
        recycler.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
        val details = launch(NotificationDetailsActivity::class.java, startedBy(list)).get()
        val shown = texts(details.window.decorView)
        assertTrue(shown.toString(), list.getString(R.string.text_order, orders.first().toString()) in shown)
        assertEquals("By the window 1", text(details, R.id.textViewSpecialInstructions))
        // The details screen shows the total as 15.5, without the list's two decimals.
        assertEquals("15.5", text(details, R.id.textViewTotalPriceValue))
        val items = details.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf(listOf("Classic Burger", "6.50", "2"), listOf("French Fries", "2.50", "1")),
                (0 until items.childCount).map { row ->
                    listOf(R.id.textViewName, R.id.textViewAmount, R.id.textViewOrderCount).map {
                        items.getChildAt(row).findViewById<android.widget.TextView>(it).text.toString() } })
    }

    @Test
    fun noNotificationsShowTheEmptyStateThatLeadsToTheMenu() {
        val list = openFromAccount(logIn(register()), R.id.textViewOrderNotification)
        waitUntil("the empty state") { list.findViewById<View>(R.id.textViewEmpty).isShown }
        assertEquals(list.getString(R.string.create_your_first_order_and_wait_for_our_cool_notifications), text(list, R.id.textViewEmpty))
        click(list, R.id.buttonEmptyAction)
        assertEquals(TabbedMainActivity::class.java.name, startedBy(list)?.component?.className)
        assertTrue(list.isFinishing)
    }

    @Test
    fun competitionStatsArePagedAndNoneShowsTheEmptyStateThatOpensTheBurgerBuilder() {
        // Clears competition data on the shared server, so burgers from earlier tests cannot fill
        // the ranking.
        server.resetCompetition()
        val account = register("Cy", "Doe")
        val main = logIn(account)
        val empty = openFromAccount(main, R.id.textViewCompetitionStats)
        waitUntil("the empty state") { empty.findViewById<View>(R.id.textViewEmpty).isShown }
        assertEquals(empty.getString(R.string.create_your_burger_snap_it_and_share_it_the_5_most_ordered_burgers_will_win_the_competition),
                text(empty, R.id.textViewEmpty))
        click(empty, R.id.buttonEmptyAction)
        assertEquals(CreateBurgerActivity::class.java.name, startedBy(empty)?.component?.className)

        // burger n is ordered n times, so "Surf & Turf 11" leads the 11 ranked burgers
        val items = (1..11).joinToString(",") { n ->
            val id = call("POST", "/app-uburger/add-burger", """{"name":"Surf & Turf $n","ingredients":["11","21"]}""",
                    account.token)["data"].asJsonObject["id"].asInt
            """{"item_id":$id,"quantity":$n}"""
        }
        // All eleven burgers go into one checkout, burger n with quantity n, e.g.
        // {"item_id":id,"quantity":3} for the third.
        call("POST", "/app-pos/order-checkout", """{"type":"dine_in","table_number":"4","payment_method_id":1,"items":[$items]}""", account.token)
        val stats = openFromAccount(main, R.id.textViewCompetitionStats)
        val recycler = stats.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the first page") { recycler.adapter!!.itemCount >= 10 }
        // The leading row names the most ordered burger with its count and its creator's full
        // name.
        assertEquals(listOf("#1 Surf & Turf 11", "Ordered 11 times, created by Cy Doe"), texts(recycler.getChildAt(0)))
        recycler.scrollBy(0, 10_000)
        waitUntil("the second page") { recycler.adapter!!.itemCount == 11 }
        recycler.scrollToPosition(10)
        waitUntil("the last row") { recycler.findViewHolderForAdapterPosition(10) != null }
        assertEquals(listOf("#11 Surf & Turf 1", "Ordered 1 time, created by Cy Doe"), texts(recycler.findViewHolderForAdapterPosition(10)!!.itemView))
        assertTrue(stats.findViewById<View>(R.id.textViewEmpty).visibility != View.VISIBLE)
    }

    @Test
    fun termsOpenFromTheAccountTab() {
        val terms = openFromAccount(logIn(register()), R.id.textViewTAndC)
        assertEquals(TermsAndConditionsActivity::class.java, terms.javaClass)
        assertTrue(texts(terms.window.decorView).any { it.startsWith("By using this app you agree to these terms.") })
    }

    /**
     * Picking Arabic must store the choice, relaunch the app in a cleared task, and bring it back
     * in Arabic with right-to-left layout.
     */
    @Test
    fun pickedLanguageIsStoredAndTheAppComesBackInIt() {
        // The switch can change the JVM's default Locale, which later tests in the same run would
        // see; finally restores it.
        val before = Locale.getDefault()
        try {
            val main = logIn(register())
            click(main, R.id.textViewLanguage)
            val choices = dialog().listView
            assertEquals(listOf("English", "Arabic", "Kurdish"), (0 until choices.adapter.count).map { choices.adapter.getItem(it).toString() })
            choices.performItemClick(choices.getChildAt(1), 1, choices.adapter.getItemId(1))
            dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

            var relaunch: Intent? = null
            waitUntil("the relaunch") { startedBy(main)?.also { relaunch = it } != null }
            // The relaunch targets the launcher activity in a new, cleared task.
            assertEquals(main.packageManager.getLaunchIntentForPackage(main.packageName)!!.component, relaunch!!.component)
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch!!.flags)
            // The chosen language is kept in preferences under the device_locale key as 'ar'.
            assertEquals("ar", SPUtils.getString(main, main.getString(R.string.device_locale), ""))
            // A fresh start from the launcher now ends on the main screen with an Arabic
            // configuration.
            val shown = startApp()
            assertEquals(TabbedMainActivity::class.java, shown.javaClass)
            assertEquals("ar", shown.resources.configuration.locales[0].language)
            assertEquals(View.LAYOUT_DIRECTION_RTL, shown.resources.configuration.layoutDirection)
        } finally {
            Locale.setDefault(before)
        }
    }
}
