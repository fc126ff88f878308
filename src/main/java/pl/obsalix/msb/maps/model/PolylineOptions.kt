package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS PolylineOptions it wraps.
 */
class PolylineOptions private constructor(val value: Any) {
    constructor(gms: com.google.android.gms.maps.model.PolylineOptions) : this(gms as Any)

    constructor(hms: com.huawei.hms.maps.model.PolylineOptions) : this(hms as Any)
}
