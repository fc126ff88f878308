package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS LatLngBounds it wraps.
 */
class LatLngBounds private constructor(val value: Any) {
    constructor(gms: com.google.android.gms.maps.model.LatLngBounds) : this(gms as Any)

    constructor(hms: com.huawei.hms.maps.model.LatLngBounds) : this(hms as Any)
}
