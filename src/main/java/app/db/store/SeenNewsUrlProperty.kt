/*
 * Mutable property reference to DSeenNews.url that reads and writes it through casts of an untyped
 * receiver. A receiver that is not a DSeenNews fails the cast, and set also needs a non-null
 * String.
 */
package app.db.store

import pl.obsalix.news.backend.db.seennews.DSeenNews
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.reflect.KDeclarationContainer

internal object SeenNewsUrlProperty : MutablePropertyReference1() {
	override fun get(receiver: Any?): Any? {
		return (receiver as DSeenNews).url
	}

	override fun set(receiver: Any?, value: Any?) {
		(receiver as DSeenNews).url = value as String
	}

	override val name: String
		get() = "url"

	override fun getOwner(): KDeclarationContainer {
		return DSeenNews::class
	}

	override fun getSignature(): String {
		return "getUrl()Ljava/lang/String;"
	}
}
