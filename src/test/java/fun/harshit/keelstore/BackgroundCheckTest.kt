/*
 * Exercises the periodic "update-check" work and Store.backgroundCheck with Keel Mail 4 installed.
 * The mock server answers every request with the fixture catalogue. The first test runs the
 * scheduled work through WorkManager's test driver up to its notification. It then shows that a
 * repeat check with the same set of updates posts nothing, while a newly updatable app brings one
 * notification naming both. The second test shows that wifi-only holds the check on a metered
 * network, and that with notifications off the catalogue is still fetched but nothing is posted.
 */
package `fun`.harshit.keelstore

import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.concurrent.TimeUnit
import `fun`.harshit.keelstore.StoreFixture.app
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The background check that the app schedules, and the settings it obeys, with Keel Mail 4 installed. */
@RunWith(RobolectricTestRunner::class)
class BackgroundCheckTest {
    /**
     * A Dispatcher, unlike enqueued replies, answers any number of fetches with the same body.
     */
    private val server = MockWebServer().apply {
        val json = StoreFixture.catalogue.resolve("apps.json").toFile().readText()
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(json)
        }
    }
    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * One title per posted notification, taken from EXTRA_TITLE; null where none is set.
     */
    private fun titles() = nm.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() }

    @Before
    fun start() {
        StoreFixture.start(server.url("/").toString())
        Host.installed("fun.sampledev.keelmail", 4, "2.0.3")
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun theScheduledCheckNotifiesOnceForTheSameSet() {
        // Auto-update needs Shizuku as well, so here the check only announces.
        StoreEnv.autoUpdate = true
        // single() requires exactly one work entry under that unique name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("update-check").get().single()
        assertEquals(TimeUnit.HOURS.toMillis(1), work.periodicityInfo!!.repeatIntervalMillis)
        // Marks constraints and the period delay as met, so the worker runs now instead of after
        // an hour.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setPeriodDelayMet(work.id) }
        val state = { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state }
        // Back to ENQUEUED means the periodic run finished and was rescheduled, so the
        // notification is complete.
        StoreFixture.until { nm.allNotifications.isNotEmpty() && state() == WorkInfo.State.ENQUEUED }
        assertEquals(listOf("1 update available: Keel Mail"), titles())
        // Tapping the notification opens the updates deep link.
        assertEquals("keelstore://updates", shadowOf(nm.allNotifications.single().contentIntent).savedIntent.dataString)
        // Version code 4 is unchanged: with no Shizuku the check only announced.
        assertEquals(4L, StoreFixture.code("fun.sampledev.keelmail"))

        app.getSystemService(NotificationManager::class.java).cancelAll()
        // Same set of updates as before, so no new notification is posted.
        runBlocking { Store.backgroundCheck(app) }
        assertEquals(emptyList<String>(), titles())

        Host.installed("fun.sampledev.keelcalendar", 1, "1.0.0")
        runBlocking { Store.backgroundCheck(app) }
        // Keel Calendar at version 1 joins the set, and the title counts two and names both in
        // order.
        assertEquals(listOf("2 updates available: Keel Mail, Keel Calendar"), titles())
    }

    @Test
    fun wifiOnlyHoldsTheCheckOnAMeteredNetworkAndNotifyOffPostsNothing() {
        // A connected mobile network stands for the metered case.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        // Baseline taken after start, which may already have fetched.
        val fetched = server.requestCount
        StoreEnv.wifiOnly = true
        runBlocking { Store.backgroundCheck(app) }
        // No request made: wifi-only held the check.
        assertEquals(fetched, server.requestCount)

        StoreEnv.wifiOnly = false
        StoreEnv.notify = false
        runBlocking { Store.backgroundCheck(app) }
        // One fetch happened, yet notify off means no notification.
        assertEquals(fetched + 1, server.requestCount)
        assertEquals(emptyList<String>(), titles())
    }
}
