package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS VisibleRegion it wraps.
 */
class VisibleRegion {
    val value: Any

    constructor(gms: com.google.android.gms.maps.model.VisibleRegion) {
        value = gms
    }

    constructor(hms: com.huawei.hms.maps.model.VisibleRegion) {
        value = hms
    }
}
