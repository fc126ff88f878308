package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS LatLng it wraps.
 */
class LatLng {
    val value: Any

    constructor(gms: com.google.android.gms.maps.model.LatLng) {
        value = gms
    }

    constructor(hms: com.huawei.hms.maps.model.LatLng) {
        value = hms
    }
}
