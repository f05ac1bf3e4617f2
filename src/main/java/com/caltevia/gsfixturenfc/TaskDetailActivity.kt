/*
 * Shows one task's list of pushed fixtures, keeps it on disk under the task's name, and writes the
 * selected fixtures' data to NFC tags one after another. The list is loaded at start and grown by
 * the fixture-select screen. Long press drags a row, single tap toggles its selection, and the
 * remove button trims the selected rows. The list is saved on pause, on remove and on leaving. A
 * repush snapshots the selected rows, opens a bottom dialog and arms foreground dispatch for the
 * first payload. Each discovered tag reaches onNewIntent and is written by writeNFCTag, and the
 * success callback waits two seconds before arming the next; payloadStringForWrite,
 * currentNfcCallback, isReaderModeEnabled and currentFixtureIndex are the state this chain shares,
 * and hideMenuDialog ends it.
 */
package com.caltevia.gsfixturenfc

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caltevia.gsfixturenfc.dialog.ASlideDialog
import com.caltevia.gsfixturenfc.model.PushedFixtureModel
import com.caltevia.gsfixturenfc.util.FileUtils
import com.caltevia.gsfixturenfc.util.FixtureTouchHelperCallback
import com.caltevia.gsfixturenfc.util.Utils
import com.caltevia.gsfixturenfc.view.PushedFixtureAdapter

import java.io.IOException
import java.io.Serializable
import java.util.LinkedList

class TaskDetailActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "TaskDetailActivity"
    }

    /**
     * Payload of the fixture now waiting for a tag; processNfcWrite sets it and writeNFCTag turns
     * it into the NDEF message.
     */
    private var payloadStringForWrite: String? = null
    private lateinit var topBarBackImageView: ImageView
    private lateinit var topBarTitleTextView: TextView
    private lateinit var topBarMenuTextView: TextView
    private lateinit var addButton: Button
    private lateinit var rePushButton: Button
    private lateinit var removeButton: Button
    private lateinit var selectTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var pushedFixtureAdapter: PushedFixtureAdapter
    private lateinit var pushedFixtures: ArrayList<PushedFixtureModel>
    private lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * Null on a device with no NFC hardware; every use goes through ?., so the NFC steps then do
     * nothing.
     */
    private val nfcAdapter: NfcAdapter? by lazy { NfcAdapter.getDefaultAdapter(this) }
    /**
     * SINGLE_TOP delivers tag intents to this running instance through onNewIntent instead of
     * starting a new one, and from Android 12 on the intent must be mutable so the system can add
     * the tag extras.
     */
    private val nfcPendingIntent: PendingIntent by lazy {
        PendingIntent.getActivity(
            this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )
    }

    /**
     * Callback of the fixture being written; it stays set after a push ends, and writes are gated
     * by isReaderModeEnabled.
     */
    private var currentNfcCallback: WriteNFCCallback? = null
    /**
     * True only between enableNfcReaderMode and disableNfcReaderMode; it gates tag handling in
     * onNewIntent and writeNFCTag and tells onResume whether to re-arm dispatch.
     */
    private var isReaderModeEnabled: Boolean = false
    private var menuDialog: ASlideDialog? = null
    /**
     * Index into selectedFixtures of the next fixture to write, -1 until the first push;
     * processNextFixture reads and advances it, and a re-push steps it back one.
     */
    private var currentFixtureIndex = -1
    /**
     * Holds the delayed next-fixture step; hideMenuDialog and onDestroy clear it.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Seconds since the current tag was seen, driving the progress dots; showPopupWindow resets it
     * to zero.
     */
    private var seconds = 0
    /**
     * Snapshot of (fixture, row position) taken when a push starts, so each write knows which row
     * to mark as pushed.
     */
    private val selectedFixtures = LinkedList<Pair<PushedFixtureModel, Int>>()

    /**
     * Result of one tag write; processNfcWrite builds a new one per fixture and writeNFCTag calls
     * at most one of the two methods per tag.
     */
    interface WriteNFCCallback {
        fun onNFCWriteSuccess()
        fun onNFCWriteError(errorMessage: String)
    }

    /**
     * Registered as a field so it exists before the activity starts, as the result API requires.
     * Fixtures returned under "pushedFixtures" are appended to the current list rather than
     * replacing it; a cancelled result or a missing extra changes nothing.
     */
    private val startFixtureSelectForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val selectedFixtures = result.data?.getSerializableExtra("pushedFixtures") as ArrayList<PushedFixtureModel>?
                if (selectedFixtures != null) {
                    pushedFixtures.addAll(selectedFixtures)
                    pushedFixtureAdapter.updateFixtures(pushedFixtures)
                    Log.d(TAG, "Fixtures size: ${pushedFixtures.size}")
                }
            }
        }

    /**
     * Ticks once a second after a tag is seen: seconds 1 to 14 each redraw the dots and schedule
     * the next tick, and at 15 the chain stops, about 15 seconds after the tag.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            seconds++
            if (seconds < 15) {
                updateStatusWithTimer(seconds)
                timerHandler.postDelayed(this, 1000)
            } else {
                timerHandler.removeCallbacks(this)
            }
        }
    }

    /**
     * initializeViews puts the task name into the title before loadTaskData reads it back as the
     * file key, and the adapter must exist before the drag callback is built. Dispatch is not
     * armed here; it starts only when a push opens the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)

        initializeViews()
        initializeRecyclerView()
        setupNfc()
        loadTaskData()

        val callback = FixtureTouchHelperCallback(pushedFixtureAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    private fun initializeViews() {
        topBarBackImageView = findViewById(R.id.topbar_back_imageview)
        topBarTitleTextView = findViewById(R.id.topbar_title_textview)
        topBarMenuTextView = findViewById(R.id.topbar_menu_textview)
        addButton = findViewById(R.id.addButton)
        rePushButton = findViewById(R.id.repushButton)
        removeButton = findViewById(R.id.removeButton)
        selectTextView = findViewById(R.id.custom_setup_select)
        recyclerView = findViewById(R.id.task_pushed_fixtures_recycler)

        topBarMenuTextView.visibility = View.INVISIBLE

        topBarBackImageView.setOnClickListener { saveAndReturn() }
        addButton.setOnClickListener { openFixtureSelectActivity() }
        rePushButton.setOnClickListener { pushSelectedFixtures() }
        removeButton.setOnClickListener { showConfirmationDialog() }
        selectTextView.setOnClickListener { Toast.makeText(this, "Select to do repush clicked", Toast.LENGTH_SHORT).show() }

        // The title doubles as the task name for loading and saving, so an absent TASK_NAME extra
        // gives an empty name.
        topBarTitleTextView.text = intent.getStringExtra("TASK_NAME") ?: ""
        topBarTitleTextView.setTextColor(getColor(R.color.caltevia_yellow))
    }

    private fun initializeRecyclerView() {
        pushedFixtures = ArrayList()
        pushedFixtureAdapter = PushedFixtureAdapter(pushedFixtures)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TaskDetailActivity)
            adapter = pushedFixtureAdapter
        }

        // Single tap toggles a row's selection and long press starts a drag through
        // itemTouchHelper, which onCreate assigns before any touch can arrive.
        val gestureDetector =
            GestureDetectorCompat(this, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    val view = recyclerView.findChildViewUnder(e.x, e.y)
                    view?.let {
                        val holder =
                            recyclerView.getChildViewHolder(it)
                        val position = holder.adapterPosition
                        Log.d("PushedFixtureAdapter","Single tap detected at position: $position") // Debug log
                        pushedFixtureAdapter.toggleItemSelection(position)
                    }
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    val view = recyclerView.findChildViewUnder(e.x, e.y)
                    view?.let {
                        val holder = recyclerView.getChildViewHolder(it)
                        itemTouchHelper.startDrag(holder)
                    }
                }
            })
        // Feeds list touches to the gesture detector without consuming them
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                gestureDetector.onTouchEvent(e)
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    /**
     * Prompts only when the adapter exists but NFC is switched off; a device without NFC gets no
     * prompt.
     */
    private fun setupNfc() {
        nfcAdapter?.apply {
            if (!isEnabled) {
                showNfcDisabledDialog()
            }
        }
    }

    private fun showNfcDisabledDialog() {
        AlertDialog.Builder(this).apply {
            setMessage(R.string.NotEnableNFCPrompt)
            setTitle(R.string.NFCDisabled)
            setPositiveButton(R.string.GOSetting) { _, _ ->
                startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
            }
            setNegativeButton(R.string.cancel, null)
            show()
        }
    }

    /**
     * Fixtures stored for this task name are appended to the fresh empty list; a null result
     * leaves it empty.
     */
    private fun loadTaskData() {
        val taskName = topBarTitleTextView.text.toString()
        FileUtils.loadTaskData(this, taskName)?.let { loadedFixtures ->
            pushedFixtures.addAll(loadedFixtures)
            pushedFixtureAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Confirming removes the selected rows and saves at once, while cancelling only closes. The
     * transparent window background lets the layout's own background show instead of the default
     * dialog frame.
     */
    private fun showConfirmationDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_layout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val confirmTitle = dialogView.findViewById<TextView>(R.id.confirm_title)
        val confirmPrompt = dialogView.findViewById<TextView>(R.id.confirm_prompt)
        val confirmCancel = dialogView.findViewById<TextView>(R.id.confirm_cancel)
        val confirmConfirm = dialogView.findViewById<TextView>(R.id.confirm_confirm)

        confirmPrompt.text = getString(R.string.delete_confirm)
        confirmConfirm.setOnClickListener {
            removeSelectedItems()
            dialog.dismiss()
        }

        confirmCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Saves on every pause. Dispatch is turned off here only if a dialog has been built and is not
     * showing; before any push, or while a push dialog is open, it is left as is, and onResume
     * re-arms it from isReaderModeEnabled.
     */
    override fun onPause() {
        super.onPause()
        saveTaskData()
        if (menuDialog?.isShowing == false)  {
            disableNfcReaderMode()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isReaderModeEnabled) {
            enableNfcReaderMode()
        }
    }

    /**
     * Saves, hands the full list back to the caller under "pushedFixtures" and closes.
     */
    private fun saveAndReturn() {
        saveTaskData()
        val resultIntent = Intent().apply {
            putParcelableArrayListExtra("pushedFixtures", pushedFixtures)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Back takes the same path as the top-bar arrow, so the caller still gets the list as a
     * result.
     */
    override fun onBackPressed() {
        saveAndReturn()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A next-fixture step still queued would arm dispatch on a destroyed activity.
        retryHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Writes the whole current list under the title text as the task name.
     */
    private fun saveTaskData() {
        val taskName = topBarTitleTextView.text.toString()
        FileUtils.saveTaskData(this, taskName, pushedFixtures)
    }

    /**
     * The current list goes out as a Serializable extra under the same key the result comes back
     * on.
     */
    private fun openFixtureSelectActivity() {
        val intent = Intent(this, FixtureSelectActivity::class.java).apply {
            putExtra("pushedFixtures", pushedFixtures as Serializable)
        }
        startFixtureSelectForResult.launch(intent)
    }

    /**
     * The save follows at once, so a removal reaches disk without waiting for onPause.
     */
    private fun removeSelectedItems() {
        pushedFixtureAdapter.removeSelectedItems()
        saveTaskData()
    }

    /**
     * Rows are collected in the order getSelectedItems gives them, and with none selected no
     * dialog opens. showPopupWindow arms dispatch, and processNfcWrite arms it again for the first
     * fixture.
     */
    private fun pushSelectedFixtures() {
        selectedFixtures.clear()
        pushedFixtureAdapter.getSelectedItems().forEach { position ->
            selectedFixtures.add(Pair(pushedFixtures[position], position))
        }
        if (selectedFixtures.isNotEmpty()) {
            currentFixtureIndex = 0
            showPopupWindow()
            processNextFixture()
        }
    }

    /**
     * Takes the fixture at the index, advances the index, then waits for its tag; once the index
     * passes the end the dialog closes. With three selected, indexes 0, 1 and 2 are written, and
     * the call after the third success finds 3 and calls hideMenuDialog. If the second write
     * fails, the index is already 2, and re-push steps it back to 1.
     */
    private fun processNextFixture() {
        if (currentFixtureIndex in 0 until selectedFixtures.size) {
            val (fixture, position) = selectedFixtures[currentFixtureIndex]
            currentFixtureIndex++
            processNfcWrite(fixture, position)
        } else {
            hideMenuDialog()
        }
    }

    /**
     * Each fixture gets its own callback that captures its row, so a success marks that row. The
     * payload and callback are set before restartNfcPolling, so a tag seen after arming writes
     * this fixture.
     */
    private fun processNfcWrite(fixture: PushedFixtureModel, fixtureIndex: Int) {
        val writeCallback = object : WriteNFCCallback {
            override fun onNFCWriteSuccess() {
                pushedFixtureAdapter.updatePushedStatus(fixtureIndex, true)
                // No tag is taken during the pause below, so the same payload is not written twice.
                disableNfcReaderMode()
                // Posting moves the dialog change to after writeNFCTag returns and the tag
                // connection is closed.
                Handler(Looper.getMainLooper()).post { updateMenuDialogSuccess() }
                // The 2000 ms pause lets the success state stay visible before the next fixture's
                // payload is armed. hideMenuDialog drops the step if the dialog is closed first.
                retryHandler.postDelayed({
                    updateMenuDialogNext()
                    processNextFixture()
                }, 2000)
            }

            // An error leaves currentFixtureIndex past the failed fixture and dispatch off, so
            // nothing more is written until the dialog's re-push button is pressed.
            override fun onNFCWriteError(errorMessage: String) {
                Handler(Looper.getMainLooper()).post { updateMenuDialogError(errorMessage) }
                disableNfcReaderMode()
            }
        }

        payloadStringForWrite = fixture.pushedData
        currentNfcCallback = writeCallback

        restartNfcPolling()
    }

    /**
     * Also stops the dot timer, so a late tick cannot replace the success text.
     */
    private fun updateMenuDialogSuccess() {
        menuDialog?.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.icondetected)
        menuDialog?.findViewById<TextView>(R.id.nfc_write_label)?.setText(R.string.message_write_success)
        menuDialog?.findViewById<Button>(R.id.cancel_write_btn)?.setText(R.string.done)

        timerHandler.removeCallbacks(timerRunnable)
    }

    /**
     * Runs when the two-second pause ends, just before the next payload is armed.
     */
    private fun updateMenuDialogNext() {
        menuDialog?.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.nfc)
        menuDialog?.findViewById<TextView>(R.id.nfc_write_label)?.setText(R.string.WriteNextOne)
    }

    private fun updateMenuDialogError(message: String) {
        menuDialog?.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.error)
        menuDialog?.findViewById<TextView>(R.id.nfc_write_label)?.text = message
        // The progress dots stop, so they don't overwrite the error.
        timerHandler.removeCallbacks(timerRunnable)
        menuDialog?.findViewById<Button>(R.id.cancel_write_btn)?.apply {
            text = getString(R.string.re_push)
            // The dialog is rebuilt, which resets the timer count and restarts polling. It then
            // writes the failed fixture again, the one before the current index.
            setOnClickListener {
                hideMenuDialog()
                showPopupWindow()
                currentFixtureIndex--
                processNextFixture()
            }
        }
        menuDialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Each call builds a new dialog in menuDialog, which is why the re-push path hides the old one
     * first. Dispatch is restarted here and seconds reset, and tapping beside the dialog does
     * nothing until an error enables it.
     */
    private fun showPopupWindow() {
        menuDialog = ASlideDialog.newInstance(this, ASlideDialog.Gravity.Bottom, R.layout.pop_write_view)
        menuDialog?.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.nfc)
        menuDialog?.findViewById<TextView>(R.id.nfc_write_label)?.setText(R.string.prompt)
        menuDialog?.findViewById<Button>(R.id.cancel_write_btn)?.setText(R.string.cancel)

        menuDialog?.findViewById<Button>(R.id.cancel_write_btn)?.setOnClickListener { hideMenuDialog() }

        seconds = 0

        if (shouldRestartPolling()) {
            restartNfcPolling()
        }

        menuDialog?.setCanceledOnTouchOutside(false)
        // Closing it by Back, or by a tap beside it once enabled, ends the push as Cancel does.
        menuDialog?.setOnCancelListener { hideMenuDialog() }
        menuDialog?.show()
    }

    /**
     * Ends a push at any stage: it closes the dialog, turns off dispatch, stops the dots and drops
     * a queued next-fixture step, so no later payload gets armed.
     */
    private fun hideMenuDialog() {
        menuDialog?.dismiss()
        disableNfcReaderMode()
        timerHandler.removeCallbacks(timerRunnable)
        retryHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Returns true, so showPopupWindow restarts dispatch every time.
     */
    private fun shouldRestartPolling(): Boolean {
        return true
    }

    /**
     * Disabling first sets the flag to false and clears any earlier dispatch before it is armed
     * again.
     */
    private fun restartNfcPolling() {
        disableNfcReaderMode()
        enableNfcReaderMode()
    }

    /**
     * Uses foreground dispatch, not NFC reader mode, while this activity is in front; the filters
     * cover tech, NDEF and plain tag discoveries.
     */
    private fun enableNfcReaderMode() {
        Log.d(TAG, "Enable Nfc Reader Mode 1: $isReaderModeEnabled")
        isReaderModeEnabled = true
        Log.d(TAG, "Enable Nfc Reader Mode 2: $isReaderModeEnabled")

        val intentFilters = arrayOf(
            IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
            IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
            IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        )

        nfcAdapter?.enableForegroundDispatch(this, nfcPendingIntent, intentFilters, null)
    }

    private fun disableNfcReaderMode() {
        isReaderModeEnabled = false
        nfcAdapter?.disableForegroundDispatch(this)
    }

    /**
     * Only tag and NDEF discoveries are acted on, and only while the flag is set; a
     * tech-discovered intent, or a tag arriving during the two-second pause after a success, is
     * ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        Log.d(TAG, "Enable Nfc Reader Mode 3: $isReaderModeEnabled")
        val action = intent?.action

        if (isReaderModeEnabled && (action == NfcAdapter.ACTION_TAG_DISCOVERED || action == NfcAdapter.ACTION_NDEF_DISCOVERED)
        ) {
            val tag: Tag? = intent?.getParcelableExtra(NfcAdapter.EXTRA_TAG)
            tag?.let {
                // The progress timer starts only once a tag is seen. updateMenuDialogSuccess and
                // hideMenuDialog remove it; a later tag restarts the one chain.
                timerHandler.removeCallbacks(timerRunnable)
                timerHandler.postDelayed(timerRunnable, 1000)
                currentNfcCallback?.let { callback ->
                    writeNFCTag(it, callback)
                }
            }
        }
    }

    /**
     * Checks the flag again, then connects, writes the message built from the payload and reports
     * through the callback. A tag with no NDEF support gives a null Ndef and the none_ndef_records
     * error. A null payload or message gives the write error, and an IOException from connect or
     * write is reported the same way. The connection is closed in finally, and a failure to close
     * is only logged.
     */
    private fun writeNFCTag(tag: Tag, callback: WriteNFCCallback) {
        if (!isReaderModeEnabled) return

        val ndef = Ndef.get(tag)

        try {
            ndef?.apply {
                connect()
                val ndefMessage = payloadStringForWrite?.let { Utils.createNdefMessage(it) }
                if (ndefMessage != null) {
                    writeNdefMessage(ndefMessage)
                    callback.onNFCWriteSuccess()
                } else {
                    callback.onNFCWriteError(getString(R.string.message_write_error))
                }
            } ?: callback.onNFCWriteError(getString(R.string.none_ndef_records))
        } catch (e: IOException) {
            callback.onNFCWriteError(getString(R.string.message_write_error))
        } finally {
            ndef?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Error closing NDEF connection: ${e.message}")
                }
            }
        }
    }

    /**
     * Builds the in-progress text with (seconds % 6) + 1 dots: second 1 shows 2 dots, second 5
     * shows 6, and second 6 wraps to 1. The icon is reset to the NFC image on each tick.
     */
    private fun updateStatusWithTimer(seconds: Int) {
        val dotCount = (seconds % 6) + 1 // Dots cycle between 1 and 6
        val dots = StringBuilder(getString(R.string.WriteInProgress))
        repeat(dotCount) {
            dots.append(".")
        }
        menuDialog?.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.nfc)
        menuDialog?.findViewById<TextView>(R.id.nfc_write_label)?.text = dots.toString()
    }
}
