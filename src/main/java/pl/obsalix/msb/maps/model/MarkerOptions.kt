package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS MarkerOptions it wraps.
 */
class MarkerOptions private constructor(val value: Any) {
    constructor(gms: com.google.android.gms.maps.model.MarkerOptions) : this(gms as Any)

    constructor(hms: com.huawei.hms.maps.model.MarkerOptions) : this(hms as Any)
}
