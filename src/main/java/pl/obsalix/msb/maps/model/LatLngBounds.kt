package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS LatLngBounds it wraps.
 */
class LatLngBounds {
    val value: Any

    constructor(gms: com.google.android.gms.maps.model.LatLngBounds) {
        value = gms
    }

    constructor(hms: com.huawei.hms.maps.model.LatLngBounds) {
        value = hms
    }
}
