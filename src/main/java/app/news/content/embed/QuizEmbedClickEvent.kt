/*
 * Event data class holding a quiz embed, also passed to ValueHolder.
 */
package app.news.content.embed

import app.info.events.ValueHolder
import app.content.embed.AQuizEmbed as QuizEmbed

data class QuizEmbedClickEvent(val embed: QuizEmbed) : ValueHolder<QuizEmbed>(embed)
