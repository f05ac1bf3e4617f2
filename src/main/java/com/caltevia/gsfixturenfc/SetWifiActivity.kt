/*
 * Collects a Wi-Fi SSID and password, encodes them into a fixed-size hex payload with a version
 * byte and a CRC, and writes it to an NFC tag tapped while a bottom dialog is open. Submitting the
 * form opens the dialog, which turns on foreground dispatch. Each discovered tag then arrives in
 * onNewIntent, goes through writeNFCTag and writeNdefData, and reports back through the two
 * callback interfaces. The isReaderModeEnabled flag, the seconds counter and timerHandler are
 * shared across these steps. The counter, advanced by timerRunnable, decides whether a failed
 * write is retried or shown as an error, and the handler carries every delayed retry, reset and
 * progress tick. Closing the dialog turns dispatch off and clears all queued handler work.
 */
package com.caltevia.gsfixturenfc

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.nfc.FormatException
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.Ndef
import android.nfc.tech.NfcV
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.caltevia.gsfixturenfc.dialog.ASlideDialog
import com.caltevia.gsfixturenfc.util.CRC32MPEG2
import com.caltevia.gsfixturenfc.util.NfcVUtil
import com.caltevia.gsfixturenfc.util.Utils

import java.io.IOException
import java.util.Locale

/**
 * Every NFC step runs on the main thread: tag intents arrive in onNewIntent, and all delayed work
 * is posted to a main-looper handler.
 */
class SetWifiActivity : AppCompatActivity() {

    private lateinit var titleTextView: TextView
    private lateinit var etWifiSsid: EditText
    private lateinit var etWifiPassword: EditText
    private lateinit var btnSubmit: Button

    private var nfcAdapter : NfcAdapter? = null
    private lateinit var nfcPendingIntent: PendingIntent
    /**
     * Set by enableNfcReaderMode and cleared by disableNfcReaderMode. onNewIntent and writeNFCTag
     * do nothing while it is false, so tags seen after the dialog closes or after the final error
     * are ignored.
     */
    private var isReaderModeEnabled = false

    /**
     * Counts timer ticks since the latest tag was seen. Below 15, a failed write is retried; at 15
     * or more it is shown as an error. It is reset to 0 on success and each time the dialog opens.
     */
    private var seconds = 0

    private var wifiSSIDString: String? = null
    private var wifiPasswordString: String? = null

    private var wifiSSIDHex: String? = null
    private var wifiPasswordHex: String? = null
    /**
     * Placed first in the written data, ahead of the CRC and outside the bytes the CRC covers.
     */
    private var nfcVersionHex: String = "02"
    /**
     * Placed first in the CRC-covered part of the payload.
     */
    private var dataTypeHex: String = "03"
    /**
     * Replaced on each write by the byte-swapped CRC of the data type and the padded SSID and
     * password.
     */
    private var crc32Hex: String? = "00000000"
    /**
     * After generatePayloadStringForWrite this holds the full hex string: version, swapped CRC,
     * data type, SSID, password.
     */
    private var payloadStringForWrite: String? = null

    private lateinit var backImageView: ImageView
    private lateinit var pushTextView: TextView
    private lateinit var menuDialog: ASlideDialog

    /**
     * Bound to the main looper so posted runnables can touch the dialog views. The timer, the
     * retries and the next-tag reset all share it, which is why one
     * removeCallbacksAndMessages(null) stops all of them.
     */
    private val timerHandler: Handler = Handler(Looper.getMainLooper())

