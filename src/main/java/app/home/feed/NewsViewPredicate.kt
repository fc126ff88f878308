/*
 * Predicate matching AbstractNewsView instances among a row's child views.
 */
package app.home.feed

import android.view.View
import pl.obsalix.news.view.component.AbstractNewsView

internal object NewsViewPredicate : (View) -> Boolean {
	override fun invoke(view: View) = view is AbstractNewsView
}
