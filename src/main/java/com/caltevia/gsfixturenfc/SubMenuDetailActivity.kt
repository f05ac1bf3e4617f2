/*
 * Shows the items under one submenu of a product's NFC data and lets the user edit their bytes.
 * onCreate reads the submenu, its parent menu and the hex data string from the launching intent,
 * and parses the submenu's values into child entries shown by SubSubMenuAdapter. Clicks on an item
 * open a picker (seek bar, options sheet, IP dialog) or an error list, and remember the clicked
 * item in lastClickedSubMenu. The picker's callback then writes the new bytes into menuData at
 * that item's offset and rebuilds the adapter. The save text returns the edited data, menu and
 * submenu to the caller with RESULT_OK.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caltevia.gsfixturenfc.model.ProductNFCModel
import com.caltevia.gsfixturenfc.util.KTUtil
import com.caltevia.gsfixturenfc.util.util
import com.caltevia.gsfixturenfc.view.IntegerValueSeekBarFragment
import com.caltevia.gsfixturenfc.view.OptionsBottomSheetFragment
import com.solsaria.com.el_nfc.views.SubMenuAdapter
import com.solsaria.com.el_nfc.views.SubSubMenuAdapter

import org.json.JSONArray

/**
 * Receives item clicks from SubSubMenuAdapter and picked values from the two picker fragments, so
 * every edit passes through this activity's menuData.
 */
class SubMenuDetailActivity : AppCompatActivity(), SubSubMenuAdapter.OnSubMenuClickListener, OptionsBottomSheetFragment.OnValuePickListener, IntegerValueSeekBarFragment.OnValueSelectedListener {