    private val timerRunnable = object : Runnable {
        override fun run() {
            // Example: the first run, one second after a tag, makes seconds 1 and updates the
            // label. Runs repeat each second until the run that makes seconds 15, which updates
            // nothing and posts no further run.
            seconds++
            if (seconds < 15) {
                updateStatusWithTimer(seconds)
                timerHandler.postDelayed(this, 1000)
            } else {
                timerHandler.removeCallbacks(this)
            }
        }
    }
    // Intent filters for each type of intent you want to capture
    private val ndefDetected = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
    private val tagDetected = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
    private val techDetected = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
    // Group the intent filters
    private val nfcIntentFilters = arrayOf<IntentFilter>(techDetected, ndefDetected, tagDetected)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_wifi)
        // Set Topbar title and listener
        backImageView = findViewById<ImageView>(R.id.topbar_back_imageview)
        titleTextView = findViewById<TextView>(R.id.topbar_title_textview)
        pushTextView = findViewById<TextView>(R.id.topbar_menu_textview)
        pushTextView.visibility = View.INVISIBLE
        backImageView.setOnClickListener {
            finish()
        }
        titleTextView.text = "Set Wi-Fi For IOT"

        etWifiSsid = findViewById(R.id.et_wifi_ssid)
        etWifiPassword = findViewById(R.id.et_wifi_password)
        btnSubmit = findViewById(R.id.btn_submit)
        // Check permissions
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 1)
        } else {
            fillCurrentSsid()
        }
        btnSubmit.setOnClickListener {
            val wifiSSID = etWifiSsid.text.toString()
            val wifiPassword = etWifiPassword.text.toString()

            // Both fields are required because each fills its own fixed 32-byte field in the
            // payload, and neither may be longer than that field.
            if (wifiSSID.isEmpty() || wifiPassword.isEmpty()) {
                Toast.makeText(this, "请同时输入SSID和密码", Toast.LENGTH_SHORT).show()
            } else if (wifiSSID.toByteArray().size > 32 || wifiPassword.toByteArray().size > 32) {
                Toast.makeText(this, "SSID和密码均不能超过32字节", Toast.LENGTH_SHORT).show()
            } else {
                showPopupWindow()
            }
        }
        // Null on devices without NFC. In that case every adapter call below is skipped, and the
        // dialog waits without ever receiving a tag.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // Points back at this activity with SINGLE_TOP, so a tag dispatched while it is on top
        // arrives in onNewIntent instead of starting a new instance. The intent is mutable so the
        // system can add the tag extras to it.
        nfcPendingIntent = PendingIntent.getActivity(this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE)

        nfcAdapter?.let {
            // This only prompts. The form stays usable while NFC is off, and the user comes back
            // from settings on their own.
            if (!it.isEnabled) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.NotEnableNFCPrompt)
                    .setTitle(R.string.NFCDisabled)
                    .setPositiveButton(R.string.GOSetting) { _, _ ->
                        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
                        startActivity(intent)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Entry point for every tag. Each tag restarts the progress timer and runs a write
     * synchronously. The result arrives through WriteNFCCallback before writeNFCTag returns; only
     * the follow-up steps are posted to timerHandler.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isReaderModeEnabled) {
            if (intent?.action == NfcAdapter.ACTION_TAG_DISCOVERED ||
                intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED) {
                val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
                Log.d(TAG, "Discovered NFC!")
                // The progress timer starts one second after a tag is seen. It is stopped on
                // success or when the dialog is hidden; a later tag restarts the one chain.
                timerHandler.removeCallbacks(timerRunnable)
                timerHandler.postDelayed(timerRunnable, 1000) // 1000ms delay
                tag?.let {
                    writeNFCTag(it, object : WriteNFCCallback {
                        override fun onNFCWriteSuccess() {
                            Handler(Looper.getMainLooper()).post {
                                menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.icondetected)
                                menuDialog.findViewById<TextView>(R.id.nfc_write_label)?.setText(R.string.message_write_success)
                                menuDialog.findViewById<Button>(R.id.cancel_write_btn)?.setText(R.string.done)
                                // Stop the timer
                                timerHandler.removeCallbacks(timerRunnable)
                                // Reset so that the next tag counts its 15 seconds from zero.
                                seconds = 0
                            }
                            // After 2 s the dialog goes back to its waiting state and dispatch is
                            // re-enabled, so the next tag can be written without reopening it.
                            // hideMenuDialog drops this step if the dialog is closed first.
                            timerHandler.postDelayed({
                                // Reset the dialog for the next tag
                                menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.nfc)
                                menuDialog.findViewById<TextView>(R.id.nfc_write_label).setText(R.string.WriteNextOne)
                                // Nothing turned dispatch off after the success, so this call
                                // re-registers it and sets the flag again.
                                enableNfcReaderMode()
                                menuDialog.findViewById<Button>(R.id.cancel_write_btn).setText(R.string.cancel)
                            }, 2000)
                        }
                        override fun onNFCWriteError(errorMessage: String) {
                            Log.d(TAG, "Error reading NFC tag: $errorMessage. Seconds: $seconds ")
                            // Timer ticks decide the branch. A failure within the first 14 ticks
                            // after the tag is retried without showing an error; a later one ends
                            // the session with an error.
                            if (seconds < 15 ) {
                                // Matched by comparing the text with the string writeNFCTag passes
                                // when the tag has no Ndef technology, so both places must use the
                                // same resource.
                                if (errorMessage == getString(R.string.none_ndef_records)) {
                                    // NFC-V: Handle extended write to block 0x02
                                    Log.d(TAG, "Write NFC failed, no ndef detected")
                                    // A tag that is not NFC-V either is left to another tap.
                                    val nfcV = NfcV.get(tag) ?: return
                                    // Runs 500 ms later on the main thread. A successful block
                                    // write does not call the success callback, so the dialog
                                    // keeps showing progress.
                                    timerHandler.postDelayed({
                                        var isNfcVConnected = false
                                        try {
                                            nfcV.connect()
                                            isNfcVConnected = true // Successfully connected

                                            val nfcVUtil = NfcVUtil(nfcV)
                                            // Write to block 0x02
                                            val blockToWrite2 = byteArrayOf(0x03, 0x2C, 0xD2.toByte(), 0x18)
                                            nfcVUtil.extendedSingleWriteBlock(2, blockToWrite2)
                                        } catch (e: TagLostException) {
                                        } catch (e: IOException) {

                                        } finally {
                                            // Closes only a connection that was opened; a failed
                                            // connect leaves nothing to close.
                                            if (isNfcVConnected) {
                                                try {
                                                    nfcV.close()
                                                } catch (e: IOException) {
                                                    Log.e(TAG, "Error closing NFC-V connection: ${e.message}")
                                                }
                                            }
                                            // Runs one second after each attempt, including a lost
                                            // tag or an I/O error, so dispatch is toggled and
                                            // another tap can be caught.
                                            timerHandler.postDelayed({
                                                if (shouldRestartPolling()) {
                                                    restartNfcPolling()
                                                }
                                            }, 1000)
                                        }
                                    }, 500)
                                } else {
                                    // Any other failure, such as an I/O error from the NDEF write,
                                    // waits 2 s and then toggles dispatch off and on so the tag
                                    // can be picked up again.
                                    timerHandler.postDelayed({
                                        restartNfcPolling()
                                    }, 2000)
                                }
                            } else {
                                // Past the time limit, the dialog shows the error. Its button now
                                // opens a fresh dialog, which resets the counter and turns
                                // dispatch back on. Outside taps now close the dialog, and the
                                // cancel listener then hides it.
                                Handler(Looper.getMainLooper()).post {
                                    menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.error)
                                    menuDialog.findViewById<TextView>(R.id.nfc_write_label).setText(errorMessage)
                                    val button = menuDialog.findViewById<AppCompatButton>(R.id.cancel_write_btn)
                                    // Change the button label
                                    button.setText(getString(R.string.re_push))
                                    button.setOnClickListener {
                                        hideMenuDialog()
                                        showPopupWindow()
                                    }

                                    menuDialog.setCanceledOnTouchOutside(true)
                                }
                                // With dispatch off, tags are ignored until the dialog is opened
                                // again.
                                disableNfcReaderMode()
                            }
                        }
                    })
                }
            }
        }
    }
    /**
     * Reports the final outcome of writeNFCTag to onNewIntent. The error text also selects the
     * retry path there.
     */
    interface WriteNFCCallback {
        /**
         *  NFC write operation completed
         */
        fun onNFCWriteSuccess()

        /**
         * NFC write operation failed
         */
        fun onNFCWriteError(errorMessage: String)
    }
    /**
     * Lets writeNdefData hand back the Ndef on failure, so the caller can close it before
     * reporting.
     */
    interface WriteNdefDataCallback {
        /**
         *  Ndef Data write operation completed
         */
        fun onNdefDataWriteSuccess()

        /**
         * Ndef Data write operation failed
         */
        fun onNdefDataWriteError(ndef: Ndef, errorMessage: String)
    }
    /**
     * Does nothing unless dispatch is active. Tags with Ndef go through writeNdefData. Tags
     * without it report the no-Ndef message, which starts the NFC-V fallback in onNewIntent. Any
     * other exception, including a FormatException that writeNdefData lets through, becomes the
     * try-again message.
     */
    private fun writeNFCTag(tag: Tag, callback: WriteNFCCallback) {
        if (isReaderModeEnabled) {
            try {
                val ndef = Ndef.get(tag)
                if (ndef != null) {
                    writeNdefData(ndef, object : WriteNdefDataCallback{
                        /**
                         *  Ndef Data write operation completed
                         */
                        override fun onNdefDataWriteSuccess() {
                            callback.onNFCWriteSuccess()
                        }

                        /**
                         * Ndef Data write operation failed
                         */
                        override fun onNdefDataWriteError(ndef: Ndef, errorMessage: String) {
                            try {
                                ndef.close()
                                Log.d(TAG, "Closing NDEF connection.")
                            } catch (e: IOException) {
                                Log.e(TAG, "Error closing NDEF connection: ${e.message}")
                            }
                            callback.onNFCWriteError(errorMessage)
                        }
                    })
                } else {
                    // No Ndef, trigger fallback action
                    callback.onNFCWriteError(getString(R.string.none_ndef_records))
                }
            } catch (e: Exception) {
                Log.d(TAG, "Error Write NFC tag: ${e.message}")
                callback.onNFCWriteError(getString(R.string.message_try_again))
            }
        }
    }

    /**
     * Builds a fresh payload from the current field text on each call, connects, writes, and then
     * closes in finally. Success is reported while the connection is still open, before finally
     * runs. Only IOException is caught here; other exceptions reach the catch in writeNFCTag.
     */
    @Throws(FormatException::class)
    private fun writeNdefData(ndef: Ndef, callback: WriteNdefDataCallback) {
        var isConnected = false
        try {
            generatePayloadStringForWrite()
            val message = payloadStringForWrite?.let { Utils.createNdefMessage(it) }
            val messageLength = message?.toByteArray()?.size
            Log.d(TAG, "Message Length: $messageLength")
            ndef.connect()
            // Set only after connect succeeds, so finally never closes a connection that was not
            // opened.
            isConnected = true
            ndef.writeNdefMessage(message)
            callback.onNdefDataWriteSuccess()
            Log.d(TAG, "writing NDEF Success")
        } catch (e: IOException) {
            Log.e(TAG, "Error writing NDEF data: ${e.message}")
            callback.onNdefDataWriteError(ndef, getString(R.string.message_write_error))
        } finally {
            if (isConnected) {
                try {
                    ndef.close()
                    Log.d(TAG, "Closing NDEF connection.")
                } catch (e: IOException) {
                    Log.e(TAG, "Error closing NDEF connection:  + ${e.message}")
                }
            }
        }
    }

    /**
     * Builds the hex string in three steps: data type plus padded fields, then a CRC over those
     * bytes, then version and CRC in front. Example: SSID "ab" becomes "6162" followed by 60
     * zeros, so each field is 64 hex digits (32 bytes). The CRC therefore covers 1 + 32 + 32 = 65
     * bytes, and the final string has 2 + 8 + 130 = 140 hex digits, which is 70 bytes.
     */
    @Throws(IOException::class)
    private fun generatePayloadStringForWrite() {
        // Format the SSID and Password
        wifiSSIDHex = stringToHexString(etWifiSsid.text.toString())
        // Padding appends whole zero bytes and never truncates, so the 32-byte limit relies on the
        // check made at submit.
        while (wifiSSIDHex!!.length < 64) {
            wifiSSIDHex += "00"
        }
        wifiPasswordHex = stringToHexString(etWifiPassword.text.toString())
        while (wifiPasswordHex!!.length < 64) {
            wifiPasswordHex += "00"
        }
        // Combine the two, prefixed with the data type
        val wifiData = wifiSSIDHex!! + wifiPasswordHex!!
        // The data type is added before the CRC is taken, so the CRC covers it; the version added
        // later is not covered.
        payloadStringForWrite = dataTypeHex + wifiData
        Log.d(TAG, "Payload Data: $payloadStringForWrite")
        // Calculate the CRC for the set Wi-Fi command
        val crcValue = CRC32MPEG2.calculate(payloadStringForWrite!!.hexStringToByteArray())
        Log.d(TAG, "CRC: $crcValue" + "CRC in binary: ${Integer.toBinaryString(crcValue.toInt())}")
        // toPaddedHex keeps leading zeros so the swap below always has eight digits. For example,
        // 0x1A2B gives 00001A2B.
        crc32Hex = crcValue.toPaddedHex()
        Log.d(TAG, "CRC 32: $crc32Hex")
        // Swap the CRC
        crc32Hex = crc32Hex!!.substring(6, 8) + crc32Hex!!.substring(4, 6) + crc32Hex!!.substring(2, 4) +
                crc32Hex!!.substring(0, 2)
        // Prepend the NFC data version and begin to form the data to write
        payloadStringForWrite = nfcVersionHex + crc32Hex + payloadStringForWrite
        // Example: with version 02 and CRC 00001A2B, the string starts 022B1A000003, because the
        // CRC bytes are written least significant first.
        Log.d(TAG, "Write Data: ${payloadStringForWrite}")
    }

    /**
     * Creates a new dialog on each call and assigns menuDialog, which the timer, the callbacks and
     * hideMenuDialog use. Any of them fails if it runs before the first call, because the property
     * is lateinit. The counter is reset and dispatch is turned on, so tags are handled only while
     * a dialog is up.
     */
    private fun showPopupWindow() {
        menuDialog = ASlideDialog.newInstance(this@SetWifiActivity, ASlideDialog.Gravity.Bottom, R.layout.pop_write_view)

        menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.nfc)
        menuDialog.findViewById<TextView>(R.id.nfc_write_label).setText(R.string.prompt)
        menuDialog.findViewById<Button>(R.id.cancel_write_btn).setText(R.string.cancel)
        menuDialog.findViewById<Button>(R.id.cancel_write_btn).setOnClickListener {
            hideMenuDialog()
        }
        // Reset counter
        seconds = 0
        if (shouldRestartPolling()) {
            restartNfcPolling()
        }
        // An outside tap does not close the dialog while writing. Cancel, and Back or a later
        // outside tap, close it and also stop dispatch and the timer.
        menuDialog.setCanceledOnTouchOutside(false)
        menuDialog.setOnCancelListener { hideMenuDialog() }
        menuDialog.show()
    }

    /**
     * The dot count cycles from 2 up to 6 and then back to 1. Seconds 1 gives two dots, 5 gives
     * six, and 6 gives one.
     */
    private fun updateStatusWithTimer(seconds: Int) {
        val dotCount = (seconds % 6) + 1
        val dots = buildString {
            append(getString(R.string.WriteInProgress))
            repeat(dotCount) { append(".") }
        }
        // Update the image and the progress label
        menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.nfc)
        menuDialog.findViewById<TextView>(R.id.nfc_write_label).setText(dots)
    }

    /** Restart NFC polling by toggling the reader mode */
    private fun restartNfcPolling() {
        // shouldRestartPolling returns true, so this check never stops the toggle.
        if (!shouldRestartPolling()) {
            return
        }

        // Disabling before enabling re-registers foreground dispatch and sets the flag again.
        disableNfcReaderMode()
        enableNfcReaderMode()
    }

    /**
     * Dismisses the dialog, stops dispatch and clears timerHandler. After this, only
     * showPopupWindow starts a new session.
     */
    fun hideMenuDialog() {
        menuDialog.dismiss()
        if (nfcAdapter != null) {
            disableNfcReaderMode()
        }
        // Stops the timer and the queued retries and next-tag step, so none enables dispatch
        // again.
        timerHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Clears pending handler work so that no posted runnable touches the dialog after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerHandler.removeCallbacksAndMessages(null)
    }

    private fun shouldRestartPolling(): Boolean {
        return true
    }

    /**
     * Foreground dispatch sends tags to this activity through nfcPendingIntent while it is in the
     * foreground. The flag is set even when the adapter is null, but then no tag arrives.
     */
    private fun enableNfcReaderMode() {
        // Depending on the needs, you may specify a subset of technologies here
        nfcAdapter?.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, null)
        isReaderModeEnabled = true
    }

    /**
     * Without an adapter the flag is left as it is, and no tag intent is delivered anyway.
     */
    private fun disableNfcReaderMode() {
        nfcAdapter?.apply {
            disableForegroundDispatch(this@SetWifiActivity)
            isReaderModeEnabled = false
        }
    }

    /** Fill the SSID field with the currently connected Wi-Fi network */
    private fun fillCurrentSsid() {
        // WifiManager reports "<unknown ssid>" when it cannot give the name, for example without
        // location permission. That value and an empty one leave only a hint in the field.
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo? = wifiManager.connectionInfo
        if (wifiInfo != null && wifiInfo.ssid.isNotEmpty() && wifiInfo.ssid != "<unknown ssid>") {
            var ssid = wifiInfo.ssid
            // A UTF-8 SSID comes back wrapped in double quotes. They are stripped so the field
            // holds the bare name that the payload encodes.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
            etWifiSsid.setText(ssid)
        } else {
            etWifiSsid.hint =  "未连接WiFi"
        }
    }

    /**
     * Handles only request code 1 from onCreate. A denial leaves the SSID field for manual entry.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fillCurrentSsid()
            } else {
                Toast.makeText(this, "访问位置的权限被拒绝", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        internal val TAG = SetWifiActivity::class.simpleName
    }

    /**
     * Encodes the text as UTF-8 bytes, two uppercase hex digits per byte; for example, "ab" gives
     * "6162". Java's formatter maps negative bytes to 80 through FF, so each byte stays two
     * digits.
     */
    @Throws(IOException::class)
    fun stringToHexString(input: String): String {
        return input.toByteArray().joinToString(separator = "") { "%02X".format(it) }
    }

    /**
     * Converts the value to base-16 text, upper-cases it and left-pads it to 8 digits; for
     * example, 255 gives 000000FF.
     */
    fun Long.toPaddedHex(): String {
        return this.toString(16).uppercase(Locale.getDefault()).padStart(8, '0')
    }

    /**
     * Reads two hex digits per byte, so the input must have an even length. For example, "0361"
     * gives bytes 0x03 and 0x61. Values above 7F wrap through toByte, so "FF" gives -1.
     */
    fun String.hexStringToByteArray(): ByteArray {
        val result = ByteArray(this.length / 2)
        for (i in 0 until this.length step 2) {
            result[i / 2] = this.substring(i, i + 2).toInt(16).toByte()
        }
        return result
    }
}
