/*
 * Runs the home tab's tag scan. A bottom sheet opened from the image button turns on reader mode
 * for NFC-V tags, and each tag found is read twice: first block 0 through NfcVUtil, which gives a
 * magic number, then the NDEF message. The first byte of a MIME record's payload picks a version
 * handler. That handler either opens CustomSetupPushActivity for a fixture found in
 * customFixtures, or finds a JSON file by folder and name, compares the local copy with the data
 * center, downloads it when needed and opens a detail activity. The fields seconds, isErrorState,
 * contentPayload, nfcVersion and magicNumber carry state between these steps.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NfcV
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.caltevia.gsfixturenfc.dialog.ASlideDialog
import com.caltevia.gsfixturenfc.model.CustomFixture
import com.caltevia.gsfixturenfc.model.FixtureDataModel
import com.caltevia.gsfixturenfc.model.ResponseModel
import com.caltevia.gsfixturenfc.util.ConfigurationManager
import com.caltevia.gsfixturenfc.util.DataManager
import com.caltevia.gsfixturenfc.util.NfcVUtil
import com.caltevia.gsfixturenfc.util.util
import com.google.gson.Gson

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Registered as its own ReaderCallback in enableNfcReaderMode, so tags polled in reader mode
 * arrive in onTagDiscovered.
 */
class HomeFragment : Fragment(), NfcAdapter.ReaderCallback {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Replaced by a new dialog on each showPopView. Status updates, dismissals and error views all
     * reach the latest dialog through menuDialog?.
     */
    var menuDialog: ASlideDialog? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var dataManager: DataManager
    /**
     * Filled from custom_setup_products.json by processProductsInfoResponse and searched by device
     * code in handleCustomFixtureDataType01.
     */
    private val customFixtures: MutableList<CustomFixture> = mutableListOf()

    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Counts timer ticks since the last showPopView reset. handleNfcReadError compares it with 15
     * to choose between retrying and giving up.
     */
    private var seconds = 0
    /**
     * Posts the 2-second reader-mode restart after a read error that can be retried.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    private var currentStatusMessage = ""

    var indexTotal = 0
    /**
     * Unsigned first byte of block 0. It stays null until a block read succeeds, and it is passed
     * to the detail activity as an extra.
     */
    var magicNumber: Int? = null
    private var deviceCode: String? = null
    /**
     * Last tag version handled, either "01" or "02". addFixtureModelToList uses it to pick the
     * activity to open.
     */
    var nfcVersion: String? = null
    /**
     * While true, the timer stops animating the status text, so an error message stays on screen.
     */
    private var isErrorState = false
    /**
     * Gates onTagDiscovered and readNFCTag, so tags reported after reader mode is turned off are
     * ignored.
     */
    private var isReaderModeEnabled = false
    /**
     * Resolved on first access and null on devices without NFC.
     */
    private val mNfcAdapter: NfcAdapter? by lazy {
        NfcAdapter.getDefaultAdapter(context)
    }

