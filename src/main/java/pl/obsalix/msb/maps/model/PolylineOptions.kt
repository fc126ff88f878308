package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS PolylineOptions it wraps.
 */
class PolylineOptions {
    val value: Any

    constructor(gms: com.google.android.gms.maps.model.PolylineOptions) {
        value = gms
    }

    constructor(hms: com.huawei.hms.maps.model.PolylineOptions) {
        value = hms
    }
}
