package com.caltevia.gsfixturenfc.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes

/**
 * Dialog that hosts the layout it is given. The content view is set while it is made, so callers
 * may look views up with findViewById before show(). Bottom gives a full-width sheet that slides
 * up from the bottom edge; Center gives a plain centred dialog. Cancel-on-outside-touch is left at
 * the Dialog default, callers switch it themselves.
 */
class ASlideDialog private constructor(
    context: Context,
    gravity: Gravity,
    @LayoutRes layoutResId: Int
) : Dialog(context) {

    enum class Gravity {
        Bottom,
        Center
    }

    init {
        // Must come before setContentView, or the window has already installed its title.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutResId)
        window?.let { window ->
            when (gravity) {
                Gravity.Bottom -> {
                    // The theme's dialog background is inset, which would keep the sheet off the
                    // screen edges; a plain colour from the theme lets it reach them.
                    window.setBackgroundDrawable(ColorDrawable(themeBackgroundColor(this.context)))
                    window.setGravity(android.view.Gravity.BOTTOM)
                    window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Platform slide-up/slide-down animation, as used by the soft keyboard.
                    window.setWindowAnimations(android.R.style.Animation_InputMethod)
                }
                Gravity.Center -> {
                    window.setGravity(android.view.Gravity.CENTER)
                }
            }
        }
        Log.d(TAG, "Created with gravity $gravity")
    }

    companion object {
        private const val TAG = "ASlideDialog"

        @JvmStatic
        fun newInstance(context: Context, gravity: Gravity, @LayoutRes layoutResId: Int): ASlideDialog {
            return ASlideDialog(context, gravity, layoutResId)
        }

        // The dialog theme's background colour (android:colorBackground), white when unset.
        private fun themeBackgroundColor(context: Context): Int {
            val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
            try {
                return attrs.getColor(0, android.graphics.Color.WHITE)
            } finally {
                attrs.recycle()
            }
        }
    }
}
