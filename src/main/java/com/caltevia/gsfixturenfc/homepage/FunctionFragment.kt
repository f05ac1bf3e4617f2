/*
 * Shows a two-column grid of three tiles. onCreateView inflates the layout, and onViewCreated then
 * finds the RecyclerView in that view and gives FunctionAdapter a fixed list of maps, each keyed
 * by "title" and "image".
 */
package com.caltevia.gsfixturenfc.homepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.view.FunctionAdapter

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The one page of HomeTabActivity: tiles for Home, Resources and Wi-Fi, in the order
 * FunctionAdapter expects.
 */
class FunctionFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false lets the fragment host attach the view; the container only supplies layout
        // parameters.
        return inflater.inflate(R.layout.fragment_function, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Two columns with three tiles give two rows: positions 0 and 1 on the first, and position
        // 2 alone on the second.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = FunctionAdapter(listOf(
            mapOf("title" to "Home", "image" to "home1"),
            mapOf("title" to "Resources", "image" to "info2"),
            mapOf("title" to "Wi-Fi", "image" to "custom")
        ))
    }
}
