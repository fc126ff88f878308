/*
 * Text size presets stored as multipliers. The SYSTEM entry's scale is mutable and is overwritten
 * with the preset matching the device's font scale.
 */
package app.feed.service

import android.content.Context

enum class FontScale(var scale: Float) {
    VERY_SMALL(0.7f),
    SMALL(0.85f),
    DEFAULT(1f),
    BIG(1.17f),
    VERY_BIG(1.34f),
    SYSTEM(1.0f);

    fun applySystemScale(context: Context) {
        if (this == SYSTEM) {
            val currentScale = context.resources.configuration.fontScale
            // Example: a system font scale of 1.15 is not below 1.1 but is below 1.2, so SYSTEM
            // takes BIG's 1.17.
            scale = when {
                currentScale < 0.8 -> VERY_SMALL.scale
                currentScale < 0.9 -> SMALL.scale
                currentScale < 1.1 -> DEFAULT.scale
                currentScale < 1.2 -> BIG.scale
                else -> VERY_BIG.scale
            }
        }
    }
}
