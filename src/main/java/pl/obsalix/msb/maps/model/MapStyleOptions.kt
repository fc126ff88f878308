package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS MapStyleOptions it wraps.
 */
class MapStyleOptions {
    val value: Any

    constructor(gms: com.google.android.gms.maps.model.MapStyleOptions) {
        value = gms
    }

    constructor(hms: com.huawei.hms.maps.model.MapStyleOptions) {
        value = hms
    }
}
