package pl.obsalix.news

import java.nio.file.Path

/**
 * The stand-in news server (stubs/server) on the port that the app's api_* and attachment_* strings
 * name, started once for the whole test JVM.
 */
object TestNewsServer {
    const val PORT = 8765

    private val server by lazy { NewsServer.start(PORT, Path.of("stubs/server/data")) }

    fun start() = server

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
