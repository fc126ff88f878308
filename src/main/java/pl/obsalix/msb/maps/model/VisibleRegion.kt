package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS VisibleRegion it wraps.
 */
class VisibleRegion private constructor(val value: Any) {
    constructor(gms: com.google.android.gms.maps.model.VisibleRegion) : this(gms as Any)

    constructor(hms: com.huawei.hms.maps.model.VisibleRegion) : this(hms as Any)
}
