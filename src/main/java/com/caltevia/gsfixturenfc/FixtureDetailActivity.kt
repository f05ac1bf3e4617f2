/*
 * Shows one fixture's settings, decoded from a hex string of tag bytes against a JSON layout
 * stored under the app's external files directory, lets the user edit them, and pushes the edited
 * bytes back to an NFC tag. onCreate reads the intent extras and the JSON, then loadAndParseJSON
 * builds Menu and SubMenu objects that MenuAdapter renders over nfcData. Edits arrive through the
 * seek bar, option picker and sub-activity callbacks; each one splices new hex into nfcData at
 * byte offsets doubled to character indices and hands the new string to the adapter. Push opens a
 * bottom dialog and enables foreground dispatch, and a discovered tag reaches onNewIntent, which
 * writes the NDEF payload from generatePayloadStringForWrite and retries failures within a 15-tick
 * window counted by timerRunnable. showPopupWindow must run before any code that touches
 * menuDialog.
 */
package com.caltevia.gsfixturenfc

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.dialog.ASlideDialog
import com.caltevia.gsfixturenfc.model.FixtureDataModel
import com.caltevia.gsfixturenfc.model.ProductNFCModel.DeviceLabel
import com.caltevia.gsfixturenfc.model.ProductNFCModel.Menu
import com.caltevia.gsfixturenfc.model.ProductNFCModel.SubMenu
import com.caltevia.gsfixturenfc.util.CRC32MPEG2
import com.caltevia.gsfixturenfc.util.KTUtil
import com.caltevia.gsfixturenfc.util.NfcVUtil
import com.caltevia.gsfixturenfc.util.util
import com.caltevia.gsfixturenfc.view.IntegerValueSeekBarFragment
import com.caltevia.gsfixturenfc.view.MenuAdapter
import com.caltevia.gsfixturenfc.view.OptionsBottomSheetFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.solsaria.com.el_nfc.views.SubMenuAdapter
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale
import org.json.JSONObject

/**
 * The four callback interfaces all feed edits or the footprint back here; the activity keeps
 * nfcData, and the adapter is given the new string through updateNfcData after every edit.
 */
class FixtureDetailActivity : AppCompatActivity(), IntegerValueSeekBarFragment.OnValueSelectedListener, OptionsBottomSheetFragment.OnValuePickListener, MenuAdapter.SubmenuResultCallback, MenuAdapter.FootprintCallback {
    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var productImage:ImageView
    private lateinit var pushTextView: TextView
    private lateinit var textViewSV: TextView
    private lateinit var textViewUID: TextView
    private lateinit var textViewNfcV: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var headerView: View
    private lateinit var textViewSVLabel: TextView

    /**
     * Tag contents as hex, two characters per byte, so a JSON byte offset n starts at character
     * 2n; every edit replaces the whole string.
     */
    private var nfcData:String? =null
    private var magicNumber: Int = 0
    /**
     * Block index for the four-byte NFC-V write in onNFCWriteError, set once from magicNumber in
     * handleIntentData.
     */
    private var blockNumber = 0
    private var softwareVersion: String = ""
    private var productName: String = ""
    private var formatVersion: String = ""
    private var parsedMenus: MutableList<Menu> = mutableListOf()
    /**
     * Passed to MenuAdapter when it is created and changed only through onFootprintChanged.
     */
    private var currentFootprint: Int = 0
    private var deviceLabel: DeviceLabel? = null
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Set and cleared together with foreground dispatch; writeNFCTag and onNewIntent ignore tags
     * while it is false.
     */
    private var isReaderModeEnabled = false
    private lateinit var nfcPendingIntent: PendingIntent
    /**
     * Assigned only in showPopupWindow, so hideMenuDialog, updateStatusWithTimer and the write
     * callbacks throw if they run before the first Push.
     */
    private lateinit var menuDialog: ASlideDialog
    /**
     * Timer ticks since the dialog opened or since the last success; onNFCWriteError retries while
     * it is below 15 and shows the error from 15 on.
     */
    private var seconds = 0
    /**
     * Byte length of the last serialized NDEF message, read by the NFC-V fallback write; it is 0
     * until writeNdefData has run once.
     */
    private var dataLength: Int = 0
    private var payloadStringForWrite: String? = null
    /**
     * Put in front of the CRC at the start of the written payload.
     */
    private var nfcVersionHex: String = "02"
    private var dataTypeHex: String = "02"
    private var manufacturerHex: String = "7941"
    private var crc32Hex: String = "00000000"
    private var timestampHex: String = "00000000"
    private var currentSubMenuAdapter: SubMenuAdapter? = null
    /**
     * Set by the adapter's click listener and read by onValueSelected and onValuePicked; without a
     * prior click both callbacks do nothing.
     */
    private var lastClickedMenu: Menu? = null
    private var lastClickedSubMenu: SubMenu? = null
    private var menuAdapter: MenuAdapter? = null
    /**
     * Byte offset where generatePayloadStringForWrite cuts the payload; null means all of nfcData
     * is written.
     */
    private var writeFalseStart: Int? = null
    private var writeFalseSize = 0

