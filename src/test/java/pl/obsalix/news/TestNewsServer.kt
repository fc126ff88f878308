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
}
