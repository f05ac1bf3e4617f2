/*
 * Holds one fixture push record and converts it three ways: to and from a string-keyed map,
 * through the Parcelable write and create pair, and by kotlinx serialization from the annotation.
 * The map and parcel forms both carry the same four fields.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PushedFixtureModel(
    val model: String,
    val deviceCode: Int,
    val dmxValue: Int,
    val pushedData: String
): Parcelable {

    fun toDictionary(): Map<String, Any> {
        return mapOf(
            "model" to model,
            "deviceCode" to deviceCode,
            "dmxValue" to dmxValue,
            "pushedData" to pushedData
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushedFixtureModel> = object : Parcelable.Creator<PushedFixtureModel> {
            // Reads fields in exactly the order writeToParcel wrote them (string, int, int,
            // string); any change to one side must be mirrored in the other.
            override fun createFromParcel(parcel: Parcel): PushedFixtureModel {
                return PushedFixtureModel(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PushedFixtureModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Numeric entries must be Double, as a JSON map parser yields, and are truncated to Int,
         * so 12.0 gives 12; a missing key or other value type makes a cast throw.
         */
        fun fromDictionary(dictionary: Map<String, Any>): PushedFixtureModel {
            return PushedFixtureModel(
                dictionary["model"] as String,
                (dictionary["deviceCode"] as Double).toInt(),
                (dictionary["dmxValue"] as Double).toInt(),
                dictionary["pushedData"] as String
            )
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model)
        parcel.writeInt(deviceCode)
        parcel.writeInt(dmxValue)
        parcel.writeString(pushedData)
    }
}
