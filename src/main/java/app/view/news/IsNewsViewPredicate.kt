/*
 * A function object that returns true only for AbstractNewsView instances, usable as a filter
 * predicate.
 */
package app.view.news

import pl.obsalix.news.view.component.AbstractNewsView

object IsNewsViewPredicate : (Any?) -> Boolean {
	override fun invoke(view: Any?): Boolean = view is AbstractNewsView
}
