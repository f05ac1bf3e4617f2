/*
 * A RecyclerView adapter that shows each submenu row by cutting that row's bytes out of a hex
 * string of menu data, at two characters per byte from the row's offset and size, and decoding
 * them by data type. Clicking a leaf row decodes the same slice again and passes the value, with
 * its bounds, to the click listener. Clicking a row with nested submenus passes its parent menu
 * on. When a "User Mode" row binds, the number in its text becomes the footprint and goes to the
 * footprint callback, and DMX address clicks subtract that footprint from their maximum.
 */
package com.solsaria.com.el_nfc.views

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.model.ProductNFCModel
import com.caltevia.gsfixturenfc.util.Utils
import com.caltevia.gsfixturenfc.util.util

/**
 * Here menuData is a hex string with two characters per byte, and subMenus fixes the item count.
 * Both updateCurrentFootprint and the binding of a "User Mode" row write to currentFootprint.
 */
class SubMenuAdapter(
    private var menuData: String,
    private val menu: ProductNFCModel.Menu,
    private val subMenus: List<ProductNFCModel.SubMenu>,
    private var currentFootprint: Int,
    private val footprintCallback: SubmenuFootprintCallback,
    private val onSubMenuClickListener: OnSubMenuClickListener? = null
) : RecyclerView.Adapter<SubMenuAdapter.SubMenuViewHolder>() {

    private var parentRecyclerView: RecyclerView? = null

    /**
     * With no item animator, each notifyDataSetChanged redraws rows without playing change
     * animations.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        parentRecyclerView = recyclerView
        parentRecyclerView?.itemAnimator = null
    }

    /**
     * This flag is true from the post until the posted block runs, and scheduleUpdate queues
     * nothing new while it is set.
     */
    private var updatePending = false
    /**
     * Unlike footprint changes, new menu data triggers a rebind at once on every call, and that
     * rebind can report the footprint again from a "User Mode" row.
     */
    fun updateMenuData(newMenuData: String) {
        this.menuData = newMenuData
        Log.d(TAG, "New Menu Data: $newMenuData")
        notifyDataSetChanged()
    }

    fun updateCurrentFootprint(newFootprint: Int) {
        currentFootprint = newFootprint
        Log.d(TAG, "Footprint updated submenu adapter: $newFootprint")
        scheduleUpdate()
    }

    // Coalesces repeated update requests into a single refresh on the main thread
    private fun scheduleUpdate() {
        if (!updatePending) {
            updatePending = true
            Handler(Looper.getMainLooper()).post {
                notifyDataSetChanged()
                // The flag is cleared only after the refresh has run, so requests made before then
                // share that one refresh.
                updatePending = false
            }
        }
    }

    /**
     * The third argument, false, leaves attaching the row to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubMenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sub_menu, parent, false)
        return SubMenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubMenuViewHolder, position: Int) {
        Log.d(TAG, "Binding ViewHolder at position: $position, Current Footprint: $currentFootprint")
        holder.bind(subMenus[position])
    }
    override fun getItemCount(): Int = subMenus.size

    /**
     * Inner, so bind and the click handler read the adapter's current menuData, subMenus and
     * currentFootprint.
     */
    inner class SubMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val subMenuItemLabel: TextView = itemView.findViewById(R.id.submenuItemLabel)
        private val subMenuItemValue: TextView = itemView.findViewById(R.id.submenuItemValue)
        private val subMenuItemArrow: ImageView = itemView.findViewById(R.id.submenuItemArrow)


        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // Clicks on a row that has no adapter position are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    val subMenu = subMenus[position]
                    // A null hasSubmenu is not equal to false, so it takes the nested-submenu
                    // branch along with true.
                    if (subMenu.hasSubmenu == false) {
                        // A field that bind shows as invalid data opens no editor.
                        if (subMenu.offset < 0 || (subMenu.offset + subMenu.size) * 2 > menuData.length) return@setOnClickListener
                        // For offset 3 and size 2 the slice is characters 6 to 9. It goes through
                        // util.swapHexPairs and is parsed as base 16, and if that fails the click
                        // ends silently.
                        if (subMenu.dataType == "Integer") {
                            val hexData = menuData.substring(subMenu.offset * 2, (subMenu.offset + subMenu.size) * 2)
                            val reformatData = util.swapHexPairs(hexData)
                            val currentValue = reformatData.toIntOrNull(16) ?: return@setOnClickListener
                            val minValue = subMenu.minValue
                            var maxValue = subMenu.maxValue
                            Log.d(TAG, "Clicked submenu name: ${subMenu.name}")

                            if ((subMenu.name == "DMX Start Address") || (subMenu.name == "DMX Address") ) {
                                // For example, a maximum of 512 with currentFootprint 10 offers
                                // 502 as the upper bound.
                                maxValue = (subMenu.maxValue)-currentFootprint
                                Log.d(TAG, "Max Value: $maxValue, Current Footprint: $currentFootprint")
                            }

                            // With no listener, a click decodes the value and then does nothing
                            // with it.
                            onSubMenuClickListener?.onIntegerSubMenuClicked(subMenu, subMenu.name, minValue, maxValue , currentValue)
                        }
                        // These are two separate checks, so a leaf click on a "String" row or an
                        // empty type opens nothing.
                        if (subMenu.dataType == "Array") {
                            val hexData = menuData.substring(subMenu.offset * 2, (subMenu.offset + subMenu.size) * 2)

                            val reformatData = util.swapHexPairs(hexData)

                            val currentValue = reformatData.toIntOrNull(16) ?: return@setOnClickListener

                            // A null value list is passed as an empty list.
                            onSubMenuClickListener?.onArraySubMenuClicked(subMenu, subMenu.name, subMenu.values ?: emptyList(), currentValue)

                        }
                    }
                    else {
                        Log.d(TAG, "Has submenu")

                        onSubMenuClickListener?.onSubmenuWithSubmenuClicked(menu, subMenu)
                    }
                }
            }
        }
        fun bind(subMenu: ProductNFCModel.SubMenu) {

            subMenuItemLabel.text = subMenu.name
            // A recycled row starts with the arrow shown and no image.
            subMenuItemArrow.visibility = View.VISIBLE
            subMenuItemArrow.setImageDrawable(null)

            // Calculate substring boundaries
            val startIndex = subMenu.offset * 2
            // For offset 4 and size 2 the slice runs from 8 to 12, so menuData must be at least 12
            // characters long.
            val endIndex = startIndex + subMenu.size * 2

            if (startIndex >= 0 && endIndex <= menuData.length) {
                val hexData = menuData.substring(startIndex, endIndex)

                when (subMenu.dataType) {
                    "" -> {
                        // An empty data type shows no value and puts the detail image in the arrow
                        // view.
                        subMenuItemValue.text = ""
                        subMenuItemArrow.setImageResource(R.drawable.detail)
                    }
                    "Array" -> {
                        try {
                            // An Array value is used as a list index with the byte reordering
                            // that Integer values get. An index past the end of the list shows
                            // "Invalid Array Index", and non-hex text throws and is caught below.
                            subMenuItemValue.text = subMenu.values?.getOrNull(util.swapHexPairs(hexData).toInt(16)) ?: "Invalid Array Index"
                            Log.d(TAG, subMenu.name.toString())
                            Log.d(TAG, subMenuItemValue.text.toString())
                            // This runs on every bind of the row, so each refresh calls
                            // footprintCallback again with the same number, and the DMX maximum
                            // uses it on the next click.
                            if (subMenu.name == "User Mode") {
                                val extractedNumber = Utils.extractNumberFromString(subMenuItemValue.text.toString())
                                if (extractedNumber != null) {
                                    currentFootprint = extractedNumber
                                    println("Current Footprint: $extractedNumber")

                                    footprintCallback.onFootprintChanged(currentFootprint)
                                } else {
                                    println("No number found in the text.")
                                }
                            }
                            // "LED Type" keeps its value but hides the arrow.
                            if (subMenu.name == "LED Type") {
                                subMenuItemArrow.visibility = View.INVISIBLE
                            }
                        } catch (e: NumberFormatException) {
                            subMenuItemValue.text = itemView.context.getString(R.string.invalidData)
                        }
                    }
                    "Integer" -> {
                        try {
                            val reformatData = util.swapHexPairs(hexData)
                            subMenuItemValue.text = reformatData.toInt(16).toString()
                        } catch (e: NumberFormatException) {
                            subMenuItemValue.text = itemView.context.getString(R.string.invalidData)
                        }
                    }
                    "String" -> {
                        // "Mac" is formatted with util.reformatMacHex, and every other String is
                        // turned into text with util.getStringFromHexString. In both cases the
                        // arrow is hidden.
                        if (subMenu.name == "Mac"){
                            val macAddress = util.reformatMacHex(hexData)
                            subMenuItemArrow.visibility = View.INVISIBLE
                            subMenuItemValue.text = macAddress
                        }
                        else {
                            val stringDataAscii = util.getStringFromHexString(hexData)
                            subMenuItemValue.text = stringDataAscii
                            subMenuItemArrow.visibility = View.INVISIBLE
                        }
                    }
                }
            } else {
                // Bad bounds show the invalid-data text in place of the value, for every data
                // type.
                Log.e(TAG, "Calculated substring indices are out of bounds: startIndex=$startIndex, endIndex=$endIndex, menuData.length=${menuData.length}")
                subMenuItemValue.text = itemView.context.getString(R.string.invalidData)
            }
        }
    }

    /**
     * The title passed to each callback is subMenu.name. For DMX address rows, maxValue already
     * has currentFootprint subtracted.
     */
    interface OnSubMenuClickListener {
        fun onSubmenuWithSubmenuClicked(menu: ProductNFCModel.Menu, subMenu: ProductNFCModel.SubMenu)
        fun onIntegerSubMenuClicked(subMenu: ProductNFCModel.SubMenu, title: String?, minValue: Int, maxValue: Int, currentValue: Int)
        /**
         * Here currentValue is the decoded number, which a listener can treat as an index into
         * array.
         */
        fun onArraySubMenuClicked(subMenu: ProductNFCModel.SubMenu, title: String?, array: List<String>, currentValue: Int)

    }

    /**
     * Called from bind each time a "User Mode" row binds with a number in its text, including when
     * it binds again after a refresh.
     */
    interface SubmenuFootprintCallback {
        fun onFootprintChanged(footprint: Int)
    }
    companion object {
        private val TAG = SubMenuAdapter::class.simpleName

    }
}
