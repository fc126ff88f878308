package pl.obsalix.news

import com.sun.net.httpserver.HttpServer
import java.nio.file.Path

/**
 * The stand-in news server (stubs/server) on the port that the app's api_* and attachment_* strings
 * name, shared by the tests of one JVM.
 */
object TestNewsServer {
    const val PORT = 8765

    private var server: HttpServer? = null

    fun start(): HttpServer = server ?: NewsServer.start(PORT, Path.of("stubs/server/data")).also { server = it }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The first hit of the IWA collector, from index `from` on, that matches; waits up to 10 s for it. */
    fun awaitIwaHit(from: Int, match: (Map<String, Any?>) -> Boolean): Map<String, Any?> {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            NewsServer.iwaHits.drop(from).firstOrNull(match)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("No such IWA hit in ${NewsServer.iwaHits.drop(from)}")
    }
}
