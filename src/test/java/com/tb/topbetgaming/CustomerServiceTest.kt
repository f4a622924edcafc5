/*
 * Robolectric tests of the customer-service screens against the server Stub.use configures. They
 * cover the type list with its group header, the per-type contact list, and the toast when the
 * server refuses. Replies arrive in the background, so each test polls with idleUntil first, and
 * rows forces a layout so the rows exist.
 */
package com.tb.topbetgaming

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.tb.topbetgaming.customerservice.activities.CustomerServiceActivity
import com.tb.topbetgaming.customerservice.activities.CustomerServiceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {
    /**
     * Resets both address properties, undoing refusedRequestShowsToast's redirect for later tests.
     */
    @Before
    fun useStub() = Stub.use()

    /** The list's rows as RecyclerView lays them out. */
    private fun rows(list: RecyclerView): List<TextView> {
        // RecyclerView creates row views only during a layout pass, so the test lays it out at a
        // fixed size. The cast expects each row's root to be a TextView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun customerServiceListsTypesAndFillsTheGroupHeader() {
        val screen = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv)
        val title = screen.findViewById<TextView>(R.id.textView_vn168)
        idleUntil { list.adapter != null && title.text.isNotEmpty() }
        assertEquals(ContextCompat.getColor(screen, R.color.color_red), screen.window.statusBarColor)
        assertEquals("Join our channel", title.text.toString())
        assertEquals("News and offers every day", screen.findViewById<TextView>(R.id.textView10).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progress_circular).visibility)

        val channel = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"))
        // Registers a handler so the channel link resolves. Both the header title and the arrow
        // image then open it.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(screen.packageManager).addResolveInfoForIntent(channel, browser)
        title.performClick()
        assertEquals(channel.data, shadowOf(screen).nextStartedActivity.data)
        screen.findViewById<View>(R.id.imageView_go_vn168).performClick()
        assertEquals(channel.data, shadowOf(screen).nextStartedActivity.data)

        val types = rows(list)
        assertEquals(listOf("Telegram", "WhatsApp"), types.map { it.text.toString() })
        types[1].performClick()
        val contacts = shadowOf(screen).nextStartedActivity
        assertEquals(CustomerServiceListActivity::class.java.name, contacts.component!!.className)
        assertEquals(2, contacts.getIntExtra("EXTRA_ITEM_ID", 0))
    }

    @Test
    fun contactsListOnlyTheAskedTypeAndOpenTheirUrls() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CustomerServiceListActivity::class.java).putExtra("EXTRA_ITEM_ID", 1)
        val screen = Robolectric.buildActivity(CustomerServiceListActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv)
        idleUntil { list.adapter != null }
        val contacts = rows(list)
        assertEquals(listOf("Telegram support", "Telegram VIP"), contacts.map { it.text.toString() })
        contacts[1].performClick()
        assertEquals("https://t.me/example_vip", shadowOf(screen).nextStartedActivity.dataString)

        val bare = Robolectric.buildActivity(CustomerServiceListActivity::class.java).setup().get()
        Thread.sleep(300)
        shadowOf(bare.mainLooper).idle()
        assertNull(bare.findViewById<RecyclerView>(R.id.rv).adapter)
        assertEquals(View.VISIBLE, bare.findViewById<ProgressBar>(R.id.progress_circular).visibility)
    }

    @Test
    fun refusedRequestShowsToast() {
        val refusing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        refusing.createContext("/") { it.sendResponseHeaders(403, -1); it.close() }
        refusing.start()
        System.setProperty("DOWN_APP_URL", "http://127.0.0.1:${refusing.address.port}/")
        try {
            val screen = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Something went wrong.. please try again", ShadowToast.getTextOfLatestToast())
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.progress_circular).visibility)
        } finally {
            refusing.stop(0)
        }
    }
}
