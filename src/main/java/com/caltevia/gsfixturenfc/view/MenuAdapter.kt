package com.caltevia.gsfixturenfc.view

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.SubMenuDetailActivity
import com.caltevia.gsfixturenfc.model.ProductNFCModel
import com.solsaria.com.el_nfc.views.SubMenuAdapter

/**
 * One row per menu: the menu name over a nested list of its sub-menus (SubMenuAdapter).
 *
 * nfcData is the whole tag as hex text (two characters per byte). Each row's inner adapter sees
 * only its menu's slice, so sub-menu offsets are relative to that slice. Edits are not applied
 * here: the adapter reports the clicked menu/sub-menu through clickListener, opens the editor,
 * and the host writes the new value and calls updateNfcData / updateSubMenuAdapterAtPosition.
 */
class MenuAdapter(
    private var nfcData: String,
    private val menus: List<ProductNFCModel.Menu>,
    private var currentFootprint: Int,
    private val fragmentManager: FragmentManager,
    private val valueSelectedListener: IntegerValueSeekBarFragment.OnValueSelectedListener,
    private val valuePickListener: OptionsBottomSheetFragment.OnValuePickListener,
    private val submenuResultCallback: SubmenuResultCallback,
    private val footprintCallback: FootprintCallback,
    private val clickListener: (ProductNFCModel.Menu, ProductNFCModel.SubMenu) -> Unit
) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    // Opens SubMenuDetailActivity for a result; the host launches the intent.
    interface SubmenuResultCallback {
        fun onSubmenuClickedForResult(intent: Intent)
    }

    // Receives the footprint parsed from a "User Mode" row.
    interface FootprintCallback {
        fun onFootprintChanged(footprint: Int)
    }

    // Each row's inner adapter, made on first bind and refreshed in place afterwards.
    private val innerAdapters = arrayOfNulls<SubMenuAdapter>(menus.size)

    fun updateNfcData(newNfcData: String) {
        nfcData = newNfcData
    }

    /**
     * index is the menu's index (JSON "section"), not the adapter position: menus are filtered
     * before the adapter is built, so the two can differ.
     */
    fun updateSubMenuAdapterAtPosition(index: Int) {
        val position = menus.indexOfFirst { it.index == index }
        if (position == -1) return
        innerAdapters[position]?.updateMenuData(menuSlice(menus[position])) ?: notifyItemChanged(position)
    }

    /**
     * Passes the footprint to every inner adapter; with notifyChange false it is only kept for
     * the rows bound later.
     */
    fun updateCurrentFootprint(notifyChange: Boolean, footprint: Int) {
        currentFootprint = footprint
        if (notifyChange) {
            innerAdapters.forEach { it?.updateCurrentFootprint(footprint) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_menu, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val menu = menus[position]
        holder.headerTitle.text = menu.name

        val adapter = innerAdapters[position] ?: RowListener(menu, holder.itemView.context).let {
            SubMenuAdapter(menuSlice(menu), menu, menu.subMenu ?: emptyList(), currentFootprint, it, it)
        }.also { innerAdapters[position] = it }
        // Setting the same adapter again would reset the inner list.
        if (holder.innerRecyclerView.adapter !== adapter) {
            holder.innerRecyclerView.adapter = adapter
        }
    }

    override fun getItemCount(): Int = menus.size

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerTitle: TextView = itemView.findViewById(R.id.header_title)
        val innerRecyclerView: RecyclerView = itemView.findViewById(R.id.inner_recycler_view)

        init {
            innerRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
            // The outer list does the scrolling.
            innerRecyclerView.isNestedScrollingEnabled = false
        }
    }

    // Menu's slice of nfcData, cut short when the data ends early.
    private fun menuSlice(menu: ProductNFCModel.Menu): String = slice(nfcData, menu.offset, menu.size)

    private fun slice(data: String, offset: Int, size: Int): String =
        data.substring((offset * 2).coerceAtMost(data.length), ((offset + size) * 2).coerceAtMost(data.length))

    /**
     * Listener for one row's inner adapter; SubMenuAdapter passes the menu only for nested
     * sub-menus, so each row gets its own instance.
     */
    private inner class RowListener(
        private val rowMenu: ProductNFCModel.Menu,
        private val context: Context
    ) : SubMenuAdapter.OnSubMenuClickListener, SubMenuAdapter.SubmenuFootprintCallback {

        override fun onSubmenuWithSubmenuClicked(menu: ProductNFCModel.Menu, subMenu: ProductNFCModel.SubMenu) {
            clickListener(menu, subMenu)
            // "data" is the sub-menu's own slice; the host puts the edited slice back at the
            // sub-menu's offset inside the menu's slice.
            val subMenuData = slice(menuSlice(menu), subMenu.offset, subMenu.size)
            val intent = Intent(context, SubMenuDetailActivity::class.java).apply {
                putExtra("submenu", subMenu)
                putExtra("menu", menu)
                putExtra("data", subMenuData)
            }
            Log.d(TAG, "Open sub-menu ${subMenu.name} of ${menu.name}")
            submenuResultCallback.onSubmenuClickedForResult(intent)
        }

        override fun onIntegerSubMenuClicked(
            subMenu: ProductNFCModel.SubMenu,
            title: String?,
            minValue: Int,
            maxValue: Int,
            currentValue: Int
        ) {
            clickListener(rowMenu, subMenu)
            val fragment = IntegerValueSeekBarFragment.newInstance(title ?: subMenu.name, minValue, maxValue, currentValue)
            fragment.setValueSelectedListener(valueSelectedListener)
            fragment.show(fragmentManager, INTEGER_PICKER_TAG)
        }

        override fun onArraySubMenuClicked(
            subMenu: ProductNFCModel.SubMenu,
            title: String?,
            array: List<String>,
            currentValue: Int
        ) {
            clickListener(rowMenu, subMenu)
            val fragment = OptionsBottomSheetFragment.newInstance(currentValue, title ?: subMenu.name, array.toTypedArray())
            fragment.setOnValuePickListener(valuePickListener)
            fragment.show(fragmentManager, OPTIONS_PICKER_TAG)
        }

        override fun onFootprintChanged(footprint: Int) {
            footprintCallback.onFootprintChanged(footprint)
        }
    }

    companion object {
        private val TAG = MenuAdapter::class.simpleName
        private const val INTEGER_PICKER_TAG = "IntegerValueSeekBarFragment"
        private const val OPTIONS_PICKER_TAG = "OptionsBottomSheetFragment"
    }
}
