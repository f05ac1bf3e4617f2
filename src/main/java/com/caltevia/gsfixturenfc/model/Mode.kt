/*
 * Pairs a mode name with an integer footprint, which Gson reads from capitalized JSON keys, and is
 * parcelable.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Mode(
    @SerializedName("Name") val name: String,
    @SerializedName("Footprint") val footprint: Int
) : Parcelable
