/*
 * Passes observer registration and state queries through to a source Lifecycle, keeping its own
 * list of registered event observers and serving as its own LifecycleOwner. Only
 * LifecycleEventObserver instances enter the list, but every observer reaches the source.
 */
package app.news.tile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleWrapper(private val source: Lifecycle) : Lifecycle(), LifecycleOwner {
    val observers = mutableListOf<LifecycleEventObserver>()

    override fun addObserver(observer: LifecycleObserver) {
        if (observer is LifecycleEventObserver) {
            observers += observer
        }
        source.addObserver(observer)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
        source.removeObserver(observer)
    }

    override fun getCurrentState(): State = source.currentState

    override fun getLifecycle(): Lifecycle = this
}
