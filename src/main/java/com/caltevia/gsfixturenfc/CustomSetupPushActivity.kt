/*
 * Lets the user choose a DMX start address, mode, push option and offset for one fixture, then
 * writes a configuration record to each NFC tag that is tapped. The push button opens a bottom
 * dialog and turns on foreground dispatch. Each discovered tag reaches onNewIntent, then goes
 * through writeNFCTag and writeNdefData, and generatePayloadStringForWrite builds the payload just
 * before the write. A success stores a PushedFixtureModel and re-arms dispatch two seconds later
 * for the next tag. A failure either retries inside a fifteen-second window counted by
 * timerRunnable or stops with an error in the dialog. Both handlers, the seconds counter,
 * isFirstPush and currentDMXValue are shared by these paths on the main looper, and leaving the
 * screen returns the pushed records to the caller as the activity result.
 */
package com.caltevia.gsfixturenfc

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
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
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.caltevia.gsfixturenfc.dialog.ASlideDialog
import com.caltevia.gsfixturenfc.model.CustomFixture
import com.caltevia.gsfixturenfc.model.PushedFixtureModel
import com.caltevia.gsfixturenfc.util.CRC32MPEG2
import com.caltevia.gsfixturenfc.util.NfcVUtil
import com.caltevia.gsfixturenfc.util.Utils
import com.caltevia.gsfixturenfc.util.util
import com.caltevia.gsfixturenfc.view.IntegerValueSeekBarFragment
import com.caltevia.gsfixturenfc.view.OptionsBottomSheetFragment
import com.bumptech.glide.Glide

import java.io.IOException
import java.nio.ByteBuffer

/**
 * Serves as the listener for both picker sheets. They report back through onValuePicked or
 * onValueSelected, which tell the pickers apart only by their title string, so the titles passed
 * to newInstance must match the ones tested there.
 */
class CustomSetupPushActivity : AppCompatActivity(), OptionsBottomSheetFragment.OnValuePickListener, IntegerValueSeekBarFragment.OnValueSelectedListener{

    companion object {
        private val TAG = CustomSetupPushActivity::class.simpleName
    }

    /**
     * Records of successful writes, in order, returned to the caller by sendResultBack. A record
     * is added only when a payload string was built.
     */
    private val pushedFixtures = mutableListOf<PushedFixtureModel>()

    private lateinit var pushOptionValue: TextView
    private lateinit var dmxAddressValue: TextView
    /**
     * Address as four hex digits with the low byte first, in the form the tag payload stores it;
     * it is rebuilt on every payload.
     */
    private var dmxAddressHex: String? = null
    private lateinit var modeValue: TextView
    private var fixture_image: ImageView? = null


    private lateinit var productNameTextView: TextView
    private var productName: String? = null
    private var productCode: Int? = null

    /**
     * Index 0 means Duplicate, where every tag gets the same address; any other index means
     * Increase. The indices follow the pushOptions array set up in onCreate.
     */
    private var pushOptionIndex: Int = 0
    /**
     * DMX start address, from 1 to maxDMXValue. In Increase mode it is advanced before each write,
     * so it holds the address of the last payload built.
     */
    private var currentDMXValue: Int = 1
    /**
     * Highest start address at which the footprint still fits in 512 channels, kept at 513 minus
     * the footprint. For a 16-channel mode it is 497, whose channels run from 497 to 512.
     */
    private var maxDMXValue: Int = 0

    private var userMode: String? = null
    private var userModeIndex: Int = 0
    /**
     * Channel count of the selected mode. It sets the address limit and is the step between
     * addresses in Increase mode.
     */
    private var footprint: Int = 0
    private lateinit var footprintValue: TextView
    private lateinit var pushButton: AppCompatButton
    private lateinit var menuDialog: ASlideDialog
    private lateinit var nfcPendingIntent: PendingIntent
    private lateinit var userModeOptions: Array<String>
    private lateinit var userModePickerOptions: Array<String>
    private lateinit var offsetValue: TextView
    private lateinit var start_from_next_switch: SwitchCompat



    private lateinit var topbar_menu_textview: TextView
    private lateinit var topbar_back_imageview: ImageView

