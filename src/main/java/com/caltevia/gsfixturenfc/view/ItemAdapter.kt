/*
 * Lists PdfItem names. Tapping a row calls PdfViewActivity.start with the item's pdfLink and name,
 * using the Context from the constructor.
 */
package com.caltevia.gsfixturenfc.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.PdfViewActivity
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.model.PdfItem

class ItemAdapter(
    private val context: Context,
    private var items: List<PdfItem>
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemName: TextView = view.findViewById(R.id.itemName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.itemName.text = item.name

        // Abre o PDF ao clicar no item
        holder.itemView.setOnClickListener {
            // The lambda captures this bind's item, and each bind sets a new listener, so a
            // recycled row opens the PDF it currently shows.
            PdfViewActivity.start(context, item.pdfLink, item.name)
        }
    }

    override fun getItemCount(): Int = items.size
}
