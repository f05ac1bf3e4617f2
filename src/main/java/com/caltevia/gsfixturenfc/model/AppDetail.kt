/*
 * Holds a version and update date that Gson maps from JSON keys, and that can travel in bundles as
 * a Parcelable.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AppDetail(@SerializedName(value = "Version") val version: String,
                     @SerializedName(value = "Update date") val updateDate : String
) : Parcelable