    private var fixture: CustomFixture? = null
    private var productCodeHex: String? = null

    // Last item of DMX data string
    private var modeOptionIndex: Int = 0

    /**
     * Extra gap between consecutive addresses in Increase mode, picked from 0 to 100; it is never
     * added before the first push.
     */
    private var offset: Int = 0
    /**
     * True until the first Increase payload is built, and true again after an overflow. It decides
     * whether the address is advanced by the footprint plus the offset or taken as it stands. A
     * failed write restores the value it had before.
     */
    private var isFirstPush: Boolean = true

    // Data for last code
    private var userModeHex: String = "00"


    private var nfcAdapter: NfcAdapter? = null
    private var isReaderModeEnabled: Boolean = false

    // Write data
    private var nfcVersionHex: String = "02"
    /**
     * dataTypeHex is the first byte covered by the checksum, while nfcVersionHex is placed in
     * front of the checksum and is not covered by it.
     */
    private var dataTypeHex: String = "01"

    private var manufacturerHex: String = "7941"

    /**
     * Both hold four bytes as eight hex digits with the lowest byte first, and both are rebuilt
     * for every payload.
     */
    private var crc32Hex: String = "00000000"
    private var timestampHex: String = "00000000"
    /**
     * Full hex record of the last payload built, 34 digits in this order: version, checksum, data
     * type, timestamp, product code, manufacturer, address and mode.
     */
    private var payloadStringForWrite: String? = null

    /**
     * Count of successful writes on this screen.
     */
    private var pushCount = 0

    /**
     * Seconds since the retry window began, reset when the dialog opens and after each success.
     * Error handling retries only while this is below 15.
     */
    private var seconds = 0

    /**
     * Runs the delayed retry steps and the next-tag step. hideMenuDialog and onDestroy clear
     * everything queued on it.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Ticks once a second from the first tag discovery and refreshes the dots in the dialog. It
     * stops posting itself once seconds reaches 15, so the counter stays at 15 and later errors
     * take the give-up branch.
     */
    private val timerRunnable = object : Runnable{
        override fun run() {
            seconds+=1
            if (seconds<15) {
                updateStatusWithTimer(seconds)
                timerHandler.postDelayed(this, 1000)
            } else {
                timerHandler.removeCallbacks(this)
            }
        }
    }


