/*
 * Normalises text for analytics names. removeDiacritics strips accents using NFD, and sanitizeName
 * also turns spaces and dots into underscores, so "Łódź. Nowe" becomes "Lodz__Nowe".
 */
package app.analytics.events

import java.text.Normalizer

object SlugUtils {

    /**
     * Keeps the text after the last colon, or the whole string if there is none, then strips
     * accents and trims it.
     */
    fun String.toServiceName(): String{
        return removeDiacritics(split(":").last()).trim()
    }

    fun sanitizeName(text: String): String {
        return removeDiacritics(text.replace(" ", "_").replace(".", "_"))
    }

    private val diacriticsPattern = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    fun removeDiacritics(text: String): String {
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        return diacriticsPattern.replace(normalized, "")
            .replace("ł", "l")
            .replace("Ł", "L")
    }
}
