package com.caltevia.gsfixturenfc.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class TaskNamesAdapter(
    private val context: Context,
    private var taskItems: List<TaskItem>,
    private val onTaskClick: (TaskItem) -> Unit
) : RecyclerView.Adapter<TaskNamesAdapter.TaskViewHolder>() {

    /**
     * Row clicks read this at tap time, but delete-button visibility changes only when rows are
     * rebound.
     */
    var isEditMode: Boolean = false

    // Class to represent each task item with a name and created time
    data class TaskItem(val name: String, val createdTime: String)

    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val taskIcon: ImageView = itemView.findViewById(R.id.task_icon)
        val taskNameTextView: TextView = itemView.findViewById(R.id.task_name_textview)
        val taskCreatedTimeTextView: TextView = itemView.findViewById(R.id.task_created_time)
        val deleteButton: ImageButton = itemView.findViewById(R.id.delete_button)
    }

    // Create a new view holder and inflate the task item layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_task_name, parent, false)
        return TaskViewHolder(view)
    }

    // Bind data to the view holder and set up click listeners
    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val item = taskItems[position]
        holder.taskNameTextView.text = item.name
        holder.taskCreatedTimeTextView.text = item.createdTime

        // Định dạng thời gian tạo theo yyyy-MM-dd HH:mm
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Stored times carry seconds; the display form drops them.
        val displayFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        try {
            // Text that doesn't match the pattern throws here, and the catch shows the stored
            // string unchanged.
            val date = dateFormat.parse(item.createdTime)
            holder.taskCreatedTimeTextView.text = displayFormat.format(date)
        } catch (e: Exception) {
            holder.taskCreatedTimeTextView.text = item.createdTime
        }

        holder.itemView.setOnClickListener {
            // In edit mode row taps do nothing; only the delete button acts.
            if (!isEditMode) {
                onTaskClick(item)
            }
        }

        // Update visibility of the delete button based on edit mode
        holder.deleteButton.visibility = if (isEditMode) View.VISIBLE else View.GONE
        holder.deleteButton.setOnClickListener {
            val context = holder.itemView.context
            showDeleteConfirmationDialog(context, item)
        }
    }

    // Return the total number of task items
    override fun getItemCount(): Int = taskItems.size

    // Update the task items and refresh the view
    fun updateTaskItems(newTaskItems: List<TaskItem>) {
        taskItems = newTaskItems
        notifyDataSetChanged()
    }

    // Show a confirmation dialog before deleting a task item
    private fun showDeleteConfirmationDialog(context: Context, taskItem: TaskItem) {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.dialog_title_delete_task))
            .setMessage(context.getString(R.string.dialog_message_delete_task, taskItem.name))
            .setPositiveButton(context.getString(R.string.dialog_confirm)) { _, _ ->
                deleteTaskItem(taskItem)
            }
            .setNegativeButton(context.getString(R.string.dialog_cancel), null)
            .show()
    }

    // Delete the task item file from the internal storage
    private fun deleteTaskItem(taskItem: TaskItem) {
        val directory = File(context.filesDir, "Tasks")
        // The task name is used unchanged as the file name, inside filesDir/Tasks.
        val taskFile = File(directory, "${taskItem.name}.json")
        // The row is removed only if the file existed and was deleted; otherwise it stays and a
        // toast reports failure.
        if (taskFile.exists() && taskFile.delete()) {
            val updatedList = taskItems.toMutableList()
            // Removes the first item equal by name and created time.
            updatedList.remove(taskItem)
            updateTaskItems(updatedList)
        } else {
            Toast.makeText(context, context.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show()
        }
    }
}
