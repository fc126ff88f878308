package pl.obsalix.news

import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.nio.file.Path

/**
 * The stand-in news server (stubs/server) on the port that the app's api_* and attachment_* strings
 * name, started once for the whole test JVM. Another test JVM on the machine may hold the port for
 * a while: the start waits for it (up to 3 minutes).
 */
object TestNewsServer {
    const val PORT = 8765

    private val server by lazy { bind() }

    private fun bind(): HttpServer {
        for (i in 1..360) {
            try {
                return NewsServer.start(PORT, Path.of("stubs/server/data"))
            } catch (e: BindException) {
                Thread.sleep(500)
            }
        }
        return NewsServer.start(PORT, Path.of("stubs/server/data"))
    }

    fun start() = server
}