    /**
     * Holds queued polling restarts and the posted error UI, so clearing it in hideMenuDialog
     * cancels both without touching the timer.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Counts one tick per second once a tag has been seen; at tick 15 it stops rescheduling, which
     * leaves seconds at 15 until showPopupWindow or a success resets it.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            seconds++
            if (seconds < 15) {
                // Only ticks 1 to 14 update the label; tick 15 leaves the last text in place.
                updateStatusWithTimer(seconds)
                timerHandler.postDelayed(this, 1000) // Schedule the next run after 1 second
            } else {
                // Stop the timer after 15 seconds
                timerHandler.removeCallbacks(this)
            }
        }
    }

    companion object {
        private val TAG = FixtureDetailActivity::class.java.simpleName
    }

    private val ndefDetected = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
    private val tagDetected = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
    private val techDetected = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
    /**
     * Used only by enableForegroundDispatch; onNewIntent handles just the TAG and NDEF actions, so
     * an intent with the TECH action is ignored there.
     */
    private val nfcIntentFilters = arrayOf(techDetected, ndefDetected, tagDetected)
    /**
     * Registered while the activity is being constructed, which the Activity Result API needs
     * before the activity starts. On RESULT_OK it takes the menu's slice of nfcData, overwrites
     * the submenu's bytes inside that slice with the returned data and splices the slice back at
     * the menu's offset.
     */
    private val submenuDetailLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val intentData = result.data
                val subMenu = intentData?.getParcelableExtra<SubMenu>("submenu")
                val data = intentData?.getStringExtra("data")
                val menu = intentData?.getParcelableExtra<Menu>("menu")

                logData(menu, subMenu, data)

                // Extract and modify the menu data using the given offsets
                val extractedData = extractSubstringBasedOnOffsets(nfcData, menu)
                Log.d(TAG, "After Return Menu Data: $extractedData")

                val modifiedData = modifyDataBasedOnOffsets(extractedData, subMenu, data)
                Log.d(TAG, "After Return Menu Data: $modifiedData")

                // Update the nfcData by replacing the data at the offset
                val offset = menu?.offset?.times(2) ?: 0  // Calculate the offset in hex characters
                val newData = (nfcData?.substring(0, offset) ?: "") +
                        modifiedData +
                        (nfcData?.substring(offset + (menu?.size?.times(2) ?: 0)) ?: "")

