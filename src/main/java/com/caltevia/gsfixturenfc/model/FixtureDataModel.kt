/*
 * Carries one fixture record, a mutable integer index plus four nullable strings, parcelable
 * through Parcelize and serializable through kotlinx.serialization.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class FixtureDataModel(

    var index: Int,
    var productName: String?,
    var formatVersion: String?,
    var softwareVersion: String?,
    var nfcData: String?

) : Parcelable {

    /**
     * Keys repeat the property names, and null fields stay in the map as null entries.
     */
    fun toDictionary(): Map<String, Any?> {
        return mapOf(
            "index" to index,
            "productName" to productName,
            "formatVersion" to formatVersion,
            "softwareVersion" to softwareVersion,
            "nfcData" to nfcData
        )
    }

}
