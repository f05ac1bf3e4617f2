package com.caltevia.gsfixturenfc.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Only ProductData is Parcelable; this wrapper can't go into a Bundle.
 */
@Serializable
data class ProductNFCModel(
    var productData: ProductData
) {
    /**
     * Both annotations require every field type, including each Menu, to be Parcelable and
     * serializable too, or the build fails.
     */
    @Parcelize
    @Serializable
    data class ProductData(
        val product: String,
        val model: String,
        val nfcVersion: NFCVersion,
        val crc32MPEG2: CRC32MPEG2,
        val timeStap: TimeStap,
        val deviceCode: DeviceCode,
        val manufacturerID: ManufacturerID,
        val folderName: FolderName,
        val formatVersion: FormatVersion,
        val softwareVersion: SoftwareVersion,
        val writer: Writer,
        val DeviceLabel: DeviceLabel,
        val reserved: Reserved,
        val menu: List<Menu>
    ): Parcelable
}
