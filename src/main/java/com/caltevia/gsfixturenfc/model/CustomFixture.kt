/*
 * Describes one fixture model that Gson maps from JSON: device code, NFC version, background
 * colour as a hex string, image name, modes and two software version strings. As a Parcelable, it
 * can be passed in an Intent or Bundle.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomFixture (@SerializedName(value = "Model") val model : String,
                          @SerializedName(value = "DeviceCode") val deviceCode:Int,
                          @SerializedName(value = "NFC Version")val nfcVersion: String,
                          @SerializedName(value ="BG HexColor") val bgHexColor: String,
                          @SerializedName(value ="Image") val image : String,
                          @SerializedName(value ="Mode") val mode : List<Mode>,
                          @SerializedName(value ="LimitSoftwareVersion")val limitSoftwareVersion: String,
                          @SerializedName(value ="NewestSoftwareVersion")val newestSoftwareVersion: String):Parcelable
