package app.ad.place

import com.google.android.gms.ads.AdSize

/**
 * One ad unit: its id, the sizes it may serve and the box it takes, in dp.
 */
class AdPlace(
    val unitId: String,
    sizes: List<AdSize>,
    val width: Int,
    val height: Int
) {
    val sizes: Array<AdSize> = sizes.toTypedArray()
}
