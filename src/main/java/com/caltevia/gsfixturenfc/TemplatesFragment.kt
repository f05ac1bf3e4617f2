/*
 * Lists saved fixture templates in a three-column grid and writes the chosen template's NFC
 * payload to a tag. Product models are read from a local JSON file off the main thread under a 5 s
 * timeout, and only after they arrive is the template list built from the database, because the
 * adapter receives the models. A push tap stores the template in selectedTemplate, opens the write
 * sheet and turns on foreground dispatch, so the next tag intent passed to handleNfcData can be
 * written. handleNfcData calls writeNFCTag, which calls writeNdefData; that builds the payload
 * from selectedTemplate and writes it. On success the sheet shows done, then closes after 500 ms,
 * which also turns dispatch off.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caltevia.gsfixturenfc.dbhelpler.NFCDBOpenHelper
import com.caltevia.gsfixturenfc.dialog.ASlideDialog
import com.caltevia.gsfixturenfc.model.Model
import com.caltevia.gsfixturenfc.model.Template
import com.caltevia.gsfixturenfc.util.CRC32MPEG2
import com.caltevia.gsfixturenfc.util.DataManager
import com.caltevia.gsfixturenfc.util.util
import com.caltevia.gsfixturenfc.view.TemplateItemViewAdapter

import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import org.json.JSONException
import org.json.JSONObject

/**
 * selectedTemplate, payloadStringForWrite and menuDialog are shared by the list callbacks, the
 * dialogs and the write path, so each push, edit or delete tap overwrites what the previous one
 * left.
 */
class TemplatesFragment : Fragment() {

    private lateinit var addNewButton: ImageButton
    /**
     * Null on devices without NFC, so every NFC call goes through ?. and does nothing there.
     */
    private var mNfcAdapter: NfcAdapter? = null
    private lateinit var nfcPendingIntent: PendingIntent
    private var db: NFCDBOpenHelper? = null
    /**
     * Byte size of the last NDEF message built by writeNdefData; it is only logged.
     */
    private var dataLength = 0
    /**
     * Filled by generatePayloadStringForWrite and read right after by writeNdefData, so the two
     * must run in that order on every write.
     */
    private var payloadStringForWrite: String? = null
    private var progressDialog: ProgressDialog? = null
    private lateinit var context: Context
    /**
     * Starts true and is only ever assigned true in this class; it gates handleNfcData,
     * writeNFCTag and the disable step in hideMenuDialog.
     */
    private var isReaderModeEnabled = true
    private val timerHandler = Handler()
    private val timerRunnable = Runnable {

    }
    var gridLayoutManager: GridLayoutManager? = null
    private var recyclerView: RecyclerView? = null
    private var menuDialog: ASlideDialog? = null
    private var magicNumber = 0
    private var blockNumber = 0
    /**
     * Hex of the first payload byte, put in front of the CRC when a template is rebuilt.
     */
    private var nfcVersionHex = "02"
    private var dataTypeHex = "02"
    private var manufacturerHex = "7941"
    /**
     * Last computed CRC as 8 hex chars with its byte order reversed, ready to splice into the
     * payload.
     */
    private var crc32Hex = "00000000"
    /**
     * Last write's seconds timestamp as 8 hex chars with bytes reversed, e.g. seconds 0x6553F100
     * are stored as "00F15365".
     */
    private var timestampHex = "00000000"
    // Timer
    private var seconds = 0
    // Handlers
    private var mHandler: Handler? = null
    private val retryHandler = Handler()
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>


    // Interface for callback
    interface WriteNFCCallback {
        fun onNFCWriteSuccess()
        fun onNFCWriteError(errorMessage: String)
    }

    /**
     * Used inside writeNFCTag; the error path carries the Ndef so the connection can be closed
     * before the error is reported upward.
     */
    interface WriteNdefDataCallback {
        fun onNdefDataWriteSuccess()
        fun onNdefDataWriteError(ndef: Ndef, errorMessage: String)
    }



