/*
 * Robolectric tests that open the base template's screens directly by Intent, since no app flow
 * reaches them. The list test hands the activity's own adapter one item, waits for the row, clicks
 * it and reads the Intent that click started. The map test reads private map and marker fields by
 * reflection, after waiting for the activity's own map field to be set. The service test sends a
 * login to the test server's URL, then only builds every other request.
 */
package com.midarex.uburger.features.main

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.lanlera.network.remote.IdeaServiceFactory
import com.midarex.uburger.AppTest
import com.midarex.uburger.R
import com.midarex.uburger.features.detail.DetailActivity
import com.midarex.uburger.features.detail.MapsSampleActivity
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The base template's screens, which nothing in the app opens: each started by an Intent. */
class TemplateScreensTest : AppTest() {

    /**
     * A getter, so each read returns the application of the Robolectric environment running at
     * that moment.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun mainListRowOpensDetail() {
        val main = launch(MainActivity::class.java, Intent(context, MainActivity::class.java)).get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The list must use the activity's adapter and start empty, so the one row later is the
        // one this test adds.
        assertSame(main.ideaAdapter, list.adapter)
        assertEquals(0, list.adapter!!.itemCount)

        main.ideaAdapter.setItems(listOf("First idea"))
        // Notified here so the list lays out the new row whether or not setItems notifies by
        // itself.
        main.ideaAdapter.notifyDataSetChanged()
        // The row exists only after layout; clicking earlier would find no child 0.
        waitUntil("the row") { list.childCount == 1 }
        list.getChildAt(0).performClick()

        // The row's text must reach DetailActivity as EXTRA_PARAM.
        val detail = startedBy(main)!!
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals("First idea", detail.getStringExtra("EXTRA_PARAM"))
    }

    @Test
    fun detailOpensForAName() {
        val detail = launch(DetailActivity::class.java, DetailActivity.getStartIntent(context, "First idea")).get()
        assertEquals(Lifecycle.State.RESUMED, detail.lifecycle.currentState)
        assertTrue(texts(detail.window.decorView).contains(context.getString(R.string.app_name)))
    }

    @Test
    fun mapsSamplePutsItsMarker() {
        val maps = launch(MapsSampleActivity::class.java, Intent(context, MapsSampleActivity::class.java)).get()
        val fragment = maps.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The GoogleMap the fragment holds, read from its private field.
        val map = ReflectionHelpers.getField<GoogleMap>(fragment, "map")
        // The activity's own map field is set only once its map is ready; the marker is read only
        // after that.
        waitUntil("the map") { ReflectionHelpers.getField<GoogleMap?>(maps, "map") != null }
        // single() fails unless exactly one marker was added.
        val marker = ReflectionHelpers.getField<List<Marker>>(map, "markers").single()
        assertEquals(MapsSampleActivity.LOC_LAT, marker.position.latitude, 0.0)
        assertEquals(MapsSampleActivity.LOC_LNG, marker.position.longitude, 0.0)
        // The camera must be centred on the marker.
        assertEquals(marker.position, map.projection.visibleRegion.latLngBounds.center)
    }

    @Test
    fun baseServicesSendToTheUrlTheyAreGiven() {
        val auth = IdeaServiceFactory.makeIdeaServiceAuth(OkHttpClient())
        // A full URL is passed with each call, not a base URL given to the factory.
        val url = server.baseUrl() + "/auth/login"
        // blockingFirst waits for the first reply; unknown credentials still get a 200 with a
        // message body.
        val reply = auth.loginUser(url, mapOf(), mapOf("username" to "nobody@test.example", "password" to "secret1")).blockingFirst()
        assertEquals(200, reply.code())
        assertEquals("These credentials do not match our records", reply.body()!!.message)
        // each other call builds its request with the url it is given
        val part = MultipartBody.Part.createFormData("image", "x")
        auth.loginUserByFacebook(url, mapOf(), mapOf()); auth.verifyEmail(url, mapOf(), mapOf())
        auth.registerUser(url, mapOf(), mapOf(), part); auth.requestResetPassword(url, mapOf(), mapOf())
        auth.changePassword(url, mapOf(), mapOf()); auth.updateToken(url, mapOf(), "token")
        val base = IdeaServiceFactory.makeIdeaService(OkHttpClient())
        base.getUnreadNotificationCount(url, mapOf()); base.getNotification(url, mapOf(), mapOf())
        base.markNotificationsRead(url, mapOf()); base.getUserDetails(url, mapOf(), mapOf())
        base.checkUserName(url, mapOf(), mapOf()); base.updateUserProfilePicture(url, mapOf(), part)
    }
}
