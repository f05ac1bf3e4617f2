/*
 * Lists the saved fixture-group tasks found in app storage, each paired with its file's
 * last-modified time, and opens the detail screen for a tapped task or a newly named one.
 * onViewCreated binds the views, loads the items and builds the adapter. onResume then reloads the
 * same adapter, relying on the lifecycle having already run onViewCreated. The Edit button flips
 * the adapter between normal and edit mode. Another button opens the Wi-Fi setup screen, and the
 * Create dialog sends a new name to the same detail route that list taps use.
 */
package com.caltevia.gsfixturenfc

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caltevia.gsfixturenfc.util.FileUtils
import com.caltevia.gsfixturenfc.view.TaskNamesAdapter
import com.caltevia.gsfixturenfc.view.TaskNamesAdapter.TaskItem

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Bundle keys that newInstance writes and onCreate reads back for the two string arguments.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CustomSetupFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    private lateinit var taskNamesAdapter: TaskNamesAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var editButton: Button
    private lateinit var setWifiButton: Button
    private lateinit var createButton: Button
    /**
     * Replaced with a fresh list on every load rather than changed in place.
     */
    private lateinit var taskItems: List<TaskItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was built without newInstance, and both params then
        // stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_custom_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize views
        progressBar = view.findViewById(R.id.progressBar)
        editButton = view.findViewById(R.id.custom_setup_editbutton)
        // Flipping the flag alone changes nothing on screen, so notifyDataSetChanged rebinds every
        // row in the new mode.
        editButton.setOnClickListener {
            taskNamesAdapter.isEditMode = !taskNamesAdapter.isEditMode
            taskNamesAdapter.notifyDataSetChanged()

            // Update edit button text
            editButton.text = if (taskNamesAdapter.isEditMode) "Done" else "Edit"
        }
        setWifiButton = view.findViewById(R.id.set_wifi_for_iot)
        setWifiButton.setOnClickListener {
            // Intent to navigate to new screen
            val intent = Intent(requireActivity(), SetWifiActivity::class.java)
            startActivity(intent)
        }

        createButton = view.findViewById(R.id.custom_setup_createbutton)
        createButton.setOnClickListener {
            showCreateDialog()
        }
        recyclerView = view.findViewById(R.id.custom_setup_recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Load task items from the tasks directory
        taskItems = loadTaskItems()
        // Loading runs synchronously on this thread, so the bar that loadTaskItems turned on is
        // turned off again right away.
        showProgressBar(false)

        // create adapter and wire up click navigation
        taskNamesAdapter = TaskNamesAdapter(requireContext(), taskItems) { task ->
            // navigate to detail with the task name
            navigateToTaskDetailWithName(task.name)
        }
        recyclerView.adapter = taskNamesAdapter
    }

    // Refresh data when the screen resumes
    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, and also just after the first onViewCreated, so
        // storage changes made while another screen was in front appear here.
        refreshTaskItems()
    }

    private fun refreshTaskItems() {
        // reload task items from file storage
        taskItems = loadTaskItems()
        // Hands the new list to the existing adapter instead of building a new one.
        taskNamesAdapter.updateTaskItems(taskItems)

        showProgressBar(false)
    }

    /**
     * Turns the progress bar on and leaves it on, so callers must hide it. An empty name list
     * gives an empty item list.
     */
    private fun loadTaskItems(): List<TaskItem> {
        showProgressBar(true)

        return FileUtils.getAllTaskNames(requireContext()).map { taskName ->
            TaskItem(taskName, getTaskCreatedTime(taskName))
        }
    }

    /**
     * For "alpha" the file read is filesDir/Tasks/alpha.json. File.lastModified returns 0 when the
     * file is absent, which formats as the epoch in the device's time zone, for example 1970-01-01
     * 00:00:00 in UTC.
     */
    private fun getTaskCreatedTime(taskName: String): String {
        // Get the task file last modified time
        val tasksDir = File(requireContext().filesDir, "Tasks")
        val taskFile = File(tasksDir, "$taskName.json")
        val lastModified = taskFile.lastModified()

        // Format date to readable string
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // lastModified is in milliseconds, and java.sql.Date is a java.util.Date, so the formatter
        // accepts it directly.
        return dateFormat.format(java.sql.Date(lastModified))
    }

    /**
     * Reuses the address-entry dialog layout, retitled for naming a new fixture group.
     */
    private fun showCreateDialog() {
        val inflater = LayoutInflater.from(requireContext())
        val dialogView = inflater.inflate(R.layout.set_address, null)

        val addressInput = dialogView.findViewById<EditText>(R.id.edit_text_address)
        val titleView = dialogView.findViewById<TextView>(R.id.menu_address_title)
        val cancelBtn = dialogView.findViewById<TextView>(R.id.menu_cancel_nickname)
        val addBtn = dialogView.findViewById<TextView>(R.id.menu_confirm)

        titleView.text = "New Fxiture Group"
        addressInput.hint = "Enter group name"
        addBtn.text = "Add"

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setCancelable(true)
            .create()

        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        addBtn.setOnClickListener {
            // Input is trimmed, so "  Stage A " becomes "Stage A". A blank or whitespace-only
            // entry only closes the dialog.
            val newTaskName = addressInput.text.toString().trim()
            if (newTaskName.isNotEmpty()) {
                // Navigate to TaskDetail screen
                navigateToTaskDetailWithName(newTaskName)
            }
            // Dismisses whether or not navigation happened.
            dialog.dismiss()
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Shared by list taps and the create dialog. The detail screen receives the name under the
     * "TASK_NAME" extra.
     */
    private fun navigateToTaskDetailWithName(taskName: String) {
        val intent = Intent(requireContext(), TaskDetailActivity::class.java)
        intent.putExtra("TASK_NAME", taskName) // Pass the task name
        startActivity(intent)
    }

    companion object {
        private const val TAG = "CustomSetupFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CustomSetupFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CustomSetupFragment().apply {
                // Arguments are kept in a Bundle so the framework restores them when it recreates
                // the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    private fun showProgressBar(show: Boolean) {
        // GONE, unlike INVISIBLE, also frees the bar's space in the layout.
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

}
