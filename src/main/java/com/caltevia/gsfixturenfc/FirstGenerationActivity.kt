/*
 * Shows one fixture's NFC memory, decoded by a JSON layout file, lets the user edit its fields
 * through menus, and writes the edited data back to a tag. onCreate reads the fixture data from
 * the intent and loads the layout from app storage, and loadAndParseJSON turns it into Menu and
 * SubMenu models for a MenuAdapter. Every edit (seek bar value, picked option, or result from a
 * detail screen) splices new hex into the shared nfcData string at the byte offsets the layout
 * gives, doubled because each byte is two hex characters. Push opens a write dialog and turns on
 * foreground dispatch with filters. onNewIntent then writes to the tapped tag, retries on failure,
 * and gives up once a 15-second timer has run out. The state this flow shares is nfcData, the last
 * clicked menu and submenu, isReaderModeEnabled, seconds and dataLength.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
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
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.dialog.ASlideDialog
import com.caltevia.gsfixturenfc.model.FixtureDataModel
import com.caltevia.gsfixturenfc.model.ProductNFCModel
import com.caltevia.gsfixturenfc.util.NfcVUtil
import com.caltevia.gsfixturenfc.util.util
import com.caltevia.gsfixturenfc.view.IntegerValueSeekBarFragment
import com.caltevia.gsfixturenfc.view.MenuAdapter
import com.caltevia.gsfixturenfc.view.OptionsBottomSheetFragment
import com.bumptech.glide.Glide
import com.solsaria.com.el_nfc.views.SubMenuAdapter
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Locale
import org.json.JSONObject

/**
 * The activity is itself the listener for the seek bar and option sheet fragments and for the
 * adapter's submenu and footprint callbacks; loadAndParseJSON passes it to MenuAdapter four times
 * for these roles.
 */
