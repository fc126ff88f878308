/*
 * Kinds of page a news link can open, kept through code shrinking.
 */
package pl.obsalix.news.news

import androidx.annotation.Keep

@Keep
enum class PageType {
    QUIZ, CONTEST, COMMENTS, UNKNOWN
}