    companion object {
        private val TAG = TemplatesFragment::class.simpleName

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            TemplatesFragment()
    }
    /**
     * Implemented by the host context; showPopView calls it each time the write sheet opens.
     */
    interface OnNfcScanRequestedListener {
        fun onNfcScanRequested()
    }

    // Create an IntentFilter to listen for NFC tags
    private val ndefDetected = IntentFilter(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED)
    private val tagDetected = IntentFilter(android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED)
    private val techDetected = IntentFilter(android.nfc.NfcAdapter.ACTION_TECH_DISCOVERED)
    /**
     * Tech, NDEF and tag actions all match for foreground dispatch, but handleNfcData acts only on
     * the tag and NDEF discovered actions.
     */
    private val nfcIntentFilters = arrayOf(techDetected, ndefDetected, tagDetected)
    private var nfcScanRequestedListener: OnNfcScanRequestedListener? = null

    /**
     * The as? cast yields null when the context lacks the interface, so the listener stays null
     * and showPopView skips the scan request instead of failing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            nfcScanRequestedListener = context as? OnNfcScanRequestedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnNfcScanRequestedListener")
        }
    }

    /**
     * Drops the listener so the detached activity is no longer held or called.
     */
    override fun onDetach() {
        super.onDetach()
        nfcScanRequestedListener = null
    }


    /**
     * Placeholder until a push, edit or delete tap replaces it; the payload builder and
     * deleteTemplate read this field.
     */
    private var selectedTemplate: Template = Template()
    private var templates: List<Template>? = null
    /**
     * Null until fetchProductsInformation finishes; loadProductsInformation builds the list only
     * after this is set.
     */
    internal var models: List<Model>? = null
    private var templateItemViewAdapter: TemplateItemViewAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_templates, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before loadProductsInformation runs, since its ProgressDialog and every
        // later toast, dialog and intent use it.
        context = requireContext()

        addNewButton = view.findViewById(R.id.add_new_templates_button)
        // The launcher is assigned further down; a click can only arrive after onViewCreated
        // returns, by which time it is set.
        addNewButton.setOnClickListener {
            val intent = Intent(context, ChooseModelTemplateActivity::class.java)
            activityResultLauncher.launch(intent)
        }
        recyclerView = view.findViewById(R.id.templates_recycler)
        gridLayoutManager = GridLayoutManager(context, 3)
        recyclerView!!.layoutManager = gridLayoutManager

