/*
 * Checks CRC32MPEG2.calculate on the conventional check string, and that an empty array yields
 * 0xFFFFFFFF.
 */
package com.caltevia.gsfixturenfc.util

import org.junit.Assert.assertEquals
import org.junit.Test

class CRC32MPEG2Test {
    @Test
    fun checksumOfTheStandardCheckString() {
        assertEquals(0x0376E6E7L, CRC32MPEG2.calculate("123456789".toByteArray()))
        assertEquals(0xFFFFFFFFL, CRC32MPEG2.calculate(ByteArray(0)))
    }
}
