/*
 * Shows a list of submenu rows. Each row reads its value from the shared hex string menuData,
 * using the row's byte offset and size, and clicks go to an optional listener according to the
 * row's data type. onBindViewHolder passes each SubMenu to the holder's bind, which formats that
 * slice as text, a number, an array entry, an error icon or a dotted address. The click handler in
 * the holder's init reads the same slice again at click time, so it sees whatever menuData
 * updateMenuData last set.
 */
package com.solsaria.com.el_nfc.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.model.ProductNFCModel
import com.caltevia.gsfixturenfc.util.util

/**
 * cellName is used only to special-case String values under "Software Version". menuData is the
 * one mutable buffer every row reads, and subMenus is never replaced here.
 */
class SubSubMenuAdapter(
    private val cellName: String,
    private var menuData: String,
    private val subMenus: List<ProductNFCModel.SubMenu>,
    private val onSubMenuClickListener: OnSubMenuClickListener? = null

) : RecyclerView.Adapter<SubSubMenuAdapter.SubSubMenuViewHolder>() {

    companion object {
        /**
         * Tag for every Log call in the adapter, taken from the class's simple name.
         */
        private val TAG = SubSubMenuAdapter::class.simpleName
    }

    // Interface to handle clicks on specific submenu items
    interface OnSubMenuClickListener {
        /**
         * Array rows pass the option list (empty when values is null) and the index parsed from
         * the field.
         */
        fun onArraySubMenuClicked(subMenu: ProductNFCModel.SubMenu, title: String, array:List<String>, currentValue: Int)

        /**
         * Address rows pass the raw hex slice, not a parsed value.
         */
        fun onAddressSubMenuClicked(subMenu: ProductNFCModel.SubMenu, title: String, currentValue: String)
        fun onErrorSubMenuClicked(subMenu: ProductNFCModel.SubMenu, title: String, currentValue: String)
        fun onSubmenuWithSubmenuClicked(subMenu: ProductNFCModel.SubMenu, title: String, currentValue: String)
        /**
         * Integer rows pass the item's min and max bounds along with the value parsed from the
         * field.
         */
        fun onIntegerSubMenuClicked(
            subMenu: ProductNFCModel.SubMenu,
            title: String,
            minValue: Int,
            maxValue: Int,
            currentValue: Int
        )
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubSubMenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sub_menu, parent, false)
        return SubSubMenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubSubMenuViewHolder, position: Int) {
        // position indexes subMenus directly, so list order is display order.
        holder.bind(subMenus[position])
    }

    override fun getItemCount(): Int = subMenus.size

    /**
     * Every row's text and every later click read menuData, and a row may point at any offset, so
     * the whole list is rebound rather than a range of items.
     */
    fun updateMenuData(newMenuData: String) {
        menuData = newMenuData
        Log.d(TAG, "New Menu Data: $menuData")
        notifyDataSetChanged() // Notifies the adapter to refresh the dataset
    }

    inner class SubSubMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val subMenuItemLabel: TextView = itemView.findViewById(R.id.submenuItemLabel)
        private val subMenuItemValue: TextView = itemView.findViewById(R.id.submenuItemValue)
        private val subMenuItemArrow: ImageView = itemView.findViewById(R.id.submenuItemArrow)


        init {
            // Handle click event on the item
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being removed or not yet laid out,
                // and a click then does nothing.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // Looking the item up at click time keeps the click matched to the row now
                    // shown after recycling.
                    val subMenu = subMenus[position]

                    // Items with further submenus are only logged
                    if (subMenu.hasSubmenu) {
                        // Rows with hasSubmenu make no listener call here.
                        Log.d(TAG, "Has submenu")
                    } else {
                        // A field that bind shows as invalid data opens no editor.
                        if (subMenu.offset < 0 || (subMenu.offset + subMenu.size) * 2 > menuData.length) return@setOnClickListener
                        // Trigger the appropriate click listener based on the data type
                        if(subMenu.dataType == "Integer") {
                            Log.d(TAG, "Clicked ${subMenu.name}")
                            val currentValueHex =
                                menuData.substring(subMenu.offset * 2, (subMenu.offset + subMenu.size) * 2)
                            val swappedHex = util.swapHexPairs(currentValueHex)
                            // A 4-byte value above 7FFFFFFF does not fit in Int. Such a value,
                            // like an empty range from size 0, opens no editor.
                            val currentValue = swappedHex.toIntOrNull(16) ?: return@setOnClickListener

                            // The listener is optional, and with none set, an Integer click only
                            // logs.
                            onSubMenuClickListener?.onIntegerSubMenuClicked(
                                subMenu,
                                subMenu.name,
                                subMenu.minValue,
                                subMenu.maxValue,
                                currentValue
                            )
                        }

                        // These are separate ifs, but dataType holds one value, so at most one
                        // branch runs. String and Time rows have no branch, so a click on them
                        // calls nothing.
                        if (subMenu.dataType == "Array") {
                            val currentValueHex =
                                menuData.substring(subMenu.offset * 2, (subMenu.offset + subMenu.size) * 2)

                            val swappedHex = util.swapHexPairs(currentValueHex)
                            val currentValue = swappedHex.toIntOrNull(16) ?: return@setOnClickListener
                            onSubMenuClickListener?.onArraySubMenuClicked(
                                subMenu,
                                subMenu.name,
                                subMenu.values ?: emptyList(),
                                currentValue
                            )
                        }

                        // Address passes the hex in stored byte order, without the swap that
                        // Integer and Array apply.
                        if (subMenu.dataType == "Address") {
                            val currentValueHex = menuData.substring(subMenu.offset * 2, (subMenu.offset + subMenu.size) * 2)
                            onSubMenuClickListener?.onAddressSubMenuClicked(
                                subMenu,
                                subMenu.name,
                                currentValueHex
                            )
                        }

                        if (subMenu.dataType == "Error") {
                            val currentValueHex = menuData.substring(subMenu.offset * 2, (subMenu.offset + subMenu.size) * 2)
                            onSubMenuClickListener?.onErrorSubMenuClicked(
                                subMenu,
                                subMenu.name,
                                currentValueHex
                            )
                        }
                    }
                }
            }
        }

        fun bind(subMenu: ProductNFCModel.SubMenu) {
            subMenuItemLabel.text = subMenu.name
            Log.d(TAG, subMenu.toString() + ".name")
            // A recycled row starts with the arrow shown and no image.
            subMenuItemArrow.visibility = View.VISIBLE
            subMenuItemArrow.setImageDrawable(null)

            // Same byte-to-char scaling as on click: offset 2 with size 4 gives chars 4 until 12.
            val startIndex = subMenu.offset * 2
            val endIndex = startIndex + (subMenu.size * 2)

            // Both bounds are checked before substring, so a field past the end of a short buffer,
            // or one with a negative offset, shows Invalid Data instead of throwing.
            if (startIndex >= 0 && endIndex <= menuData.length) {
                val hexData = menuData.substring(startIndex, endIndex)

                when (subMenu.dataType) {
                    "String" -> {
                        // This name is matched exactly, and its value is shown as the raw hex
                        // slice, not decoded text.
                        if (subMenu.name=="RDM UID"){
                            subMenuItemValue.text = hexData
                            subMenuItemArrow.visibility = View.GONE
                        }else{
                            val stringValue = util.getStringFromHexString(hexData)

                            // Special handling for the Software Version cell
                            val updatedStringValue = if (cellName == "Software Version") {
                                // Removes every space, so "1 . 2" shows as "1.2".
                                stringValue.replace(" ", "") // Apply the replacement for Software Version name

                            } else {
                                stringValue
                            }
                            subMenuItemValue.text = updatedStringValue
                            subMenuItemArrow.visibility = View.GONE
                        }

                    }

                    "Integer" -> {
                        Log.d(TAG, hexData)
                        val swappedHex = util.swapHexPairs(hexData)
                        // As with the click handler, size 0 or a value past Int range can't be
                        // read, and shows Invalid Data.
                        val integerValue = swappedHex.toIntOrNull(16)
                        // The value is shown in decimal, so a swapped hex of "0010" shows 16.
                        subMenuItemValue.text = integerValue?.toString() ?: "Invalid Data"
                    }

                    "Time" -> {
                        val swappedHex = util.swapHexPairs(hexData)
                        val integerValue = swappedHex.toIntOrNull(16)
                        Log.d(TAG, "SubMenuData: $menuData, name: ${subMenu.name}, value: ${integerValue}")
                        subMenuItemValue.text = integerValue?.toString() ?: "Invalid Data"
                        // Time rows show the parsed number as is and hide the arrow, which matches
                        // their having no click branch.
                        subMenuItemArrow.visibility = View.GONE
                    }

                    "Array" -> {
                        val arrayValues = subMenu.values
                        // The index is parsed little-endian, as on click. A missing values
                        // list, an unreadable index or one past its end shows "Invalid Array Index".
                        val index =util.swapHexPairs(hexData).toIntOrNull(16) ?: -1

                        Log.d(TAG, "SubMenuData: $menuData, name: ${subMenu.name}, value: ${index}")

                        // getOrNull returns null for -1 or for any index at or past the list size,
                        // so these cases fall through to the message without throwing.
                        subMenuItemValue.text = arrayValues?.getOrNull(index) ?: "Invalid Array Index"
                        Log.d(TAG, arrayValues.toString())
                    }

                    "Error" -> {
                        // Error rows show no value text, only the detail image in the arrow slot,
                        // which stays visible.
                        subMenuItemValue.text = ""
                        subMenuItemArrow.setImageResource(R.drawable.detail)
                    }

                    "Address" -> {
                        if (hexData.length >= 8) {
                            try {
                                val part1 = hexData.substring(0, 2).toInt(16)
                                val part2 = hexData.substring(2, 4).toInt(16)
                                val part3 = hexData.substring(4, 6).toInt(16)
                                val part4 = hexData.substring(6, 8).toInt(16)
                                val address = "$part1.$part2.$part3.$part4"
                                subMenuItemValue.text = address
                            } catch (e: NumberFormatException) {
                                // toInt(16) throws on non-hex characters, so the row shows a
                                // message instead of crashing.
                                subMenuItemValue.text = "Invalid Address Data"
                            }
                        } else {
                            subMenuItemValue.text = "Invalid Address Data"
                        }
                    }
                    else -> { }
                }
            } else {
                // The log records both indices and the buffer length.
                Log.e(TAG, "Calculated substring indices are out of bounds: startIndex=$startIndex, endIndex=$endIndex, menuData.length=${menuData.length}")
                subMenuItemValue.text = "Invalid Data"
            }
        }
    }
}
