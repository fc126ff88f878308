package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS MarkerOptions it wraps.
 */
class MarkerOptions {
    val value: Any

    constructor(gms: com.google.android.gms.maps.model.MarkerOptions) {
        value = gms
    }

    constructor(hms: com.huawei.hms.maps.model.MarkerOptions) {
        value = hms
    }
}
