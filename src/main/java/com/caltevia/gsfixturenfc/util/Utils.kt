package com.caltevia.gsfixturenfc.util

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NfcV
import android.os.Handler
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.dialog.ASlideDialog
import java.io.IOException
import java.nio.charset.Charset
import java.util.regex.Pattern
import kotlin.text.Regex

object Utils {
    private const val debug = "Debug Information: "

    fun createNdefMessage(payload: String): NdefMessage
    {
        // The payload is hex text. It is written to the tag as the decoded raw bytes, in one MIME
        // record with an empty ID.
        val bytes = asByteArray(payload)
        return NdefMessage(
            arrayOf(
                NdefRecord(
                    NdefRecord.TNF_MIME_MEDIA, "application/octet-stream".toByteArray(
                        Charset.forName("US-ASCII")
                    ), ByteArray(0), bytes
                )
            )
        )
    }

    fun asByteArray(hex: String): ByteArray
    {
        //Generate an empty byte array, the length of the hex string / 2
        //because 2 hex char = 1 byte
        val bytes = ByteArray(hex.length / 2)
        // An odd trailing character is dropped because the length is halved. Values above 127
        // wrap, so ff becomes -1, and a non-hex pair throws NumberFormatException.
        for (i in bytes.indices)
        {
            //Take the next two hex chars
            val hexVal = hex.substring(i * 2, (i + 1) * 2)
            //Convert hex to int value.
            bytes[i] = hexVal.toInt(16).toByte()
        }
        return bytes
    }

    // Checks if the number is even
    fun isEven(number: Int): Boolean {
        return number % 2 == 0
    }


    /**
     * Returns true only after a successful NDEF write, and a null intent throws on the !! below.
     * For tags without NDEF a block write is tried, but false is still returned.
     */
    fun handleNfcIntent(intent: Intent?, message: NdefMessage, dialog: ASlideDialog): Boolean {

        // Retrieve NFC tag from intent
        val tag = intent!!.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)

        Log.d(debug, "onNewIntent: ${intent.action}")

        tag?.let {
            // Check if the tag supports NDEF
            val ndef = Ndef.get(it)
            if (ndef != null) {
                // Handle NDEF tags
                try {
                    ndef.connect()
                    ndef.writeNdefMessage(message)
                    ndef.close()
                    handleNdefDiscovered(dialog)
                    return true
                } catch (e: Exception) {
                    // Write errors are only logged, the dialog is not updated, the tag is
                    // released and false is returned.
                    Log.e(debug, "NFC write failed: ${e.message}")
                    ndef.close()
                }
            } else {
                // Handle non-NDEF tags
                handleTagDiscovered(it, dialog)

            }
        }
        return false
    }


    fun handleNdefDiscovered(menuDialog: ASlideDialog) {
        // Show the write success state in the dialog
        val imageView: ImageView = menuDialog.findViewById(R.id.nfc_write_image_view)
        imageView.setBackgroundResource(R.drawable.icondetected)
        val textView = menuDialog.findViewById<TextView>(R.id.nfc_write_label)
        textView.setText(R.string.message_write_success)
        val buttonView = menuDialog.findViewById<Button>(R.id.cancel_write_btn)
        buttonView.setText(R.string.done)
        // Handler() takes the calling thread's Looper, so this must run on a thread that has one,
        // such as the main thread. The dialog hides after 500 ms.
        menuDialog.setCanceledOnTouchOutside(true)

        // Auto-dismiss the dialog after a short delay
        Handler().postDelayed({
            hideMenuDialog(menuDialog )
        }, 500)
    }

    fun handleTagDiscovered(tag: Tag , menuDialog: ASlideDialog) {
        // A tag that is not NFC-V either gets no write.
        val nfcVTag = NfcV.get(tag) ?: return

        try {
            nfcVTag.connect()
            // Use NfcVUtil to handle the tag operations
            val nfcvUtil = NfcVUtil(nfcVTag)
            // Writes four bytes into block 2. An IOException is logged, the tag released and the
            // dialog left unchanged.
            nfcvUtil.extendedSingleWriteBlock(2, byteArrayOf(0x03, 0x00, 0x00 ,0x00))
            nfcvUtil.close()
        } catch (e: IOException) {
            Log.e(debug, "NfcV write failed: ${e.message}")
            nfcVTag.close()
        }
    }


    fun hideMenuDialog( menuDialog: ASlideDialog)
    {
        menuDialog.hide()
    }

    /**
     * Reads hex pairs as character codes and stops at the first 00 pair, so 41420043 gives AB. An
     * odd length throws when the last pair is read.
     */
    fun getStringFromHexString(s: String): String {
        val sb = StringBuilder(s.length / 2)
        var index = 0

        while (index < s.length) {
            val pair = "" + s[index] + s[index + 1]
            if (pair == "00") {
                break
            }
            sb.append(pair.toInt(16).toChar())
            index += 2
        }
        return sb.toString()
    }

    /**
     * Same as the KTUtil version: it reverses byte-pair order and rejects odd lengths.
     */
    fun String.swapHexPairs(): String {
        if (this.length % 2 != 0) {
            throw IllegalArgumentException("Hex string length must be even.")
        }
        val swappedHex = StringBuilder()
        for (i in this.length - 2 downTo 0 step 2) {
            swappedHex.append(this.substring(i, i + 2))
        }
        return swappedHex.toString()
    }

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

    fun getBinaryFromHexString(hexStr: String): String {
        val sb = StringBuilder(8)
        for (c in hexStr) {
            var bin = Integer.toBinaryString(Integer.parseInt(c.toString(), 16))
            while (bin.length < 4) {
                bin = "0$bin"
            }
            sb.append(bin)
        }
        return sb.toString()
    }

    /**
     * @param input String
     * @return a Hex String of the input
     */
    @Throws(IOException::class)
    fun hexStringFromString(input: String): String {
        // Bytes use the platform default charset. Masking with 0xFF keeps negative bytes positive,
        // so é in UTF-8 gives c3a9.
        return input.toByteArray().joinToString(separator = "") {
            (it.toInt() and 0xFF).toString(16).padStart(2, '0')
        }
    }

    /**
     * Extracts the first number found within parentheses in a given string.
     *
     * The function looks for patterns like "(123)" within the string and returns
     * the integer inside the parentheses. If no valid pattern is found, it returns `null`.
     *
     * @param text The input string that may contain a number inside parentheses.
     * @return The extracted integer if found, or `null` if the pattern does not exist.
     */
    fun extractNumberFromString(text: String): Int? {
        val pattern = Pattern.compile("\\((\\d+)\\)") // Match any number inside parentheses
        val matcher = pattern.matcher(text)

        return if (matcher.find()) {
            // A number too large for Int yields null rather than throwing.
            matcher.group(1)?.toIntOrNull() // Convert matched group to Int
        } else {
            null // Return null if no number is found
        }
    }

}
