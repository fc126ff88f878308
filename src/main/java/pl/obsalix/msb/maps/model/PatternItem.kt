package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS PatternItem it wraps.
 */
class PatternItem {
    val value: Any

    constructor(gms: com.google.android.gms.maps.model.PatternItem) {
        value = gms
    }

    constructor(hms: com.huawei.hms.maps.model.PatternItem) {
        value = hms
    }
}
