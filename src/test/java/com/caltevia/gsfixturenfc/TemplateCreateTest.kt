/*
 * Tests creating a template from the Templates tab. ChooseModelTemplateActivity lists the models
 * from a products_information.json written where an earlier start would have saved it. Choosing a
 * model, plus a version when a picker opens, yields the editor's intent, and the editor adds or
 * updates a row through NFCDBOpenHelper. Helpers open the chosen editor class by name and wait for
 * its menus, read TextView texts depth-first, and tap a RecyclerView row by the text it shows.
 * Steps are followed by frame or waitFor because lists load and bind asynchronously, and menu
 * files come from run.server unless it has been shut down.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.HomeRun.Companion.served
import com.caltevia.gsfixturenfc.HomeRun.Companion.waitFor
import com.caltevia.gsfixturenfc.dbhelpler.NFCDBOpenHelper
import com.caltevia.gsfixturenfc.view.CustomWheelView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * J12-J14: the Templates tab's + (ChooseModelTemplateActivity, started with no extras), the model
 * and version chosen, and the editor it opens adding the template to temp.db.
 */
@RunWith(RobolectricTestRunner::class)
class TemplateCreateTest {
    private val run = HomeRun()
    private val db = NFCDBOpenHelper(run.app)

    @After
    fun tearDown() = run.server.shutdown()

    /** Opens ChooseModelTemplateActivity over [catalogue] (the product list an earlier start saved). */
    private fun chooser(catalogue: String = served("Products/products_information_V102_test.json")): Activity {
        // The catalogue is written before the chooser is built, since the chooser reads it while
        // starting; mkdirs covers a fresh app.
        File(run.productsDir, "products_information.json").apply { parentFile!!.mkdirs(); writeText(catalogue) }
        val chooser = Robolectric.buildActivity(ChooseModelTemplateActivity::class.java).setup().get()
        // Waits for the model list's adapter, then frame lets the list lay out its rows so tapRow
        // can find them.
        waitFor { chooser.findViewById<RecyclerView>(R.id.choose_model_recyclerview).adapter != null }
        frame()
        return chooser
    }

