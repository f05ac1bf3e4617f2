/*
 * Computes a CRC-32/MPEG-2 checksum using a lookup table that is built once from the polynomial.
 * Bytes are processed most significant bit first, starting from all ones, with no final inversion.
 */
package com.caltevia.gsfixturenfc.util

object CRC32MPEG2 {
    private const val CRC32_INITIAL_VAL = 0xFFFFFFFF.toInt()
    private const val CRC32_WIDTH = 32 // Number of bits in a dword
    private const val CRC32_POLYNOMIAL = 0x04C11DB7
    private const val TABLE_SIZE = 256 // 2^8
    private val crc32Table = IntArray(TABLE_SIZE).apply {
        for (i in 0..<TABLE_SIZE) {
            var crc = i shl (CRC32_WIDTH - 8)
            for (n in 0..<8) {
                val msb = crc and Int.MIN_VALUE
                crc = crc shl 1
                if (msb != 0) crc = crc xor CRC32_POLYNOMIAL
            }
            this[i] = crc
        }
    }

    fun calculate(data: ByteArray): Long {
        var crc = CRC32_INITIAL_VAL
        data.forEach { byte ->
            crc = (crc shl 8) xor crc32Table[(byte.toInt() xor (crc ushr (CRC32_WIDTH - 8))) and 0xFF]
        }
        // Masks the signed Int into an unsigned 32-bit Long, so a register holding -1 returns
        // 4294967295.
        return crc.toLong() and 0xFFFFFFFFL
    }
}
