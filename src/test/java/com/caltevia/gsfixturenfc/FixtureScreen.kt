/*
 * User actions on the fixture screens for Robolectric tests. readOnHome turns a fake tag into the
 * intent Home would start. rows and tap find sub-menu rows by walking the whole view tree.
 * pickInteger and pickOption drive the newest bottom sheet of their type, and push taps Push and
 * delivers a tag intent. Each action ends with settle, which runs 50 ms of main-looper time so
 * layout is finished before the next lookup.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.view.CustomWheelView
import com.caltevia.gsfixturenfc.view.IntegerValueSeekBarFragment
import com.caltevia.gsfixturenfc.view.OptionsBottomSheetFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What a user does on the fixture screens (FixtureDetail, FirstGeneration, SubMenuDetail). */
object FixtureScreen {

    /** Reads [tag] on the Home tab, with the data center serving the fixture files; the screen it opens. */
    fun readOnHome(tag: FakeNfcTag): Intent {
        // A fresh run for each call, so no state carries over between screens.
        val run = HomeRun()
        FakeNfcTag.enableNfc(run.app)
        try {
            run.start()
            run.scan(tag)
            return run.nextScreen()!!
        } finally {
            // The server stops even if the scan throws; the returned intent stays usable after
            // that.
            run.server.shutdown()
        }
    }

    /** Runs what is due on the main looper, the next frame's layout included. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Label to value of each row the screen shows, sub-menu rows of every menu in order. */
    fun Activity.rows(): Map<String, String> = rowViews().associate { row ->
        row.findViewById<TextView>(R.id.submenuItemLabel).text.toString() to row.findViewById<TextView>(R.id.submenuItemValue).text.toString()
    }

    fun Activity.tap(label: String) {
        // single throws if no row, or more than one row, carries this label.
        rowViews().single { it.findViewById<TextView>(R.id.submenuItemLabel).text == label }.performClick()
        settle()
    }

    /** In the integer sheet now open: the maximum it offers; then +1 [plus] times and Done. */
    fun FragmentActivity.pickInteger(plus: Int): String {
        val sheet = sheet<IntegerValueSeekBarFragment>()
        repeat(plus) { sheet.findViewById<View>(R.id.plus_one_button).performClick() }
        // The maximum is read before Done dismisses the sheet.
        val max = sheet.findViewById<TextView>(R.id.maxValueTextView).text.toString()
        sheet.findViewById<View>(R.id.doneButton).performClick()
        settle()
        return max
    }

    /** In the options sheet now open: turns the wheel to [index], then Done. */
    fun FragmentActivity.pickOption(index: Int) {
        val sheet = sheet<OptionsBottomSheetFragment>()
        sheet.findViewById<CustomWheelView>(R.id.optionsWheelPicker).selectedIndex = index
        sheet.findViewById<View>(R.id.doneButton).performClick()
        settle()
    }

    /**
     * Taps Push in the top bar and holds [tag] to the phone. Foreground dispatch with the screens'
     * filters and no tech lists hands a tag with a MIME record over as ACTION_TAG_DISCOVERED.
     * Returns the text of the write sheet.
     */
    fun push(screen: ActivityController<out Activity>, tag: Tag): String {
        screen.get().findViewById<View>(R.id.top_bar_menu_textview).performClick()
        // newIntent delivers the tag through onNewIntent to the screen already running, as
        // foreground dispatch does.
        screen.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        settle()
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.nfc_write_label).text.toString()
    }

    private inline fun <reified T : DialogFragment> FragmentActivity.sheet(): View =
        supportFragmentManager.fragments.filterIsInstance<T>().last().requireView()

    private fun Activity.rowViews(): List<View> {
        // Settles first so that rows added by the last action are laid out.
        settle()
        val rows = mutableListOf<View>()
        fun walk(view: View) {
            // The parent is collected because rows and tap read the label and value from it and
            // click it.
            if (view.id == R.id.submenuItemView) rows.add(view.parent as View)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Walks from the window's root, so rows of every menu are found in layout order.
        walk(window.decorView)
        return rows
    }
}
