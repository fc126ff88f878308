/*
 * Function object that returns true only for AbstractNewsView instances, including subclasses.
 */
package app.news.list

import pl.obsalix.news.view.component.AbstractNewsView

object IsNewsViewPredicate : (Any?) -> Boolean {
  override fun invoke(any: Any?) = any is AbstractNewsView
}
