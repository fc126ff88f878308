/*
 * Callback that receives a ValueHolder of any value type through onValueChanged.
 */
package app.info.events

interface ValueListener {

    fun onValueChanged(valueHolder: ValueHolder<*>)
}
