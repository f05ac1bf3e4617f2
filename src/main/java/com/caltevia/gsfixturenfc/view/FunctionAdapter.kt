/*
 * Builds a grid of square tiles from maps that hold a "title" text and an "image" drawable name.
 * onCreateViewHolder sizes each tile from the screen width. onBindViewHolder looks up the drawable
 * by name at run time and sets a click listener that opens HomeActivity, ResourceActivity or
 * SetWifiActivity depending on position. Clicks at any other position do nothing.
 */
package com.caltevia.gsfixturenfc.view

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.HomeActivity
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.ResourceActivity
import com.caltevia.gsfixturenfc.SetWifiActivity

class FunctionAdapter(private val items: List<Map<String, String>>) :
    RecyclerView.Adapter<FunctionAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val functionLabel: TextView = view.findViewById(R.id.functionLabel)
        val functionImage: ImageView = view.findViewById(R.id.functionImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_function, parent, false)

        // Calcular tamanho dos itens conforme o espaçamento definido
        val spacing = parent.context.resources.getDimensionPixelSize(R.dimen.item_spacing)
        // Two tiles plus three spacing gaps span the screen width. With widthPixels 1080 and
        // spacing 16, (1080 - 48) / 2 gives 516 px, which is used for both width and height.
        val itemSize = (parent.context.resources.displayMetrics.widthPixels - (spacing * 3)) / 2
        // The cast holds because inflating with the RecyclerView as parent and attachToRoot false
        // gives the view RecyclerView.LayoutParams.
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = itemSize
        layoutParams.height = itemSize
        view.layoutParams = layoutParams

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val item = items[position]
        holder.functionLabel.text = item["title"]

        // Obter o ID do recurso drawable
        val drawableResId = holder.itemView.resources.getIdentifier(item["image"], "drawable", holder.itemView.context.packageName)
        holder.functionImage.setImageResource(drawableResId)

        // Adicionar clique para navegar para outras telas
        holder.itemView.setOnClickListener {

            // Only list order decides where a tile leads: indexes 0, 1 and 2 map to fixed screens,
            // so reordering the items changes each tile's destination.
            if (position ==0) {
                // Navegar para a tela Home
                holder.itemView.context.startActivity(Intent(holder.itemView.context, HomeActivity::class.java))
            }

            if (position == 1) {
                // Navegar para a tela de Resources
                holder.itemView.context.startActivity(Intent(holder.itemView.context, ResourceActivity::class.java))

            }

            if (position == 2) {
                // Navegar para a tela de Wifi
                holder.itemView.context.startActivity(Intent(holder.itemView.context, SetWifiActivity::class.java))

            }

        }

    }

    override fun getItemCount() = items.size
}
