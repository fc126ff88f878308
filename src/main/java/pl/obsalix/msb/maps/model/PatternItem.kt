package pl.obsalix.msb.maps.model

/**
 * Maps model value of either mobile services: value is the GMS or HMS PatternItem it wraps.
 */
class PatternItem private constructor(val value: Any) {
    constructor(gms: com.google.android.gms.maps.model.PatternItem) : this(gms as Any)

    constructor(hms: com.huawei.hms.maps.model.PatternItem) : this(hms as Any)
}