class FirstGenerationActivity : AppCompatActivity(),
    IntegerValueSeekBarFragment.OnValueSelectedListener,
    OptionsBottomSheetFragment.OnValuePickListener,
    MenuAdapter.SubmenuResultCallback,
    MenuAdapter.FootprintCallback {
    /**
     * The whole tag image as a hex string, two characters per byte. Every offset from the layout
     * file is a byte offset, so it is doubled before it indexes this string.
     */
    private var nfcData: String? = null
    private lateinit var backImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var pushTextView: TextView
    private var nfcAdapter: NfcAdapter? = null

    /**
     * Handed to MenuAdapter when it is built, and kept in step with the adapter through
     * onFootprintChanged.
     */
    private var currentFootprint = 0
    /**
     * Set by the adapter's click lambda. onValueSelected and onValuePicked need both this and
     * lastClickedSubMenu set before they change anything.
     */
    private var lastClickedMenu: ProductNFCModel.Menu? = null
    private var lastClickedSubMenu: ProductNFCModel.SubMenu? = null
    /**
     * Byte offset of the last menu the layout marks write=false, or null when every menu is
     * writable; generatePayloadStringForWrite stops the payload here.
     */
    private var writeFalseStart: Int? = null
    private var writeFalseSize: Int = 0
    private var bgHexColor: String? = null
    private lateinit var headerView: View
    private lateinit var productImage: ImageView
    private var deviceLabel: ProductNFCModel.DeviceLabel? = null
    private var image: String? = null
    private var softwareVersion: String? = null
    private var menuAdapter: MenuAdapter? = null
    private lateinit var textViewSV: TextView
    private lateinit var textViewSVLabel: TextView
    private lateinit var textViewUID: TextView
    private lateinit var textViewNfcV: TextView
    /**
     * Rebuilt on every call to loadAndParseJSON. It holds only the menus that pass the length
     * filter, so its positions need not match the sections in the JSON.
     */
    private var parsedMenus: MutableList<ProductNFCModel.Menu> = mutableListOf()
    private lateinit var nfcPendingIntent: PendingIntent
    /**
     * The gate checked by onNewIntent and writeNFCTag: tags are written only while the push dialog
     * has enabled dispatch through enableNfcReaderMode.
     */
    private var isReaderModeEnabled = false
    private var currentSubMenuAdapter: SubMenuAdapter? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned only in showPopupWindow. The timer and the write callbacks read it, and they only
     * run after a push has opened the dialog.
     */
    private lateinit var menuDialog: ASlideDialog
    /**
     * Queues the delayed re-polls after a failed write. onPause and hideMenuDialog clear it so
     * that no queued retry enables dispatch again.
     */
    private val retryHandler = Handler(Looper.getMainLooper())
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Ticks counted since the first tag discovery of the current push. onNFCWriteError compares it
     * with 15 to choose between retrying and giving up.
     */
    private var seconds = 0
    /**
     * Each run adds one tick. For ticks 1 to 14 it refreshes the status text and schedules itself
     * again one second later; at tick 15 it stops, so one chain lasts about 15 seconds.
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

    private val ndefDetected = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
    private val tagDetected = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
    private val techDetected = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
    /**
     * Used only by enableNfcReaderMode. onNewIntent acts on the TAG and NDEF actions only, so an
     * intent with the TECH action is ignored.
     */
    private val nfcIntentFilters = arrayOf(techDetected, ndefDetected, tagDetected)

    companion object {
        private val TAG = FirstGenerationActivity::class.simpleName
    }

    /**
     * Binds the views, builds the pending intent used for tag dispatch, reads the FixtureDataModel
     * and MagicNumber extras, and loads the layout JSON for this product and format version. When
     * the file is missing or unreadable, nothing is parsed, menuAdapter stays null and the list
     * stays empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_generation)

        backImageView = findViewById(R.id.top_bar_back_arrow)
        titleTextView = findViewById(R.id.top_bar_title_textview)
        pushTextView = findViewById(R.id.top_bar_menu_textview)


        backImageView.setOnClickListener {
            finish()
        }

        pushTextView.setText(R.string.push)

        // Set click listener for the push TextView
        pushTextView.setOnClickListener {
            showPopupWindow()
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // SINGLE_TOP sends tag intents to this running instance through onNewIntent instead of
        // starting a new one. FLAG_MUTABLE lets the system add the tag extras to the intent.
        nfcPendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_MUTABLE
        )

        textViewSVLabel = findViewById(R.id.software_ver_label)
        textViewSV = findViewById(R.id.software_ver_value)
        textViewUID = findViewById(R.id.uid_value)
        textViewNfcV = findViewById(R.id.nfc_version_value)

        productImage = findViewById(R.id.imageView_product)
        headerView = findViewById(R.id.customViewContainer)

        recyclerView = findViewById(R.id.firstRecyclerViewMenus)
        // Reusing the updated view holder and turning off change animations below make row
        // refreshes after an edit redraw in place, with no cross-fade.
        recyclerView.itemAnimator = object : DefaultItemAnimator() {
            override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
                return true
            }
        }
        // menuAdapter is still null here; the real adapter is attached at the end of
        // loadAndParseJSON.
        recyclerView.adapter = menuAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        val fixtureDataModel = intent.getParcelableExtra<FixtureDataModel>("FixtureDataModel")
        magicNumber = intent.getIntExtra("MagicNumber", 0)
        Log.d(TAG, "Magic $magicNumber")
        // When the extra is 0xE2, blockNumber is 2; any other value, including the default 0,
        // gives 1. The NfcV fallback in onNewIntent writes to this block.
        blockNumber = if(magicNumber == 0xE2){
            2
        }else {
            1
        }
        // Calling toString on a null value gives the text "null". If the extra is missing,
        // softwareVersion, productName, formatVersion and nfcData therefore become "null" rather
        // than Kotlin null.
        softwareVersion = fixtureDataModel?.softwareVersion.toString()
        textViewSV.setText(softwareVersion)
        val productName = fixtureDataModel?.productName.toString()
        titleTextView.setText(productName)
        val formatVersion = fixtureDataModel?.formatVersion.toString()
        // Only the text before the last dot is shown, so "2.1.3" appears as "2.1". A version with
        // no dot is shown whole.
        val mainFormatVersion = formatVersion.substringBeforeLast(".")
        textViewNfcV.setText(mainFormatVersion)

        nfcData = fixtureDataModel?.nfcData.toString()
        val productDirectory = File("${getExternalFilesDir(null)?.absolutePath}/$productName")
        // The layout file lives at <external files dir>/<productName>/<formatVersion>, named by
        // the full version with all its dots.
        val jsonFile = File("$productDirectory/$formatVersion")
        Log.d(TAG, "$productDirectory/$formatVersion")

        // Read and parse the JSON data
        var jsonString: String? = null
        // A read failure is only printed, which leaves jsonString null, so the else branch below
        // runs.
        if (jsonFile.exists()) {
            try {
                jsonString = jsonFile.readText()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (jsonString != null) {
            Log.d(TAG, "JSON GOOD")
            loadAndParseJSON(jsonString)
        } else {
            // Handle the case where the JSON file does not exist or could not be read
            Log.d(TAG,"JSON NULL")
        }
    }

        /**
         * The dot count cycles from 1 to 6: tick 1 gives 2 dots, tick 5 gives 6 dots and tick 6
         * gives 1 dot again. The NFC icon is also reset, in case an earlier error had replaced it.
         */
        private fun updateStatusWithTimer(seconds: Int) {
            val dotCount = seconds % 6 + 1
            val writeStatusText = StringBuilder(getString(R.string.WriteInProgress))
            for (i in 0 until dotCount) {
                writeStatusText.append(".")
            }
            menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view)
                .setBackgroundResource(R.drawable.nfc)
            menuDialog.findViewById<TextView>(R.id.nfc_write_label).text = writeStatusText.toString()
    }

    /**
     * Enables dispatch with no filters while in the foreground, mutable so a tag arrives with its
     * action and extras. Tags then come to this activity rather than to other apps, but onNewIntent
     * ignores them until the write dialog enables reader mode; a dialog left open across a pause
     * takes them again.
     */
    override fun onResume() {
        super.onResume()
        val intent = Intent(this, javaClass).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, null, null)
    }

    override fun onPause() {
        super.onPause()
        nfcAdapter?.disableForegroundDispatch(this)
        // A queued retry may not enable dispatch while paused; onResume enables it again.
        retryHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Size in bytes of the last NDEF message built by writeNdefData, or 0 before any attempt. The
     * NfcV fallback writes it into a block as two big-endian bytes.
     */
    private var dataLength = 0
    private var blockNumber = 0
    private var magicNumber = 0

    /**
     * Written by generatePayloadStringForWrite just before each NDEF write and read right after
     * it.
     */
    private var payloadStringForWrite: String? = null

    /**
     * Fills the header (software version, background color, product image, UID) from the JSON and
     * from nfcData. It then parses every "menu" entry, with its "subMenu" entries, into models and
     * builds a new MenuAdapter over the menus that are kept. The JSON must hold a "menu" array and
     * every menu a "subMenu" array, because their lengths are read with no null check.
     */
    private fun loadAndParseJSON(jsonString: String) {
        val nfcDataLength = nfcData?.length
        Log.d(TAG, "Writer: $nfcDataLength")
        Log.d(TAG, jsonString)
        val jsonObject = JSONObject(jsonString)

        val latestSV = jsonObject.optString("latestSoftwareVersion")
        // optString returns "" for a missing key, so the "latest" label appears only when a
        // different version is given. For example, softwareVersion "1.2" with latest "1.3" shows
        // "1.2 (1.3)".
        if (latestSV.isNotEmpty() && latestSV != softwareVersion) {
            textViewSVLabel.setText(getString(R.string.software_version_latest))
            textViewSV.setText("$softwareVersion ($latestSV)")
        } else {
            textViewSVLabel.setText(getString(R.string.software_version))
            textViewSV.setText(softwareVersion)
        }

        val bgHexColor = jsonObject.optString("bgHexColor")
        // The value must be a color string that Color.parseColor accepts, such as "#RRGGBB". A
        // missing key yields "", which parseColor rejects with an IllegalArgumentException thrown
        // out of onCreate.
        headerView.setBackgroundColor(Color.parseColor(bgHexColor))
        val image = jsonObject.optString("image")
        // Glide loads whatever "image" holds into the header and shows the app icon until the load
        // finishes.
        Glide.with(this)
            .load(image)
            .placeholder(R.drawable.icon_caltevia)
            .into(productImage)

        // Build the UID from its byte pairs in reverse order
        val uidHex = nfcData?.substring(40, 42) + nfcData?.substring(38, 40) +
                nfcData?.substring(16, 18) + nfcData?.substring(14, 16) +
                nfcData?.substring(12, 14) + nfcData?.substring(10, 12)
        val readableUIDHex : String = uidHex.uppercase(Locale.getDefault())
        textViewUID.setText(readableUIDHex)

       parsedMenus = mutableListOf<ProductNFCModel.Menu>()
        val menusArray = jsonObject.optJSONArray("menu")
        for (i in 0 until menusArray.length()) {
            val menuObject = menusArray.optJSONObject(i)
            val menu = ProductNFCModel.Menu().apply {
                index = menuObject.optInt("section")
                name = menuObject.optString("name")
                level = menuObject.optInt("level")
                size = menuObject.optInt("size")
                offset = menuObject.optInt("offset")
                read = menuObject.optBoolean("read")
                write = menuObject.optBoolean("write")
            }

            Log.d(TAG, "${menu.name}:${menu.write}")
            // If more than one menu is read-only, the last one in the array sets the payload
            // limit. For example, a read-only menu at offset 100 limits writes to the first 200
            // hex characters.
            if (menu.write == false) {
                writeFalseStart = menu.offset
                writeFalseSize = menu.size
            }

            val subMenuList = mutableListOf<ProductNFCModel.SubMenu>()
            val subMenuArray = menuObject.optJSONArray("subMenu")
            for (j in 0 until subMenuArray.length()) {
                val subMenuObject = subMenuArray.optJSONObject(j)
                val subMenu = ProductNFCModel.SubMenu().apply {
                    name = subMenuObject.optString("name")
                    index = subMenuObject.optInt("index")
                    level = subMenuObject.optInt("level")
                    hasSubmenu = subMenuObject.optBoolean("hasSubMenu")
                }
                Log.d(TAG, "SubMenu Name: ${subMenu.name}, hasSubMenu: ${subMenu.hasSubmenu}")

                // A submenu with its own list takes its option labels from the nested "subMenu"
                // array, and non-string entries are turned into text. Its optional "errors"
                // entries must all be strings, because they are cast.
                if (subMenu.hasSubmenu) {
                    val submenuArray = subMenuObject.optJSONArray("subMenu")
                    val submenuList = mutableListOf<String>()
                    for (k in 0 until submenuArray.length()) {
                        val submenuItem = submenuArray[k] as? String ?: submenuArray[k].toString()
                        submenuList.add(submenuItem)
                    }
                    subMenu.values = submenuList
                    subMenu.size = subMenuObject.optInt("size")
                    subMenu.offset = subMenuObject.optInt("offset")

                    // Parse "errors" data
                    val errorsArray = subMenuObject.optJSONArray("errors")
                    if (errorsArray != null) {
                        val errorsList = mutableListOf<String>()
                        for (k in 0 until errorsArray.length()) {
                            errorsList.add(errorsArray[k] as String)
                        }
                        subMenu.errors = errorsList
                    }
                } else {
                    subMenu.dataType = subMenuObject.optString("dataType")
                    // Only these three data types get a size and an offset; any other dataType
                    // leaves both at the model's defaults.
                    when (subMenu.dataType) {
                        "Integer" -> {
                            subMenu.minValue = subMenuObject.optInt("minValue")
                            subMenu.maxValue = subMenuObject.optInt("maxValue")
                            subMenu.size = subMenuObject.optInt("size")
                            subMenu.offset = subMenuObject.optInt("offset")
                        }
                        "String" -> {
                            subMenu.size = subMenuObject.optInt("size")
                            subMenu.offset = subMenuObject.optInt("offset")
                        }
                        "Array" -> {
                            // An "Array" submenu must have a "values" array whose entries are all
                            // strings; this branch reads its length with no null check.
                            val valuesArray = subMenuObject.optJSONArray("values")
                            val valuesList = mutableListOf<String>()
                            for (k in 0 until valuesArray.length()) {
                                valuesList.add(valuesArray[k] as String)
                            }
                            subMenu.values = valuesList
                            subMenu.size = subMenuObject.optInt("size")
                            subMenu.offset = subMenuObject.optInt("offset")
                        }
                    }
                }

                subMenuList.add(subMenu)
            }
            menu.subMenu = subMenuList

            if (nfcDataLength != null) {
                // nfcDataLength is the hex length of nfcData. A read-only menu is listed only when there
                // are at least 200 hex chars (100 bytes); writable menus are always listed. When
                // nfcData is null, no menu is added.
                if (nfcDataLength >= 200 || menu.write) {
                    Log.d(TAG,"Add menu once")
                    parsedMenus.add(menu)
                } else {
                    Log.d(TAG,"Phone writer")
                }
            }
            Log.d(TAG,"parse menu once")

        }
        // Print the menus data
        Log.d(TAG,"Menus data: $parsedMenus")
        Log.d(TAG,"Size: ${parsedMenus.size}")

        // Setup RecyclerView
        menuAdapter = nfcData?.let {
            MenuAdapter(it, parsedMenus, currentFootprint,supportFragmentManager,
                this, this, this, this
            ) { menu, subMenu ->
                lastClickedMenu = menu
                lastClickedSubMenu = subMenu
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = menuAdapter

    }

    private var nfcVersionHex = "02"
    private var dataTypeHex = "02"
    private var manufacturerHex = "7941" // Little Endian
    private var crc32Hex = "00000000"
    private var timestampHex = "00000000"

    // Create launcher
    private val submenuDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val submenu = data?.getParcelableExtra<ProductNFCModel.SubMenu>("submenu")
            val selectedData = data?.getStringExtra("data")
            val menu = data?.getParcelableExtra<ProductNFCModel.Menu>("menu")
            logData(menu, submenu, selectedData)
            val menusString = extractSubstringBasedOnOffsets(nfcData, menu)
            Log.d(TAG,"After Return Menu Data: $menusString")

            val submenusString = modifyDataBasedOnOffsets(menusString, submenu, selectedData)
            Log.d(TAG,"After Return Menu Data: $submenusString")
            // The prefix runs up to the menu's start (offset*2) and the postfix starts at its end
            // ((offset+size)*2), so only the menu's own slice changes.
            var prefix = nfcData?.substring(0, menu?.offset?.times(2) ?: 0) ?: ""
            var postfix = nfcData?.substring(menu?.size?.times(2)?.plus(menu.offset?.times(2) ?: 0) ?: 0) ?: ""
            nfcData = prefix + submenusString + postfix
            menuAdapter?.updateNfcData(nfcData ?: "")
            if (menu != null) {
                // Refreshes the adapter row at the menu's JSON section index.
                menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)
            }
        }
    }

    // Callback when a submenu item is clicked for result
    override fun onSubmenuClickedForResult(intent: Intent) {
        Log.d(TAG, "onSubmenuClickedForResult: ${intent.getStringExtra("data")}")
        submenuDetailLauncher.launch(intent)
    }

    /**
     * Forwards the footprint to the adapter only when it changes, so repeated reports of the same
     * value cause no refresh.
     */
    override fun onFootprintChanged(footprint: Int) {
        // Update activity variables when footprint changes
        if(footprint != currentFootprint) {
            currentFootprint = footprint

            // Log the change
            Log.d(TAG, "Footprint updated: $footprint")
            menuAdapter?.updateCurrentFootprint(true, currentFootprint)
        }
    }

    private fun logData(menu: ProductNFCModel.Menu?, subMenu: ProductNFCModel.SubMenu?, data: String?) {
        menu?.let { menuData ->
            Log.d(TAG, "Menu: ${menuData.name}")
            subMenu?.let { submenuData ->
                Log.d(TAG, "SubMenu: ${submenuData.name}")
            }
            Log.d(TAG, "Data: $data")
        }
    }

    /**
     * Returns the menu's hex slice from offset*2 to (offset+size)*2. It returns null when the
     * menu, its offset or its size is null, or when data is shorter than the slice's end.
     */
    private fun extractSubstringBasedOnOffsets(data: String?, menu: ProductNFCModel.Menu?): String? {
        val startIndex = menu?.offset?.times(2)
        val endIndex = startIndex?.let { s -> menu.size?.times(2)?.plus(s) }

        return if (startIndex != null && endIndex != null && (data?.length ?: 0) >= endIndex) {
            data?.substring(startIndex, endIndex)
        } else {
            null
        }
    }

    /**
     * Replaces the submenu's hex range inside the menu slice with newData. When the range is
     * missing or falls outside the slice, it returns the slice unchanged, and null stays null.
     */
    private fun modifyDataBasedOnOffsets(original: String?, subMenu: ProductNFCModel.SubMenu?, newData: String?): String? {
        val startIndex = subMenu?.offset?.times(2)
        val endIndex = subMenu?.size?.times(2)?.let { it + (startIndex ?: 0) }

        return original?.let { orig ->
            if (startIndex != null && endIndex != null && startIndex >= 0 && endIndex <= orig.length) {
                orig.substring(0, startIndex) + newData + orig.substring(endIndex)
            } else {
                orig
            }
        }
    }

    /**
     * Stores a seek bar value in the field of the last clicked submenu. The value becomes hex, is
     * zero-padded to size*2 digits and passes through util.swapHexPairs, and the result replaces
     * that field inside the menu's slice of nfcData. For example, 300 with size 2 is padded to
     * "012c" before the swap. The padding loop never shortens, so a value that needs more than
     * size*2 digits makes the slice and nfcData longer.
     */
    override fun onValueSelected(selectedValue: Int, title: String) {
        Log.d(TAG, "Selected Value: $selectedValue")
        Log.d(
            TAG, "Last clicked menu: ${lastClickedMenu?.name}"
        )
        Log.d(TAG, "Last clicked submenu: ${lastClickedSubMenu?.name}")
        val menu = lastClickedMenu
        if (menu != null) {
            // Get the initial substring
            val initialSubstring =
                nfcData?.substring(menu.offset * 2, (menu.size + menu.offset) * 2)
            if (initialSubstring != null) {
                Log.d(TAG, initialSubstring)

                // Retrieve the submenu from the lastClickedSubMenu property
                lastClickedSubMenu?.let { submenu ->
                    // Get the string length from the selected submenu
                    val stringLength = submenu.size
                    val offset = submenu.offset * 2

                    // Convert selectedValue to hex with padding
                    var hexString = Integer.toHexString(selectedValue)
                    val expectedLength = stringLength * 2
                    while (hexString.length < expectedLength) {
                        hexString = "0$hexString"
                    }
                    val changedSubstring = util.swapHexPairs(hexString)
                    Log.d(TAG,changedSubstring)

                    // Create the new substring by combining parts
                    val newSubstring =
                        initialSubstring.substring(0, offset) + changedSubstring + initialSubstring.substring(
                            offset + stringLength * 2
                        )

                    // Output or use the new substring
                    Log.d(TAG,newSubstring)

                    val startIndex = menu.offset * 2
                    val endIndex = menu.size * 2 + menu.offset * 2

                    val prefix = nfcData?.substring(0, startIndex)
                    val postfix = nfcData?.substring(endIndex)

                    // Combine the prefix, newSubstring, and postfix to form the updated nfcData
                    nfcData = prefix + newSubstring + postfix

                    // Print the updated nfcData to verify
                    Log.d(TAG,"After selected data is: $nfcData")

                    nfcData = nfcData?.substring(0, startIndex) + newSubstring + nfcData?.substring(endIndex)
                    Log.d(TAG,"After selected data is: $nfcData")

                    // Notify the adapter for data changes
                    menuAdapter?.updateNfcData(nfcData ?: "")
                    menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)
                }
            }
            // Clearing the submenu means a later callback does nothing until the user taps a field
            // again. lastClickedMenu is kept.
            lastClickedSubMenu = null
            currentSubMenuAdapter = null
        }
    }


    /**
     * Works exactly like onValueSelected, but it stores the position of the picked option, not a
     * number the user entered. For example, the third option (index 2) in a 1-byte field is
     * written as "02". title and value are only used for logging.
     */
    override fun onValuePicked(index: Int, title: String, value: String) {

        Log.d(TAG, "Selected Value: $title")
        Log.d(
            TAG, "Last clicked menu: ${lastClickedMenu?.name}"
        )
        Log.d(TAG, "Last clicked submenu: ${lastClickedSubMenu?.name}")
        val menu = lastClickedMenu

        if (menu != null) {
            // Get the initial substring
            val initialSubstring =
                nfcData?.substring(menu.offset * 2, (menu.size + menu.offset) * 2)
            if (initialSubstring != null) {
                Log.d(TAG, initialSubstring)

                // Retrieve the submenu from the lastClickedSubMenu property
                lastClickedSubMenu?.let { submenu ->
                    // Get the string length from the selected submenu
                    val stringLength = submenu.size
                    val offset = submenu.offset * 2

                    // Convert the picked index to hex with padding
                    var hexString = Integer.toHexString(index)
                    val expectedLength = stringLength * 2
                    while (hexString.length < expectedLength) {
                        hexString = "0$hexString"
                    }
                    val changedSubstring = util.swapHexPairs(hexString)
                    Log.d(TAG,changedSubstring)

                    // Create the new substring by combining parts
                    val newSubstring =
                        initialSubstring.substring(0, offset) + changedSubstring + initialSubstring.substring(
                            offset + stringLength * 2
                        )

                    // Output or use the new substring
                    Log.d(TAG,newSubstring)

                    val startIndex = menu.offset * 2
                    val endIndex = menu.size * 2 + menu.offset * 2

                    val prefix = nfcData?.substring(0, startIndex)
                    val postfix = nfcData?.substring(endIndex)

                    // Combine the prefix, newSubstring, and postfix to form the updated nfcData
                    nfcData = prefix + newSubstring + postfix

                    // Print the updated nfcData to verify
                    Log.d(TAG,"After selected data is: $nfcData")

                    // Notify the adapter for data changes
                    menuAdapter?.updateNfcData(nfcData ?: "")
                    menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)
                }
            }
            lastClickedSubMenu = null
            currentSubMenuAdapter = null
        }
    }

    /**
     * Always returns true, so every check of it restarts dispatch.
     */
    private fun shouldRestartPolling(): Boolean {
        return true
    }

    /**
     * When NFC is switched off, it offers the system NFC settings and returns. Otherwise it builds
     * a new write dialog, resets the tick count, and restarts foreground dispatch with the tag
     * filters so that onNewIntent accepts tags. A device with no NFC adapter still gets the
     * dialog, but no tags arrive.
     */
    private fun showPopupWindow() {
        if (nfcAdapter != null && !nfcAdapter!!.isEnabled) {
            AlertDialog.Builder(this)
                .setMessage(R.string.NotEnableNFCPrompt)
                .setTitle(R.string.NFCDisabled)
                .setPositiveButton(R.string.GOSetting) { _, _ ->
                    startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
            return
        }


        // Inflate the dialog view
        menuDialog = ASlideDialog.newInstance(
            this,
            ASlideDialog.Gravity.Bottom,
            R.layout.pop_write_view
        )

        // Get references to the views
        val nfcImageView = menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view)
        val nfcWriteLabel = menuDialog.findViewById<TextView>(R.id.nfc_write_label)
        val cancelButton = menuDialog.findViewById<Button>(R.id.cancel_write_btn)

        nfcImageView.setBackgroundResource(R.drawable.nfc)
        nfcWriteLabel.setText(R.string.prompt) // Localized text
        cancelButton.setText(R.string.cancel) // Localized text
        cancelButton.setOnClickListener {
            // Handle cancel button click
            hideMenuDialog()
        }

        seconds = 0
        if (shouldRestartPolling()) {
            restartNfcPolling()
        }
        // A tap outside the dialog cannot close it during a push. It becomes closable once the
        // write succeeds or gives up.
        menuDialog.setCanceledOnTouchOutside(false);
        // Closing it by Back, or by a tap beside it once enabled, ends the push as Cancel does.
        menuDialog.setOnCancelListener { hideMenuDialog() }
        menuDialog.show()
    }

    /**
     * Disables dispatch and then enables it again, which leaves isReaderModeEnabled true and
     * dispatch registered with the current filters.
     */
    private fun restartNfcPolling() {
        if (shouldRestartPolling()) {
            // Stop NFC polling
            disableNfcReaderMode()
            // Restart NFC polling
            enableNfcReaderMode()
        }
    }

    /**
     * Closes the dialog and turns off tag writing. Cancel, Back, Done and Repush all end here.
     */
    fun hideMenuDialog() {
        menuDialog.dismiss()
        if (nfcAdapter != null) {
            disableNfcReaderMode()
        }
        // Stops the write timer so a later dialog starts counting from zero, and drops queued
        // retries so none enables dispatch again.
        timerHandler.removeCallbacks(timerRunnable)
        retryHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Uses foreground dispatch, not the platform's reader-mode API; the flag set here is what
     * onNewIntent and writeNFCTag check.
     */
    private fun enableNfcReaderMode() {
        nfcAdapter?.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, null)
        isReaderModeEnabled = true
    }

    /**
     * The flag is cleared only when an adapter exists; without one it was never set.
     */
    private fun disableNfcReaderMode() {
        if (nfcAdapter != null) {
            nfcAdapter?.disableForegroundDispatch(this)
            isReaderModeEnabled = false
        }
    }

    /**
     * While a push dialog is active, each tag discovery restarts the 15-second timer and tries to
     * write the prepared payload. Success shows the Done state. A failure within 15 ticks
     * schedules another poll, first trying an NFC-V block write when the tag has no NDEF. Once 15
     * ticks have passed, it shows the error with a Repush button and stops dispatch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)


        if (isReaderModeEnabled && intent?.action != null && (intent.action == NfcAdapter.ACTION_TAG_DISCOVERED || intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)

            Log.d(TAG, "Discovered NFC!")
            // The 15 s write timer starts at the first tag discovery, not when the dialog opens. A
            // later discovery restarts the one chain.
            timerHandler.removeCallbacks(timerRunnable)
            timerHandler.postDelayed(timerRunnable, 1000)

            // Check if tag is not null before calling writeNFCTag
            tag?.let { nonNullTag ->
                writeNFCTag(nonNullTag,
                    object : WriteNFCCallback {
                        // The UI work is posted to the main looper. The timer is stopped and the
                        // ticks reset, so a later error check in this push sees 0. The button now
                        // reads Done but still calls hideMenuDialog.
                        override fun onNFCWriteSuccess() {
                            Handler(Looper.getMainLooper()).post {
                                menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view)
                                    ?.setBackgroundResource(R.drawable.icondetected)
                                menuDialog.findViewById<TextView>(R.id.nfc_write_label)
                                    ?.setText(R.string.message_write_success)
                                menuDialog.findViewById<Button>(R.id.cancel_write_btn)
                                    ?.setText(R.string.done)
                                timerHandler.removeCallbacks(timerRunnable)
                                seconds = 0
                                menuDialog.setCanceledOnTouchOutside(true)
                            }
                        }

                        override fun onNFCWriteError(errorMessage: String) {
                            Log.d(TAG, "Error reading NFC tag: $errorMessage. Seconds: $seconds ")
                            if (seconds < 15) {
                                // The choice rests on comparing the message text: only the
                                // none_ndef_records string from writeNFCTag leads to the NfcV
                                // path.
                                if (errorMessage == getString(R.string.none_ndef_records)) {
                                    Log.d(TAG, "Write NFC failed, no ndef detected")

                                        // Connect and restart polling using NfcV. A tag that is
                                        // not NFC-V either is left to another tap.
                                        val nfcV = NfcV.get(tag) ?: return
                                        var isConnected = false
                                        try {
                                            nfcV.connect()
                                            isConnected = true
                                            val nfcVUtil = NfcVUtil(nfcV)
                                            // Writes four bytes to block blockNumber: two fixed
                                            // bytes, then dataLength high byte and low byte. For
                                            // example, dataLength 300 gives 0x01 and 0x2C.
                                            // dataLength is set only by writeNdefData, so here it
                                            // holds the size from the most recent NDEF attempt, or
                                            // 0 if there was none.
                                            nfcVUtil.extendedSingleWriteBlock(blockNumber, byteArrayOf(0x03, 0xFF.toByte(), (dataLength shr 8 and 0xFF).toByte(), (dataLength and 0xFF).toByte()))
                                        } catch (e: TagLostException) {
                                        } catch (e: IOException) {
                                        } finally {
                                            // Close the NfcV connection
                                            if (isConnected) {
                                                try {
                                                    nfcV.close()
                                                } catch (e: IOException) {
                                                    Log.e(
                                                        ContentValues.TAG,
                                                        "Error closing NFC-V connection: ${e.message}"
                                                    )
                                                }
                                            }
                                            // Retry NFC operations
                                            retryHandler.postDelayed({
                                                if (shouldRestartPolling()) {
                                                    restartNfcPolling()
                                                }
                                            }, 500)
                                        }
                                } else {
                                    // Retry NFC operations
                                    retryHandler.postDelayed({
                                        restartNfcPolling()
                                    }, 2000)
                                }
                            } else {
                                // Show error icon and stop NFC polling after 15 seconds
                                retryHandler.post {
                                    menuDialog.findViewById<ImageView>(R.id.nfc_write_image_view)
                                        .setBackgroundResource(R.drawable.error)
                                    menuDialog.findViewById<TextView>(R.id.nfc_write_label)
                                        .setText(errorMessage)
                                    val button = menuDialog.findViewById<AppCompatButton>(R.id.cancel_write_btn)
                                    button.text = getString(R.string.repush)
                                    button.setOnClickListener {
                                        hideMenuDialog()
                                        showPopupWindow()
                                    }

                                    menuDialog.setCanceledOnTouchOutside(true)
                                }
                                disableNfcReaderMode()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Reports the result of one tag write to onNewIntent. The error message is a localized string,
     * and the receiver compares it against known strings.
     */
    interface WriteNFCCallback {
        fun onNFCWriteSuccess()
        fun onNFCWriteError(errorMessage: String)
    }

    /**
     * The error callback gets the Ndef so that the receiver can close its connection before it
     * reports the failure.
     */
    interface WriteNdefDataCallback {
        fun onNdefDataWriteSuccess()
        fun onNdefDataWriteError(ndef: Ndef, errorMessage: String)
    }

    /**
     * Sends the tag to the NDEF writer when it supports NDEF, and otherwise reports
     * none_ndef_records. Any exception thrown while building or writing the payload, other than
     * the IOException handled in writeNdefData, is reported as message_try_again. It does nothing,
     * and calls no callback, when dispatch is off.
     */
    private fun writeNFCTag(tag: Tag, callback: WriteNFCCallback) {
        if (!isReaderModeEnabled) {
            return
        }
        try {
            // Access an existing NDEF tag (assuming it's an NDEF tag)
            val ndef = Ndef.get(tag)

            if (ndef != null) {
                // Call writeNdefData with the Ndef tag and callback object
                writeNdefData(ndef, object : WriteNdefDataCallback {
                    override fun onNdefDataWriteSuccess() {
                        // NDEF data write successful, handle success accordingly
                        callback.onNFCWriteSuccess()
                    }

                    override fun onNdefDataWriteError(ndef: Ndef, errorMessage: String) {
                        try {
                            ndef.close()
                            Log.d(ContentValues.TAG, "Closing NDEF connection.")
                        } catch (e: IOException) {
                            Log.e(ContentValues.TAG, "Error closing NDEF connection: ${e.message}")
                        }
                        // NDEF data write error, handle error accordingly
                        callback.onNFCWriteError(errorMessage)
                    }
                })
            } else {
                // Not an NDEF tag, report an error message
                val errorMessage = getString(R.string.none_ndef_records)
                callback.onNFCWriteError(errorMessage)
            }
        } catch (e: Exception) {
            Log.d(ContentValues.TAG, "Error Write NFC tag: ${e.message}")
            // Return an error message
            val errorMessage = getString(R.string.message_try_again)
            callback.onNFCWriteError(errorMessage)
        }
    }


    /**
     * Builds the payload from nfcData, wraps it with util.createNdefMessage, records its size in
     * dataLength, then connects and writes. Success is reported before the finally block closes
     * the connection. An IOException from connect or write is reported as message_write_error.
     */
    @Throws(FormatException::class)
    private fun writeNdefData(ndef: Ndef, callback: WriteNdefDataCallback) {
        var isConnect = false
        try {
            generatePayloadStringForWrite()
            val ndefMessage = payloadStringForWrite?.let { util.createNdefMessage(it) }
            val messageBytes = ndefMessage?.toByteArray()
            if (messageBytes != null) {
                dataLength = messageBytes.size
            }
            Log.d(TAG, "Message Length: $dataLength")
            ndef.connect()

            isConnect = true

            // Write the NDEF message
            ndef.writeNdefMessage(ndefMessage)
            callback.onNdefDataWriteSuccess()
            Log.d(ContentValues.TAG, "writing NDEF Success")
        } catch (e: IOException) {
            Log.e(ContentValues.TAG, "Error writing NDEF data: ${e.message}")
            // Return an error message
            val errorMessage = getString(R.string.message_write_error)
            callback.onNdefDataWriteError(ndef, errorMessage)
        } finally {
            if (isConnect) {
                // Close the bound NDEF tag after writing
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
     * Cuts nfcData at writeFalseStart*2, or keeps all of it when writeFalseStart is null. For
     * example, a read-only menu at offset 100 gives the first 200 hex characters. If nfcData is
     * shorter than that, substring throws, and writeNFCTag reports message_try_again.
     */
    private fun generatePayloadStringForWrite() {
        // Only the data before the read-only section is written, all of it when every menu is
        // writable
        val dataPrefix = nfcData?.let { it.substring(0, writeFalseStart?.times(2) ?: it.length) }
        payloadStringForWrite = dataPrefix
        Log.d(TAG,"Write Data: $payloadStringForWrite")
    }


    private fun String.hexStringToByteArray(): ByteArray {
        val byteArray = ByteArray(length / 2)
        for (i in 0 until length step 2) {
            val byte = substring(i, i + 2).toInt(16).toByte()
            byteArray[i / 2] = byte
        }
        return byteArray
    }

    private fun convertToFourLetterHex(decimal: Int): String {
        // Convert the decimal number to a hexadecimal string.
        val hexString = decimal.toString(16).uppercase(Locale.ROOT)

        // Pad the hexadecimal string to ensure it has exactly 4 letters by adding leading zeros if necessary.
        val paddedHexString = hexString.padStart(4, '0')

        // Swap the last two digits to the front and keep the first two digits in their order.
        return paddedHexString.substring(2, 4) + paddedHexString.substring(0, 2)
    }

    private fun convertToTwoLetterHex(decimal: Int): String {
        // Convert the decimal number to a hexadecimal string.
        val hexString = decimal.toString(16).uppercase(Locale.ROOT)

        // Pad the hexadecimal string to ensure it has exactly 2 letters by adding leading zeros if necessary.
        return hexString.padStart(2, '0')
    }

    private fun timeStampToBytes(timeStamp: Long): ByteArray {
        val byteBuffer = ByteBuffer.allocate(4)
        byteBuffer.putInt((timeStamp / 1000).toInt())
        return byteBuffer.array()
    }

    @Throws(IOException::class)
    private fun byteArrayToString(byteArray: ByteArray): String {
        return byteArray.joinToString("") { "%02X".format(it) }
    }

    fun Long.toPaddedHex(): String {
        return this.toString(16).uppercase(Locale.ROOT).padStart(8, '0')
    }

}