        // Result code RESULT_FIRST_USER + 1, that is 2, reloads the templates from the database;
        // RESULT_OK (-1), cancel (0) and any other code leave the list as it is.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_FIRST_USER + 1) {
                initTemplateList()
            }
        }
        // Starts the async model load; the template list appears only when it succeeds.
        loadProductsInformation()

        mNfcAdapter = NfcAdapter.getDefaultAdapter(requireContext())
        // Mutable so the NFC service can add the tag extras to the intent. SINGLE_TOP delivers it
        // to the existing host activity instead of starting a new one.
        nfcPendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, requireActivity().javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_MUTABLE
        )

    }



    /**
     * flag 0 builds the bottom write sheet; any other flag leaves menuDialog null, so show() does
     * nothing. Opening resets seconds, re-registers foreground dispatch and notifies the host, and
     * every way of closing goes through hideMenuDialog.
     */
    private fun showPopView(flag: Int, template: Template) {

        menuDialog = null
        if (flag == 0) {

            menuDialog = ASlideDialog.newInstance(context, ASlideDialog.Gravity.Bottom, R.layout.pop_write_view)
            menuDialog?.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.nfc)
            menuDialog?.findViewById<TextView>(R.id.nfc_write_label)?.setText(R.string.prompt)
            menuDialog?.findViewById<Button>(R.id.cancel_write_btn)?.setText(R.string.cancel)
            menuDialog?.findViewById<Button>(R.id.cancel_write_btn)?.setOnClickListener { v ->
                hideMenuDialog()
            }
            seconds = 0
            if (shouldRestartPolling()) {
                isReaderModeEnabled = true
                restartNfcPolling()
            }
            menuDialog?.setCanceledOnTouchOutside(true)
            // Closing it by Back or a tap beside it stops dispatch as Cancel does.
            menuDialog?.setOnCancelListener { hideMenuDialog() }
            nfcScanRequestedListener?.onNfcScanRequested()
        }
        menuDialog?.show()

    }
    /**
     * Disabling before enabling leaves a single fresh foreground-dispatch registration even if one
     * was already active. enableForegroundDispatch needs the activity in the foreground, so this
     * is meant to run while the activity is resumed.
     */
    private fun restartNfcPolling() {
        Log.d(TAG, "Start NFC scanning")
        if (shouldRestartPolling()) {
            // When the dialog opens, we disable the NFC reader mode
            disableNfcReaderMode()
            // When the dialog opens, we enable again the NFC reader mode
            enableNfcReaderMode()

        }
    }

    /**
     * Creates a new database helper and adapter on each call, so code that changes records
     * (activity results, delete) just calls it again. Each new adapter gets a listener bound to
     * this fragment's shared selectedTemplate and menuDialog.
     */
    private fun initTemplateList() {
        db = NFCDBOpenHelper(context)
        //get records from db
        templates = ArrayList()
        (templates as ArrayList<Template>).addAll(db!!.allRecords)
        Log.d(TAG, "All: " + templates)
        templateItemViewAdapter = TemplateItemViewAdapter(context, templates as ArrayList<Template>, models)
        recyclerView!!.adapter = templateItemViewAdapter
        templateItemViewAdapter!!.setTemplateActionsListener(object : TemplateItemViewAdapter.TemplateActionsListener {

            // Stores the tapped template first, because the later NFC write reads
            // selectedTemplate.
            override fun onPushClicked(template: Template) {
                selectedTemplate = template
                showPopView(0, selectedTemplate)
            }

            override fun onEditClicked(template: Template) {
                selectedTemplate = template
                    // The same eleven model names on NFC version V1.0 that
                    // generatePayloadStringForWrite writes unchanged open FirstTemplateActivity;
                    // every other template opens TemplateViewActivity.
                    val isSpecificModelAndNfcVersion = (selectedTemplate.model == "Huracán Wash"
                            || selectedTemplate.model == "Zonda 3 FX"
                            || selectedTemplate.model == "Zonda 3 Wash"
                            || selectedTemplate.model == "Domino Wash"
                            || selectedTemplate.model == "Rivale Profile"
                            || selectedTemplate.model == "Argo 6 FX"
                            || selectedTemplate.model == "Huayra Profil"
                            || selectedTemplate.model == "Argo 6 Wash"
                            || selectedTemplate.model == "WildSun K9 Wash"
                            || selectedTemplate.model == "Cobra²"
                            || selectedTemplate.model == "Cobra")
                            && selectedTemplate.nfcVersion == "V1.0"

                    val intent = if (isSpecificModelAndNfcVersion) {
                        Intent(context, FirstTemplateActivity::class.java)
                    } else {
                        Intent(context, TemplateViewActivity::class.java)
                    }

                    // The template is passed as its toString form with Flag Update; the result
                    // callback reloads the list only on result code 2.
                    intent.putExtra("Template", selectedTemplate.toString())
                    intent.putExtra("Flag", "Update")
                    activityResultLauncher.launch(intent)

            }

            override fun onDeleteClicked(template: Template) {
                Log.d(TAG, "Delete button clicked.")
                selectedTemplate = template
                // The confirm dialog reuses menuDialog, so closing it also runs the NFC disable
                // step; confirm deletes selectedTemplate as set when delete was tapped.
                menuDialog = ASlideDialog.newInstance(context, ASlideDialog.Gravity.Center, R.layout.confirm_layout)
                menuDialog?.findViewById<View>(R.id.confirm_cancel)?.setOnClickListener {
                    hideMenuDialog()
                }
                menuDialog?.findViewById<View>(R.id.confirm_confirm)?.setOnClickListener { deleteTemplate(selectedTemplate) }
                menuDialog?.setCanceledOnTouchOutside(true)
                menuDialog?.show()
            }
        })
    }
    /**
     * Shared close path for Cancel, Back, outside taps, write success and delete. Dispatch is
     * turned off only when isReaderModeEnabled is true, and any pending timerRunnable is removed.
     */
    private fun hideMenuDialog() {
        menuDialog?.dismiss()
        // When the dialog closes, we disable the NFC reader mode
        if (isReaderModeEnabled) {
            disableNfcReaderMode()
        }
        timerHandler.removeCallbacks(timerRunnable)
    }
    private fun shouldRestartPolling(): Boolean {
        return true
    }
    /**
     * Routes matching NFC intents to nfcPendingIntent, which reopens the same activity with
     * SINGLE_TOP; does nothing without an adapter.
     */
    private fun enableNfcReaderMode() {
        mNfcAdapter?.enableForegroundDispatch(
            requireActivity(),
            nfcPendingIntent,
            nfcIntentFilters,
            null
        )
    }

    private fun disableNfcReaderMode() {
        mNfcAdapter?.disableForegroundDispatch(activity)
    }
    /**
     * Entry point for NFC intents coming from outside this fragment. It acts only when reader mode
     * is on and the action is tag or NDEF discovered; null intents, tech-discovered intents and
     * intents without a Tag extra are ignored.
     */
    fun handleNfcData(intent: Intent?) {
        Log.d(TAG,"Handle Templates Fragment")
        // Check if reader mode is enabled and a valid intent is received
        if (intent != null && isReaderModeEnabled && (NfcAdapter.ACTION_TAG_DISCOVERED == intent.action || NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action)) {
            Log.d(TAG, "NFC tag discovered.")
            // Extract the Tag object from the received intent
            val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            // Perform NFC data writing operations
            tag?.let {
                writeNFCTag(it, object : WriteNFCCallback {
                    override fun onNFCWriteSuccess() {
                        // The write can finish off the main thread, so UI changes are posted to
                        // the main looper through a Handler created on each success.
                        mHandler = Handler(Looper.getMainLooper())
                        mHandler?.post {
                            menuDialog?.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.icondetected)
                            menuDialog?.findViewById<TextView>(R.id.nfc_write_label)?.setText(R.string.message_write_success)
                            menuDialog?.findViewById<Button>(R.id.cancel_write_btn)?.setText(R.string.done)
                            menuDialog?.setCanceledOnTouchOutside(true)
                        }
                        // Keeps the success state on screen for 500 ms before closing, and closing
                        // also stops dispatch.
                        mHandler?.postDelayed({
                            hideMenuDialog()
                        }, 500)
                    }

                    // On failure the sheet stays open and dispatch stays on, so touching the tag
                    // again leads to another write attempt.
                    override fun onNFCWriteError(errorMessage: String) {
                        // Handle the error
                        Log.d(TAG, "Error reading NFC tag: $errorMessage. Seconds: $seconds ")

                    }
                })
            }
        }
    }

    /**
     * Writes only to tags that expose NDEF. Ndef.get returns null for other tags, and that is
     * reported as none_ndef_records. Exceptions not handled below, such as a payload too short or
     * a FormatException from the write, reach the general catch and are reported as
     * message_try_again.
     */
    private fun writeNFCTag(tag: Tag, callback: WriteNFCCallback) {
        if (isReaderModeEnabled) {
            try {
                // Try to connect using NDEF technology
                val ndef = Ndef.get(tag)
                if (ndef != null) {
                    writeNdefData(ndef, object : WriteNdefDataCallback {

                        override fun onNdefDataWriteSuccess() {
                            callback.onNFCWriteSuccess()
                        }

                        // Closes the connection before passing the message up; a failure to close
                        // is only logged.
                        override fun onNdefDataWriteError(ndef: Ndef, errorMessage: String) {
                            try {
                                ndef.close()
                                Log.d("ContentValues", "Closing NDEF connection.")
                            } catch (e: IOException) {
                                Log.e("ContentValues", "Error closing NDEF connection: ${e.message}")
                            }
                            callback.onNFCWriteError(errorMessage)
                        }
                    })
                } else {
                    // No NDEF records found on the tag
                    val errorMessage = getString(R.string.none_ndef_records)
                    callback.onNFCWriteError(errorMessage)
                }
            } catch (e: Exception) {
                Log.d("ContentValues", "Error Write NFC tag: ${e.message}")
                // An error occurred while attempting to write to the NFC tag
                val errorMessage = getString(R.string.message_try_again)
                callback.onNFCWriteError(errorMessage)
            }
        }
    }

    /**
     * Builds the payload, then connects, writes and closes, in that order. The success callback
     * runs before finally closes the connection. Only IOException becomes message_write_error
     * here; other exceptions propagate to the catch in writeNFCTag.
     */
    private fun writeNdefData(ndef: Ndef, callback: WriteNdefDataCallback) {
        // Keeps finally from closing a connection that connect never opened, e.g. when building
        // the payload throws first.
        var isConnected = false
        try {
            // Must run before payloadStringForWrite is read, because it overwrites that field from
            // selectedTemplate.
            generatePayloadStringForWrite(selectedTemplate)
            // With a null payload the message stays null and dataLength keeps its previous value.
            val message = payloadStringForWrite?.let { util.createNdefMessage(it) }
            message?.toByteArray()?.size?.let { dataLength = it }
            Log.d(TAG, "Message Length: $dataLength")
            ndef.connect()
            isConnected = true
            ndef.writeNdefMessage(message)
            callback.onNdefDataWriteSuccess()
            Log.d("ContentValues", "writing NDEF Success")
        } catch (e: IOException) {
            Log.e("ContentValues", "Error writing NDEF data: ${e.message}")
            val errorMessage = getString(R.string.message_write_error)
            callback.onNdefDataWriteError(ndef, errorMessage)
        } finally {
            if (isConnected) {
                try {
                    ndef.close()
                    Log.d("ContentValues", "Closing NDEF connection.")
                } catch (e: IOException) {
                    Log.e("ContentValues", "Error closing NDEF connection:  + " + e.message)
                }
            }
        }
    }

    /**
     * The payload comes from selectedTemplate, which onPushClicked sets before the write dialog opens. For the
     * listed models on NFC version V1.0 the stored hex is written unchanged apart from upper-casing.
     * Every other template is rebuilt. The timestamp goes into hex chars 12..20 and
     * the byte at chars 132..134 becomes FF. The first 10 chars (5 bytes) are dropped, a CRC is
     * taken over the rest, and "02" plus the 8-char CRC are put back in front. The result has the
     * same length as the stored string.
     */
    private fun generatePayloadStringForWrite(template: Template) {
        Log.d(TAG,"Template: ${selectedTemplate.model}, ${selectedTemplate.nfcData}")
        val isSpecificModelAndNfcVersion = (selectedTemplate.model == "Huracán Wash"
        || selectedTemplate.model == "Zonda 3 FX"
        || selectedTemplate.model == "Zonda 3 Wash"
        || selectedTemplate.model == "Domino Wash"
        || selectedTemplate.model == "Rivale Profile"
        || selectedTemplate.model == "Argo 6 FX"
        || selectedTemplate.model == "Huayra Profil"
        || selectedTemplate.model == "Argo 6 Wash"
        || selectedTemplate.model == "WildSun K9 Wash"
        || selectedTemplate.model == "Cobra²"
        || selectedTemplate.model == "Cobra") && selectedTemplate.nfcVersion == "V1.0"
        if (isSpecificModelAndNfcVersion) {
            payloadStringForWrite = selectedTemplate.nfcData?.uppercase()
        }
        else {
            payloadStringForWrite = selectedTemplate.nfcData
            // Seconds since the epoch as big-endian hex, e.g. 1700000000000 ms gives 1700000000
            // seconds, which is 6553F100.
            timestampHex = byteArrayToString(timeStampToBytes(System.currentTimeMillis())).uppercase()
            // Reverses the four byte pairs into little-endian order: 6553F100 becomes 00F15365.
            timestampHex = timestampHex.substring(6, 8) + timestampHex.substring(4, 6) + timestampHex.substring(2, 4) + timestampHex.substring(0, 2)
            Log.d(TAG, "timestampHex: $timestampHex")
            // Overwrites bytes 6 to 9 of the stored data. A string shorter than 20 chars throws
            // here and one shorter than 134 throws on the next line; both errors reach the catch
            // in writeNFCTag.
            payloadStringForWrite = payloadStringForWrite?.replaceRange(12, 20, timestampHex)
            payloadStringForWrite = payloadStringForWrite?.replaceRange(132, 134, "FF")
            // Calculate CRC
            payloadStringForWrite = payloadStringForWrite?.substring(10)
            Log.d(TAG, "Write Payload Data: $payloadStringForWrite")
            // When nfcData was null the payload is still null here and !! throws; writeNFCTag
            // reports that as message_try_again.
            payloadStringForWrite!!.let {
                // The CRC input must be hex of even length; an odd length throws inside
                // hexStringToByteArray.
                val crc = CRC32MPEG2.calculate(it.hexStringToByteArray())
                Log.d(TAG, "CRC: $crc" + "CRC in binary: ${Integer.toBinaryString(crc.toInt())}")
                // Left-pads to 8 hex digits, e.g. 0x1A2B3C becomes 001A2B3C.
                crc32Hex = crc.toPaddedHex()
                Log.d(TAG, "CRC 32: $crc32Hex")
                // Byte-reverses the CRC the same way as the timestamp: 001A2B3C becomes 3C2B1A00.
                crc32Hex = crc32Hex.substring(6, 8) + crc32Hex.substring(4, 6) + crc32Hex.substring(2, 4) + crc32Hex.substring(0, 2)
                payloadStringForWrite = nfcVersionHex + crc32Hex + payloadStringForWrite
            }
        }
        Log.d(TAG, "Write Data: $payloadStringForWrite")
    }

    /**
     * Reads two hex chars per byte, e.g. "0AFF" gives 0x0A and 0xFF (-1 as a signed Byte). With
     * odd length the last substring runs past the end and throws, and non-hex chars throw
     * NumberFormatException.
     */
    private fun String.hexStringToByteArray(): ByteArray {
        val result = ByteArray(length / 2)
        for (i in indices step 2) {
            val hexByte = substring(i, i + 2)
            result[i / 2] = hexByte.toInt(16).toByte()
        }
        return result
    }


    /**
     * Shows a non-cancelable progress dialog while models load on lifecycleScope, so the coroutine
     * is cancelled along with the fragment's lifecycle. Each outcome dismisses the dialog first.
     * Only success builds the template list; a timeout after 5000 ms or any other exception only
     * shows a toast.
     */
    private fun loadProductsInformation() {
        progressDialog = ProgressDialog(context).apply {
            setMessage(getString(R.string.LoadingProducts))
            setCancelable(false)
            show()
        }

        lifecycleScope.launch {
            try {
                withTimeout(5000) {
                    models = fetchProductsInformation()
                }

                // models is set by this point, possibly to an empty list when the file could not
                // be read.
                Log.d(TAG, "Models size: ${models!!.size}")
                progressDialog!!.dismiss()
                initTemplateList()

            } catch (e: TimeoutCancellationException) {
                progressDialog!!.dismiss()
                Toast.makeText(context, "Request timed out. Please try again.", Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                progressDialog!!.dismiss()
                Toast.makeText(
                    context,
                    "Failed to load the products data, please check the internet.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    /**
     * Only a count of -1 counts as failure. Any other count, or null when db was never set, shows
     * done and reloads the list. Any open dialog is closed in both cases.
     */
    private fun deleteTemplate(template: Template) {
        val count = db?.deleteRecord(template)
        if (count != null && count == -1) {
            val toast: Toast = Toast.makeText(context,R.string.delete_fail, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0,0)
            toast.show()
        } else {
            val toast: Toast = Toast.makeText(context,R.string.done, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0,0)
            toast.show()
            initTemplateList()
        }
        if (menuDialog != null) {
            hideMenuDialog()
        }
    }

    /**
     * Reads and parses on Dispatchers.IO, then resumes on the caller's dispatcher; a null file
     * result gives an empty list rather than an error.
     */
    internal suspend fun fetchProductsInformation(): List<Model> {
        return withContext(Dispatchers.IO) {
            val jsonString = DataManager.getInstance(context).loadJsonFromLocalFile("products_information.json")
            jsonString?.let {
                parseJsonModels(it)
            } ?: emptyList()
        }
    }

    /**
     * Reads the Fixtures array. Each entry gives a Model whose modelNumber and productName both
     * come from the Model key, plus its NFC versions, each with its firmware start strings.
     * Missing optional keys give empty strings, empty lists or the #FFFFFF default color. A
     * JSONException stops parsing and returns the models collected so far, so a missing Fixtures
     * key yields an empty list.
     */
    private fun parseJsonModels(jsonString: String): List<Model> {
        var parsedModels = ArrayList<Model>()
        try {
            val jsonObject = JSONObject(jsonString)
            val modelsArray = jsonObject.getJSONArray("Fixtures")
            for (i in 0 until modelsArray.length()) {
                val modelObject = modelsArray.getJSONObject(i)
                val model = Model()
                model.modelNumber = modelObject.optString("Model")
                model.productName = modelObject.optString("Model")
                // Parse NFC Version array
                val nfcVersionsArray = modelObject.optJSONArray("NFC Version")
                val nfcVersions = mutableListOf<Model.NfcVersion>()
                if (nfcVersionsArray != null) {
                    for (j in 0 until nfcVersionsArray.length()) {
                        val nfcVersionObject = nfcVersionsArray.getJSONObject(j)
                        val nfcVersion = Model.NfcVersion()
                        nfcVersion.version = nfcVersionObject.optString("Version")
                        // Parse Firmware Start array inside each Version
                        val firmwareStartsArray = nfcVersionObject.optJSONArray("Firmware Start")
                        val firmwareStarts = mutableListOf<String>()
                        if (firmwareStartsArray != null) {
                            for (k in 0 until firmwareStartsArray.length()) {
                                firmwareStarts.add(firmwareStartsArray.optString(k))
                            }
                        }
                        nfcVersion.firmwareStarts = firmwareStarts
                        nfcVersions.add(nfcVersion)
                    }
                }
                model.nfcVersions = nfcVersions
                model.bgHexColor = modelObject.optString("BG HexColor", "#FFFFFF")
                model.image = modelObject.optString("Image", "")
                parsedModels.add(model)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return parsedModels
    }

    // Converts a millisecond timestamp to 4 bytes of seconds
    private fun timeStampToBytes(timeStamp: Long): ByteArray {
        // ByteBuffer writes big-endian. Seconds are truncated to Int, so a count above
        // Int.MAX_VALUE wraps to a negative value.
        val buffer = ByteBuffer.allocate(4)
        buffer.putInt((timeStamp / 1000).toInt())
        return buffer.array()
    }

    // Function to convert a byte array to a hexadecimal string
    private fun byteArrayToString(byteArray: ByteArray): String {
        // Each byte prints as two uppercase hex digits, negative ones unsigned (e.g. -15 prints
        // F1), so 4 bytes always give 8 chars.
        return byteArray.joinToString(separator = "") { byte -> "%02X".format(byte) }
    }

    // Extension function for Long to convert to padded hex string
    fun Long.toPaddedHex(): String {
        // Pads to at least 8 chars and never trims, so a value above FFFFFFFF would give a longer
        // string.
        return this.toString(16).uppercase().padStart(8, '0')
    }

}
