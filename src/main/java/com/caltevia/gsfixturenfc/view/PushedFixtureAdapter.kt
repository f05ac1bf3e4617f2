package com.caltevia.gsfixturenfc.view

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.model.PushedFixtureModel
import java.util.Collections

class PushedFixtureAdapter(
    private var fixtures: ArrayList<PushedFixtureModel>
) : RecyclerView.Adapter<PushedFixtureAdapter.PushedFixtureViewHolder>() {

    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Both collections are keyed by adapter position, not by fixture; updateFixtures empties them.
     */
    private val selectedItems = mutableSetOf<Int>()
    /**
     * Only an entry of true counts as pushed; false and absent draw alike.
     */
    private val pushedStatus = mutableMapOf<Int, Boolean>()

    // Create a new view holder and inflate the fixture item layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushedFixtureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pushed_fixture, parent, false)
        return PushedFixtureViewHolder(view)
    }

    // Bind data to the view holder and set up the UI elements
    override fun onBindViewHolder(holder: PushedFixtureViewHolder, position: Int) {
        // Pushed styling wins over selection, so a position in both collections draws the pushed
        // gradient.
        val fixture = fixtures[position]
        holder.fixtureModelTextView.text = fixture.model
        holder.fixtureDmxValueTextView.text = "DMX: ${fixture.dmxValue}"

        // Update background based on pushed status and selection state
        if (pushedStatus[position] == true) {
            holder.itemView.setBackgroundResource(R.drawable.pushed_gradient_background)
        } else if (selectedItems.contains(position)) {
            holder.itemView.setBackgroundResource(R.color.selected_item_background)
        } else {
            holder.itemView.setBackgroundResource(android.R.color.transparent)
        }
    }

    // Get the total number of fixtures
    override fun getItemCount(): Int = fixtures.size

    // Update the data in the adapter and refresh the view
    fun updateFixtures(newFixtures: ArrayList<PushedFixtureModel>) {
        Log.d("PushedFixtureAdapter", "Updating fixtures")
        fixtures = newFixtures
        selectedItems.clear()
        pushedStatus.clear()
        // Positions in the old collections mean nothing for the new list, so every row is rebound.
        notifyDataSetChanged()
    }

    // Handle item move during drag and drop
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Log.d("PushedFixtureAdapter", "Item moved from $fromPosition to $toPosition")
        // Expects adjacent positions: a swap then equals a one-step move, while positions two
        // apart would exchange the ends rather than shift the item between.
        Collections.swap(fixtures, fromPosition, toPosition)
        // A selection and a pushed mark move with their fixture.
        val fromSelected = selectedItems.remove(fromPosition)
        if (selectedItems.remove(toPosition)) selectedItems.add(fromPosition)
        if (fromSelected) selectedItems.add(toPosition)
        val fromPushed = pushedStatus.remove(fromPosition)
        pushedStatus.remove(toPosition)?.let { pushedStatus[fromPosition] = it }
        fromPushed?.let { pushedStatus[toPosition] = it }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    // Toggle item selection state
    fun toggleItemSelection(position: Int) {
        // Tapping a pushed item clears its pushed flag and leaves it unselected; a further tap
        // selects it.
        if (pushedStatus[position] == true) {
            // If already pushed, only allow deselection
            pushedStatus[position] = false
            // deselectItem also redraws the row, so the cleared pushed flag shows.
            deselectItem(position)
        } else {
            if (selectedItems.contains(position)) {
                deselectItem(position)
            } else {
                selectItem(position)
            }
        }
    }

    // Update the pushed status of an item
    fun updatePushedStatus(position: Int, isPushed: Boolean) {
        Log.d("PushedFixtureAdapter", "Updating pushed status at position: $position to $isPushed")
        pushedStatus[position] = isPushed
        if (isPushed) {
            // Remove from selected items if being marked as pushed
            selectedItems.remove(position)
        }
        notifyItemChanged(position)
    }

    // Get the list of currently selected items
    fun getSelectedItems(): List<Int> {
        // A sorted copy, ascending, so later selection changes don't alter it.
        return selectedItems.sorted()
    }

    // Select an item at a given position
    fun selectItem(position: Int) {
        Log.d("PushedFixtureAdapter", "Selecting item at position: $position")
        selectedItems.add(position)
        notifyItemChanged(position)
    }

    // Deselect an item at a given position
    fun deselectItem(position: Int) {
        Log.d("PushedFixtureAdapter", "Deselecting item at position: $position")
        selectedItems.remove(position)
        notifyItemChanged(position)
    }

    // Remove all selected items from the list
    fun removeSelectedItems() {
        // Highest position first, so each removal leaves the lower positions still to be removed
        // in place. With {1, 3}, removing 1 first would shift the old 3 down to 2.
        selectedItems.sortedDescending().forEach { position ->
            fixtures.removeAt(position)
            // Pushed marks below the removed row move up with their fixtures.
            pushedStatus.remove(position)
            pushedStatus.keys.filter { it > position }.sorted().forEach { pushedStatus[it - 1] = pushedStatus.remove(it)!! }
            notifyItemRemoved(position)
        }
        selectedItems.clear()
    }

    // Inner ViewHolder class to represent each pushed fixture item
    inner class PushedFixtureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
        val fixtureModelTextView: TextView = itemView.findViewById(R.id.fixtureModelTextView)
        val fixtureDmxValueTextView: TextView = itemView.findViewById(R.id.fixtureDmxValueTextView)

        // Change background color when the item is selected or dragged
        override fun onItemSelected() {
            Log.d("PushedFixtureAdapter", "Item selected at position: $adapterPosition")
            // Sets a colour directly over the bound background; the next bind restores the
            // state-based one.
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        // Reset background color when the item is cleared from selection or drag
        override fun onItemClear() {
            Log.d("PushedFixtureAdapter", "Item cleared at position: $adapterPosition")
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
