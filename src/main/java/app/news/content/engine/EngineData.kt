/*
 * Bundles the news view config with the scroll analytics event; NewsContentEngine and its
 * subclasses read both from it.
 */
package app.news.content.engine

import app.analytics.events.AnalyticsEvent
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.obsalix.news.view.component.content.NewsContentView

data class EngineData(val config: NewsContentView.NewsContentViewConfig<AObsalixNativeNews>,
                      val scrollEvent: AnalyticsEvent)