    /**
     * Appends one to six dots after the progress text, cycling with the seconds: 1 gives two dots,
     * 5 gives six and 6 gives one.
     */
    private fun updateStatusWithTimer(sec: Int) {
        val dotCount = (sec % 6) + 1
        val dots = StringBuilder()
        val writeInProgress = getString(R.string.WriteInProgress)

        dots.append(writeInProgress)
        for (i in 0 until dotCount) dots.append(".")

        menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.nfc)
        menuDialog.findViewById<TextView>(R.id.nfc_write_label).text = dots.toString()
    }





    @SuppressLint("UnspecifiedImmutableFlag", "NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_custom_setup)

        topbar_back_imageview = findViewById(R.id.topbar_back_imageview)
        topbar_back_imageview.setOnClickListener {
            sendResultBack()
            this.finish()
        }

        topbar_menu_textview = findViewById(R.id.topbar_menu_textview)
        topbar_menu_textview.visibility = View.INVISIBLE

        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // With SINGLE_TOP, foreground dispatch hands tags to this same instance through
        // onNewIntent. The pending intent is mutable so the system can add the tag extras to it.
        val nfcIntent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        nfcPendingIntent = PendingIntent.getActivity(this, 0, nfcIntent, PendingIntent.FLAG_MUTABLE)

        // Without an adapter no prompt is shown, and the later null-safe dispatch calls do
        // nothing.
        if (nfcAdapter != null) {
            if (!nfcAdapter!!.isEnabled) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.NotEnableNFCPrompt)
                    .setTitle(R.string.NFCDisabled)
                    .setPositiveButton(R.string.GOSetting
                    ) { _, _ ->

                        startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }

        fixture = intent.getParcelableExtra<CustomFixture>("fixture_extra")
        // The fixture extra and its device code are required here. The code is stored with its
        // bytes swapped, so 300 (0x012C) becomes 2C01.
        productCodeHex = convertToFourLetterHex(fixture?.deviceCode!!)

        productNameTextView = findViewById(R.id.topbar_title_textview)
        productNameTextView.text = this.fixture!!.model
        fixture_image = findViewById(R.id.fixture_image)

        val imageLink = this.fixture!!.image
        Glide.with(this)
            .load(imageLink)
            .placeholder(R.drawable.icon_caltevia)
            .into(fixture_image!!)


        // Both arrays follow the order of fixture.mode, so an index in the picker is also the mode
        // index. The picker shows each footprint; the label shows only the name.
        userModeOptions = fixture?.mode?.map { it.name }?.toTypedArray() ?: emptyArray()
        userModePickerOptions = fixture?.mode?.map { "${it.name} (${it.footprint} Ch.)" }?.toTypedArray() ?: emptyArray()


        Log.d(TAG, "Modes options: ${userModeOptions.joinToString()}")

        // Index 0 is Duplicate and index 1 is Increase, matching pushOptionIndex.
        val pushOptions = arrayOf("Duplicate", "Increase")
        pushOptionValue = findViewById(R.id.pushOptionValue)
        pushOptionValue.text = pushOptions[pushOptionIndex]
        pushOptionValue.setOnClickListener{
            val bottomSheet = OptionsBottomSheetFragment.newInstance(0,"Address Option",pushOptions)
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        }

        dmxAddressValue = findViewById(R.id.dmxAddressValue)
        modeValue = findViewById(R.id.modeValue)

        val dataTag = intent.getStringExtra("nfc_data")

        // A record read earlier is 34 hex digits in the layout built by
        // generatePayloadStringForWrite: the address sits at digits 28 to 31 with the low byte
        // first, and the mode byte at 32 to 33. Any other length keeps the defaults, address 1 and
        // the first mode.
        if(dataTag != null && dataTag.length == 34){
            dmxAddressHex = dataTag.substring(28, 32)
            currentDMXValue = Integer.parseInt(util.swapHexPairs(dmxAddressHex!!),16)
            userModeHex = dataTag.substring(32, 34)
            // The mode byte is used directly as an index into the fixture's modes. A value outside
            // that range falls back to the first mode.
            modeOptionIndex = Integer.parseInt(userModeHex, 16)
            if (modeOptionIndex !in userModeOptions.indices) {
                modeOptionIndex = 0
                userModeHex = "00"
            }

        }

        dmxAddressValue.text = currentDMXValue.toString()

        // The slider limit is read when the value is clicked, so it follows any mode picked since
        // the screen opened.
        dmxAddressValue.setOnClickListener{
            val bottomSheet = IntegerValueSeekBarFragment.newInstance(
                title = "DMX Start Address",
                minValue = 1,
                maxValue = maxDMXValue,
                currentValue = currentDMXValue
            )
            bottomSheet.setValueSelectedListener(this)
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        }

        modeValue.text = userModeOptions[modeOptionIndex]

        modeValue.setOnClickListener{
            val bottomSheet = OptionsBottomSheetFragment.newInstance(
                modeOptionIndex,"Mode",
                userModePickerOptions)
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        }


        footprintValue = findViewById(R.id.channelValue)
        // Footprint and address limit come from the mode taken from the tag, or from the first
        // mode when there was none.
        footprint = fixture!!.mode!![modeOptionIndex].footprint
        footprintValue.text = footprint.toString()
        maxDMXValue = 513 - footprint



        pushButton = findViewById(R.id.push_to_fixture_button)
        // Every tap builds a fresh dialog and restarts dispatch.
        pushButton.setOnClickListener{
            showPopupWindow()

        }

        offsetValue = findViewById(R.id.offsetlValue)
        offsetValue.text = offset.toString()
        offsetValue.setOnClickListener{
            val maxValue = 100
            val bottomSheet = IntegerValueSeekBarFragment.newInstance(
                title = "Offset",
                minValue = 0,
                maxValue = maxValue,
                currentValue = offset
            )
            bottomSheet.setValueSelectedListener(this)
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        }

        // When the switch is on, the first Increase push starts one footprint above the shown
        // address instead of at it.
        start_from_next_switch = findViewById(R.id.start_next_switch)
        start_from_next_switch.thumbTintList = ContextCompat.getColorStateList(this, R.color.switch_thumb_color)
        start_from_next_switch.trackTintList = ContextCompat.getColorStateList(this, R.color.switch_track_color)

    }


    /**
     * The result is set before super finishes the activity, so the caller receives the pushed
     * records.
     */
    override fun onBackPressed() {
        sendResultBack()
        super.onBackPressed()
        this.finish()
    }
    /**
     * Registers for all three discovery actions and marks reading as on. onNewIntent and
     * writeNFCTag ignore tags while the flag is false.
     */
    private fun enableNfcReaderMode() {
        nfcAdapter?.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, null)

        isReaderModeEnabled = true
    }

    private fun disableNfcReaderMode() {
        if (nfcAdapter != null) {
            nfcAdapter?.disableForegroundDispatch(this)
            isReaderModeEnabled = false
        }
    }

    /**
     * Choosing a mode also resets the footprint and the address limit. The mode byte written is
     * the picked index as two hex digits, so index 10 becomes 0A.
     */
    override fun onValuePicked(index: Int, title: String, value: String) {
        if (title == "Address Option"){
            pushOptionValue.text = value
            pushOptionIndex = index
        }
        if (title == "Mode") {
            modeValue.text = userModeOptions[index]
            modeOptionIndex = index
            userModeHex = convertToTwoLetterHex(index)

            footprint = fixture!!.mode!![index].footprint
            footprintValue.text = footprint.toString()
            maxDMXValue = 513 - footprint

        }

    }

    /**
     * Both sliders report here, and the title decides which field is updated.
     */
    override fun onValueSelected(value: Int, title: String) {
        if (title == "DMX Start Address") {
            currentDMXValue = value
            dmxAddressValue.text = currentDMXValue.toString()
        } else if (title == "Offset") {
            offset = value
            offsetValue.text = offset.toString()
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showPopupWindow() {
        menuDialog = ASlideDialog.newInstance(this, ASlideDialog.Gravity.Bottom, R.layout.pop_write_view)

        menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.nfc)
        menuDialog.findViewById<TextView>(R.id.nfc_write_label).setText(R.string.prompt)

        menuDialog.findViewById<Button>(R.id.cancel_write_btn).text = getString(R.string.cancel)

            menuDialog
                .findViewById<Button>(R.id.cancel_write_btn)
                .setOnClickListener { view: View? -> hideMenuDialog() }

        seconds = 0

        if(shouldRestartPolling()) {
            restartNfcPolling()
        }

        menuDialog.setCanceledOnTouchOutside(false)
        // Closing it by Back, or by a tap beside it once enabled, ends the push as Cancel does.
        menuDialog.setOnCancelListener { hideMenuDialog() }
        menuDialog.show()

    }

    /**
     * Returns true in every case, so each guarded restart runs.
     */
    private fun shouldRestartPolling(): Boolean {

        return true
    }

    /**
     * Disables and then re-enables dispatch, which leaves isReaderModeEnabled true.
     */
    private fun restartNfcPolling() {
        if (shouldRestartPolling()) {
            disableNfcReaderMode()
            enableNfcReaderMode()
        }
    }

    /**
     * Ends a push session: closes the dialog, stops tag delivery and the timer, and drops queued
     * steps.
     */
    fun hideMenuDialog() {
        menuDialog.dismiss()
        if (nfcAdapter != null) {
            disableNfcReaderMode()
        }
        timerHandler.removeCallbacks(timerRunnable)
        // Queued retries and the next-tag step would enable dispatch again with no dialog.
        retryHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Queued retries refer to the dialog and the adapter, so they are dropped along with the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        retryHandler.removeCallbacksAndMessages(null)
    }

    @SuppressLint("SetTextI18n")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Intents that arrive while dispatch is off, and intents with the tech action, are
        // ignored.
        if (isReaderModeEnabled) {
            if (intent?.action == NfcAdapter.ACTION_TAG_DISCOVERED ||
                intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED ) {
                val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)

                Log.d(ContentValues.TAG, "Discovered NFC!")

                // The 15-second retry window starts when the first tag is discovered, not when the
                // dialog opens. A later discovery restarts the one chain.
                timerHandler.removeCallbacks(timerRunnable)
                timerHandler.postDelayed(timerRunnable, 1000)

                if (tag != null) {
                    writeNFCTag(tag, object : WriteNFCCallback {
                        override fun onNFCWriteSuccess() {
                            // The record keeps the address of the payload just written, which is
                            // currentDMXValue after generatePayloadStringForWrite advanced it.
                            val pushedFixtureModel = payloadStringForWrite?.let {
                                PushedFixtureModel(
                                    model = fixture?.model ?: "",
                                    deviceCode = fixture?.deviceCode ?: 0,
                                    dmxValue = currentDMXValue,
                                    pushedData = it
                                )
                            }
                            pushedFixtureModel?.let { pushedFixtures.add(it) }

                            pushCount += 1


                            Handler(Looper.getMainLooper()).post {

                                // Showing the address here means the screen holds the last
                                // successful address, which a later overflow falls back to.
                                dmxAddressValue.text = currentDMXValue.toString()

                                // Update the menu dialog UI on the main thread
                                menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.icondetected)
                                menuDialog.findViewById<TextView>(R.id.nfc_write_label)?.setText(R.string.message_write_success)

                                menuDialog.findViewById<Button>(R.id.cancel_write_btn)?.setText(R.string.done)

                                // Stop the timer, as the write was successful
                                timerHandler.removeCallbacks(timerRunnable)


                                seconds = 0
                            }

                            // Restore the prompt for the next tag after a delay
                            retryHandler.postDelayed({
                                menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.nfc)
                                menuDialog.findViewById<TextView>(R.id.nfc_write_label).setText(R.string.WriteNextOne)

                                // Dispatch is turned on again here for the next tag, with the
                                // prompt restored.
                                enableNfcReaderMode()

                                menuDialog.findViewById<Button>(R.id.cancel_write_btn).setText(R.string.cancel)
                            }, 2000)
                        }

                        override fun onNFCWriteError(errorMessage: String) {
                            // The write operation failed, retry after a delay unless the limit or time is exceeded
                            Log.d(TAG, "Error reading NFC tag: $errorMessage. Seconds: $seconds")

                            // This must match exactly the message thrown in
                            // generatePayloadStringForWrite. The session ends without a retry, and
                            // the sequence has already restarted from the shown address.
                            if (errorMessage == "Channel limit exceeded.") {
                                retryHandler.post {
                                    menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.error)
                                    menuDialog.findViewById<TextView>(R.id.nfc_write_label).text = errorMessage
                                    val cancelWriteBtn = menuDialog.findViewById<AppCompatButton>(R.id.cancel_write_btn)
                                    cancelWriteBtn.text = getString(R.string.cancel)
                                    cancelWriteBtn.setOnClickListener { hideMenuDialog() }
                                    menuDialog.setCanceledOnTouchOutside(true)

                                    timerHandler.removeCallbacks(timerRunnable)
                                }
                                disableNfcReaderMode()
                            } else {
                                // Inside the window, a tag without NDEF gets the NFC-V block step
                                // and then a restart, and any other error only a restart two
                                // seconds later. Once the window is over, the user is offered a
                                // re-push.
                                if (seconds < 15) {
                                    if (errorMessage == getString(R.string.none_ndef_records)) {
                                        Log.d(TAG, "Write NFC failed, no ndef detected")

                                        var isConnected = false

                                        // A tag that is not NFC-V either is left to another tap.
                                        val nfcV = NfcV.get(tag) ?: return

                                        // After half a second, writes four fixed bytes to block 2
                                        // over NFC-V, ignoring a lost tag or an I/O error. A
                                        // second after that it restarts dispatch so the next tap
                                        // is read again.
                                        retryHandler.postDelayed({
                                            try {
                                                nfcV.connect()
                                                isConnected = true
                                                val nfcVUtil = NfcVUtil(nfcV)

                                                nfcVUtil.extendedSingleWriteBlock(2, byteArrayOf(0x03, 0x2C, 0xD2.toByte(), 0x18))

                                            } catch (e: TagLostException) {
                                            } catch (e: IOException) {
                                            } finally {
                                                // The connection is closed only if connect
                                                // succeeded.
                                                if (isConnected) {
                                                    try {
                                                        nfcV.close()
                                                    } catch (e: IOException) {
                                                        Log.e(TAG, "Error closing NFC-V connection: " + e.message)
                                                    }
                                                }
                                                retryHandler.postDelayed({
                                                    if (shouldRestartPolling()) {
                                                        restartNfcPolling()
                                                    }
                                                }, 1000)
                                            }
                                        }, 500)
                                    } else {
                                        // Restarts dispatch so that a new tap is delivered.
                                        retryHandler.postDelayed({
                                            restartNfcPolling()
                                        }, 2000)
                                    }
                                } else {
                                    // The window is over. The button becomes re-push, which closes
                                    // this dialog and opens a fresh one with seconds reset to 0.
                                    retryHandler.post {
                                        menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.error)
                                        menuDialog.findViewById<TextView>(R.id.nfc_write_label).text = errorMessage
                                        val cancelWriteBtn = menuDialog.findViewById<AppCompatButton>(R.id.cancel_write_btn)
                                        cancelWriteBtn.text = getString(R.string.re_push)
                                        cancelWriteBtn.setOnClickListener {
                                            hideMenuDialog()
                                            showPopupWindow()
                                        }
                                        menuDialog.setCanceledOnTouchOutside(true)
                                    }
                                    disableNfcReaderMode()
                                }
                            }
                        }
                    })
                }
            }
        }
    }




    /**
     * Copies the list into the extra. Both back paths call this before finishing.
     */
    private fun sendResultBack() {
        // Create an Intent to send the data back
        val resultIntent = Intent()

        // Pass the pushed fixtures back as an extra in the Intent
        resultIntent.putParcelableArrayListExtra("pushedFixtures", ArrayList(pushedFixtures))

        // Set the result code to RESULT_OK and attach the Intent
        setResult(Activity.RESULT_OK, resultIntent)
    }

    @SuppressLint("SetTextI18n")
    private fun showWarningDialog() {
        retryHandler.post {
            menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.error)
            menuDialog.findViewById<TextView>(R.id.nfc_write_label).text = "Channel limit exceeded."
            menuDialog.findViewById<Button>(R.id.cancel_write_btn).setOnClickListener { hideMenuDialog() }
            menuDialog.setCanceledOnTouchOutside(true)
        }
    }

    /**
     * Only NDEF tags are written. A tag without NDEF reports the none_ndef_records string, which
     * onNFCWriteError compares against to choose the NFC-V step. Any other exception is reported
     * as the try-again message.
     */
    private fun writeNFCTag(tag: Tag, callback: WriteNFCCallback) {
        if (isReaderModeEnabled) {
            try {
                val ndef = Ndef.get(tag)

                if (ndef != null) {
                    writeNdefData(
                        ndef,
                        object : WriteNdefDataCallback {
                            override fun onNdefDataWriteSuccess() {
                                callback.onNFCWriteSuccess()
                            }

                            // Closes the connection and then forwards the message to the caller's
                            // callback.
                            override fun onNdefDataWriteError(ndef: Ndef, errorMessage: String) {
                                try {
                                    ndef.close()

                                    Log.d(ContentValues.TAG, "Closing NDEF connection.")
                                } catch (e: IOException) {
                                    Log.e(
                                        ContentValues.TAG,
                                        "Error closing NDEF connection: " + e.message
                                    )
                                }

                                callback.onNFCWriteError(errorMessage)
                            }
                        }
                    )
                } else {
                    val errorMessage = getString(R.string.none_ndef_records)
                    callback.onNFCWriteError(errorMessage)
                }
            } catch (e: Exception) {
                Log.d(ContentValues.TAG, "Error Write NFC tag: " + e.message)


                callback.onNFCWriteError(getString(R.string.message_try_again))
            }
        }
    }

    /**
     * The payload is built before connecting, so an address overflow is thrown before any radio
     * work and leaves the tag untouched. isConnected limits the close to connections that actually
     * opened.
     */
    private fun writeNdefData(ndef: Ndef, callback: WriteNdefDataCallback) {
        var isConnected = false
        // A write that fails gives back the address it took, so the next tag gets it.
        val dmxValueBefore = currentDMXValue
        val firstPushBefore = isFirstPush
        try {
            generatePayloadStringForWrite()

            val message = payloadStringForWrite?.let { Utils.createNdefMessage(it) }

            val messageSize = message?.toByteArray()?.size

            Log.d(TAG, "Message Length: $messageSize")

            ndef.connect()

            isConnected = true

            ndef.writeNdefMessage(message)

            callback.onNdefDataWriteSuccess()

            Log.d(ContentValues.TAG, "writing NDEF Success")

        } catch (e: IOException) {
            Log.e(ContentValues.TAG, "Error writing NDEF data: " + e.message)
            currentDMXValue = dmxValueBefore
            isFirstPush = firstPushBefore
            callback.onNdefDataWriteError(ndef, getString(R.string.message_write_error))
        } catch (e: DMXValueExceededException) {
            Log.e(ContentValues.TAG, "Error: " + e.message)
            callback.onNdefDataWriteError(ndef, e.message ?: "Channel limit exceeded.")
        } finally {
            if (isConnected) {
                try {
                    ndef.close()

                    Log.d(ContentValues.TAG, "Closing NDEF connection.")
                } catch (e: IOException) {
                    Log.e(
                        ContentValues.TAG,
                        "Error closing NDEF connection:  + " + e.message
                    )
                }
            }
        }
    }

    /**
     * Advances the address in Increase mode, then builds 15 checksummed bytes: data type,
     * timestamp, product code, manufacturer, address and mode. It puts the version and a
     * CRC-32/MPEG-2 of those bytes in front. Every multi-byte field is written with its lowest
     * byte first.
     */
    private fun generatePayloadStringForWrite() {

        // Create the timestamp in hex
        timestampHex = byteArrayToString(timeStampToBytes(System.currentTimeMillis())).uppercase()
        // ByteBuffer writes big-endian, so reversing the four byte pairs stores the seconds lowest
        // byte first. For example, 12345678 becomes 78563412.
        timestampHex = timestampHex.substring(6, 8) +
                timestampHex.substring(4, 6) +
                timestampHex.substring(2, 4) +
                timestampHex.substring(0, 2)
        Log.d(TAG, "timestampHex: $timestampHex")


        // Worked example in Increase mode with footprint 16, offset 4 and a start of 1: the first
        // push writes 1, or 17 with the switch on, and the next pushes write 21, 41 and so on.
        // Duplicate leaves the address unchanged.
        if(pushOptionIndex != 0){
            currentDMXValue = if(!isFirstPush)
                currentDMXValue + footprint + offset
            else{
                if(start_from_next_switch.isChecked) currentDMXValue + footprint
                else currentDMXValue

            }
            isFirstPush = false
            Log.d(TAG, currentDMXValue.toString())

            // maxDMXValue is 513 minus the footprint. On overflow the sequence restarts, and the
            // address falls back to the value shown on screen, which is the last address written
            // successfully. The exception message must stay exactly "Channel limit exceeded.",
            // because onNFCWriteError matches on that string.
            if(currentDMXValue > maxDMXValue) {
                isFirstPush = true
                currentDMXValue = dmxAddressValue.text.toString().toIntOrNull()!!
                throw DMXValueExceededException("Channel limit exceeded.")
            }
        }
        dmxAddressHex = convertToFourLetterHex(currentDMXValue)

        Log.d(TAG, "manufacturerHex Data: $manufacturerHex")
        // Data type (2 digits), timestamp (8), product code (4), manufacturer (4), address (4) and
        // mode (2) make 24 hex digits.
        payloadStringForWrite = dataTypeHex + timestampHex + productCodeHex + manufacturerHex + dmxAddressHex + userModeHex
        Log.d(TAG, "Payload Data: $payloadStringForWrite")

        // Calculate CRC32
        val crc = CRC32MPEG2.calculate(hexStringToByteArray(payloadStringForWrite.toString()))

        Log.d(TAG, "CRC: $crc" + "CRC in binary: " + Integer.toBinaryString(crc.toInt()))

        // The checksum is padded to eight hex digits and then byte-reversed in the same way as the
        // timestamp.
        crc32Hex = crc.toPaddedHex()
        Log.d(TAG, "CRC 32: $crc32Hex")

        crc32Hex = crc32Hex.substring(6, 8) +
                crc32Hex.substring(4, 6) +
                crc32Hex.substring(2, 4) +
                crc32Hex.substring(0, 2)

        // The version stays outside the checksum. The total is 2 + 8 + 24 = 34 hex digits, the
        // length onCreate expects from a tag.
        payloadStringForWrite = nfcVersionHex + crc32Hex + payloadStringForWrite
        Log.d(TAG, "Write Data: $payloadStringForWrite")
    }

    /**
     * Expects an even number of hex digits. Each pair becomes one byte, so 2C01 gives 0x2C then
     * 0x01.
     */
    private fun hexStringToByteArray(hex: String): ByteArray {
        val data = ByteArray(hex.length / 2)
        for (i in hex.indices step 2) {
            val byteValue = hex.substring(i, i + 2).toInt(16).toByte()
            data[i / 2] = byteValue
        }
        return data
    }

    /**
     * Applies the same byte reversal as the four-digit form across four bytes: 300 gives 2C010000.
     */
    private fun convertToEightLetterHex(decimal: Int): String {
        return decimal.toString(16).uppercase()
            .padStart(8, '0').let {
                it.substring(6,8)+
                        it.substring(4,6)+
                        it.substring(2,4)+
                        it.substring(0,2)
            }
    }

    /**
     * Pads to four digits and swaps the two bytes: 1 gives 0100 and 512 gives 0002.
     */
    private fun convertToFourLetterHex(decimal: Int): String {
        return decimal.toString(16).uppercase()
            .padStart(4, '0').let {
                it.substring(2,4)+it.substring(0,2)
            }
    }

    /**
     * Pads to two digits without reordering, so 10 gives 0A.
     */
    private fun convertToTwoLetterHex(decimal: Int): String {
        return decimal.toString(16).uppercase()
            .padStart(2, '0')
    }

    /**
     * Keeps whole seconds, truncated to an Int, as four big-endian bytes.
     */
    private fun timeStampToBytes(timeStamp: Long): ByteArray {
        val byteBuffer = ByteBuffer.allocate(Int.SIZE_BYTES)
        byteBuffer.putInt((timeStamp/1000).toInt())
        return byteBuffer.array()
    }

    /**
     * Prints two uppercase digits for every byte; a negative byte such as -1 prints as FF.
     */
    private fun byteArrayToString(byteArray: ByteArray): String {
        return byteArray.joinToString("") { "%02X".format(it) }
    }

    /**
     * Zero-pads the hex form of a Long to eight digits, the width the checksum field needs.
     */
    private fun Long.toPaddedHex() = toString(16).uppercase().padStart(8, '0')


    /**
     * Tech, NDEF and plain tag discovery are all registered, but onNewIntent acts only on the NDEF
     * and tag actions.
     */
    private val ndefDetected = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
    private val tagDetected = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
    private val techDetected = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
    private val nfcIntentFilters = arrayOf(techDetected, ndefDetected, tagDetected)



    /**
     * Outcome of one tag write, handled by the callback built in onNewIntent.
     */
    interface WriteNFCCallback {
        fun onNFCWriteSuccess()

        fun onNFCWriteError(errorMessage: String)
    }

    /**
     * The error variant passes the Ndef along so the receiver can close it.
     */
    interface WriteNdefDataCallback {
        fun onNdefDataWriteSuccess()

        fun onNdefDataWriteError(ndef: Ndef, errorMessage: String)
    }
}
