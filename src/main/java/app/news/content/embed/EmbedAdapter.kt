package app.news.content.embed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.feed.service.FeedService
import app.info.events.ValueListener
import app.article.embed.item.YoutubeVideoEmbedItem
import kotlin.reflect.KClass

class EmbedAdapter(
        val items: List<EmbedViewItem<*>>,
        private val lifecycle: Lifecycle,
        private val service: FeedService,
        private val eventListener: ValueListener
    ) : RecyclerView.Adapter<EmbedViewHolder>(), Destroyable {
    private val destroyables = mutableListOf<Destroyable>()

    init {
        val viewTypesByClass = mutableMapOf<KClass<*>, Int>()
        // View types start at 1. For items [Text, Text, exclusive Youtube, Text], Text gets 1 and
        // Youtube gets 2.
        var startAt = 1
        items.forEach {
            it.service = service
            it.eventListener = eventListener
            // items owning their view get a view type of their own, the others share one per class
            if (it.useViewExclusively) {
                it.itemViewType = startAt
                startAt++
            } else {
                // startAt++ runs only when the class is new, so items of the same class share one
                // type.
                it.itemViewType = viewTypesByClass.getOrPut(it::class) { startAt++ }
            }

        }
    }

    /**
     * Must be declared after init, because it reads the itemViewType values assigned there. For a
     * shared type, the last item wins; only its layout is used.
     */
    private  val itemsByViewType = items.map { it.itemViewType to it }.toMap()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmbedViewHolder {
        // Safe to assume present, because getItemViewType returns only itemViewType values built in
        // init.
        val contentItem = itemsByViewType[viewType]!!

        val exclusiveView = contentItem.useViewExclusively && contentItem.exclusiveView != null
        val view: View = if (exclusiveView) {
            // Only a YouTube item may hand back the view it already owns. Any other exclusive item
            // with a view throws.
            if (contentItem is YoutubeVideoEmbedItem) contentItem.exclusiveView!! else
            throw IllegalStateException("Item [$contentItem] already should have bound view")
        } else {
            // Inflated unattached because RecyclerView attaches it. An exclusive item keeps the
            // view for reuse.
            LayoutInflater.from(parent.context).inflate(contentItem.layoutRes, parent, false).also { view ->
                @Suppress("UNCHECKED_CAST")
                if (contentItem.useViewExclusively) (contentItem as EmbedViewItem<View>).exclusiveView = view
            }
        }
        if (view is LifecycleAware) {
            view.setLifecycle(lifecycle)
        }

        if (view is Destroyable) {
            // we assume that contentItem who use view exclusively can have only one view per holder
            if (contentItem.useViewExclusively) {
                destroyables += view
            } else {
                throw IllegalStateException("Every ContentItem who own Destroyable has set useViewExclusively property to true ")
            }
        }

        return EmbedViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].itemViewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun destroy() {
        // Clearing after destroying makes a second call a no-op.
        destroyables.forEach { it.destroy() }
        destroyables.clear()
    }

    override fun onBindViewHolder(holder: EmbedViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        // Exclusive items bind once, until needsBind is set again. Shared views are rebound every
        // time, since a recycled holder may have shown another item.
        if (!item.useViewExclusively || item.needsBind) {
            @Suppress("UNCHECKED_CAST")
            (item as EmbedViewItem<View>).bind(view)
            item.needsBind = false
        }

    }
}
