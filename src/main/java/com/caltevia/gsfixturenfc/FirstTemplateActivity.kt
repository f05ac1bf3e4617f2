/*
 * An activity that creates or edits a stored template, which is a hex string of NFC data in which
 * each menu owns a byte range described by a JSON layout. On creation it reads the "Flag" extra
 * ("Add" or "Update") and loads the layout JSON from the app's external files folder. When online
 * it downloads a fresh copy and keeps it unless the local generateTimestamp is at least as new. It
 * then parses the layout into Menu and SubMenu objects and hands them, with the hex string, to
 * MenuAdapter. Edits arrive through the seek-bar, options-sheet and submenu-activity callbacks;
 * each one splices new hex into nfcData at byte offset times 2, then pushes the string back to the
 * adapter. The button saves the name and nfcData through NFCDBOpenHelper, and a 10-second timeout
 * hides the progress bar if loading stalls.
 */
package com.caltevia.gsfixturenfc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.caltevia.gsfixturenfc.dbhelpler.NFCDBOpenHelper
import com.caltevia.gsfixturenfc.model.Model
import com.caltevia.gsfixturenfc.model.ProductNFCModel.Menu
import com.caltevia.gsfixturenfc.model.ProductNFCModel.SubMenu
import com.caltevia.gsfixturenfc.model.Template
import com.caltevia.gsfixturenfc.util.ConfigurationManager
import com.caltevia.gsfixturenfc.util.util
import com.caltevia.gsfixturenfc.view.IntegerValueSeekBarFragment
import com.caltevia.gsfixturenfc.view.MenuAdapter
import com.caltevia.gsfixturenfc.view.OptionsBottomSheetFragment
import com.bumptech.glide.Glide
import com.solsaria.com.el_nfc.views.SubMenuAdapter

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import kotlin.io.use

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The four interfaces let the seek-bar fragment, the options bottom sheet and MenuAdapter report
 * back to this activity; loadAndParseJSON passes `this` into the adapter for these roles.
 */
