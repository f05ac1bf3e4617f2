package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
data class ProductNFCModel(
    val headerName: String? = "",
    val layer: Int = 0,
    val formattedSize: String,
    val size: Int = 0,
    val offset: Int? = 0,
    val flag: Int? = 0,
    val type:String,
    val filesCount : Int,
    val files : ArrayList<FileModel>
) {
    /**
     * Any type containing "frym" shows as "Firmware Area"; other types pass through as they are.
     */
    fun getTypeForNames() = if(type.contains("frym")) "Firmware Area" else type
    /**
     * Appends "KB" only when the text contains a comma, so "1,024" becomes "1,024KB" while "512"
     * stays unchanged.
     */
    fun getSizeForNames() = if(formattedSize.contains(",")) "${formattedSize}KB" else formattedSize
    @Serializable
    @Parcelize
    data class DeviceLabel(var name: String? = null, var level: Int = 0,var size: Int = 0, var offset: Int = 0) : Parcelable
    @Serializable
    @Parcelize
    data class FolderName(
        val dataType:String,
        val read:Int,
        val write:Int,
        val size:Int,
        val offset:Int
    ): Parcelable
}
