/*
 * Checks connectivity by sending a HEAD request to a fixed URL on the IO dispatcher, and reports
 * true only when the reply is HTTP 200.
 */
package com.caltevia.gsfixturenfc.util

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object InternetCheckUtil {
    /**
     * This value is applied to both connecting and reading, so each phase gives up after 1.5
     * seconds.
     */
    private const val TIMEOUT = 1500 // Timeout in milliseconds
    private const val TEST_URL = "https://www.connectivity-check.example" // A simple URL to test connectivity

    suspend fun isInternetAvailable(): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            val url = URL(TEST_URL)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connectTimeout = TIMEOUT
            urlConnection.readTimeout = TIMEOUT
            urlConnection.requestMethod = "HEAD"
            urlConnection.connect()
            urlConnection.responseCode == HttpURLConnection.HTTP_OK
        } catch (e: IOException) {
            false
        }
    }
}
