/*
 * Top-level response holding a timestamp, one AppDetail and a list of CustomFixture, with Gson
 * names mapping the JSON keys App and Fixtures. Parceling writes the timestamp, the app, then a
 * fixture count followed by each fixture, and reading undoes it in that same order.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class ResponseModel(
    @SerializedName("generateTimestamp")

    val generateTimestamp: Long,
    @SerializedName("App")
    val app: AppDetail,

    @SerializedName("Fixtures")
    val fixtures: List<CustomFixture>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseModel> = object : Parcelable.Creator<ResponseModel> {
            override fun createFromParcel(parcel: Parcel): ResponseModel {
                val generateTimestamp = parcel.readLong()
                val app = parcelableCreator<AppDetail>().createFromParcel(parcel)
                // The count prefix tells how many fixtures follow; a count of 3 reads three
                // fixtures back to back, and 0 yields an empty list.
                val fixturesSize = parcel.readInt()
                val fixtures = ArrayList<CustomFixture>(fixturesSize)
                for (i in 0 until fixturesSize) {
                    fixtures.add(parcelableCreator<CustomFixture>().createFromParcel(parcel))
                }
                return ResponseModel(generateTimestamp, app, fixtures)
            }

            override fun newArray(size: Int): Array<ResponseModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(generateTimestamp)
        // The nested object is written inline with no null marker, matching the creator the reader
        // calls directly.
        app.writeToParcel(parcel, flags)
        parcel.writeInt(fixtures.size)
        for (fixture in fixtures) {
            fixture.writeToParcel(parcel, flags)
        }
    }
}
