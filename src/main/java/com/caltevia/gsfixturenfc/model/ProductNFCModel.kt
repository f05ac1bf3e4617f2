package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/*
 * Serializable model class with two nested parcelable, serializable data types.
 * Each describes a read value, a write value, a size and an offset.
 */
@Serializable
class ProductNFCModel {
    /**
     * Its fields match DeviceCode's, but the two are separate types and cannot be used for each
     * other.
     */
    @Serializable
    @Parcelize
    data class CRC32MPEG2(
        val read: Int, val write: Int, val size: Int, val offset: Int
    ) : Parcelable

    /**
     * Parcelled and serialized from its four constructor properties.
     */
    @Serializable
    @Parcelize
    data class DeviceCode(
        val read: Int, val write: Int, val size: Int, val offset: Int
    ) : Parcelable
}
