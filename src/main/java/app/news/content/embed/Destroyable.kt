/*
 * Declares a single no-argument destroy method that implementers must provide.
 */
package app.news.content.embed

interface Destroyable {
    fun destroy()
}