    private val nfcPendingIntent: PendingIntent by lazy {
        PendingIntent.getActivity(
            context,
            0,
            Intent(context, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
    }

    private val nfcIntentFilters: Array<IntentFilter> = arrayOf(
        IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
        IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
        IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
    )



    /**
     * Result path from readNFCTag back to readNfcTagData: success updates the sheet, and an error
     * goes to handleNfcReadError.
     */
    interface ReadNFCCallback {
        fun onNFCReadSuccess(data: String)
        fun onNFCReadError(errorMessage: String)
    }
    interface ReadNdefDataCallback {
        fun onNdefDataRead(data: String)
        fun onNdefDataReadError(errorMessage: String)
    }

    /**
     * Ticks once a second after a tag is found and animates the "parsing" label until 60 ticks
     * pass or an error is shown. In both of those cases it stops rescheduling itself.
     */
    private val timerRunnable: Runnable = object : Runnable {
        override fun run() {
            seconds++
            // 如果未超過 60 秒且還未進入錯誤狀態，則更新狀態文字
            if (seconds < 60 && !isErrorState) {
                // The label gets one fixed dot plus 1 to 6 more, so it cycles through 2 to 7 dots.
                // For example, seconds 1 gives dotCount 2 and 3 dots, seconds 5 gives 7 dots, and
                // seconds 6 gives 2 dots.
                val dotCount = (seconds % 6) + 1
                currentStatusMessage = "${getString(R.string.ParsingData)}.${".".repeat(dotCount)}"
                updateStatusMessage()
                // 順延 1 秒後再次執行
                timerHandler.postDelayed(this, 1000)
            } else {
                // 移除後續的回呼，保留最後顯示的內容給後續邏輯使用
                timerHandler.removeCallbacks(this)
                // 60 秒時間到且未出現其他錯誤則不執行任何變更
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be set here, because onViewCreated calls loadLocalProductsInformation, which uses
        // dataManager.
        dataManager = DataManager.getInstance(requireContext())
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause: foreground dispatch can only be active while the hosting activity
        // is in the foreground.
        enableForegroundDispatch()
    }

    override fun onPause() {
        super.onPause()
        disableForegroundDispatch()
    }

    /**
     * Registers the hosting activity for foreground dispatch with empty filter and tech arrays.
     * FLAG_UPDATE_CURRENT is always set, and FLAG_MUTABLE is added on Android 12 and newer.
     */
    private fun enableForegroundDispatch() {
        val nfcAdapter = mNfcAdapter
        val pendingIntent = PendingIntent.getActivity(
            requireActivity(),
            0,
            Intent(requireActivity(), javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
        val filters: Array<IntentFilter> = arrayOf()
        val techList: Array<Array<String>> = arrayOf()

        nfcAdapter?.enableForegroundDispatch(requireActivity(), pendingIntent, filters, techList)
    }

    private fun disableForegroundDispatch() {
        mNfcAdapter?.disableForegroundDispatch(requireActivity())
    }


    /**
     * The prompt is sized first, then NFC state is checked and the scan button wired. progressBar
     * is looked up before the product load starts because showProgressBar reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val promptTextView: TextView = view.findViewById(R.id.prompt_home)
        setTextViewSizeBasedOnScreenWidth(promptTextView)
        // Check if NFC is available
        if (mNfcAdapter != null) {
            // The dialog appears only when the device has NFC but it is switched off. Without an
            // adapter no dialog is shown.
            if (!mNfcAdapter!!.isEnabled) {
                // NFC is available but disabled, show a dialog to enable it
                showNfcDisabledDialog()
            }
        }
        // Show the NFC scan dialog
        view.findViewById<ImageView>(R.id.image_button).setOnClickListener {
            showPopView()
        }

        progressBar = view.findViewById(R.id.progressBar)

        // Load products information
        loadLocalProductsInformation(context)
    }

    //Loading From local json file
    private fun loadLocalProductsInformation(context: Context?) {
        showProgressBar(true)
        context?.let {
            // The JSON file is read on an IO coroutine. The finally block hides the progress bar
            // whether the file was missing, unreadable or parsed.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val jsonString = dataManager.loadJsonFromLocalFile("custom_setup_products.json")
                    if (jsonString != null) {
                        processProductsInfoResponse(jsonString)
                    } else {
                        Log.e(TAG, "Error loading products: File not found")
                    }
                } catch (e: IOException) {
                    Log.e(TAG, "Error loading products: ${e.message}")
                } finally {
                    showProgressBar(false)
                }
            }
        } ?: Log.e(TAG, "Context is null")
    }

    private fun showNfcDisabledDialog() {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setMessage(R.string.NotEnableNFCPrompt)
        alertDialogBuilder.setTitle(R.string.NFCDisabled)
        // Opens the system NFC settings screen. Cancel just closes the dialog.
        alertDialogBuilder.setPositiveButton(R.string.GOSetting) { _, _ ->
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }
        alertDialogBuilder.setNegativeButton(R.string.cancel, null)
        alertDialogBuilder.show()
    }


    private fun setTextViewSizeBasedOnScreenWidth(textView: TextView) {
        val configuration = resources.configuration
        val screenWidthDp = configuration.screenWidthDp

        // For example, a 360 dp wide screen falls in 320..480 and gets 20sp, a 300 dp screen gets
        // 18sp and a 600 dp screen gets 22sp. Both 320 and 480 belong to the middle range.
        when {
            screenWidthDp < 320 -> textView.textSize = 18f
            screenWidthDp in 320..480 -> textView.textSize = 20f
            else -> textView.textSize = 22f
        }
    }

    private fun showPopView(

    ) {
        // A new bottom sheet is built on every tap. The host activity is cast to Context, so the
        // fragment must be attached.
        menuDialog = ASlideDialog.newInstance(
            activity as Context,
            ASlideDialog.Gravity.Bottom,
            R.layout.pop_ready_view
        )
        menuDialog?.apply {
            findViewById<View>(R.id.cancel_pull_btn)?.setOnClickListener {
                hideMenuDialog()
            }
            // Outside touches cannot close the sheet until handleNfcReadError's give-up branch
            // turns them back on. Until then the cancel button is the way out.
            setCanceledOnTouchOutside(false)  // Prevent dialog dismiss by outside touch
            show()  // Display the dialog
        }
        // Resetting here makes the 15-second retry window and the 60-second animation count from
        // this tap.
        seconds = 0
        // The start's refresh may have saved the custom-setup list since the view was made.
        loadLocalProductsInformation(context)
        // shouldRestartPolling always returns true, so every tap disables and re-enables reader
        // mode.
        if (shouldRestartPolling()) {
            restartNfcPolling()  // Restart polling to react to new NFC tags.
        }

    }



    /**
     * Writes currentStatusMessage and the default NFC icon into the open sheet. It does nothing
     * while menuDialog is null.
     */
    private fun updateStatusMessage() {
        menuDialog?.apply {
            findViewById<ImageView>(R.id.nfc_circle_view).setBackgroundResource(R.drawable.nfc)
            findViewById<TextView>(R.id.model_label).text = currentStatusMessage
        }
    }

    /**
     * Sets isErrorState before updating the label, so the next timer tick stops instead of
     * overwriting the error text.
     */
    private fun showConnectionError(errorMessage: String) {
        isErrorState = true
        currentStatusMessage = errorMessage
        updateStatusMessage()

    }


    private fun restartNfcPolling() {
        if (shouldRestartPolling()) {
            // Disabling first ends any current reader session, so enabling starts a fresh one.
            disableNfcReaderMode()  // Disable NFC polling.
            enableNfcReaderMode()   // Re-enable NFC polling to start a new session.
        }
    }

    private fun shouldRestartPolling(): Boolean {
        // Polling is always restarted.
        return true
    }

    /**
     * Uses the default adapter of the current activity and does nothing if the fragment is
     * detached. It also stops the timer and clears isReaderModeEnabled, so later tags are ignored.
     */
    private fun disableNfcReaderMode() {
        activity?.let { activity ->
            NfcAdapter.getDefaultAdapter(activity)?.disableReaderMode(activity)
        }
        timerHandler.removeCallbacks(timerRunnable)  // Stop the timer.
        isReaderModeEnabled = false
    }

    /**
     * Closes the sheet and stops the timer. Reader mode is turned off only if it is on, and only
     * on devices with an adapter.
     */
    private fun hideMenuDialog() {
        menuDialog?.dismiss()  // Dismiss the dialog.
        // Check NFC adapter and reader mode state before disabling
        if (mNfcAdapter != null && isReaderModeEnabled) {
            disableNfcReaderMode()  // Properly disable NFC polling and custom logic
        }
        timerHandler.removeCallbacks(timerRunnable)  // Ensure the timer is stopped.
    }

    private fun enableNfcReaderMode() {
        // FLAG_READER_NFC_V limits polling to NFC-V (ISO 15693) tags. No extras bundle is passed,
        // and the cast needs the fragment's context to be its activity.
        mNfcAdapter?.enableReaderMode(
            context as Activity,
            this,                 // The reader callback interface to handle NFC events.
            NfcAdapter.FLAG_READER_NFC_V,
            null
        )
        isReaderModeEnabled = true
    }

    /**
     * takeIf drops tags that arrive after reader mode was turned off.
     */
    override fun onTagDiscovered(tag: Tag?) {

        // Ensure tag is valid before proceeding.
        tag?.takeIf { it != null && isReaderModeEnabled }?.let {
            // The first tick comes after 1 second, so seconds is 1 when the label first animates.
            timerHandler.postDelayed(timerRunnable, 1000)
            readNfcTagData(it)  // Proceed with reading NFC data.
        }
    }


    /**
     * Clears isErrorState, then reads in two phases. An IOException in the NfcV block read is
     * reported, and the NDEF read still runs afterwards.
     */
    private fun readNfcTagData(tag: Tag) {
        isErrorState = false

        try {
            // NfcV.get returns null for a tag without NfcV support. In that case the block read
            // and magic number are skipped.
            val nfcV = NfcV.get(tag)
            nfcV?.apply {
                connect()
                // Read Block Example
                val blockAddress = 0  // Change based on your needs
                val numberOfBlocks = 1  // Change based on your needs
                // Reads one block at address 0. A null result skips processData, so magicNumber
                // keeps its previous value.
                val blockData = NfcVUtil(this@apply).extendedReadBlocks(blockAddress, numberOfBlocks)
                // Check if blockData is null before proceeding
                blockData?.let {
                    val byteArray = util.hexStringToByteArray(it)
                    processData(byteArray)
                }
                close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            handleNfcReadError(e.localizedMessage)
        }

        // Read NDEF data from the tag
        readNFCTag(tag, object : ReadNFCCallback {
            override fun onNFCReadSuccess(data: String) {
                updateUIOnNfcSuccess(data)
            }

            override fun onNFCReadError(errorMessage: String) {
                handleNfcReadError(errorMessage)
            }
        })
    }




    /**
     * Keeps the first byte as an unsigned value. For example, byte 0xA5 gives 165 rather than -91.
     * Empty data leaves magicNumber unchanged.
     */
    private fun processData(data: ByteArray) {
        // Ensure there is data to process.
        if (data.isNotEmpty()) {
            val magicNum = data[0].toInt() and 0xFF
            magicNumber = magicNum

            Log.d("NFC Data", "Block 1 Data: ${bytesToHexString(data)}")
            Log.d(TAG, "Magic Number: $magicNum")
        }
    }



    /**
     * Switches the sheet to the detected icon and message on the main thread, then hides it after
     * 500 ms.
     */
    private fun updateUIOnNfcSuccess(data: String) {
        Log.d(TAG, "NFC data read successfully: $data")
        Handler(Looper.getMainLooper()).post {
            menuDialog?.apply {
                findViewById<ImageView>(R.id.nfc_circle_view).setBackgroundResource(R.drawable.icondetected)
                findViewById<TextView>(R.id.model_label).text = getString(R.string.message_tag_detected)
            }
            // Adding a slight delay before hiding the menu dialog
            Handler(Looper.getMainLooper()).postDelayed({
                hideMenuDialog()
            }, 500) // 0.5 seconds delay
        }
    }

    /**
     * An error before 15 seconds that is not "unsupported" shows a parse failure and retries in 2
     * seconds. For example, a failure at second 8 retries, while a failure at second 20, or any
     * "unsupported" error, shows the error icon and ends reader mode.
     */
    private fun handleNfcReadError(errorMessage: String) {
        Log.d(TAG, "Error reading NFC tag: $errorMessage, Current second: $seconds")
        if (seconds < 15 && errorMessage != getString(R.string.unsupported)) {
            Handler(Looper.getMainLooper()).post {
                showConnectionError(getString(R.string.failed_to_parse_data))
            }

            retryHandler.postDelayed({
                restartNfcPolling()
            }, 2000)
        } else {
            Handler(Looper.getMainLooper()).post {
                menuDialog?.apply {
                    findViewById<ImageView>(R.id.nfc_circle_view)
                        .setBackgroundResource(R.drawable.error)
                    findViewById<TextView>(R.id.model_label).text = errorMessage
                    // After giving up, a touch outside the sheet may close it again.
                    setCanceledOnTouchOutside(true)
                }
                disableNfcReaderMode()
            }
        }
    }

    /**
     * Returns without reading if reader mode was turned off. If the tag has no NDEF support,
     * Ndef.get yields null and neither callback runs.
     */
    private fun readNFCTag(tag: Tag, callback: ReadNFCCallback) {
        if (isReaderModeEnabled) {
            try {
                val ndef = Ndef.get(tag)
                // Read NDEF data if available
                ndef?.apply {
                    readNdefData(this, object : ReadNdefDataCallback {
                        override fun onNdefDataRead(data: String) {
                            callback.onNFCReadSuccess(data)
                        }

                        override fun onNdefDataReadError(errorMessage: String) {
                            callback.onNFCReadError(errorMessage)
                        }
                    })
                }
            } catch (e: Exception) {
                Log.d(TAG, "Error reading NFC tag: ${e.message}")
                // Any exception raised while setting up the NDEF read is reported as the generic
                // try-again message.
                callback.onNFCReadError(getString(R.string.message_try_again))
            }
        }
    }

    /**
     * Connects, walks every record of the NDEF message and hands each MIME payload to the version
     * handlers. Their downloads and file checks therefore run inside this try block.
     */
    private fun readNdefData(ndef: Ndef, callback: ReadNdefDataCallback) {
        // The connection is only closed once connect() has succeeded
        var connected = false
        try {
            ndef.connect()
            // Set only after connect() succeeds, so the finally block never closes a connection
            // that was not opened.
            connected = true

            // ndefMessage is null for an empty tag. The records access then throws, which the
            // generic catch reports as a parse failure.
            val ndefMessage = ndef.ndefMessage
            val recordCount = ndefMessage.records.size

            Log.d(TAG, "Total Records: $recordCount")

            for (i in 0 until recordCount) {
                val record = ndefMessage.records[i]
                // Decoded only for the log line below.
                val type = String(record.type, Charsets.UTF_8)

                Log.d(TAG, "type: $type")

                // Check if TNF is TNF_MIME_MEDIA
                if (record.tnf == NdefRecord.TNF_MIME_MEDIA) {
                    val payload = record.payload
                    // Records of other TNF types are skipped. If a tag holds several MIME records,
                    // each one is handled in turn.
                    val nfcVersionString = processNdefRecordPayload(payload)
                    if (nfcVersionString != null) handleNfcVersion(nfcVersionString)
                    else {
                        // A MIME record with an empty payload gives a null version and is reported
                        // as unsupported.
                        callback.onNdefDataReadError(getString(R.string.unsupported))
                    }
                }
            }
        } catch (e: UnknownHostException) {
            // Raised by the data-center downloads started from the version handlers, since they
            // run inside this try block.
            Log.e(TAG, "Network Error: Unable to resolve host: ${e.message}")
            callback.onNdefDataReadError(getString(R.string.network_error))
        } catch (e: Exception) {
            // Also catches errors from payload parsing, such as extractDataFromHex's
            // IllegalArgumentException or a substring past the end of a short payload.
            Log.e(TAG, "Error reading NDEF data: $e,${e.message}")
            callback.onNdefDataReadError(getString(R.string.failed_to_parse_data))
        } finally {
            if (connected) {
                closeNdef(ndef)
            }
        }
    }

    /**
     * Close errors are only logged, so a failed close never turns a good read into an error.
     */
    private fun closeNdef(ndef: Ndef) {
        try {
            ndef.close()
        } catch (e: IOException) {
            Log.e(TAG, "Error closing NDEF connection: ${e.message}")
        }
    }

    /**
     * Uppercase hex of the most recent MIME payload. The version handlers read it, and it is
     * stored in FixtureDataModel.
     */
    private var contentPayload: String? = null
    /**
     * Uses the first byte as the version. For example, payload bytes 0x02 0x1F become "021F",
     * which gives "02". An empty payload gives null.
     */
    private fun processNdefRecordPayload(payload: ByteArray): String? {

        contentPayload = bytesToHexString(payload)?.uppercase()
        return contentPayload?.let { extractDataFromHex(it, 0, 2) }
    }


    @Throws(IOException::class)
    private fun handleNfcVersion(version: String) {
        val contentPayloadValue = contentPayload
        // Versions other than "01" and "02" fall through without error, so nothing is reported and
        // the sheet stays open.
        when (version) {
            "01" -> {
                handleNfcVersion01(contentPayloadValue!!)
                // Assigned after the handler returns. addFixtureModelToList reads it inside a
                // coroutine posted to the main thread, not when it is called.
                nfcVersion = version
            }

            "02" -> {
                handleNfcVersion02(contentPayloadValue!!)
                nfcVersion = version
            }

        }
    }


    @Throws(IOException::class)
    private fun handleNfcVersion01(contentPayload: String) {

        // Hex characters 2..6 hold payload bytes 1 and 2. For example, payload hex "01ABCD..."
        // gives the device code "ABCD".
        contentPayload.substring(2, 6).also { deviceCode = it }
        val dataCenterURL = ConfigurationManager.dataCenterURL
        val fileName = "V1.0.json"
        // Characters 18..38 are 10 bytes, decoded to text as the software version. A payload
        // shorter than 19 bytes makes substring throw.
        val versionStringHex = contentPayload.substring(18, 38)
        val softwareVersion = util.getStringFromHexString(versionStringHex)
        // deviceCodeToFolderName always returns a string, so the let below always runs, and
        // unknown codes use the folder "Unknown".
        val folderName = deviceCode?.let { deviceCodeToFolderName(it) }
        Log.d(TAG, "Device Code: $deviceCode")
        Log.d(TAG, "Folder: $folderName, FileName: $fileName")

        // If a local file with a positive generateTimestamp exists, it is compared online. A
        // missing file or an unreadable timestamp leads straight to a download.
        folderName?.let {
            if (checkIfFileExists(it, fileName)) {
                val localGenerateDate = parseLocalFileTimestamp(it, fileName)
                if (localGenerateDate != null) {
                    compareLocalFileWithOnlineVersion(
                        dataCenterURL, it, fileName, localGenerateDate, softwareVersion
                    )
                } else {
                    requestStoragePermissions(dataCenterURL, it, fileName, softwareVersion)
                }
            } else {
                requestStoragePermissions(dataCenterURL, it, fileName, softwareVersion)
            }
        }
    }


    @Throws(IOException::class)
    private fun handleNfcVersion02(contentPayload: String) {
        // Characters 24..28 are payload bytes 12 and 13.
        val manufactureIdHex = contentPayload.substring(24, 28)
        Log.d(TAG,"Manufacture ID: $manufactureIdHex")
        if (manufactureIdHex == "7941") { //Manufacture ID = 7941 only value being supported.
            // Byte 5 selects the layout. Data types other than "01" and "02" do nothing, and the
            // sheet stays open.
            val dataType = contentPayload.substring(10, 12)

            when (dataType) {
                "01" -> handleCustomFixtureDataType01(contentPayload)

                "02" -> handleCustomFixtureDataType02(contentPayload)

            }
        } else {
            Log.d(TAG, "Unsupported manufacturer ID")
            // Reports "unsupported", which handleNfcReadError never retries, so reader mode ends.
            handleNfcReadError(getString(R.string.unsupported))
        }
    }


    private fun handleCustomFixtureDataType01(contentPayload: String) {
        // Characters 20..24 are bytes 10 and 11. They are passed through util.swapHexPairs and
        // parsed as base 16, and a non-hex result throws, which the NDEF reader reports as a parse
        // failure.
        val hexDeviceCode = contentPayload.substring(20, 24)
        val swappedHexString = util.swapHexPairs(hexDeviceCode)
        val deviceCodeInteger = swappedHexString.toInt(16)
        Log.d(TAG, "Device Code Integer: $deviceCodeInteger")

        // This relies on customFixtures having been filled from custom_setup_products.json, which
        // is read again each time the scan sheet opens. An unknown code launches nothing.
        val fixture = customFixtures.find { it.deviceCode == deviceCodeInteger }

        // With no matching fixture, no activity is started, but the sheet still closes after 500
        // ms.
        if (fixture != null) {
            // Launch CustomSetupPushActivity with the found fixture
            val intent = Intent(requireContext(), CustomSetupPushActivity::class.java).apply {
                putExtra("fixture_extra", fixture)
                putExtra("nfc_data", contentPayload)
            }
            startActivity(intent)
        }

        Handler(Looper.getMainLooper()).postDelayed({
            hideMenuDialog()
        }, 500)
    }


    @Throws(IOException::class)
    private fun handleCustomFixtureDataType02(contentPayload: String) {
        val dataCenterURL = ConfigurationManager.dataCenterURL
        //Folder
        // Extracting and converting folder name
        val hexFolderName = extractDataFromHex(contentPayload, 28, 64)
        //FileName
        val hexFileName = extractDataFromHex(contentPayload, 92, 20)
        // The folder name comes from hex 28..92 (32 bytes), the file name from 92..112 and the
        // version from 112..132 (10 bytes each). The payload therefore needs at least 66 bytes, or
        // extractDataFromHex throws.
        val folderName = util.getStringFromHexString(hexFolderName)
        val convertFileName = util.getStringFromHexString(hexFileName)
        val hexVersionString = extractDataFromHex(contentPayload, 112, 20)
        val fileName = "$convertFileName.json"
        val softwareVersion = util.getStringFromHexString(hexVersionString)

        Log.d(TAG, "Folder: $folderName, FileName: $fileName")
        // Same choice as for version 01: compare online when a timestamped local copy exists, and
        // download otherwise.
        if (checkIfFileExists(folderName, fileName)) {
            val localGenerateDate = parseLocalFileTimestamp(folderName, fileName)
            if (localGenerateDate != null) {
                compareLocalFileWithOnlineVersion(
                    dataCenterURL,folderName,
                    fileName,
                    localGenerateDate,
                    softwareVersion
                )
            } else {
                requestStoragePermissions(dataCenterURL, folderName, fileName, softwareVersion)
            }
        } else {

            requestStoragePermissions(dataCenterURL, folderName, fileName, softwareVersion)
        }
    }



    /**
     * Matches exact 4-character hex keys. Callers pass uppercase text taken from contentPayload,
     * and any other code maps to "Unknown".
     */
    private fun deviceCodeToFolderName(deviceCode: String): String {
        val folderNamesMap = mapOf(
            "0207" to "Domino Wash",
            "0307" to "Argo 6 Wash",
            "0407" to "Zonda 3 Wash",
            "0807" to "Rivale Profile",
            "2107" to "Cobra",
            "2407" to "Cobra²",
            "2707" to "WildSun K9 Wash",
            "CB06" to "Huracán Wash",
            "F906" to "Argo 6 FX",
            "FA06" to "Zonda 3 FX"
        )

        return folderNamesMap[deviceCode] ?: "Unknown"
    }


    /**
     * If Gson throws, it does so before clear(), so the previous list is kept. The finally block
     * hides the progress bar again after the caller's own finally.
     */
    private fun processProductsInfoResponse(jsonString: String) {
        try {
            val gson = Gson()
            val fixtureModel = gson.fromJson(jsonString, ResponseModel::class.java)
            customFixtures.clear()
            customFixtures.addAll(fixtureModel.fixtures)

            Log.d(TAG, "Fixtures custom size: ${customFixtures.size}")

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            showProgressBar(false)
        }
    }


    /**
     * Posts to the UI thread because it is called from IO coroutines. It does nothing while the
     * fragment is detached.
     */
    private fun showProgressBar(show: Boolean) {
        activity?.runOnUiThread {
            progressBar.visibility = if (show) View.VISIBLE else View.GONE

        }
    }



    /**
     * Offset and size count hex characters, two per byte. For example, offset 92 and size 20 need
     * at least 112 characters: a 120-character string passes, and a 100-character string throws.
     */
    private fun extractDataFromHex(hexString: String, offset: Int, size: Int): String {
        val endIndex = offset + size
        if (endIndex > hexString.length) {
            throw IllegalArgumentException("Offset and size exceed hex string bounds")
        }
        return hexString.substring(offset, endIndex)
    }


    /**
     * Returns false both when the file is absent and when the folder or file name resolves outside
     * the base directory.
     */
    private fun checkIfFileExists(folderName: String, fileName: String): Boolean {
        val file = resolveFixtureFile(
            "${requireContext().getExternalFilesDir(null)?.absolutePath}", folderName, fileName
        ) ?: return false
        return file.exists()
    }

    /**
     * Returns the file only if its canonical path stays under the base directory. For example,
     * with base /x/files, the folder "../y" resolves to /x/y/f.json, which does not start with
     * "/x/files/", so the result is null.
     */
    private fun resolveFixtureFile(basePath: String, folderName: String, fileName: String): File? {
        val base = File(basePath)
        val file = File(File(base, folderName), fileName)
        val canonicalBase = base.canonicalPath + File.separator
        return if (file.canonicalPath.startsWith(canonicalBase)) file else null
    }

    /**
     * generateTimestamp is read as seconds and converted to milliseconds, so 1.5 gives 1500 ms. A
     * missing value, zero, a negative value, or a read or JSON error gives null, which makes the
     * caller download.
     */
    private fun parseLocalFileTimestamp(folderName: String, fileName: String): Date? {

        // Construct the file path
        val file = resolveFixtureFile(
            "${requireContext().getExternalFilesDir(null)?.absolutePath}", folderName, fileName
        ) ?: return null

        return try {

            val fileContent = file.readBytes()
            // Parse the JSON string to extract the generateTimestamp.
            val json = JSONObject(String(fileContent))
            val generateTimestamp = json.optDouble("generateTimestamp", 0.0)
            if (generateTimestamp > 0) {
                // Convert the double value to a Date.
                Date((generateTimestamp * 1000).toLong())
            } else {
                // Return null if the timestamp is not present or invalid.
                null
            }
        } catch (e: IOException) {
            // Handle IOException (e.g., file not found, permissions issue)
            e.printStackTrace()
            null
        } catch (e: JSONException) {
            // Handle JSONException (e.g., malformed JSON string)
            e.printStackTrace()
            null
        }
    }

    /**
     * Only forwards to loadJsonFileFrom, so the download runs on the calling thread.
     */
    @Throws(IOException::class)
    fun requestStoragePermissions(prefix: String, folderName: String, fileName: String, softwareVersion: String) {
        loadJsonFileFrom(prefix, folderName, fileName, softwareVersion)
    }

    @Throws(IOException::class)
    private fun loadJsonFileFrom(prefix: String, folderName: String, fileName: String, softwareVersion: String) {
        val file = resolveFixtureFile(
            "${context?.getExternalFilesDir(null)?.absolutePath}", folderName, fileName
        )
        if (file == null) {
            Log.e(TAG, "Invalid file location: $folderName/$fileName")
            return
        }
        // Folder and file are percent-encoded separately and joined by "/". For example, the
        // folder "A B" and the file "x.json" give prefix + "A%20B/x.json".
        val fullUrl = "$prefix${Uri.encode(folderName)}/${Uri.encode(fileName)}"
        val url = URL(fullUrl)
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.requestMethod = "GET"
        when (urlConnection.responseCode) {
            HttpURLConnection.HTTP_OK -> {
                urlConnection.inputStream.use { inputStream ->
                    val directory = file.parentFile
                    if (directory != null && !directory.exists()) {
                        // mkdir creates a single level. That is enough here because the parent is
                        // the folder inside the app's external files directory.
                        directory.mkdir()
                    }
                    file.outputStream().use { fileOutputStream ->
                        inputStream.copyTo(fileOutputStream)
                    }
                    // The detail activity opens only after the whole response has been written to
                    // the file.
                    addFixtureModelToList(indexTotal, folderName, fileName, softwareVersion)
                }
            }

            // A 403 or 404 shows a toast, and the sheet stays open.
            HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_NOT_FOUND -> {
                // Reuse code for showing toast
                showToast(getString(R.string.CannotDownload))
            }

            else -> Log.e(TAG, "Error downloading file: ${urlConnection.responseCode}")
        }
    }


    private fun showToast(message: String) {
        activity?.runOnUiThread { Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show() }
    }


    /**
     * Fetches the online copy asynchronously with OkHttp. A newer online generateTimestamp
     * replaces the local file, and every other outcome except a JSON error opens the local copy.
     */
    private fun compareLocalFileWithOnlineVersion(prefix: String, folderName: String, fileName: String, localGenerateDate: Date, softwareVersion: String) {
        val fullPath = "$prefix${Uri.encode(folderName)}/${Uri.encode(fileName)}"
        CoroutineScope(Dispatchers.IO).launch {
            val request = Request.Builder().url(fullPath).build()
            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "Error fetching file: ${e.message}")

                    // When the network fails, the local file already on disk is opened.
                    addFixtureModelToList(indexTotal, folderName, fileName, softwareVersion)
                }

                override fun onResponse(call: Call, response: Response) {
                    response.body?.string()?.let {
                        try {
                            val json = JSONObject(it)
                            // getDouble throws if the key is missing. The catch then only logs,
                            // and no activity opens.
                            val onlineGenerateTimestamp = json.getDouble("generateTimestamp")
                            val onlineGenerateDate = Date((onlineGenerateTimestamp * 1000).toLong())
                            // Only a strictly newer online timestamp triggers a re-download. An
                            // equal one keeps the local file.
                            if (onlineGenerateDate.after(localGenerateDate)) {
                                deleteLocalFile(folderName, fileName)
                                requestStoragePermissions(prefix, folderName, fileName, softwareVersion)
                            } else {
                                addFixtureModelToList(indexTotal, folderName, fileName, softwareVersion)
                            }
                        } catch (e: JSONException) {
                            Log.e(TAG, "Error parsing JSON: ${e.message}")
                        }
                    }
                }
            })
        }
    }

    /**
     * Reports failure when the path resolves outside the base directory, when the file is absent,
     * or when delete() returns false.
     */
    fun deleteLocalFile(folderName: String, fileName: String) {
        val file = resolveFixtureFile(
            "${requireContext().getExternalFilesDir(null)?.absolutePath}", folderName, fileName
        )
        if (file != null && file.exists() && file.delete()) {
            Log.d(TAG, "Local file deleted successfully.")
        } else {
            Log.d(TAG, "Failed to delete local file.")
        }
    }

    /**
     * Builds the model on the main thread and opens FirstGenerationActivity for version "01" and
     * FixtureDetailActivity otherwise, then dismisses the scan sheet.
     */
    fun addFixtureModelToList(index: Int, folderName: String, fileName: String, softwareVersion: String) {
        CoroutineScope(Dispatchers.Main).launch {
            Log.d(TAG, "Folder: $folderName, File: $fileName")


            val fixtureModel =
                FixtureDataModel(index, folderName, fileName, softwareVersion, contentPayload)
            val intent = Intent(
                requireContext(),
                if (nfcVersion == "01") FirstGenerationActivity::class.java else FixtureDetailActivity::class.java
            ).apply {
                putExtra("FixtureDataModel", fixtureModel)
                // magicNumber may still be null if the block-0 read failed or was skipped.
                putExtra("MagicNumber", magicNumber)
            }
            startActivity(intent)
            menuDialog?.dismiss()

        }
    }



    /**
     * Writes two lowercase hex characters per byte. For example, bytes 0x0A and 0xFF give "0aff".
     * Null or empty input gives null.
     */
    private fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        if (src == null || src.isEmpty()) {
            return null
        }
        for (byte in src) {
            // Masking with 0xFF turns negative bytes into 0..255, so 0xFF gives "ff" instead of a
            // sign-extended value.
            val hex = Integer.toHexString(0xFF and byte.toInt())
            if (hex.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hex)
        }
        return stringBuilder.toString()
    }

    companion object {
        const val TAG = "HomeFragment"
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"


        /**
         * Stores both strings in the arguments bundle, which onCreate reads back into param1 and
         * param2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =

            HomeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }



    }