    private lateinit var titleTextView: TextView
    private lateinit var pushTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var subSubMenuAdapter: SubSubMenuAdapter
    private lateinit var backImageView: ImageView
    private var currentSubMenuAdapter: SubMenuAdapter? = null
    // Backing data
    private lateinit var subMenu: ProductNFCModel.SubMenu
    /**
     * Child entries built by parseSubSubMenus in onCreate; the same list is passed to each rebuilt
     * adapter.
     */
    private var subSubMenus: List<ProductNFCModel.SubMenu> = emptyList()
    /**
     * Set by each click handler so the later picker callback knows which item's offset and size to
     * overwrite; the two numeric callbacks reset it to null afterwards.
     */
    private var lastClickedSubMenu: ProductNFCModel.SubMenu? = null
    private var lastClickedMenu: ProductNFCModel.Menu? = null
    private lateinit var menu:ProductNFCModel.Menu
    /**
     * Hex text of the whole data block, two characters per byte, so a byte offset n starts at
     * character 2n.
     */
    private var menuData: String? = null
    private var doneButton: AppCompatButton? = null
    /**
     * Copied from the parent submenu's errors in onCreate and handed to the error list screen.
     */
    private var errorsDataList: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_menu_detail)

        // Find views and set click listeners
        backImageView = findViewById(R.id.top_bar_back_arrow)
        titleTextView = findViewById(R.id.top_bar_title_textview)
        pushTextView = findViewById(R.id.top_bar_menu_textview)

        backImageView.setOnClickListener {
            finish() // Finish the activity when the back arrow is clicked

        }

        // Get the submenu passed via intent and set it
        subMenu = intent.getParcelableExtra("submenu")!!
        menu = intent.getParcelableExtra("menu")!!
        Log.d(TAG,"Menu?: "+ menu.name)
        // A menu without write access cannot save, so its save text is hidden.
        if(!menu.write)
        {
            pushTextView.visibility = View.INVISIBLE
        }
        else
        {
            pushTextView.text = getString(R.string.save)
        }
        menuData = intent.getStringExtra("data")
        titleTextView.text = subMenu.name
        if(subMenu.errors != null)
        {
            errorsDataList =  ArrayList(subMenu.errors)
        }
        recyclerView = findViewById(R.id.submenu_recyclerview)
        Log.d(TAG,subMenu.toString())
        // The string form of the submenu's values must parse as a JSON array of objects.
        subSubMenus =parseSubSubMenus(subMenu.values.toString() )
        // Setup RecyclerView with layout manager and adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The "data" extra is also required; the adapter gets the data at construction, which is
        // why every edit below builds a new adapter instead of updating this one.
        subSubMenuAdapter = SubSubMenuAdapter(subMenu.name, menuData!!, subSubMenus, this)
        recyclerView.adapter = subSubMenuAdapter
        // Returns the possibly edited data with the unchanged submenu and menu; backing out with
        // the arrow instead finishes without setting a result.
        pushTextView.setOnClickListener {
            Log.d(TAG,"Menu: "+ menu.name)
            Log.d(TAG,"SubMenu: "+ subMenu.name)
            Log.d(TAG,"Data: "+ menuData)
            val resultIntent = Intent().apply {
                putExtra("submenu", subMenu)
                putExtra("data", menuData)
                putExtra("menu", menu)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish() // Close the activity and return to previous one
        }

    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    /**
     * Shows the seek bar for an integer item; the picked number arrives in onValueSelected.
     */
    override fun onIntegerSubMenuClicked(subMenu: ProductNFCModel.SubMenu, title: String, minValue: Int, maxValue: Int, currentValue: Int) {
        lastClickedSubMenu = subMenu // Save for later use after selection
        val fragment = IntegerValueSeekBarFragment.newInstance(title, minValue, maxValue, currentValue)
        fragment.setValueSelectedListener(this)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    /**
     * Shows the options sheet for an array item; the chosen index arrives in onValuePicked.
     */
    override fun onArraySubMenuClicked(subMenu: ProductNFCModel.SubMenu, title: String, array: List<String>, currentValue: Int) {
        lastClickedSubMenu = subMenu
        val fragment = OptionsBottomSheetFragment.newInstance(currentValue,title, array.toTypedArray())
        fragment.setOnValuePickListener(this)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    override fun onAddressSubMenuClicked(subMenu: ProductNFCModel.SubMenu, title:String, currentValue: String) {
        lastClickedSubMenu = subMenu
        val octet0Hex = currentValue.substring(0, 2)
        val octet1Hex = currentValue.substring(2, 4)
        val octet2Hex = currentValue.substring(4, 6)
        val octet3Hex = currentValue.substring(6, 8)

        // Convert hex to decimal
        val octet0 = octet0Hex.toInt(16)
        val octet1 = octet1Hex.toInt(16)
        val octet2 = octet2Hex.toInt(16)
        val octet3 = octet3Hex.toInt(16)

        // Create formatted IP address string
        val ip = "$octet0.$octet1.$octet2.$octet3"

        // Inflate custom dialog layout
        val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_text_edit_dialog, null)

        // Reference views
        val dialogTitle: TextView = dialogView.findViewById(R.id.dialog_title)
        val editText: EditText = dialogView.findViewById(R.id.dialog_edit_text)
        val positiveButton: Button = dialogView.findViewById(R.id.dialog_positive_button)
        val negativeButton: AppCompatButton = dialogView.findViewById(R.id.dialog_negative_button)

        // Build dialog
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // Transparent window background
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Set dialog content
        dialogTitle.text = title
        editText.setText(ip)

        // Handle positive button click
        positiveButton.setOnClickListener {
            val enteredText = editText.text.toString()

            // Invalid text keeps the dialog open with a toast, so the user can correct it.
            if (KTUtil.isValidIpAddress(enteredText)) {
                val hexData = KTUtil.ipToHex(enteredText)

                lastClickedSubMenu?.let { submenu ->
                    val size = submenu.size
                    // Character range of the item: with offset 3 and size 4, offsetCount is 6 and
                    // totalStringSize is 14, so characters 6 to 13 are replaced by hexData.
                    val offsetCount = submenu.offset * 2
                    val totalStringSize = (size * 2) + offsetCount

                    val before = menuData?.substring(0, offsetCount)
                    val after = menuData?.substring(totalStringSize)
                    menuData = before + hexData + after

                    Log.d(TAG, "Address: ${submenu.name},${hexData}")
                    // Only this address path uppercases the whole data string after writing.
                    menuData = menuData?.uppercase()

                    // Refresh adapter
                    subSubMenuAdapter = SubSubMenuAdapter(submenu.name, menuData!!, subSubMenus, this)
                    recyclerView.adapter = subSubMenuAdapter
                }

                // lastClickedSubMenu is not cleared here, unlike the two numeric callbacks.
                dialog.dismiss()
            } else {
                Toast.makeText(this, "Please enter a valid IP address", Toast.LENGTH_SHORT).show()
            }
        }

        // Handle negative button click
        negativeButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }


    /**
     * Acts only for items whose dataType is "Error"; other items with a submenu do nothing here.
     */
    override fun onSubmenuWithSubmenuClicked(subMenu: ProductNFCModel.SubMenu, title:String, currentValue: String) {
        lastClickedSubMenu = subMenu
        if(subMenu.dataType == "Error")
        {
            val intent = Intent(this, ErrorListViewActivity::class.java)
            // Sends the parent submenu's errors from onCreate, not the clicked item's own errors
            // list; size must be non-null or the !! throws.
            intent.putStringArrayListExtra("errorsList", errorsDataList)
            intent.putExtra("title",title)
            intent.putExtra("data",currentValue)
            intent.putExtra("size",subMenu.size!!)
            // Start the second activity
            startActivity(intent)
        }
    }
    /**
     * Same path as onSubmenuWithSubmenuClicked: only "Error" items open the error list, with the
     * item's current value and byte size.
     */
    override fun onErrorSubMenuClicked(subMenu: ProductNFCModel.SubMenu, title:String, currentValue: String) {
        lastClickedSubMenu = subMenu
        if(subMenu.dataType == "Error")
        {
            val intent = Intent(this, ErrorListViewActivity::class.java)
            intent.putStringArrayListExtra("errorsList", errorsDataList)
            intent.putExtra("title",title)
            intent.putExtra("data",currentValue)
            intent.putExtra("size",subMenu.size!!)
            // Start the second activity
            startActivity(intent)
        }
    }





    companion object {
        private val TAG = SubMenuDetailActivity::class.simpleName
    }

    /**
     * Builds one SubMenu per JSON object, copying name, index, level, hasSubMenu and dataType,
     * then the extra fields the item's kind needs. optInt gives 0 for a missing key, so a missing
     * offset or size reads as 0.
     */
    private fun parseSubSubMenus(subSubMenusString: String): List<ProductNFCModel.SubMenu> {
        val subSubMenuList:MutableList<ProductNFCModel.SubMenu>  = mutableListOf<ProductNFCModel.SubMenu>()
        val subSubMenuArray = JSONArray(subSubMenusString)

        for (j in 0 until subSubMenuArray.length()) {
            val subSubMenuDict = subSubMenuArray.optJSONObject(j)
            val subSubMenu = ProductNFCModel.SubMenu()
            subSubMenu.name = subSubMenuDict.optString("name")
            subSubMenu.index = subSubMenuDict.optInt("index")
            subSubMenu.level = subSubMenuDict.optInt("level")
            subSubMenu.hasSubmenu = subSubMenuDict.optBoolean("hasSubMenu")
            subSubMenu.dataType = subSubMenuDict.optString("dataType")
            // Items with their own submenu keep a values list and optional errors, whatever their
            // dataType.
            if (subSubMenu.hasSubmenu!!) {
                // Parse the "values" array into subSubMenu.values
                val valuesJSONArray = subSubMenuDict.optJSONArray("values")
                val valuesList = ArrayList<String>()
                for (index in 0 until valuesJSONArray.length()) {
                    // Retrieve each value as a String, falling back to its string form
                    val value = valuesJSONArray.get(index) as? String ?: valuesJSONArray.get(index).toString()
                    valuesList.add(value)
                }
                subSubMenu.values = valuesList
                subSubMenu.size = subSubMenuDict.optInt("size")
                subSubMenu.offset = subSubMenuDict.optInt("offset")
                // Extract JSON array from "errors"
                val errorsJSONArray = subSubMenuDict.optJSONArray("errors")
                // A missing "errors" array leaves errors unset; each entry present is cast to
                // String, so a non-string entry throws.
                if (errorsJSONArray != null) {
                    println("Contains errors")
                    val errorsList = ArrayList<String>()
                    for (index in 0 until errorsJSONArray.length()) {
                        val value = errorsJSONArray.get(index) as String
                        errorsList.add(value)
                    }
                    subSubMenu.errors = errorsList
                    Log.d(TAG,"Errors: "+subSubMenu.errors)
                }
            } else {
                // The dataType picks which fields are read: "Integer" adds minValue and maxValue,
                // "Array" adds the option labels, and "String", "Time", "Error" and "Address" read
                // only size and offset. Any other type keeps just the common fields.
                subSubMenu.dataType= subSubMenuDict.optString("dataType")
                if (subSubMenu.dataType == "String") {
                    subSubMenu.size = subSubMenuDict.optInt("size")
                    subSubMenu.offset = subSubMenuDict.optInt("offset")
                } else if (subSubMenu.dataType == "Integer") {
                    subSubMenu.minValue = subSubMenuDict.optInt("minValue")
                    subSubMenu.maxValue = subSubMenuDict.optInt("maxValue")
                    subSubMenu.size = subSubMenuDict.optInt("size")
                    subSubMenu.offset = subSubMenuDict.optInt("offset")
                } else if (subSubMenu.dataType == "Time") {
                    subSubMenu.size = subSubMenuDict.optInt("size")
                    subSubMenu.offset = subSubMenuDict.optInt("offset")
                } else if (subSubMenu.dataType == "Array") {
                    val valuesJSONArray = subSubMenuDict.optJSONArray("values")
                    val valuesList = ArrayList<String>()
                    for (index in 0 until valuesJSONArray.length()) {
                        // Option labels must be strings; the position of a label in this list is
                        // the index later written by onValuePicked.
                        val value = valuesJSONArray.get(index) as String
                        valuesList.add(value)
                    }
                    subSubMenu.values = valuesList
                    subSubMenu.size = subSubMenuDict.optInt("size")
                    subSubMenu.offset = subSubMenuDict.optInt("offset")
                } else if (subSubMenu.dataType == "Error") {
                    subSubMenu.size = subSubMenuDict.optInt("size")
                    subSubMenu.offset = subSubMenuDict.optInt("offset")
                    Log.d(TAG,"subSubMenuDict keys: "+subSubMenuDict.keys())
                }else if (subSubMenu.dataType == "Address") {
                    subSubMenu.size = subSubMenuDict.optInt("size")
                    subSubMenu.offset = subSubMenuDict.optInt("offset")
                }
            }
            subSubMenuList.add(subSubMenu)
        }
        return subSubMenuList
    }






    /**
     * Writes the seek bar's number into the last clicked item. Example: value 300 with size 2
     * gives "12c", padded to four digits "012c", then passed through util.swapHexPairs before
     * splicing. With no remembered item nothing changes.
     */
    override fun onValueSelected(value: Int, title: String) {
        Log.d(TAG, "Selected Value: $value")
        Log.d(TAG, "Last clicked menu: ${lastClickedMenu?.name}")
        Log.d(TAG, "Last clicked submenu: ${lastClickedSubMenu?.name}")
        lastClickedSubMenu?.let { submenu ->
            val size = submenu.size
            val offset = submenu.offset
            var hexString = Integer.toHexString(value)

            // Pad the hex string to the correct length (size * 2 for byte alignment)
            val requiredLength = size * 2
            // Pads on the left to size * 2 digits so the value fills the whole field.
            while (hexString.length < requiredLength) {
                hexString = "0$hexString"
            }
            hexString= util.swapHexPairs(hexString)
            Log.d(TAG, hexString)

            // Offset and size are in bytes, so both double to get character positions in menuData.
            val offsetCount = offset * 2
            val totalStringSize = offsetCount + (size * 2)

            val before = menuData?.substring(0, offsetCount)
            val after = menuData?.substring(totalStringSize)
            menuData = before + hexString + after

            Log.d(TAG, menuData!!)

            Log.d(TAG, "After selected data is: $menuData")

            // Refresh the adapter
            subSubMenuAdapter = SubSubMenuAdapter(submenu.name, menuData!!, subSubMenus, this)
            recyclerView.adapter = subSubMenuAdapter
        }
        // Cleared so a stray later callback cannot write to an item that was not just clicked.
        lastClickedSubMenu = null
    }


    /**
     * Same encoding as onValueSelected, but the option's index is stored, not its label: picking
     * the third option with size 1 writes "02" before util.swapHexPairs.
     */
    override fun onValuePicked(index: Int, title: String, value: String) {
        Log.d(TAG, "Selected Value: $title")
        Log.d(TAG, "Last clicked menu: ${lastClickedMenu?.name}")
        Log.d(TAG, "Last clicked submenu: ${lastClickedSubMenu?.name}")
        lastClickedSubMenu?.let { submenu ->
            val size = submenu.size
            val offset = submenu.offset
            var hexString = Integer.toHexString(index)

            // Pad the hex string to the correct length (size * 2 for byte alignment)
            val requiredLength = size * 2
            while (hexString.length < requiredLength) {
                hexString = "0$hexString"
            }
            hexString= util.swapHexPairs(hexString)
            Log.d(TAG, hexString)

            val offsetCount = offset * 2
            val totalStringSize = offsetCount + (size * 2)

            val before = menuData?.substring(0, offsetCount)
            val after = menuData?.substring(totalStringSize)
            menuData = before + hexString + after
            Log.d(TAG, "New Data: $menuData")

            // Refresh the adapter
            subSubMenuAdapter = SubSubMenuAdapter(submenu.name, menuData!!, subSubMenus, this)
            recyclerView.adapter = subSubMenuAdapter
        }
        // Cleared for the same reason as in onValueSelected.
        lastClickedSubMenu = null
    }



}
