/*
 * Defines a two-method logging interface and a console implementation that prints the level and
 * message, plus the stack trace when a throwable is given.
 */
package app.util

import java.util.logging.Level

interface Logger {

    fun log(level: Level, s: String)
    fun log(level: Level, s: String, e: Throwable)

    class ConsoleLogger : Logger {

        override fun log(level: Level, s: String) {
            println("[$level] $s")
        }

        override fun log(level: Level, s: String, e: Throwable) {
            println("[$level] $s")
            e.printStackTrace(System.out)
        }
    }
}
