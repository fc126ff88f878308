/*
 * Shows the more-channels layout and turns each tap on its button into a MoreChannelsEvent sent to
 * the listener given to setListener.
 */
package pl.obsalix.news.list.type.home.morechannels

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.info.events.ValueListener
import app.news.tile.MoreChannelsEvent
import android.view.View
import pl.pomponik.plotki.obsalix.news.R

class MoreChannelsView : FrameLayout {
    private val button get() = findViewById<View>(R.id.button)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.more_channels, this, true)
    }

    fun setListener(eventListener: ValueListener) {
        // This replaces any earlier click listener, so only the latest listener gets events, and a
        // fresh event is built for each tap.
        button.setOnClickListener {
            eventListener.onValueChanged(MoreChannelsEvent())
        }
    }
}
