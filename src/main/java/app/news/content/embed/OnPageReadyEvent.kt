/*
 * Event passing NewsContentView's OnPageReadyEventData for a WebPage subtype T as its ValueHolder
 * value.
 */
package app.news.content.embed

import app.news.WebPage
import app.info.events.ValueHolder
import pl.obsalix.news.view.component.content.NewsContentView

data class OnPageReadyEvent<T: WebPage>(
        val pd: NewsContentView.OnPageReadyEventData<T>
): ValueHolder<NewsContentView.OnPageReadyEventData<T>>(pd)
