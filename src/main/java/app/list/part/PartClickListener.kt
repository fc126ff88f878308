/*
 * When the group is tapped, publishes a ChannelLabelClickEvent with the group's object id on the
 * group's event broker.
 */
package app.list.part

import android.view.View
import app.news.tile.ChannelLabelClickEvent as ItemClickEvent
import pl.obsalix.news.list.type.home.channel.PartViewGroup

class PartClickListener(private val group: PartViewGroup) : View.OnClickListener {

	override fun onClick(view: View?) {
		group.eventBroker.publish(ItemClickEvent(group.requireObject().id))
	}
}