open class FirstTemplateActivity : AppCompatActivity(), IntegerValueSeekBarFragment.OnValueSelectedListener,
    OptionsBottomSheetFragment.OnValuePickListener, MenuAdapter.SubmenuResultCallback, MenuAdapter.FootprintCallback {

    private lateinit var backImageView: ImageView  //Set up back imageView
    private lateinit var titleTextView: TextView   //Set up title textView
    private lateinit var pushTextView: TextView    //Set up push textView

    //Set up views
    private lateinit var productImage: ImageView                //Set up product image
    private lateinit var templateModelNumber: TextView          //Set up model number textView
    private lateinit var templateNfcVersion: TextView           //Set up nfc version textView
    private lateinit var nfcModelView: View                     //Set up nfc model view to  set color
    private lateinit var add_new_template_button: AppCompatButton //Set up add button
    private lateinit var templateNameEditText: EditText         //Set up template name editText
    /**
     * The timeout runnable reads its visibility: VISIBLE means loading has not finished yet.
     */
    lateinit var progressBar: ProgressBar                //Set up progress bar

    //Variables for template
    var modelObj = Model()
    /**
     * Filled only in the Update flow; its nfcData is the starting hex and is overwritten with the
     * edited string just before updateRecord.
     */
    var templateObj = Template()
    /**
     * Assigned only in the Add flow, from modelObj, right before insertTemplate.
     */
    private var model: String? = null
    /**
     * Read from the "Version" extra only in the Add flow; it names the layout file and is stored
     * by insertTemplate.
     */
    private var nfcVersion: String? = null
    /**
     * Compared against "Add" and "Update" in onCreate, in loadAndParseJSON and in the save button;
     * any other value matches neither branch anywhere.
     */
    private var flag: String? = ""
    /**
     * Working hex string with two characters per byte, so a byte offset n starts at index n*2. It
     * stays null until loadAndParseJSON runs, and the save button refuses to save while it is
     * null.
     */
    private var nfcData: String? = null
    private var templateName: String? = null
    private var templateData: String? = null

    //DB
    private var db: NFCDBOpenHelper? = null

    //Parsed manus from JSON
    private var parsedMenus: MutableList<Menu> = mutableListOf()

    //Recycler views for menus
    private lateinit var recyclerView: RecyclerView
    private var menuAdapter: MenuAdapter? = null
    private var currentSubMenuAdapter: SubMenuAdapter? = null //Pass value back to SubMenuAdapter of Item
    /**
     * Set by the click lambda given to MenuAdapter and read by onValueSelected and onValuePicked
     * to find which byte range to rewrite.
     */
    private var lastClickedMenu: Menu? = null
    private var lastClickedSubMenu: SubMenu? = null
    /**
     * Passed to MenuAdapter when it is built and changed only through onFootprintChanged.
     */
    private var currentFootprint = 0
    // Handler and Runnable for timeout
    private var timeoutHandler: Handler? = null
    /**
     * Created by setTimeout and removed by cancelTimeout; both must be set before cancelTimeout
     * dereferences the runnable.
     */
    private var timeoutRunnable: Runnable? = null

    // Launch activity for result
    private val submenuDetailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Registered as a property initializer so it exists before the activity starts, as the
            // Activity Result API requires. The returned intent carries the edited SubMenu, its
            // new hex in "data", and the parent Menu.
            val data = result.data
            val subMenu = data?.getParcelableExtra<SubMenu>("submenu")
            val receivedData = data?.getStringExtra("data")
            val menu = data?.getParcelableExtra<Menu>("menu")
            //Find out menu data
            val sliceData = extractSubstringBasedOnOffsets(nfcData, menu)
            Log.d(TAG, "After Return Menu Data: $sliceData")
            //Find out submenu data
            val modifiedData = modifyDataBasedOnOffsets(sliceData, subMenu, receivedData)
            Log.d(TAG, "After Return Menu Data: $modifiedData")
            // Everything before the menu range; with no menu the offset falls back to 0 and this
            // prefix is empty.
            val partBeforeOffset = nfcData?.substring(0, menu?.offset?.times(2) ?: 0) ?: ""
            // Everything after the menu range: offset 4 and size 3 start the suffix at index 14.
            val partAfterEndIndex =
                nfcData?.substring((menu?.size?.times(2)?.plus((menu?.offset?.times(2) ?: 0))) ?: 0)
                    ?: ""
            //Modify nfc data
            val finalData = partBeforeOffset + modifiedData + partAfterEndIndex
            nfcData = finalData
            // The adapter gets the full new string, then only the row at menu.index is rebound.
            menuAdapter?.updateNfcData(finalData)
            if (menu != null) {
                menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)
            };

        }
    }

    /**
     * Steps run in this order: views, flag, recycler, DB, flag branch, async load, save button,
     * name input, timeout. The coroutine's main-thread block cannot run until onCreate returns, so
     * setTimeout at the end always precedes the cancelTimeout call inside it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_template)

        //TODO: 1. Set up views with findViewById
        backImageView = findViewById(R.id.topbar_back_imageview)
        titleTextView = findViewById(R.id.topbar_title_textview)
        pushTextView = findViewById(R.id.topbar_menu_textview)
        templateModelNumber = findViewById(R.id.model_name)
        templateNfcVersion = findViewById(R.id.nfc_version)
        nfcModelView = findViewById(R.id.model_nfcV_view)
        productImage = findViewById(R.id.product_image)
        progressBar = findViewById(R.id.progress_bar)

        //TODO: 2. Click back imageView to finish activity
        backImageView.setOnClickListener { finish() }

        //TODO：3. Hide push button
        pushTextView.visibility = View.GONE

        //TODO: 4. Set buttons and show title
        add_new_template_button = findViewById(R.id.add_new_template_button)
        templateNameEditText = findViewById(R.id.edit_text_template_name)
        titleTextView.text = getString(R.string.template_data)

        //TODO：5. Get Data from previous activity with flag either add or update
        flag = intent.getStringExtra("Flag")

        //TODO: 6. Initialize recycler view
        recyclerView = findViewById(R.id.recyclerTemplateViewMenus)
        // menuAdapter is still null here; the working adapter is attached later in
        // loadAndParseJSON.
        recyclerView.adapter = menuAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        //TODO: 7. Init DB
        initDB()

        //TODO: 8. Check flag to decide which flow to work
        var jsonFileName: String = ""
        var productfolder: String = ""

        // Only "Add" and "Update" are handled. Any other flag leaves productfolder and jsonFileName
        // empty.
        if (flag == "Add") {
            pushTextView.text = getString(R.string.add)
            add_new_template_button.text = getString(R.string.add_template)
            val modelData = intent.getStringExtra("Model") ?: ""
            // fastjson builds the Model from the "Model" extra; its productName names the local
            // folder and the download path.
            modelObj = JSONObject.parseObject(modelData, Model::class.java)
            templateModelNumber.text = modelObj.modelNumber
            nfcVersion = intent.getStringExtra("Version") ?: ""
            templateNfcVersion.text = "NFC $nfcVersion"
            productfolder = modelObj.productName
            // Version "2.1" gives "2.1.json", looked for inside the productName folder.
            jsonFileName = "${nfcVersion}.json"

        } else if (flag == "Update") {
            pushTextView.text = getString(R.string.update)
            add_new_template_button.text = getString(R.string.update_template)
            val templateData = intent.getStringExtra("Template") ?: ""
            // In this flow the folder comes from the template's model, and the file name comes
            // from its stored nfcVersion.
            templateObj = JSONObject.parseObject(templateData, Template::class.java)
            templateModelNumber.text = templateObj.model
            Log.d(TAG, "Template NFC Data: " + templateObj.nfcData)
            templateName = templateObj.deviceLabel
            templateNameEditText.setText(templateName ?: "")
            templateNfcVersion.text = "NFC " + templateObj.nfcVersion
            productfolder = templateObj.model
            jsonFileName = "${templateObj.nfcVersion}.json"

        }

        // Besides showing progress, this visibility tells the timeout runnable that loading is
        // still under way.
        progressBar.visibility = View.VISIBLE // show loading

        // This scope is not tied to the activity's lifecycle, which is why the main-thread block
        // checks isDestroyed before parsing.
        CoroutineScope(Dispatchers.IO).launch {
            // This path matches the one loadJsonFileFrom writes to, so a download lands in this
            // same file.
            val localDir = File(getExternalFilesDir(null)?.absolutePath + "/$productfolder")
            val localFile = File("$localDir/$jsonFileName")

            // 1. Try reading local file first
            var localJson: String? = if (localFile.exists()) readJsonFromFile(localFile) else null
            var onlineJsonString: String? = null

            // Checks only that a legacy NetworkInfo is connected; downloadJson also checks for the
            // internet capability.
            val isOnline = isNetworkAvailable()
            if (isOnline) {
                // The download itself already writes the response to localFile. The comparison
                // below is between the earlier in-memory text and the new download.
                onlineJsonString = downloadJson(ConfigurationManager.dataCenterURL,productfolder, jsonFileName)
                val localJsonObject = localJson?.let { JSON.parseObject(it) }
                val onlineJsonObject = JSON.parseObject(onlineJsonString)

                // A null object means there is no usable download; in that case localJson stays as
                // read from disk, possibly null.
                if (onlineJsonObject == null) {
                    // download failed, keep using the local JSON if available
                } else if (localJsonObject != null && compareLocalAndOnlineJson(localJsonObject, onlineJsonObject)) {
                    // local JSON file is up-to-date
                    println("Local JSON is up to date.")
                } else {
                    // there is new data，save online JSON file locally
                    println("Updating local JSON with the online version.")
                    // Rewrites the file from the parsed object; localJson switches to the
                    // downloaded text either way.
                    writeJsonToFile(onlineJsonObject, localFile)
                    localJson = onlineJsonString
                }
            } else {
                println("No network available, using local JSON if available.")
            }
            // Null only when there was no local file and no usable download.
            val result = localJson
            withContext(Dispatchers.Main) {
                progressBar.visibility = View.GONE
                if (result != null) {
                    // The activity may have been destroyed while the IO work was running, and
                    // parsing touches its views.
                    if (!isDestroyed) {
                        loadAndParseJSON(result)
                    }
                } else {
                    Toast.makeText(
                        this@FirstTemplateActivity,
                        "No available data. Please check your network and try again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
                // 成功或失败都要cancel超时
                cancelTimeout()
            }
        }

        //TODO: 10. Click add_new_template_button to store/update the transferred data locally
        add_new_template_button.setOnClickListener {
            // Until the menu data has loaded there is nothing to save, and an update would wipe
            // the template's data.
            if (nfcData == null) {
                Toast.makeText(this, "No available data. Please check your network and try again.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // In the Add flow a new row is inserted; a return value of -1L is shown as failure and
            // the activity stays open.
            if (flag == "Add") {
                if (templateNameEditText.text.toString().isEmpty()) {
                    val toast = Toast.makeText(this, "Please enter a template name.", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                    toast.show()
                    templateNameEditText.requestFocus()
                } else {
                    templateName = templateNameEditText.text.toString()
                    model = modelObj.modelNumber
                    Log.d(TAG, "Template Data: $templateName, $model, $nfcVersion, $nfcData.")
                    val res = db?.insertTemplate(templateName, model, nfcVersion, nfcData)
                    if (res == -1L) {
                        val toast = Toast.makeText(this, "Add Failed", Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                        toast.show()
                    } else {
                        val toast = Toast.makeText(this, "Done.", Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                        toast.show()
                        // Result code 2 with an empty intent is what the caller receives after a
                        // successful add or update.
                        setResult(2, Intent())
                        finish()
                    }
                }
            } else if (flag == "Update") {
                if (templateNameEditText.text.toString().isEmpty()) {
                    val toast = Toast.makeText(this, "Please enter a template name.", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                    toast.show()
                    templateNameEditText.requestFocus()
                } else {
                    templateNameEditText.clearFocus()
                    templateName = templateNameEditText.text.toString()
                    // Updates the template in place so that updateRecord receives the edited name
                    // and the working nfcData; its result is compared with Int -1.
                    templateObj.deviceLabel = templateName
                    templateObj.nfcData = nfcData
                    Log.d(TAG, "Template Data: $templateName, $model, $nfcVersion, $nfcData.")
                    val res = db?.updateRecord(templateObj)

                    if (res == -1) {
                        val toast = Toast.makeText(this, "Add Failed", Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                        toast.show()
                    } else {
                        Log.d(TAG, "NFC Template: $nfcData")
                        val toast = Toast.makeText(this, "Done.", Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.NO_GRAVITY, 0, 0)
                        toast.show()
                        setResult(2, Intent())
                        finish()
                    }
                }
            }
        }
        //TODO: 11. Activate template name input
        initTemplateNameInput()

        //TODO: 12. Set Timeout for loading data
        setTimeout()
    }

    /**
     * Returns true for any connected network, even when it has no internet capability.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
    //JSON File Management Methods
    private fun readJsonFromFile(file: File): String? {
        try {
            if (file.exists()) {
                return file.readText()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Write errors are only printed; the caller keeps using the in-memory string regardless.
     */
    private fun writeJsonToFile(json: JSONObject, file: File) {
        try {
            val jsonString = json.toJSONString()
            file.writeText(jsonString)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when both objects carry generateTimestamp and the local one is greater or
     * equal. A missing timestamp throws, and that is caught here, so any missing or unreadable
     * value gives false and the online copy gets written.
     */
    private fun compareLocalAndOnlineJson(localJson: JSONObject?, onlineJson: JSONObject): Boolean {
        if (localJson == null) return false

        try {
            // Extract timestamps from both JSONs
            val localTimestamp = localJson.getLong("generateTimestamp") ?: -1L
            val onlineTimestamp = onlineJson.getLong("generateTimestamp") ?: -1L

            // Ensure both timestamps are valid
            if (onlineTimestamp == -1L || localTimestamp == -1L) {
                throw IllegalArgumentException("Missing 'generateTimestamp' in one of the JSON objects.")
            }

            // Compare and return true if local timestamp is greater than or equal to online timestamp
            return localTimestamp >= onlineTimestamp
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Stops early with a NeedInternet toast when no active network has the internet capability;
     * otherwise it delegates the request and the file write.
     */
    private suspend fun downloadJson(dataCenterURL: String,productNumber: String, jsonFilename: String): String? {

        if (!isInternetAvailable()) {
            showToast(getString(R.string.NeedInternet))
            return null
        }

        return loadJsonFileFrom(dataCenterURL,productNumber, jsonFilename)
    }

    /**
     * Returns false when there is no active network or no capabilities object for it.
     */
    private fun isInternetAvailable(): Boolean {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * No separator is inserted after dataCenterURL, so it must end with one: a base ending
     * "/files/" with folder "A B" and file "1.0.json" gives "/files/A%20B/1.0.json". A non-200
     * status or any exception shows a toast and returns null. Otherwise the body is streamed into
     * the local file and read back.
     */
    private suspend fun loadJsonFileFrom(dataCenterURL: String,productNumber: String, jsonFilename: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val encodedProductNumber = Uri.encode(productNumber)
                val encodedJsonFilename = Uri.encode(jsonFilename)
                val url = "${dataCenterURL}${encodedProductNumber}/${encodedJsonFilename}"
                println("Download URL: $url")

                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"

                val responseCode = connection.responseCode
                println("HTTP Status Code: $responseCode")
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    showToast(getString(R.string.CannotDownload))
                    return@withContext null
                }

                connection.inputStream.use { input ->
                    val directory =
                        File(getExternalFilesDir(null)?.absolutePath + "/$productNumber")
                    if (!directory.exists()) {
                        directory.mkdirs()
                    }
                    val localFile = File(directory, jsonFilename)

                    localFile.outputStream().use { output ->
                        input.copyTo(output)
                    }

                    localFile.readText()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("Error: ${e.message}")
                null
            }
        }
    }

    /**
     * Posts to the UI thread so that the IO coroutines can call it directly.
     */
    fun showToast(message: String) {
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }


    //TODO: 12. Activate template name editText input
    private fun initTemplateNameInput() {
        // Returning false for Done lets the default handling run after focus is cleared; every
        // other action returns true and is consumed here.
        templateNameEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                templateNameEditText.clearFocus()
                false
            } else {
                true
            }
        }
        // Tapping makes the field focusable in touch mode again, so the user can type after focus
        // was cleared.
        templateNameEditText.setOnClickListener {
            templateNameEditText.isFocusableInTouchMode = true
        }
    }

    /**
     * Runs on the main thread. The JSON needs a "bgHexColor" that Color.parseColor accepts, such
     * as "#RRGGBB", plus a "menu" array in which each menu has a "subMenu" array; optJSONArray
     * returns null when one is missing.
     */
    fun loadAndParseJSON(jsonString: String) {
        // Parse the JSON string using org.json
        Log.d(TAG, jsonString)
        val jsonObject = org.json.JSONObject(jsonString)

        // Set background color to View nfcModelView based on hexColor string
        val hexColor = jsonObject.optString("bgHexColor")
        val color = Color.parseColor(hexColor) // Convert hexColor to Android color
        nfcModelView.setBackgroundColor(color)

        val imageUrl = jsonObject.optString("image")
        // Glide must not be given an activity that is already destroyed or finishing.
        if (!isDestroyed && !isFinishing) {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.icon_caltevia).into(productImage)
        }

        // Parse defaultNfcData
        if (flag == "Add") {
            nfcData = jsonObject.optString("defaultNFCData")
        } else if (flag == "Update") {
            nfcData = templateObj.nfcData
        }

        // Parse menus
        parsedMenus = mutableListOf()
        val menuArray = jsonObject.optJSONArray("menu")
        for (i in 0 until menuArray.length()) {
            val menuObj = menuArray.optJSONObject(i)
            val menu = Menu().apply {
                // The "section" value becomes the index that the edit handlers later pass to
                // updateSubMenuAdapterAtPosition.
                index = menuObj.optInt("section")
                name = menuObj.optString("name")
                level = menuObj.optInt("level")
                size = menuObj.optInt("size")
                offset = menuObj.optInt("offset")
                read = menuObj.optBoolean("read")
                write = menuObj.optBoolean("write")
            }

            // Parse subMenu array
            val subMenuArray = menuObj.optJSONArray("subMenu")
            val subMenus = mutableListOf<SubMenu>()
            for (j in 0 until subMenuArray.length()) {
                val subMenuObj = subMenuArray.optJSONObject(j)
                val subMenu = SubMenu().apply {
                    name = subMenuObj.optString("name")
                    index = subMenuObj.optInt("index")
                    level = subMenuObj.optInt("level")
                    hasSubmenu = subMenuObj.optBoolean("hasSubMenu")
                    Log.d(
                        TAG,
                        "SubMenu Name: ${name}, hasSubMenu: ${hasSubmenu}"
                    ) // Check if the field is correctly populated

                    // Entries with nested options read them from the inner "subMenu" array,
                    // turning each value into a string; "errors" is optional but must hold
                    // strings.
                    if (hasSubmenu) {
                        val subMenuArr = subMenuObj.optJSONArray("subMenu")
                        values = mutableListOf<String>().apply {
                            for (k in 0 until subMenuArr.length()) {
                                val value = subMenuArr.get(k)
                                // Convert value to string safely
                                add(if (value is String) value else value.toString())
                            }
                        }
                        size = subMenuObj.optInt("size")
                        offset = subMenuObj.optInt("offset")

                        //Check Errors data
                        val errorsArr = subMenuObj.optJSONArray("errors")
                        if (errorsArr != null) {
                            errors = mutableListOf<String>().apply {
                                for (k in 0 until errorsArr.length()) {
                                    add(errorsArr[k] as String)
                                }
                            }
                        }
                    } else {
                        // Leaf entries are typed: Integer has a min and max range, Array has
                        // string options, and String has only a byte range. Any other dataType
                        // leaves size and offset at the SubMenu defaults.
                        dataType = subMenuObj.optString("dataType")
                        when (dataType) {
                            "Integer" -> {
                                minValue = subMenuObj.optInt("minValue")
                                maxValue = subMenuObj.optInt("maxValue")
                                size = subMenuObj.optInt("size")
                                offset = subMenuObj.optInt("offset")
                            }

                            "Array" -> {
                                val valuesArr = subMenuObj.optJSONArray("values")
                                values = mutableListOf<String>().apply {
                                    for (k in 0 until valuesArr.length()) {
                                        // Each item must be a string, because the cast throws
                                        // ClassCastException on any other type.
                                        add(valuesArr[k] as String)
                                    }
                                }
                                size = subMenuObj.optInt("size")
                                offset = subMenuObj.optInt("offset")
                            }

                            "String" -> {
                                size = subMenuObj.optInt("size")
                                offset = subMenuObj.optInt("offset")
                            }
                        }
                    }
                }
                subMenus.add(subMenu)
            }
            menu.subMenu = subMenus

            // Check conditions for adding the menu
            if (!menu.write) {
                Log.d(TAG, "Phone writer")
            } else {
                Log.d(TAG, "Add menu once")
                parsedMenus.add(menu)
            }
            Log.d(TAG, "parse menu once")
        }
        Log.d(TAG, "Menus data: $parsedMenus")
        Log.d(TAG, "Size: ${parsedMenus.size}")

        // Initialize the adapter with the NFC data and the parsed menus
        menuAdapter = nfcData?.let {
            MenuAdapter(
                it, parsedMenus, currentFootprint,
                supportFragmentManager,
                this, this, this, this,
                { menu, submenu ->
                    lastClickedMenu = menu
                    lastClickedSubMenu = submenu
                }
            )
        }
        // Set the RecyclerView with LinearLayoutManager and the MenuAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = menuAdapter

    }

    /**
     * MenuAdapter builds the intent; the result is handled by submenuDetailLauncher.
     */
    override fun onSubmenuClickedForResult(intent: Intent) {
        // Handle submenu click
        Log.d(TAG, "onSubmenuClickedForResult: ${intent.getStringExtra("data")}")
        submenuDetailLauncher.launch(intent)
    }

    /**
     * The adapter is refreshed only when the footprint actually changes.
     */
    override fun onFootprintChanged(footprint: Int) {
        // Handle footprint changes here
        if (footprint != currentFootprint) {
            currentFootprint = footprint
            // Update the adapter and notify changes properly
            Log.d(TAG, "Footprint updated: $footprint")

            // Update Menu items based on footprint
            menuAdapter?.updateCurrentFootprint(true, currentFootprint)
        }
    }

    // Function to extract substring based on offset and size
    private fun extractSubstringBasedOnOffsets(data: String?, menu: Menu?): String? {
        // Offset 2 and size 4 give characters 4 to 12, which requires a data length of at least
        // 12.
        val startIndex = menu?.offset?.times(2)
        val endIndex = menu?.size?.times(2)?.plus((startIndex ?: 0))

        return if (startIndex != null && endIndex != null && (data?.length ?: 0) >= endIndex) {
            data?.substring(startIndex, endIndex)
        } else null
    }

    // Function to modify data based on offset and size
    private fun modifyDataBasedOnOffsets(
        original: String?,
        subMenu: SubMenu?,
        data: String?
    ): String? {
        // Replaces the submenu's range inside the menu slice: a 16-character slice with offset 1
        // and size 2 swaps characters 2 to 6. Out-of-range bounds or missing values return the
        // input unchanged.
        val startIndex = subMenu?.offset?.times(2)
        val endIndex = subMenu?.size?.times(2)?.plus((startIndex ?: 0))

        return if (original == null || startIndex == null || endIndex == null || startIndex < 0 || endIndex > original.length) {
            original // Return the original string unmodified if error conditions are met
        } else {
            original.substring(0, startIndex) + data + original.substring(endIndex)
        }
    }

    //Implement the interface method to handle callback
    override fun onValueSelected(selectedValue: Int, title: String) {
        // Handle selected value here
        Log.d(TAG, "Selected Value: $selectedValue") // Log the selected value
        // Called by the integer seek bar. The value is written as zero-padded hex, passed through
        // util.swapHexPairs, and placed into the last clicked submenu's range.
        Log.d(TAG, "Last clicked menu: ${lastClickedMenu?.name}") // Log last clicked menu
        Log.d(TAG, "Last clicked submenu: ${lastClickedSubMenu?.name}") // Log last clicked submenu

        // Proceed only if lastClickedMenu is not null
        lastClickedMenu?.let { menu ->
            val menuSize = menu.size
            val menuOffset = menu.offset

            // Proceed only if nfcData is not null
            nfcData?.let { nfcData ->
                val substringRaw = nfcData.substring(menuOffset * 2, (menuSize + menuOffset) * 2)
                Log.d(TAG, substringRaw)  // Log the extracted substring

                // Ensure lastClickedSubMenu is valid
                lastClickedSubMenu?.let { subMenu ->
                    val subMenuSize = subMenu.size
                    val subMenuOffset = subMenu.offset

                    // Convert the selectedValue to hex with padding
                    var newHexString = Integer.toHexString(selectedValue)
                    // Value 300 with size 2 gives "12c", which is padded to "012c".
                    while (newHexString.length < subMenuSize * 2) {
                        newHexString = "0$newHexString" // Pad with zeros
                    }

                    val paddedHexString = util.swapHexPairs(newHexString)
                    Log.d(TAG, paddedHexString)

                    // Replace old value with new hex value in the substring
                    val offsetInChars = subMenuOffset * 2
                    // The submenu offset is relative to the slice: menu offset 4 and submenu
                    // offset 1, size 2, cover characters 2 to 6 of the slice, which are 10 to 14
                    // of nfcData.
                    val beforeOffsetPart = substringRaw.substring(0, offsetInChars)
                    val afterPartIndex = offsetInChars + subMenuSize * 2
                    val afterOffsetPart = substringRaw.substring(afterPartIndex)
                    val modifiedSegment = beforeOffsetPart + paddedHexString + afterOffsetPart

                    // Log the newly modified segment
                    Log.d(TAG, modifiedSegment)

                    // Append modified segment back to nfcData
                    val originalStart =
                        nfcData.substring(0, (lastClickedMenu?.offset ?: 0) * 2)  // Data before the modified part
                    val originalEnd =
                        nfcData.substring((lastClickedMenu?.offset ?: 0) * 2 + (lastClickedMenu?.size ?: 0) * 2)  // Data after the modified part
                    // Rejoins the prefix, the edited menu slice and the suffix into the working
                    // string.
                    this.nfcData = originalStart + modifiedSegment + originalEnd

                    // Log the updated nfcData
                    Log.d(TAG, "After selected data is: ${this.nfcData}")

                    val oldStart =
                        this.nfcData?.substring(0, (lastClickedMenu?.offset ?: 0) * 2)  // Data before the modified part
                    val oldEnd =
                        this.nfcData?.substring((lastClickedMenu?.offset ?: 0) * 2 + (lastClickedMenu?.size ?: 0) * 2)
                    this.nfcData = oldStart + modifiedSegment + oldEnd
                    Log.d(TAG, "After selected data is: ${this.nfcData}")

                    // The adapter gets the new string, then only the row at menu.index is rebound.
                    menuAdapter?.updateNfcData(this.nfcData ?: "")

                    // Notify the adapter to refresh the display for the specific menu item
                    menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)


                }
            }

            // Reset for cancel case
            lastClickedSubMenu = null
            // Clearing the submenu means the next value needs a fresh click; lastClickedMenu is
            // kept.
            currentSubMenuAdapter = null
        }

    }

    /**
     * Called by the options sheet; uses the same splice as onValueSelected, but the bytes written
     * are the option's index, not its text. Index 3 with size 1 writes "03".
     */
    override fun onValuePicked(index: Int, title: String, value: String) {
        // Log debug info
        Log.d(TAG, "Selected Value: $title")
        Log.d(TAG, "Last clicked menu: ${lastClickedMenu?.name}")
        Log.d(TAG, "Last clicked submenu: ${lastClickedSubMenu?.name}")


        lastClickedMenu?.let { menu ->
            // Get the size and offset of the menu
            val menuSize = menu.size
            val menuOffset = menu.offset
            nfcData?.let { currentData ->
                // Extract the current hex data for the selected menu
                val substringRaw = currentData.substring(menuOffset * 2, (menuSize + menuOffset) * 2)
                Log.d(TAG, substringRaw)

                lastClickedSubMenu?.let { subMenu ->
                    // Calculate new hex value based on the selected index
                    val subMenuSize = subMenu.size
                    val subMenuOffset = subMenu.offset

                    var newHexString = Integer.toHexString(index) // Convert selected index to hex string

                    // Pad the string with zeros to match the required size (2 chars per byte)
                    while (newHexString.length < subMenuSize * 2) {
                        newHexString = "0$newHexString"
                    }

                    val paddedHexString = util.swapHexPairs(newHexString)
                    Log.d(TAG, paddedHexString)

                    // Now we modify the string at the correct position based on subMenuOffset and subMenuSize
                    val beforeOffsetPart = substringRaw.substring(0, subMenuOffset * 2)
                    val afterPartIndex = subMenuOffset * 2 + subMenuSize * 2
                    val afterOffsetPart = substringRaw.substring(afterPartIndex)
                    val modifiedSegment = beforeOffsetPart + paddedHexString + afterOffsetPart

                    Log.d(TAG, modifiedSegment)

                    // Menu range in characters: offset 4 and size 3 give start 8 and end 14.
                    val start = (lastClickedMenu?.offset ?: 0) * 2
                    val end = start + (lastClickedMenu?.size ?: 0) * 2

                    val firstHalf = nfcData?.substring(0, start)
                    val secondHalf = nfcData?.substring(end)

                    nfcData = firstHalf + modifiedSegment + secondHalf

                    // Log the newly modified segment
                    Log.d(TAG, "After selected data is: ${this.nfcData}")

                    // Notify the adapter of data change and update the UI
                    menuAdapter?.updateNfcData(this.nfcData ?: "")
                    menuAdapter?.updateSubMenuAdapterAtPosition(menu.index)
                }
            }

            // Reset state variables
            lastClickedSubMenu = null
            currentSubMenuAdapter = null
        }
    }


    //TODO: 9. Init DB
    private fun initDB() {
        // A single helper serves both the insert and the update paths of the save button.
        db = NFCDBOpenHelper(this)
    }

    /**
     * After 10,000 ms on the main looper, the runnable checks whether the progress bar is still
     * visible; if so it hides the bar and shows LoadingTimedOut.
     */
    private fun setTimeout() {
        timeoutHandler = Handler(Looper.getMainLooper())
        timeoutRunnable = Runnable {
            // loading timeout
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.visibility = View.GONE
                showToast(getString(R.string.LoadingTimedOut))
            }
        }
        // loading timeout
        timeoutHandler?.postDelayed(timeoutRunnable!!, 10_000)
    }

    /**
     * Removes the pending runnable when loading finishes or the activity is destroyed.
     */
    fun cancelTimeout() {
        timeoutHandler?.removeCallbacks(timeoutRunnable!!)
    }

    /**
     * Removing the runnable here keeps it from touching views after the activity has been
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimeout()
    }

    companion object {
        val TAG: String = FirstTemplateActivity::class.java.simpleName
    }
}
