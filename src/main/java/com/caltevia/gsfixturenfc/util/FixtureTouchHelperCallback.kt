package com.caltevia.gsfixturenfc.util

import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.view.ItemTouchHelperViewHolder
import com.caltevia.gsfixturenfc.view.PushedFixtureAdapter

/**
 * Lets the pushed-fixture list be reordered by dragging rows up and down. Drags are started by the
 * activity (long-press through its own gesture detector), and swiping is off.
 */
class FixtureTouchHelperCallback(
    private val adapter: PushedFixtureAdapter
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // Either row may be mid-update and have no position; the move is refused then.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false
        }
        return adapter.onItemMove(from, to)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Not reached, since no swipe direction is allowed.
        Log.w(TAG, "Unexpected swipe at ${viewHolder.bindingAdapterPosition}")
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The holder is null when the state goes back to idle; clearView handles that end.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as? ItemTouchHelperViewHolder)?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchHelperViewHolder)?.onItemClear()
        // Binding the row again restores its selected or pushed background.
        adapter.notifyItemChanged(viewHolder.bindingAdapterPosition)
    }

    companion object {
        private const val TAG = "FixtureTouchHelper"
    }
}
