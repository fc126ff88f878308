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
}
