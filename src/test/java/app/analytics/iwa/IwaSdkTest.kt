/*
 * Checks IWA traffic reporting end to end against a local collector that stores each message it
 * receives as a map in NewsServer.iwaHits. The first test sends a page view, an event and an end
 * of page view directly. It checks that they follow a LOAD and share the visitor id and page view
 * id. The second test runs the SDK's demo activity and compares the whole sequence of messages it
 * produces. Both tests read only hits after mark, which is taken when the test instance is built.
 */
package app.analytics.iwa

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.obsalix.iwamobilesdk.MainActivity
import pl.obsalix.news.TestNewsServer
import pl.pomponik.plotki.obsalix.news.R

/** IWA traffic analytics, as the application sets it up in onCreate, delivered to the stand-in collector. */
@RunWith(RobolectricTestRunner::class)
class IwaSdkTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            TestNewsServer.start()
        }
    }

    private val mark = NewsServer.iwaHits.size

    @Test
    fun pageViewEventAndEndOfPageViewReachTheCollector() {
        IwaSdk.trackPageView("iwa_strona")
        IwaSdk.trackEvent("kategoria", "akcja", "etykieta")
        IwaSdk.sendEndPageView(300f, 1000f, 400f, true)

        // Waiting for the last message sent is enough, because the earlier messages are then
        // looked up in the stored list.
        val end = TestNewsServer.awaitIwaHit(mark) { it["Msg_Type"] == "END_PAGE_VIEW" && it["Scroll"] == 50.0 }
        val hits = NewsServer.iwaHits
        val page = hits.last { it["Msg_Type"] == "PAGE_VIEW" && it["Page_Name"] == "iwa_strona" }
        val event = hits.last { it["Msg_Type"] == "EVENT" && it["ec0"] == "kategoria" }
        // Takes the nearest LOAD that comes before the page view.
        val load = hits.subList(0, hits.indexOf(page)).last { it["Msg_Type"] == "LOAD" }
        assertEquals("Pomponik", load["App_Name"])
        assertTrue(load["Device_Info"].toString().contains("Android"))
        // Every message after the LOAD names the visitor; those after the page view name it too.
        val visitor = page["Global_UID"] as String
        assertEquals(true, page["PageView"])
        assertEquals(listOf("akcja", "etykieta"), listOf(event["ec1"], event["ec2"]))
        assertEquals(listOf(visitor, visitor), listOf(event["Global_UID"], end["Global_UID"]))
        // The page view id starts with the visitor id and a dash, and the end of page view repeats
        // the event's id, which ties both to the same page view.
        assertTrue((event["PageView_ID"] as String).startsWith("$visitor-"))
        assertEquals(event["PageView_ID"], end["PageView_ID"])
        assertNotNull(end["Time_Spent"])
    }

    @Test
    fun demoActivityRunsItsScript() {
        IwaSdk.onEndPageView() // none left open by an earlier test
        val demo = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The click runs the demo's script, and the looper is idled again so that the steps it
        // posts are run.
        demo.findViewById<View>(R.id.start).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        TestNewsServer.awaitIwaHit(mark) { it["Page_Name"] == "startowaAfterClick" }
        // Hits before the demo's first LOAD, the one named test_dev, are dropped. Each remaining
        // hit is reduced to a short string of its key fields, so the whole run can be compared
        // with one list.
        val hits = NewsServer.iwaHits.drop(mark).dropWhile { it["App_Name"] != "test_dev" }.map {
            when (it["Msg_Type"]) {
                "LOAD" -> "LOAD ${it["App_Name"]}"
                "PAGE_VIEW" -> "PAGE_VIEW ${it["Page_Name"]} ${it["Continue"]}"
                "EVENT" -> "EVENT ${it["ec0"]} ${it["ec1"]} ${it["Event_Data"]}"
                "STREAM" -> "STREAM ${it["Action"]} ${it["Title"]} ${it["Stream_Data"]}"
                else -> "${it["Msg_Type"]} ${it["Scroll"]}"
            }
        }
        // A null marks a field that the message lacks, because the map lookup returns null for it.
        // The negative Scroll values and the Continue of 1.0 for startowa3 are checked exactly as
        // the collector received them.
        assertEquals(
            listOf(
                "LOAD test_dev", "LOAD new", "PAGE_VIEW startowa1 null",
                "EVENT categoria1 akcja1 test_1=test_1_value&test_2=test_2_value",
                "STREAM INIT tytuł null", "STREAM READY null null", "STREAM STARTED null null",
                "STREAM PLAY null Position=12", "STREAM SEEK null Position=20", "STREAM PLAY null Position=20",
                "STREAM ENDED null Position=32", "END_PAGE_VIEW 100.0",
                "END_PAGE_VIEW -1.0", "PAGE_VIEW startowa2 null", "EVENT categoria2 akcja2 test_2=test_2_value",
                "END_PAGE_VIEW -100.0", "END_PAGE_VIEW -1.0", "PAGE_VIEW startowa3 1.0",
                "EVENT categoria3 akcja3 test_2=test_2_value_new", "EVENT categoria3 akcja4 null",
                "LOAD newest", "PAGE_VIEW startowaAfterClick null"
            ),
            hits
        )
    }
}
