package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the nested types are Parcelable, so this root model cannot go into a Bundle or Intent as a
 * whole.
 */
@Serializable
data class ProductNFCModel(
    val version: String,
    val macaddress: Macaddress,
    val fixture: Fixture,
    val productData: ProductData,
    val gsFixtureProductTest: GsFixtureProductTest
) {

    @Parcelize
        @Serializable
        data class Mode(val name: String, val footprint: Int) : Parcelable

    @Parcelize
    @Serializable
    data class NFCVersion(
        val read: Int,
        val write: Int,
        val size: Int,
        val offset: Int
    ) : Parcelable

    @Parcelize
    @Serializable
    data class ProductData(
        val product: String,
        val model: String,
        @SerialName("NFC_Version") val nfcVersion: NFCVersion,
        @SerialName("CRC32MPEG2") val crc32MPEG2: CRC32MPEG2,
        @SerialName("TimeStap") val timeStap: TimeStap,
        @SerialName("DeviceCode") val deviceCode: DeviceCode,
        @SerialName("ManufacturerID") val manufacturerID: ManufacturerID,
        @SerialName("FolderName") val folderName: FolderName,
        @SerialName("FormatVersion") val formatVersion: FormatVersion,
        @SerialName("SoftwareVersion") val softwareVersion: SoftwareVersion,
        @SerialName("Writer") val writer: Writer,
        val DeviceLabel: DeviceLabel,
        @SerialName("Reserved") val reserved: Reserved,
        val menu: List<Menu>
    ) : Parcelable
}