                nfcData = newData
                // The adapter gets the new string first, then the row at menu.index is refreshed
                // so it decodes from the updated data.
                menuAdapter?.updateNfcData(newData)
                // Update the specific SubMenuAdapter
                if (menu != null) {
                    menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)
                }
            }
        }



    /**
     * Example: seconds 7 gives 7 % 6 + 1 = 2 dots, and seconds 5 gives 6 dots, so the label cycles
     * through one to six dots.
     */
    private fun updateStatusWithTimer(seconds: Int) {
        // Calculate the number of dots based on elapsed seconds
        val dotCount = (seconds % 6) + 1  // This will cycle from 1 to 6 dots

        // Start with the original string
        val updatedText = StringBuilder(getString(R.string.WriteInProgress))

        // Append the appropriate number of dots
        for (i in 0 until dotCount) {
            updatedText.append(".")
        }

        // Update the UI elements with the new status
        menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.nfc)
        menuDialog.findViewById<TextView>(R.id.nfc_write_label).text = updatedText.toString()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fixture_detail)

        initUI()
        initNFCAdapter()
        setupRecyclerView()

        // Handle Intent data
        handleIntentData()

        readFixtureJson()?.let { loadAndParseJSON(it) }



    }

    private fun initUI() {
        backImageView = findViewById(R.id.top_bar_back_arrow)
        titleTextView = findViewById(R.id.top_bar_title_textview)
        pushTextView = findViewById(R.id.top_bar_menu_textview)
        backImageView.setOnClickListener { finish() }

        pushTextView.setText(R.string.push)
        // Push opens the write dialog, or the NFC settings prompt when NFC is switched off.
        pushTextView.setOnClickListener { showPopupWindow() }

        textViewSVLabel = findViewById(R.id.software_ver_label)
        textViewSV = findViewById(R.id.software_ver_value)
        textViewUID = findViewById(R.id.uid_value)
        textViewNfcV = findViewById(R.id.nfc_version_value)
        productImage = findViewById(R.id.imageView_product)

        headerView = findViewById(R.id.customViewContainer)
    }

    private fun initNFCAdapter() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // SINGLE_TOP delivers discovered tags to this instance's onNewIntent rather than to a new
        // activity, and FLAG_MUTABLE lets the system add the tag extras to the intent.
        nfcPendingIntent = PendingIntent.getActivity(
            this, 0, Intent(
                this, javaClass
            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_MUTABLE
        )
    }

    private fun setupRecyclerView() {
        recyclerView = findViewById(R.id.recyclerViewMenus)
        recyclerView.layoutManager = LinearLayoutManager(this)

        (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    private fun handleIntentData() {
        val fixtureData = intent.getParcelableExtra<FixtureDataModel>("FixtureDataModel")
        magicNumber = intent.getIntExtra("MagicNumber", 0)
        // 0xE2 selects block 2; any other value, including the default 0 when the extra is
        // missing, selects block 1.
        blockNumber = if (magicNumber == 0xE2) 2 else 1

        softwareVersion = fixtureData?.softwareVersion ?: ""
        textViewSV.setText(softwareVersion)

        productName = fixtureData?.productName ?: ""
        titleTextView.setText(productName)

        formatVersion = fixtureData?.formatVersion ?: ""
        // Example: "1.2.3" is shown as "1.2"; a version with no dot is shown whole.
        val mainFormatVersion = formatVersion.substringBeforeLast(".")
        textViewNfcV.setText(mainFormatVersion)
        nfcData = fixtureData?.nfcData ?: ""
    }

    private fun readFixtureJson(): String? {
        val dir: File? = getExternalFilesDir(null)
        val outputPath = dir?.absolutePath
        // The layout file is named by the format version inside a folder named by the product, so
        // each product and format pair has its own JSON.
        val fixtureFile = File(outputPath  + "/" + productName + "/" + formatVersion)
        return if (fixtureFile.exists()) fixtureFile.readText() else null
    }

    private fun loadAndParseJSON(result: String) {
        // Needs nfcData to hold at least 134 characters. This is the byte at offset 66, which
        // decides below whether non-writable menus are listed and which the written payload always
        // sets to FF.
        val writer = nfcData?.substring(132,134)
        Log.d(TAG, "Writer: " + writer)
        Log.d(TAG, result)
        val jsonObject = JSONObject(result)

        val latestSoftwareVersion = jsonObject.optString("latestSoftwareVersion")
        // An empty latest version, or one equal to the installed version, shows the plain label
        // and value.
        if (latestSoftwareVersion.isNotEmpty() && latestSoftwareVersion != softwareVersion) {
            textViewSVLabel.setText(getString(R.string.software_version_latest))
            textViewSV.setText("$softwareVersion ($latestSoftwareVersion)")
        } else {
            textViewSVLabel.setText(getString(R.string.software_version))
            textViewSV.setText("$softwareVersion")
        }

        if (jsonObject.has("bgHexColor")) {
            val colorHex = jsonObject.optString("bgHexColor")
            // Color.parseColor throws on text it cannot parse; the header then keeps its layout
            // colour.
            try {
                val color = Color.parseColor(colorHex)
                headerView.setBackgroundColor(color)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        if (jsonObject.has("image")) {
            val imageUrl = jsonObject.optString("image")
            val requestBuilder: RequestBuilder<Drawable?> = Glide.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.icon_caltevia)
            requestBuilder.into(productImage)
        }

        if (jsonObject.has("rdmUID")) {
            // A rdmUID value that is not an object returns from the whole method, so no menus are
            // parsed and no adapter is set.
            val rdmUID =
                jsonObject.optJSONObject("rdmUID") ?: return // Return if rdmUID is not found
            val size = rdmUID.optInt("size", 0)
            val offset = rdmUID.optInt("offset", 0)
            val end = offset + size

            // The UID is shown only when its offset plus size fits inside nfcData; otherwise null
            // is passed to setText.
            val uidHex = if (isValidSizeAndOffset(size, offset)) nfcData?.substring(offset * 2, end * 2) else null
            val uid = uidHex?.let { util.swapHexPairs(it) }
            textViewUID.setText(uidHex)
        }

        // Menus
        parsedMenus = mutableListOf()
        val menuArray = jsonObject.optJSONArray("menu")

        for (i in 0 until menuArray.length()) {
            val menuDict = menuArray.optJSONObject(i)
            // All fields are read with opt getters, so a missing key gives 0, an empty string or
            // false instead of throwing.
            val menu = Menu().apply {
                index = menuDict.optInt("section")
                name = menuDict.optString("name")
                level = menuDict.optInt("level")
                size = menuDict.optInt("size")
                offset = menuDict.optInt("offset")
                read = menuDict.optBoolean("read")
                write = menuDict.optBoolean("write")
                Log.d(TAG, "${name}:${write}")
                // Each non-writable menu overwrites these, so the last one in JSON order wins. If
                // no menu has write false, writeFalseStart stays null.
                if (!write) {
                    writeFalseStart = offset
                    writeFalseSize = size
                }
            }

            // Check for valid size and offset for the menu
            if (!isValidSizeAndOffset(menu.size, menu.offset)) {
                // An out-of-range menu is always skipped; the warning appears unless writer is FF
                // and the menu is non-writable, a case that is left out of the list below in any
                // event.
                if (writer != "FF" || menu.write) showInvalidSizeOrOffsetDialog(menu.name)
                continue
            }

            // Parse submenus
            val subMenus = mutableListOf<SubMenu>()
            // Each menu entry is expected to carry a subMenu array; its length is taken directly.
            val subMenuArray = menuDict.optJSONArray("subMenu")

            for (j in 0 until subMenuArray.length()) {
                val subMenuDict = subMenuArray.optJSONObject(j)
                val subMenu = SubMenu().apply {
                    name = subMenuDict.optString("name")
                    index = subMenuDict.optInt("index")
                    level = subMenuDict.optInt("level")
                    hasSubmenu = subMenuDict.optBoolean("hasSubMenu")
                    Log.d(TAG, "SubMenu Name: $name, hasSubMenu: $hasSubmenu")
                }

                // A nested list is flattened to strings: string items are kept and any other JSON
                // value is stored as its toString text, so 5 becomes "5".
                if (subMenu.hasSubmenu) {
                    // Handle submenu items (nested submenus)
                    val subMenuItemsArray = subMenuDict.optJSONArray("subMenu")
                    val subMenuValues = mutableListOf<String>()

                    for (k in 0 until subMenuItemsArray.length()) {
                        val subMenuItem = subMenuItemsArray[k]
                        if (subMenuItem is String) {
                            subMenuValues.add(subMenuItem)
                        } else {
                            subMenuValues.add(subMenuItem.toString())
                        }
                    }

                    subMenu.values = subMenuValues
                    subMenu.size = subMenuDict.optInt("size")
                    subMenu.offset = subMenuDict.optInt("offset")

                    // Parse errors
                    val errorsArray = subMenuDict.optJSONArray("errors")
                    // Errors are optional, but each entry is cast to String, so a number in this
                    // array throws ClassCastException.
                    if (errorsArray != null) {
                        val errors = mutableListOf<String>()
                        for (k in 0 until errorsArray.length()) {
                            errors.add(errorsArray.get(k) as String)
                        }
                        subMenu.errors = errors
                    }
                } else {
                    // Handle data types
                    subMenu.dataType = subMenuDict.optString("dataType")

                    // An unrecognised dataType sets no size or offset here, so the submenu keeps
                    // the values its constructor gives.
                    when (subMenu.dataType) {
                        "Array" -> {
                            // Handle "Array" data type
                            val valuesArray = subMenuDict.optJSONArray("values")
                            val values = mutableListOf<String>()
                            for (k in 0 until valuesArray.length()) {
                                // Each value is cast to String, as with the errors above.
                                values.add(valuesArray.get(k) as String)
                            }
                            subMenu.values = values
                            subMenu.size = subMenuDict.optInt("size")
                            subMenu.offset = subMenuDict.optInt("offset")
                        }

                        "Integer" -> {
                            // Handle "Integer" data type
                            subMenu.minValue = subMenuDict.optInt("minValue")
                            subMenu.maxValue = subMenuDict.optInt("maxValue")
                            subMenu.size = subMenuDict.optInt("size")
                            subMenu.offset = subMenuDict.optInt("offset")
                        }

                        "String" -> {
                            // Handle "String" data type
                            subMenu.size = subMenuDict.optInt("size")
                            subMenu.offset = subMenuDict.optInt("offset")
                        }
                    }
                }

                // Check for valid size and offset for the submenu
                if (!isValidSizeAndOffset(subMenu.size, subMenu.offset)) {
                    showInvalidSizeOrOffsetDialog(subMenu.name)
                    continue
                }

                subMenus.add(subMenu)
            }

            menu.subMenu = subMenus
            // With writer FF a non-writable menu is left out of the list while its bytes stay in
            // nfcData; in every other case a menu that passed the check is listed.
            if (writer == "FF" && menu.write == false) {
                Log.d(TAG, "Phone writer")
            } else {
                Log.d(TAG, "Add menu once")
                parsedMenus.add(menu)
            }
            Log.d(TAG, "parse menu once")
        }

        Log.d(TAG, "Menus data: $parsedMenus")
        Log.d(TAG, "Size: ${parsedMenus.size}")

        // Initialize the adapter with the listener
        menuAdapter = nfcData?.let {
            MenuAdapter(
                it,
                parsedMenus,
                currentFootprint,
                supportFragmentManager,
                this,
                this,
                this,
                this,
                clickListener = { menu, subMenu ->
                    lastClickedMenu = menu
                    lastClickedSubMenu = subMenu
                })
        }
        // Replaces the layout manager set in setupRecyclerView with an equivalent one.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = menuAdapter
    }

    // Method to start the new activity and handle the result
    override fun onSubmenuClickedForResult(intent: Intent) {
        val indexData = intent.getStringExtra("data")
        Log.d(TAG, "onSubmenuClickedForResult: $indexData")
        // The launched activity's result is handled by submenuDetailLauncher.
        submenuDetailLauncher.launch(intent)
    }

    // Implement the FootprintCallback method
    override fun onFootprintChanged(footprint: Int) {
        // Repeated values are ignored, so the adapter refreshes only on a real change.
        if (footprint != currentFootprint) {
            currentFootprint = footprint
            Log.d(TAG, "Footprint updated: $footprint")
            menuAdapter?.updateCurrentFootprint(true, currentFootprint)
        }

    }

    private fun logData(menu: Menu?, subMenu: SubMenu?, data: String?) {
        if (menu != null) {
            Log.d(TAG, "Menu: ${menu.name}")
            subMenu?.let {
                Log.d(TAG, "SubMenu: ${it.name}")
            }
            Log.d(TAG, "Data: $data")
        }
    }

    /**
     * Returns the menu's hex slice, characters offset*2 up to (offset+size)*2, or null when menu
     * or data is null or data is too short. Example: offset 3 and size 2 give characters 6 to 10.
     */
    private fun extractSubstringBasedOnOffsets(data: String?, menu: Menu?): String? {
        val offset = menu?.offset?.times(2) // Only proceed if menu is not null
        val length = if (menu != null && offset != null) menu.size * 2 + offset else null // Only proceed if menu and offset are not null
        return if (data != null && offset != null && length != null && data.length >= length) {
            data.substring(offset, length)
        } else {
            null
        }
    }

    /**
     * Offsets here count from the start of the menu slice, not of nfcData. The submenu's
     * characters are replaced by data; when the submenu is null or its range falls outside the
     * slice, the slice comes back unchanged. Example: slice "A1B2C3D4", offset 1, size 2 and data
     * "FFEE" give "A1FFEED4".
     */
    private fun modifyDataBasedOnOffsets(
        extractedData: String?,
        subMenu: SubMenu?,
        data: String?
    ): String? {
        val startOffset = subMenu?.offset?.times(2) // Only proceed if subMenu is not null
        val endOffset = if (subMenu != null && startOffset != null) startOffset + subMenu.size * 2 else null // Only proceed if subMenu and startOffset are not null

        if (extractedData == null) return null

        return if (startOffset != null && endOffset != null && startOffset >= 0 && endOffset <= extractedData.length) {
            extractedData.substring(0, startOffset) + data + extractedData.substring(endOffset)
        } else {
            extractedData
        }
    }


    /**
     * Writes the seek bar's value into the last clicked submenu's bytes inside the last clicked
     * menu, then into nfcData. Example: value 300 with size 2 gives "12c", padded to "012c", which
     * then passes through util.swapHexPairs before insertion.
     */
    override fun onValueSelected(selectedValue: Int, title: String) {
        Log.d(TAG, "Selected Value: $selectedValue")
        Log.d(TAG, "Last clicked menu: ${lastClickedMenu?.name}")
        Log.d(TAG, "Last clicked submenu: ${lastClickedSubMenu?.name}")

        lastClickedMenu?.let { menu ->
            val menuSize = menu.size
            val menuOffset = menu.offset
            // Throws when the menu's range runs past nfcData; menus in the adapter passed
            // isValidSizeAndOffset at load time.
            val menuData = nfcData?.substring(menuOffset * 2, (menuSize + menuOffset) * 2)
            if (menuData != null) {
                Log.d(TAG, menuData)

                lastClickedSubMenu?.let { subMenu ->
                    val subMenuSize = subMenu.size
                    val subMenuOffset = subMenu.offset
                    // Integer.toHexString gives lowercase digits; hexStringToByteArray later
                    // parses either case with toInt(16).
                    val subMenuHexValue = Integer.toHexString(selectedValue)
                        .padStart(subMenuSize * 2, '0') // Convert to hex and pad with zeros if necessary

                    val subMenuData = util.swapHexPairs(subMenuHexValue)
                    Log.d(TAG, subMenuData)

                    // Calculate the start and end indices for the substring to be replaced
                    val startIndex = subMenuOffset * 2
                    val endIndex = startIndex + (subMenuSize * 2)

                    // Replace the substring in the menuData with the new subMenuHexValue
                    val updatedMenuData = menuData.substring(0, startIndex) + subMenuData + menuData.substring(endIndex)
                    Log.d(TAG, updatedMenuData)

                    // Now update nfcData with the modified menuData
                    val menuStartIndex = menu.offset * 2
                    val menuEndIndex = menu.size * 2 + menuStartIndex
                    val nfcStartData = nfcData?.substring(0, menuStartIndex)
                    val nfcEndData = nfcData?.substring(menuEndIndex)

                    nfcData = nfcStartData + updatedMenuData + nfcEndData
                    Log.d(TAG, "After selected data is: $nfcData")

                    // Update nfcData with the modified menuData
                    val startIndex1 = menu.offset * 2  // Convert bytes to hex string index
                    val endIndex1 = startIndex1 + (menu.size * 2)
                    val beforeMenu = nfcData?.substring(0, startIndex1)
                    val afterMenu = nfcData?.substring(endIndex1)

                    // Construct the updated nfcData with modified menuData
                    nfcData = beforeMenu + updatedMenuData + afterMenu
                    Log.d(TAG, "After selected data is: $nfcData")

                    // An empty string reaches the adapter only if nfcData were null.
                    menuAdapter?.updateNfcData(nfcData ?: "")
                    menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)
                }
            }

            // Reset last clicked submenu and adapter to handle next interaction
            lastClickedSubMenu = null
            currentSubMenuAdapter = null
        }
    }



    /**
     * Same splice as onValueSelected, but the stored number is the chosen option's index. Example:
     * index 3 with size 1 gives "03".
     */
    override fun onValuePicked(index: Int, title: String, value: String) {
        Log.d(TAG, "Selected Value: $title")
        Log.d(TAG, "Last clicked menu: ${lastClickedMenu?.name}")
        Log.d(TAG, "Last clicked submenu: ${lastClickedSubMenu?.name}")

        lastClickedMenu?.let { menu ->
            val menuSize = menu.size
            val menuOffset = menu.offset
            val menuData = nfcData?.substring(menuOffset * 2, (menuSize + menuOffset) * 2)
            if (menuData != null) {
                Log.d(TAG, menuData)

                lastClickedSubMenu?.let { subMenu ->
                    val subMenuSize = subMenu.size
                    val subMenuOffset = subMenu.offset
                    val subMenuHexValue = Integer.toHexString(index)
                        .padStart(subMenuSize * 2, '0') // Convert to hex and pad with zeros if necessary

                    val subMenuData = util.swapHexPairs(subMenuHexValue)
                    Log.d(TAG, subMenuData)

                    // Calculate the start and end indices for the substring to be replaced
                    val startIndex = subMenuOffset * 2
                    val endIndex = startIndex + (subMenuSize * 2)

                    // Replace the substring in the menuData with the new subMenuHexValue
                    val updatedMenuData = menuData.substring(0, startIndex) + subMenuData + menuData.substring(endIndex)
                    Log.d(TAG, updatedMenuData)

                    // Now update nfcData with the modified menuData
                    val menuStartIndex = menu.offset * 2
                    val menuEndIndex = menu.size * 2 + menuStartIndex
                    val nfcStartData = nfcData?.substring(0, menuStartIndex)
                    val nfcEndData = nfcData?.substring(menuEndIndex)

                    nfcData = nfcStartData + updatedMenuData + nfcEndData
                    Log.d(TAG, "After selected data is: $nfcData")

                    menuAdapter?.updateNfcData(nfcData ?: "")
                    menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)
                }
            }

            // Reset last clicked submenu and adapter to handle next interaction
            lastClickedSubMenu = null
            currentSubMenuAdapter = null
        }
    }

    /**
     * With NFC present but switched off it offers the NFC settings screen; otherwise, including a
     * device with no adapter, it builds a new dialog, resets the tick count and enables foreground
     * dispatch before showing it.
     */
    private fun showPopupWindow() {
        if (nfcAdapter != null && !nfcAdapter!!.isEnabled) {
            AlertDialog.Builder(this)
                .setMessage(R.string.NotEnableNFCPrompt)
                .setTitle(R.string.NFCDisabled)
                .setPositiveButton(
                    R.string.GOSetting
                ) { _: DialogInterface?, _: Int ->
                    startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        } else {
            // Each Push creates a new dialog, and the callbacks look it up through this field, so
            // they update the latest one.
            menuDialog = ASlideDialog.newInstance(this, ASlideDialog.Gravity.Bottom, R.layout.pop_write_view)
            menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.nfc)
            menuDialog.findViewById<TextView>(R.id.nfc_write_label).setText(R.string.prompt)
            menuDialog.findViewById<Button>(R.id.cancel_write_btn).setText(R.string.cancel)
            menuDialog.findViewById<Button>(R.id.cancel_write_btn).setOnClickListener {
                hideMenuDialog()
            }
            // Starts a fresh 15-tick retry window for this push.
            seconds = 0
            if (shouldRestartPolling()) {
                restartNfcPolling()
            }
            menuDialog.setCanceledOnTouchOutside(false)
            // Closing it by Back, or by a tap beside it once enabled, ends the push as Cancel does.
            menuDialog.setOnCancelListener { hideMenuDialog() }
            menuDialog.show()
        }
    }

    /**
     * Turns foreground dispatch off and on again, leaving isReaderModeEnabled true.
     */
    private fun restartNfcPolling() {
        if (shouldRestartPolling()) {
            disableNfcReaderMode()
            enableNfcReaderMode()
        }
    }

    /**
     * Ends a push: closes the dialog, stops dispatch, stops the tick timer and drops any queued
     * retry or error post. Cancel, Done, Back and Repush all end here.
     */
    fun hideMenuDialog(){
        menuDialog.dismiss()
        if (nfcAdapter != null) {
            disableNfcReaderMode()
        }
        timerHandler.removeCallbacks(timerRunnable)
        // A queued retry would enable dispatch again with no dialog.
        retryHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, queued retries would call restartNfcPolling after the activity is gone.
        retryHandler.removeCallbacksAndMessages(null)
    }

    private fun enableNfcReaderMode() {
        // enableForegroundDispatch must be called on the main thread while the activity is in the
        // foreground; the flag is set even when there is no adapter.
        nfcAdapter?.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, null)
        isReaderModeEnabled = true
    }

    private fun disableNfcReaderMode() {
        if (nfcAdapter != null) {
            nfcAdapter!!.disableForegroundDispatch(this)
            isReaderModeEnabled = false
        }
    }

    // Whether NFC polling should be restarted; currently always true
    private fun shouldRestartPolling(): Boolean {
        return true
    }

    /**
     * Acts only while dispatch is on and the intent carries TAG_DISCOVERED or NDEF_DISCOVERED;
     * each such tag starts one write attempt, whose outcome leads to success, a delayed retry or
     * the final error.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Check if reader mode is enabled and intent is valid
        if (isReaderModeEnabled && (intent?.action == NfcAdapter.ACTION_TAG_DISCOVERED || intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
            Log.d(TAG, "Discovered NFC!")
            // Starts the 15-second retry window on the first discovery; a later one restarts the
            // one chain.
            timerHandler.removeCallbacks(timerRunnable)
            // seconds is not reset here, so later discoveries continue the same count.
            timerHandler.postDelayed(timerRunnable, 1000)
            // Perform NFC write operation
            tag?.let {
                writeNFCTag(it, object : WriteNFCCallback {
                    override fun onNFCWriteSuccess() {
                        // Posted to the main looper, so the dialog changes after onNewIntent
                        // returns; Done keeps the Cancel listener and ends the push through
                        // hideMenuDialog, while dispatch stays on.
                        Handler(Looper.getMainLooper()).post {
                            menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view)?.setBackgroundResource(R.drawable.icondetected)
                            menuDialog.findViewById<TextView>(R.id.nfc_write_label)?.setText(R.string.message_write_success)
                            menuDialog.findViewById<Button>(R.id.cancel_write_btn)?.setText(R.string.done)
                            timerHandler.removeCallbacks(timerRunnable)
                            seconds = 0
                            menuDialog.setCanceledOnTouchOutside(true)
                        }
                    }

                    override fun onNFCWriteError(errorMessage: String) {
                        Log.d(TAG, "Error reading NFC tag: $errorMessage. Seconds: $seconds ")
                        // Below 15 ticks the failure is retried; from 15 on the dialog shows the
                        // error and dispatch stops.
                        if (seconds < 15) {
                            // Handle specific case when no NDEF records are detected
                            if (errorMessage == getString(R.string.none_ndef_records)) {
                                Log.d(TAG, "Write NFC failed, no ndef detected")
                                // A tag that is not NFC-V either is left to another tap.
                                val nfcV = NfcV.get(tag) ?: return
                                var isConnected = false

                                try {
                                    nfcV.connect()
                                    isConnected = true // Connect successful
                                    val nfcVUtil = NfcVUtil(nfcV)
                                    // The last two of the four bytes are dataLength, high byte
                                    // first; example: dataLength 300 gives 0x01 then 0x2C.
                                    nfcVUtil.extendedSingleWriteBlock(
                                        blockNumber,
                                        byteArrayOf(
                                            0x03, 0xFF.toByte(), (dataLength shr 8 and 0xFF).toByte(), (dataLength and 0xFF).toByte()
                                        )
                                    )


                                } catch (e: TagLostException) {
                                    // Ignored; polling is restarted below
                                } catch (e: IOException) {
                                    // Ignored; polling is restarted below
                                } finally {
                                    if (isConnected) {
                                        try {
                                            nfcV.close()
                                        } catch (e: IOException) {
                                            Log.e(ContentValues.TAG, "Error closing NFC-V connection: ${e.message}")
                                        }
                                    }

                                    // Polling restarts after 500 ms whether or not the block write
                                    // worked.
                                    retryHandler.postDelayed({

                                        if (shouldRestartPolling()) {
                                            restartNfcPolling()
                                        }
                                    }, 500)
                                }


                            } else {
                                // Any other error below 15 ticks, including write and payload
                                // failures, restarts polling after 2 seconds.
                                retryHandler.postDelayed({
                                    restartNfcPolling()
                                }, 2000)
                            }
                        } else {
                            // Posted on retryHandler, so hideMenuDialog can still cancel it before
                            // it runs. Repush ends this push and opens a fresh one with a new tick
                            // count.
                            retryHandler.post {
                                menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view).setBackgroundResource(R.drawable.error)
                                menuDialog.findViewById<TextView>(R.id.nfc_write_label).text = errorMessage
                                menuDialog.findViewById<AppCompatButton>(R.id.cancel_write_btn).apply {
                                    setText(getString(R.string.repush))
                                    setOnClickListener {
                                        hideMenuDialog()
                                        showPopupWindow()
                                    }
                                }
                                menuDialog.setCanceledOnTouchOutside(true)
                            }
                            // Stops dispatch at once, before the posted error UI runs.
                            disableNfcReaderMode()
                        }
                    }

                })
            }
        }
    }


    /**
     * Picks the write path by tag technology: Ndef tags get the payload written, other tags get
     * the none_ndef_records message that onNFCWriteError treats as the NFC-V case. Any exception
     * thrown on the way, including one from building the payload, is reported as
     * message_try_again.
     */
    private fun writeNFCTag(tag: Tag?, callback: WriteNFCCallback?) {
        if (tag == null || callback == null) return

        // A tag delivered after dispatch was turned off is dropped with no callback.
        if (!isReaderModeEnabled) return

        try {
            val ndef = Ndef.get(tag)
            if (ndef != null) {
                writeNdefData(ndef, object : WriteNdefDataCallback {
                    override fun onNdefDataWriteSuccess() {
                        callback.onNFCWriteSuccess()
                    }

                    override fun onNdefDataWriteError(ndef: Ndef, errorMessage: String) {
                        // Closes before reporting; writeNdefData's finally block then closes again
                        // when connect had succeeded, and an IOException there is only logged.
                        try {
                            ndef.close()
                            Log.d(ContentValues.TAG, "Closing NDEF connection.")
                        } catch (e: IOException) {
                            Log.e(
                                ContentValues.TAG,
                                "Error closing NDEF connection: ${e.message}"
                            )
                        }
                        callback.onNFCWriteError(errorMessage)
                    }
                })
            } else {
                // Handle the case where no NDEF records are detected
                callback.onNFCWriteError(getString(R.string.none_ndef_records))
            }
        } catch (e: Exception) {
            Log.d(ContentValues.TAG, "Error Write NFC tag: ${e.message}")
            callback.onNFCWriteError(getString(R.string.message_try_again))
        }
    }


    /**
     * Builds the payload from nfcData at the moment of the tap, so every edit made before then is
     * written. An IOException from connect or writeNdefMessage is reported as message_write_error;
     * other exceptions pass up to writeNFCTag.
     */
    private fun writeNdefData(ndef: Ndef, callback: WriteNdefDataCallback) {
        var isConnected = false
        try {
            generatePayloadStringForWrite()
            val ndefMessage = payloadStringForWrite?.let { util.createNdefMessage(it) }
            // The NFC-V fallback reads this value, so it uses the length from the most recent NDEF
            // write.
            ndefMessage?.toByteArray()?.let { dataLength = it.size }
            Log.d(TAG, "Message Length: $dataLength")
            ndef.connect()
            isConnected = true
            ndef.writeNdefMessage(ndefMessage)
            // Success is reported before the finally block closes the connection.
            callback.onNdefDataWriteSuccess()
            Log.d(ContentValues.TAG, "writing NDEF Success")
        } catch (e: IOException) {
            Log.e(ContentValues.TAG, "Error writing NDEF data: ${e.message}")
            callback.onNdefDataWriteError(ndef, getString(R.string.message_write_error))
        } finally {
            if (isConnected) {
                try {
                    ndef.close()
                    Log.d(ContentValues.TAG, "Closing NDEF connection.")
                } catch (e: IOException) {
                    Log.e(ContentValues.TAG, "Error closing NDEF connection:  + ${e.message}")
                }
            }

        }
    }

    /**
     * Builds the payload for the tag from the start of nfcData up to writeFalseStart bytes, so
     * every byte from the last non-writable menu onwards is left out. writeFalseStart holds the
     * offset of the last menu in JSON order whose "write" is false; with none, all of nfcData is
     * taken. The prefix must be at least
     * 134 hex characters long, or the replaceRange calls below throw. That exception reaches the
     * catch in writeNFCTag and is reported as "try again".
     */
    private fun generatePayloadStringForWrite() {
        // Example: epoch seconds 0x12345678 give "12345678", and the swap on the next line makes
        // "78563412", least significant byte first.
        timestampHex = byteArrayToString(timeStampToBytes(System.currentTimeMillis())).uppercase(
            Locale.ROOT)
        timestampHex = timestampHex.substring(6, 8) + timestampHex.substring(4, 6) + timestampHex.substring(2, 4) + timestampHex.substring(0, 2)
        Log.d(TAG, "timestampHex: $timestampHex")
        // Example: writeFalseStart 80 keeps characters 0 to 160, the first 80 bytes; null keeps
        // all of nfcData.
        payloadStringForWrite = nfcData?.let { it.substring(0, writeFalseStart?.times(2) ?: it.length) }
        // Characters 12 to 20 are bytes 6 to 9, which receive the timestamp.
        payloadStringForWrite = payloadStringForWrite?.replaceRange(12,20, timestampHex)
        payloadStringForWrite = payloadStringForWrite?.replaceRange(132,134,"FF")
        // Drops the first 5 bytes; the CRC covers only what remains, and the version and CRC added
        // in front take their place. Example: 160 characters become 150, and the final string is 2
        // + 8 + 150 = 160.
        payloadStringForWrite = payloadStringForWrite?.substring(10)
        Log.d(TAG, "Write Payload Data: $payloadStringForWrite")
        val crcData = CRC32MPEG2.calculate(payloadStringForWrite!!.hexStringToByteArray())
        Log.d(TAG, "CRC: $crcData" + "CRC in binary: " + Integer.toBinaryString(crcData.toInt()))
        // toPaddedHex keeps eight digits; the swap on the next line stores it least significant
        // byte first, as with the timestamp.
        crc32Hex = crcData.toPaddedHex()
        Log.d(TAG, "CRC 32: $crc32Hex")
        crc32Hex = crc32Hex.substring(6, 8) + crc32Hex.substring(4, 6) + crc32Hex.substring(2, 4) + crc32Hex.substring(0, 2)
        payloadStringForWrite = nfcVersionHex + crc32Hex + payloadStringForWrite
        Log.d(TAG, "Write Data: $payloadStringForWrite")
    }

    /**
     * Parses each pair of characters as one byte; an odd-length string makes the last substring
     * run past the end and throw. Example: "0AFF" gives 0x0A and 0xFF, which is -1 as a signed
     * Byte.
     */
    private fun String.hexStringToByteArray(): ByteArray {
        val result = ByteArray(this.length / 2)
        for (i in this.indices step 2) {
            val byteValue = this.substring(i, i + 2).toInt(16).toByte()
            result[i / 2] = byteValue
        }
        return result
    }

    private fun convertToFourLetterHex(decimal: Int): String {
        // Convert decimal to hexadecimal string
        val hex = decimal.toString(16).uppercase(Locale.ROOT)

        // Pad with leading zeros to ensure the hex string is exactly four characters long
        val paddedHex = hex.padStart(4, '0')

        // Swap the characters: "C206" becomes "06C2"
        return paddedHex.substring(2, 4) + paddedHex.substring(0, 2)
    }

    private fun convertToTwoLetterHex(decimal: Int): String {
        // Convert decimal to hexadecimal string
        val hex = decimal.toString(16).uppercase(Locale.ROOT)

        // Pad with leading zeros to at least two characters
        return hex.padStart(2, '0')
    }

    // Helper function to convert the timestamp to a byte array
    private fun timeStampToBytes(timeStamp: Long): ByteArray {
        // Divide by 1000 to convert milliseconds to seconds
        val epochSeconds = (timeStamp / 1000).toInt()

        // Create a ByteBuffer of size 4 to hold an Int (since we're using Int for 4 bytes)
        val buffer = ByteBuffer.allocate(4)

        // Put the epoch second value into the buffer
        buffer.putInt(epochSeconds)

        // Return the byte array representation
        return buffer.array()
    }

    // Helper function to convert a byte array to a hex string
    private fun byteArrayToString(byteArray: ByteArray): String {
        // Example: bytes 0x0A and -1 give "0AFF"; %02X keeps the leading zero and prints a
        // negative Byte as its unsigned value.
        return byteArray.joinToString("") { "%02X".format(it) }
    }

    /**
     * Example: 0x1A2B gives "00001A2B".
     */
    fun Long.toPaddedHex(): String {
        return this.toString(16).uppercase().padStart(8, '0')
    }

    /**
     * Works in hex characters: the item's end byte, doubled, must not pass nfcData's length.
     * Example: offset 10 and size 4 need at least 28 characters; a null nfcData counts as length
     * 0, so any item with a positive end fails.
     */
    private fun isValidSizeAndOffset(size: Int, offset: Int): Boolean {
        val totalSize = nfcData?.length ?: 0
        return (offset * 2) + (size * 2) <= totalSize
    }

    /**
     * Each invalid item opens its own dialog, so several bad entries stack several dialogs.
     */
    private fun showInvalidSizeOrOffsetDialog(itemName: String) {
        AlertDialog.Builder(this)
            .setTitle("Invalid Data")
            .setMessage("The size or offset for the item \"$itemName\" is invalid and will be skipped.")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Carries writeNFCTag's outcome to onNewIntent's handler, where the error text decides the
     * next step.
     */
    interface WriteNFCCallback {
        fun onNFCWriteSuccess()
        fun onNFCWriteError(errorMessage: String)
    }

    /**
     * The error callback receives the Ndef so it can close the connection before passing the error
     * on.
     */
    interface WriteNdefDataCallback {
        fun onNdefDataWriteSuccess()
        fun onNdefDataWriteError(ndef: Ndef, errorMessage: String)
    }

}
