/*
 * Runs small job objects directly, rather than through the code that posts them, and checks what
 * each does: a failing HMS token fetch, a MemoryDb refresh, TaskController steps and a
 * PlatformService factory. CompletableRunner, ActionRunnable and ContextMapFactory each take an
 * index, 0 or 1 here, and the tests show the index choosing which job runs.
 */
package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.channel2.MemoryDb
import app.feed.service.FeedService
import app.mobile.services.platform.PlatformService
import app.mobile.services.platform.gms.GmsPlatformService
import app.mobile.services.platform.hms.HmsPlatformService
import app.push.huawei.HmsPushProvider
import app.services.idleUntil
import app.services.underHms
import app.util.chooseByImplementation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.obsalix.news.TestNewsServer
import support.tasks.runner.core.control.TaskController

/** The jobs of the first commit's lambda classes in unnamed, as the code that posts them runs them. */
@RunWith(RobolectricTestRunner::class)
class LambdaJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun failedHmsTokenFetchReachesOnErrorOnTheMainThread() {
        // An app id missing from the AGConnect config: getToken throws, CallbackRunnable(0) hands it on.
        var error: Exception? = null
        var thread: Thread? = null
        HmsPushProvider.HmsTokenFetchTask(app, "", Handler(Looper.getMainLooper()),
            { error = it; thread = Thread.currentThread() }, { throw AssertionError("token without an app id") })()
        idleUntil { error != null }
        assertTrue(error is IllegalArgumentException)
        assertEquals(Looper.getMainLooper().thread, thread)
    }

    @Test
    fun memoryDbRefreshLoadsTheChannelsAndEachChannelGetsItsPagesPrepared() {
        TestNewsServer.start()
        val memory = MemoryDb(FeedService.db)
        // Index 0 loads the channels from the test server; idleUntil waits until some have
        // arrived.
        CompletableRunner(0, memory).invoke()
        idleUntil { memory.channels.isNotEmpty() }
        assertEquals(listOf("Gwiazdy", "Telewizja", "Styl życia", "Muzyka"), memory.channels.map { it.title })

        CompletableRunner(1, memory).invoke()
        // Index 1 leaves pending pages on one repository per channel plus one more.
        assertEquals(memory.channels.size + 1, memory.repositories.count { it.pendingPages != null })
    }

    @Test
    fun taskControllerStopsAdvancingOnceAStopIsRequested() {
        val ran = mutableListOf<Int>()
        val controller = TaskController(listOf(Runnable { ran += 1 }, Runnable { ran += 2 }))
        // Index 1 runs the next task and 0 requests a stop, so the last advance runs nothing and
        // only the first task records 1.
        ActionRunnable(1, controller).run()
        ActionRunnable(0, controller).run()
        ActionRunnable(1, controller).run()
        assertEquals(listOf(1), ran)
    }

    @Test
    fun platformServiceFollowsTheMobileServices() {
        @Suppress("UNCHECKED_CAST")
        fun service() = chooseByImplementation(
            ContextMapFactory(0, app) as () -> PlatformService, ContextMapFactory(1, app) as () -> PlatformService)
        assertTrue(service() is GmsPlatformService)
        // Under underHms the same chooser picks the factory with index 1, giving the HMS
        // implementation.
        assertTrue(underHms { service() } is HmsPlatformService)
    }
}
