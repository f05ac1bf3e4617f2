/*
 * Models the product catalogue as a tree of immutable data classes: a ProductResponse holds a
 * versionCode, a list of Product entries and a separate list of Description entries. Each Product
 * holds one ProductInfo per profile version, and each ProductInfo lists its Mode names with
 * footprints and its software version strings. Every class is Parcelable through @Parcelize, so a
 * whole response or any branch of it can go into an Android Bundle or Intent, because every field
 * is a String, an Int or a list of another Parcelable class here. CheckData stands apart, pairing
 * a product name with a dmx number, and is the only class also encodable with
 * kotlinx.serialization.
 */
package com.caltevia.gsfixturenfc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Serves only as a namespace: the nested classes are not inner, so they are built as
 * ProductModel.Product and so on without any ProductModel instance, and this outer class holds no
 * state.
 */
class ProductModel {

    /**
     * ProductResponse
     *
     * Holds all products together with the type descriptions.
     *
     * @property versionCode The version number of the product list.
     * @property products All products.
     * @property description The type descriptions.
     */
    @Parcelize
    data class ProductResponse(
        val versionCode: Int,
        val products: List<Product>,
        val description: List<Description>
    ) :
        Parcelable

    /**
     * Product
     *
     * ###### The device information.
     *
     * @property productName The name of the device.
     * @property deviceCode The device code number.
     * @property productInformation A list of information about the product.
     */
    @Parcelize
    data class Product(
        val productName: String,
        val deviceCode: Int,
        val productInformation: List<ProductInfo>
    ) :
        Parcelable

    /**
     * Description
     *
     * @property name Type moniker to describe the type purpose.
     * @property details Details of the description, one line per item.
     */
    @Parcelize
    data class Description(
        val name: String,
        val details: List<String>
    ) : Parcelable

    /**
     * Product Information
     *
     * ###### Object which holds the information about each profile version
     *
     * @property version The profile version.
     * @property mode The modes of the device.
     * @property softwareVersions The software versions available for this device.
     */
    @Parcelize
    data class ProductInfo(
        val version: String,
        val mode: List<Mode>,
        val softwareVersions: List<String>
    ) :
        Parcelable

    /**
     * Mode
     * @property name The name of the device mode.
     * @property footprint The footprint of the mode.
     */
    @Parcelize
    data class Mode(
        val name: String,
        val footprint: Int
    ) : Parcelable

    /**
     * CheckData
     *
     * @property productName The name of the device.
     * @property dmx Contain the mode footprint.
     */
    @Serializable
    @Parcelize
    data class CheckData(
        val productName: String,
        val dmx: Int
    ) : Parcelable
}
