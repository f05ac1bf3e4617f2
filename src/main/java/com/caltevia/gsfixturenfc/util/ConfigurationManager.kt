/*
 * Holds the storage base URL as shared mutable state, starting at the default entry. The URL is
 * replaced by looking up a country code, and any unknown code selects the default again.
 */
package com.caltevia.gsfixturenfc.util

object ConfigurationManager {
    private val dataCenterURLs = mapOf(
        "default" to "https://storage-eu.example/fixtures/",
        "CN" to "https://storage-cn.example/products/",
        "US" to "https://storage-us.example/fixtures/",
        "EU" to "https://storage-eu.example/fixtures/"
    )

    var dataCenterURL = dataCenterURLs["default"].orEmpty()

    fun updateDataCenterURLForCountryCode(countryCode: String) {
        // Unknown country codes fall back to the default data center
        dataCenterURL = dataCenterURLs[countryCode] ?: dataCenterURLs["default"].orEmpty()
    }
}
