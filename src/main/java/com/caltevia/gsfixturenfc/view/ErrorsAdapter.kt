/*
 * Shows a fixed list of error strings in a RecyclerView, one row per string, each paired with its
 * 1-based number. Rows come from the error_item layout, and the adapter only reads the list, never
 * changes it.
 */
package com.caltevia.gsfixturenfc.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.R

class ErrorsAdapter(private val errorsList: List<String>) : RecyclerView.Adapter<ErrorsAdapter.ErrorViewHolder>() {

    inner class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexTextView: TextView = itemView.findViewById(R.id.indexTextView)
        val errorTextView: TextView = itemView.findViewById(R.id.errorTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.error_item, parent, false)
        return ErrorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ErrorViewHolder, position: Int) {
        val error = errorsList[position]
        // Position is zero-based, so the first error shows as 1 and the fifth as 5.
        holder.indexTextView.text = (position + 1).toString()
        holder.errorTextView.text = error
    }

    override fun getItemCount(): Int {
        return errorsList.size
    }
}
