/*
 * Converts IPv4 addresses and hex text: it validates a dotted address, packs it into eight hex
 * digits, reverses a hex string's byte order and expands hex into bits. Calling ipToHex and then
 * swapHexPairs gives the address bytes in reversed order.
 */
package com.caltevia.gsfixturenfc.util

import kotlin.text.Regex

object KTUtil {

    fun isValidIpAddress(ipAddress: String): Boolean {
        val regex =
            Regex("^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\$")
        return regex.matches(ipAddress)
    }

    fun ipToHex(ip: String): String {
        val octets = ip.split(".")
        val hexString = StringBuilder()

        for (octet in octets) {
            // Parse the octet as an integer and convert it to a hex string
            val hexValue = Integer.parseInt(octet).toString(16)
            // Ensure the hex value is two digits
            if (hexValue.length == 1) {
                hexString.append("0")
            }
            hexString.append(hexValue)
        }

        return hexString.toString()
    }

    fun String.swapHexPairs(): String {
        if (this.length % 2 != 0) {
            throw IllegalArgumentException("Hex string length must be even.")
        }
        val swappedHex = StringBuilder()
        // Walks the pairs from the end, so it reverses bytes, not digits: c0a8010a becomes
        // 0a01a8c0.
        for (i in this.length - 2 downTo 0 step 2) {
            swappedHex.append(this.substring(i, i + 2))
        }
        return swappedHex.toString()
    }

    fun getBinaryFromHexString(hexStr: String): String {
        val sb = StringBuilder(8)
        for (c in hexStr) {
            // Each hex digit becomes four bits after padding, so a5 gives 10100101.
            var bin = Integer.toBinaryString(Integer.parseInt(c.toString(), 16))
            while (bin.length < 4) {
                bin = "0$bin"
            }
            sb.append(bin)
        }
        return sb.toString()
    }
}
