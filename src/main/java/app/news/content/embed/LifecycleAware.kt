/*
 * EmbedAdapter hands its Lifecycle to views implementing this when it creates their holders.
 */
package app.news.content.embed

import androidx.lifecycle.Lifecycle

interface LifecycleAware {
    fun setLifecycle(lifecycle: Lifecycle)
}
