package com.caltevia.gsfixturenfc.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.caltevia.gsfixturenfc.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that picks an integer in [minValue, maxValue] with a seek bar and ±1 buttons.
 * Done reports the value together with the title it was opened with, so one listener can tell
 * several pickers apart by title.
 */
class IntegerValueSeekBarFragment : BottomSheetDialogFragment() {

    interface OnValueSelectedListener {
        fun onValueSelected(value: Int, title: String)
    }

    private var listener: OnValueSelectedListener? = null

    private var title: String = ""
    private var minValue: Int = 0
    private var maxValue: Int = 0
    private var currentValue: Int = 0

    private lateinit var currentValueTextView: TextView
    private lateinit var seekBar: SeekBar

    // The listener set here is not kept across recreation; the host activity is used then.
    fun setValueSelectedListener(listener: OnValueSelectedListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString(ARG_TITLE) ?: ""
            minValue = it.getInt(ARG_MIN_VALUE)
            maxValue = it.getInt(ARG_MAX_VALUE)
            currentValue = it.getInt(ARG_CURRENT_VALUE)
        }
        currentValue = clamp(currentValue)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_slider_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.integerPickerTitleTextView).text = title
        view.findViewById<TextView>(R.id.minValueTextView).text = minValue.toString()
        view.findViewById<TextView>(R.id.maxValueTextView).text = maxValue.toString()
        currentValueTextView = view.findViewById(R.id.currentValueTextView)

        // SeekBar has no minimum before API 26, so progress counts up from minValue.
        seekBar = view.findViewById(R.id.customSeekBar)
        seekBar.max = maxValue - minValue
        seekBar.progress = currentValue - minValue
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    updateValue(minValue + progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        view.findViewById<Button>(R.id.minus_one_button).setOnClickListener {
            updateValue(currentValue - 1)
        }
        view.findViewById<Button>(R.id.plus_one_button).setOnClickListener {
            updateValue(currentValue + 1)
        }
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener {
            dismiss()
        }
        view.findViewById<Button>(R.id.doneButton).setOnClickListener {
            // Without a listener of its own the sheet reports to the activity that hosts it.
            (listener ?: activity as? OnValueSelectedListener)?.onValueSelected(currentValue, title)
            dismiss()
        }

        showCurrentValue()
    }

    // Clamps, stores and shows a new value, keeping the seek bar in step with the buttons.
    private fun updateValue(value: Int) {
        currentValue = clamp(value)
        if (seekBar.progress != currentValue - minValue) {
            seekBar.progress = currentValue - minValue
        }
        showCurrentValue()
    }

    private fun showCurrentValue() {
        currentValueTextView.text = currentValue.toString()
    }

    private fun clamp(value: Int): Int = value.coerceIn(minValue, maxValue)

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MIN_VALUE = "minValue"
        private const val ARG_MAX_VALUE = "maxValue"
        private const val ARG_CURRENT_VALUE = "currentValue"

        @JvmStatic
        fun newInstance(title: String, minValue: Int, maxValue: Int, currentValue: Int) =
            IntegerValueSeekBarFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putInt(ARG_MIN_VALUE, minValue)
                    putInt(ARG_MAX_VALUE, maxValue)
                    putInt(ARG_CURRENT_VALUE, currentValue)
                }
            }
    }
}
