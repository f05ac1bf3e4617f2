package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits any key still succeeds; the JSON key
 * bluetooth_address maps to bluetoothAddress.
 */
@Serializable
data class ProductNFCModel(
    val customer_id: UUID? = null,
    val product_reference_id: UUID? = null,
    val software_version: SoftwareVersion? = null,
    val hardware_version: HardwareVersion? = null,
    val skin_version: SkinVersion? = null,
    val mac_address: MacAddress? = null,
    @SerialName("bluetooth_address") val bluetoothAddress: String = "FF:FF:FF:FF:FF:FF",
    val market_customization_data: MarketCustomizationData? = null,
    val format_version: FormatVersion? = null,
    @SerialName("sequence") val sequence: Int = 1,
    val model_information: ModelInformation? = null,
    val ble_mac_address: BLEMacAddress? = null,
    val manufacturer_id: ManufacturerID? = null,
    val nfc_sequence: NFCSequence? = null,
) {

    /**
     * No defaults here, so a present format_version object missing any of the four fields fails to
     * decode.
     */
    @Parcelize
    @Serializable
    data class FormatVersion(
        val read: Int,
        val write: Int,
        val size: Int,
        val offset: Int,
    ): Parcelable

    /**
     * Same rule: all four fields are required.
     */
    @Parcelize
    @Serializable
    data class ManufacturerID(
        val read: Int,
        val write: Int,
        val size: Int,
        val offset: Int,
    ): Parcelable
}
