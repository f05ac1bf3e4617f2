/*
 * Shows a titled list of strings on a wheel in a bottom sheet and reports the entry the user
 * confirms. newInstance packs the start index, title and options into the arguments. onCreate
 * unpacks them and clamps the index. onViewCreated fills the wheel and wires up Cancel and Done.
 * Done reads the wheel's index, reports it through the set listener or else the host activity, and
 * then dismisses. Cancel only dismisses.
 */
package com.caltevia.gsfixturenfc.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.caltevia.gsfixturenfc.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that picks one of a list of strings on a wheel. Done reports the index, the title
 * the sheet was opened with and the picked string.
 */
class OptionsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Receives the wheel index, the title given to newInstance and options[index], so one
     * implementation can serve sheets opened with different titles.
     */
    interface OnValuePickListener {
        fun onValuePicked(index: Int, title: String, value: String)
    }

    private var listener: OnValuePickListener? = null

    private var title: String = ""
    private var options: Array<String> = emptyArray()
    /**
     * Start position for the wheel. After onCreate it is 0 or within 0..options.size-1.
     */
    private var currentIndex: Int = 0

    /**
     * Assigned in onViewCreated. Reading it before the view exists throws.
     */
    private lateinit var wheelView: CustomWheelView

    // The listener set here is not kept across recreation; the host activity is used then.
    fun setOnValuePickListener(listener: OnValuePickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, title and options stay empty and the index stays 0.
        arguments?.let {
            title = it.getString(ARG_TITLE) ?: ""
            options = it.getStringArray(ARG_OPTIONS) ?: emptyArray()
            // getInt gives 0 when the key is absent. The clamp below then turns, for example, 7
            // with three options into 2, and -1 into 0.
            currentIndex = it.getInt(ARG_CURRENT_INDEX)
        }
        // The index may come straight from tag bytes, so it is pulled into range.
        currentIndex = if (options.isEmpty()) 0 else currentIndex.coerceIn(0, options.size - 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.option_picker_bottom_sheet_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.optionsPickerTitleTextView).text = title

        wheelView = view.findViewById(R.id.optionsWheelPicker)
        wheelView.setItems(options.toList())
        // Set after setItems, so the index refers to the list just loaded.
        wheelView.selectedIndex = currentIndex

        view.findViewById<Button>(R.id.cancelButton).setOnClickListener {
            dismiss()
        }
        view.findViewById<Button>(R.id.doneButton).setOnClickListener {
            // An empty list has no options[index], so the callback is skipped and only a warning
            // is logged.
            if (options.isNotEmpty()) {
                val index = wheelView.selectedIndex
                // Without a listener of its own the sheet reports to the activity that hosts it.
                (listener ?: activity as? OnValuePickListener)?.onValuePicked(index, title, options[index])
            } else {
                Log.w(TAG, "No options to pick for $title")
            }
            // Dismisses whether or not a value was reported.
            dismiss()
        }
    }

    companion object {
        private const val TAG = "OptionsBottomSheet"

        private const val ARG_CURRENT_INDEX = "currentIndex"
        private const val ARG_TITLE = "title"
        private const val ARG_OPTIONS = "options"

        @JvmStatic
        fun newInstance(currentIndex: Int, title: String, options: Array<String>) =
            OptionsBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CURRENT_INDEX, currentIndex)
                    putString(ARG_TITLE, title)
                    // The arguments bundle is restored when the fragment is recreated, unlike the
                    // listener field.
                    putStringArray(ARG_OPTIONS, options)
                }
            }
    }
}
