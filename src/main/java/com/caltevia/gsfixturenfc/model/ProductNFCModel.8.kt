package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Holds no state itself; every SubMenu field has a default, so keys missing from serialized input
 * decode as zero, false, empty or null.
 */
@Serializable
class ProductNFCModel {

    // One menu entry; serializable and parcelable.
    @Serializable
    @Parcelize
    data class SubMenu(
        var level: Int = 0,
        var hasSubmenu: Boolean = false,
        var name: String = "",
        var dataType: String = "",
        var minValue: Int = 0,
        var maxValue: Int = 0,
        var step: Int = 0,
        var size: Int = 0,
        var offset: Int = 0,
        var values: List<String>? = null,
        var errors: List<String>? = null,
        var index: Int = 0
    ) : Parcelable
}
