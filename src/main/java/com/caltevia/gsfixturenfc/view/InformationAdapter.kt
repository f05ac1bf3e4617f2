/*
 * Shows categories, each with a title and a nested vertical RecyclerView of its PDF items driven
 * by ItemAdapter. updateData can replace the whole category list.
 */
package com.caltevia.gsfixturenfc.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.model.CategoryItem

class InformationAdapter(
    private val context: Context,
    private var information: List<CategoryItem> // Mutable para suportar atualização
) : RecyclerView.Adapter<InformationAdapter.CategoryViewHolder>() {

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoryTitle: TextView = view.findViewById(R.id.categoryTitle)
        val itemsRecycler: RecyclerView = view.findViewById(R.id.itemsRecycler)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = information[position]
        holder.categoryTitle.text = category.category

        // Use o context passado como parâmetro ao criar o ItemAdapter
        val itemAdapter = ItemAdapter(context, category.items)
        holder.itemsRecycler.layoutManager = LinearLayoutManager(context)
        holder.itemsRecycler.adapter = itemAdapter
    }

    override fun getItemCount(): Int = information.size

    // Função para atualizar os dados
    fun updateData(newInformation: List<CategoryItem>) {
        information = newInformation
        notifyDataSetChanged()
    }
}