    /** Taps [model]'s card, then [version] in the picker when one opens; returns the editor's intent. */
    private fun Activity.choose(model: String, version: String? = null): Intent {
        // With no version, the tap must start the editor directly. With one, the picker's row
        // reading "NFC " plus the version is tapped.
        findViewById<View>(R.id.choose_model_recyclerview).tapRow(R.id.model_number_label, model)
        if (version != null) {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.version_choice_recycler_view)
                .tapRow(R.id.version_text, "NFC $version")
        }
        // The editor is not started, so tests can check the intent's extras before calling open.
        return shadowOf(this).nextStartedActivity
    }

    /** The picker sheet [tag] that a tapped setting opened. */
    private fun FirstTemplateActivity.sheet(tag: String): View {
        // Waits until the tagged fragment exists and has a view, because sheets appear
        // asynchronously.
        waitFor { supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun aV10ModelOpensFirstTemplateWhosePickersEditTheDefaultDataThatAddSaves() {
        val chooser = chooser()
        assertEquals(listOf("Domino Wash", "Argo 6 Wash", "Cobra"),
            chooser.findViewById<View>(R.id.choose_model_recyclerview).texts(R.id.model_number_label))

        val intent = chooser.choose("Domino Wash")
        assertEquals(FirstTemplateActivity::class.java.name, intent.component!!.className)
        assertEquals("V1.0" to "Add", intent.getStringExtra("Version") to intent.getStringExtra("Flag"))
        val editor = open<FirstTemplateActivity>(intent)
        val menus = editor.findViewById<View>(R.id.recyclerTemplateViewMenus)
        assertEquals("Domino Wash" to "NFC V1.0", editor.findViewById<TextView>(R.id.model_name).text.toString() to
            editor.findViewById<TextView>(R.id.nfc_version).text.toString())
        // Only the writable menu is listed.
        assertEquals(listOf("DMX", "DMX Address", "1", "User Mode", "Basic (8)"), menus.texts())

        menus.tapRow(R.id.submenuItemLabel, "DMX Address")
        editor.sheet("IntegerValueSeekBarFragment").apply {
            // Sixteen +1 taps take DMX Address from 1 to 17.
            repeat(16) { findViewById<View>(R.id.plus_one_button).performClick() }
            findViewById<View>(R.id.doneButton).performClick()
        }
        menus.tapRow(R.id.submenuItemLabel, "User Mode")
        editor.sheet("OptionsBottomSheetFragment").apply {
            // Index 1 is the wheel's second option, Extended (16).
            findViewById<CustomWheelView>(R.id.optionsWheelPicker).selectedIndex = 1
            findViewById<View>(R.id.doneButton).performClick()
        }
        frame()
        assertEquals(listOf("DMX", "DMX Address", "17", "User Mode", "Extended (16)"), menus.texts())
        editor.save("Front wash")

        assertEquals("Done.", ShadowToast.getTextOfLatestToast())
        // Result code 2 is what the chooser later receives as the sign of a saved template.
        assertEquals(2, shadowOf(editor).resultCode)
        val default = JSONObject(served("Domino Wash/V1.0.json")).getString("defaultNFCData")
        // Chars 42-47 are bytes 21-23. 17 is 0x0011, written low byte first as 1100, then 01 for
        // User Mode index 1; every other byte stays the default.
        assertEquals(listOf(listOf("Front wash", "Domino Wash", "V1.0", default.replaceRange(42, 48, "110001"))),
            db.allRecords.map { listOf(it.deviceLabel, it.model, it.nfcVersion, it.nfcData) })
        // The editor's result 2 is handed on to the tab.
        shadowOf(chooser).receiveResult(intent, 2, Intent())
        assertTrue(chooser.isFinishing)
        assertEquals(2, shadowOf(chooser).resultCode)
    }

    @Test
    fun aV20ChosenInThePickerOpensTemplateViewThatAddsItsDefaultData() {
        val intent = chooser().choose("Argo 6 Wash", "V2.0")
        assertEquals(TemplateViewActivity::class.java.name, intent.component!!.className)
        val editor = open<TemplateViewActivity>(intent)

        assertEquals("NFC V2.0", editor.findViewById<TextView>(R.id.nfc_version).text.toString())
        // The empty string is the blank Device Label field, which texts reads because an EditText
        // is a TextView.
        assertEquals(listOf("Settings", "Device Label", "", "DMX Start Address", "1", "User Mode", "Standard (16)",
            "Dimmer Curve", "Linear"), editor.findViewById<View>(R.id.recyclerTemplateViewMenus).texts())
        editor.save("Truss 2")

        assertEquals(2, shadowOf(editor).resultCode)
        val default = JSONObject(served("Argo 6 Wash/V2.0.json")).getString("defaultNFCData")
        // A V2.0 template saved without edits stores the default data exactly.
        assertEquals(listOf(listOf("Truss 2", "Argo 6 Wash", "V2.0", default)),
            db.allRecords.map { listOf(it.deviceLabel, it.model, it.nfcVersion, it.nfcData) })
    }

    @Test
    fun theEditorIsChosenByModelAndVersion() {
        // A V1.0 picked for a listed model opens FirstTemplateActivity.
        assertEquals(FirstTemplateActivity::class.java.name, chooser().choose("Argo 6 Wash", "V1.0").component!!.className)
        // A model whose only version is V2.0 opens TemplateViewActivity for V2.0 without a picker.
        val onlyV20 = "{\"Model\":\"Argo 6 Beam\",\"NFC Version\":[{\"Version\":\"V2.0\",\"Firmware Start\":[\"1.0.0\"]}]},"
        // onlyV20 ends with a comma because it is spliced in as the first element of the Fixtures
        // array, ahead of the existing entries.
        val intent = chooser(served("Products/products_information_V102_test.json").replace("\"Fixtures\":[", "\"Fixtures\":[$onlyV20"))
            .choose("Argo 6 Beam")
        assertEquals(TemplateViewActivity::class.java.name, intent.component!!.className)
        assertEquals("V2.0", intent.getStringExtra("Version"))
    }

    @Test
    fun theMenuFileIsTheLocalCopyUnlessTheDataCenterHasANewerOne() {
        val intent = chooser().choose("Domino Wash")
        val local = File(run.app.getExternalFilesDir(null), "Domino Wash/V1.0.json").apply { parentFile!!.mkdirs() }
        fun modesShown(localCopy: String): Boolean {
            // Renaming Basic (8) marks the local copy, so Local (8) appears only when that copy is
            // used.
            local.writeText(localCopy.replace("Basic (8)", "Local (8)"))
            return "Local (8)" in open<FirstTemplateActivity>(intent).findViewById<View>(R.id.recyclerTemplateViewMenus).texts()
        }
        assertTrue(modesShown(served("Domino Wash/V1.0.json")))
        // With a smaller value in its place, the served file counts as newer and is used, so Local
        // (8) is gone.
        assertFalse(modesShown(served("Domino Wash/V1.0.json").replace("1735689600", "1704067200")))
        run.server.shutdown()
        // With the server down, the older local copy is the only source and is shown.
        assertTrue(modesShown(served("Domino Wash/V1.0.json").replace("1735689600", "1704067200")))
    }

    @Test
    fun anEmptyOrUsedNameIsRefused() {
        db.insertTemplate("Front wash", "Domino Wash", "V1.0", "0102")
        val add = open<FirstTemplateActivity>(chooser().choose("Cobra"))
        add.save("")
        assertEquals("Please enter a template name.", ShadowToast.getTextOfLatestToast())
        // A label already in temp.db is refused even for a different model, and the editor stays
        // open.
        add.save("Front wash")
        assertEquals("Add Failed", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)

        // The tab's Edit renaming another template to a used name.
        db.insertTemplate("Rear wash", "Domino Wash", "V1.0", "0103")
        // Update is started as the tab's Edit does, with the record's toString as Template.
        // allRecords[1] is Rear wash, the second row inserted.
        val update = open<FirstTemplateActivity>(Intent(run.app, FirstTemplateActivity::class.java)
            .putExtra("Template", db.allRecords[1].toString()).putExtra("Flag", "Update"))
        update.save("Front wash")
        assertEquals("Add Failed", ShadowToast.getTextOfLatestToast())
        assertFalse(update.isFinishing)
        assertEquals(listOf("Front wash", "Rear wash"), db.allRecords.map { it.deviceLabel })
    }

    @Test
    fun withNoMenuDataAnUpdateLeavesTheTemplateAsItWas() {
        db.insertTemplate("Front wash", "Domino Wash", "V1.0", "0102")
        // Shutting the server before the editor starts leaves it no menu data to load.
        run.server.shutdown()
        val update = Robolectric.buildActivity(FirstTemplateActivity::class.java, Intent(run.app, FirstTemplateActivity::class.java)
            .putExtra("Template", db.allRecords[0].toString()).putExtra("Flag", "Update")).setup().get()
        // The editor is built here rather than with open, which waits for a menu adapter; the
        // hidden progress bar marks the end of loading instead.
        waitFor { update.findViewById<View>(R.id.progress_bar).visibility == View.GONE }

        update.save("Front wash")
        assertEquals("No available data. Please check your network and try again.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("0102"), db.allRecords.map { it.nfcData })
    }

    companion object {
        /** Starts the editor [intent] names and waits for its menus. */
        fun <T : FirstTemplateActivity> open(intent: Intent): T {
            @Suppress("UNCHECKED_CAST")
            val editor = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
            waitFor { editor.findViewById<RecyclerView>(R.id.recyclerTemplateViewMenus).adapter != null }
            frame()
            return editor
        }

        /** Types [name] and taps Add (or Update). */
        fun FirstTemplateActivity.save(name: String) {
            findViewById<EditText>(R.id.edit_text_template_name).setText(name)
            findViewById<View>(R.id.add_new_template_button).performClick()
        }

        /** The texts of the TextViews under this view (with [id], when given), in layout order. */
        fun View.texts(id: Int = View.NO_ID): List<String> = when {
            // A TextView, EditText included, yields its text when the id matches or none was
            // given. Groups recurse over their children in order, giving depth-first layout order.
            this is TextView && (id == View.NO_ID || this.id == id) -> listOf(text.toString())
            this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts(id) }
            else -> emptyList()
        }

        /** Runs the main looper 50 ms on, past the next frame: lists lay out and bind their rows. */
        fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        /** After a frame, taps the list row (a RecyclerView's child) holding the TextView [id] that reads [text]. */
        fun View.tapRow(id: Int, text: String) {
            frame()
            // The first match in a depth-first walk wins. A missing text throws
            // NoSuchElementException carrying that text.
            var row = find { it.id == id && (it as TextView).text.toString() == text } ?: throw NoSuchElementException(text)
            // Climbs from the TextView to the ancestor whose parent is the RecyclerView, which is
            // the row view that gets clicked.
            while (row.parent !is RecyclerView) row = row.parent as View
            row.performClick()
        }

        /**
         * Pre-order search: the view itself is tested before its children, and the first non-null
         * result from a child is returned.
         */
        private fun View.find(found: (View) -> Boolean): View? = if (found(this)) this
            else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find(found) } }
    }
}
