/*
 * Tests HomeActivity's Templates tab over templates inserted straight into NFCDBOpenHelper: the
 * grid's cards, and the Push, Edit and Delete actions in the sheet a card opens. One
 * ActivityController lives for the whole test, so hold can deliver a FakeNfcTag to HomeActivity
 * through foreground dispatch once Push has turned it on. Expected data is each model's served
 * default data, with the V1.0 model's DMX and mode bytes set. The V2.0 push test rebuilds the
 * written bytes, including the time, the writer byte and the CRC, and compares them with what the
 * tag received.
 */
package com.caltevia.gsfixturenfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.HomeRun.Companion.served
import com.caltevia.gsfixturenfc.HomeRun.Companion.waitFor
import com.caltevia.gsfixturenfc.HomeTagReadTest.Companion.V01_DOMINO_WASH
import com.caltevia.gsfixturenfc.HomeTagReadTest.Companion.V02_ARGO_6_WASH
import com.caltevia.gsfixturenfc.TemplateCreateTest.Companion.frame
import com.caltevia.gsfixturenfc.TemplateCreateTest.Companion.open
import com.caltevia.gsfixturenfc.TemplateCreateTest.Companion.save
import com.caltevia.gsfixturenfc.TemplateCreateTest.Companion.tapRow
import com.caltevia.gsfixturenfc.TemplateCreateTest.Companion.texts
import com.caltevia.gsfixturenfc.dbhelpler.NFCDBOpenHelper
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.stubs.ShadowNdef
import com.caltevia.gsfixturenfc.stubs.ShadowNfcV
import com.caltevia.gsfixturenfc.util.CRC32MPEG2
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J11: the Templates tab, its grid of saved templates and their Push, Edit and Delete. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNfcV::class, ShadowNdef::class])
class TemplatesTabTest {
    private val run = HomeRun()
    private val db = NFCDBOpenHelper(run.app)
    private val home = Robolectric.buildActivity(HomeActivity::class.java)
    /**
     * A getter, so each read finds the grid in whichever activity run currently holds.
     */
    private val grid: RecyclerView get() = run.activity.findViewById(R.id.templates_recycler)

    @Before
    fun setUp() {
        FakeNfcTag.enableNfc(run.app)
    }

    @After
    fun tearDown() = run.server.shutdown()

    /** Starts HomeActivity and selects the Templates tab; waits for its grid. */
    private fun openTab() {
        // The controller made with the test is set up here, so hold later reaches the same
        // activity.
        run.activity = home.setup().get()
        // The tab reads products_information.json: not while the start's refresh rewrites it.
        run.waitForProductLists()
        // Tab index 1 is Templates; selecting it builds the grid, whose adapter arrives
        // asynchronously.
        run.activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        waitFor { run.activity.findViewById<RecyclerView>(R.id.templates_recycler)?.adapter != null }
        frame()
    }

    /** Taps the card of template [name], then [action] in the sheet that opens. */
    private fun tapCard(name: String, action: Int) {
        grid.tapRow(R.id.model_product_name_label, name)
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
        // Idling runs whatever the action posted, such as a confirm dialog or a started screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Holds [tag] to the phone while HomeActivity has foreground dispatch on. */
    private fun hold(tag: FakeNfcTag) = tag.tapInForegroundDispatch(home)

    @Test
    fun theGridShowsSavedTemplatesAndReloadsWhenPlusAddsOne() {
        db.insertTemplate("Front wash", "Domino Wash", "V1.0", DOMINO_DMX_300)
        openTab()
        // A card shows its position, name, model, version and the DMX value read from the data,
        // 300 here.
        assertEquals(listOf("1.", "Front wash", "Domino Wash", "NFC V1.0", "300"), grid.texts())

        run.activity.findViewById<View>(R.id.add_new_templates_button).performClick()
        val choose = run.nextScreen()!!
        assertEquals(ChooseModelTemplateActivity::class.java.name, choose.component!!.className)
        db.insertTemplate("Truss 2", "Argo 6 Wash", "V2.0", ARGO_DEFAULT)
        // The row is added behind the tab's back, and only result 2 from the chooser makes the
        // grid reload and show it.
        shadowOf(run.activity).receiveResult(choose, 2, Intent())
        frame()
        assertEquals(listOf("Front wash", "Truss 2"), grid.texts(R.id.model_product_name_label))
    }

    @Test
    fun pushThenATagWritesTheTemplate() {
        db.insertTemplate("Front wash", "Domino Wash", "V1.0", DOMINO_DMX_300)
        openTab()
        tapCard("Front wash", R.id.btnPush)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Hold your phone close to the fixture's NFC tag", sheet.findViewById<TextView>(R.id.nfc_write_label).text)
        // Push turns on foreground dispatch for HomeActivity while its sheet asks for a tag.
        assertSame(run.activity, shadowOf(NfcAdapter.getDefaultAdapter(run.app)).enabledActivity)

        val tag = FakeNfcTag(V01_DOMINO_WASH)
        hold(tag)

        // A V1.0 template is written as saved, upper-cased.
        assertEquals(DOMINO_DMX_300.uppercase(), tag.payloadHex)
        // The write happens as the tag is held; the success label appears only once the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Write successful", sheet.findViewById<TextView>(R.id.nfc_write_label).text)
    }

    @Test
    fun deleteAsksThenRemovesTheTemplate() {
        db.insertTemplate("Front wash", "Domino Wash", "V1.0", DOMINO_DMX_300)
        openTab()
        tapCard("Front wash", R.id.btnDelete)
        // Tapping Delete only asks; the record stays until the dialog is confirmed.
        assertEquals(1, db.allRecords.size)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_confirm).performClick()

        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        assertEquals(0, db.allRecords.size)
        frame()
        assertEquals(emptyList<String>(), grid.texts())
    }

    @Test
    fun editOpensTheEditorOnTheTemplateAndItsUpdateReloadsTheGrid() {
        db.insertTemplate("Front wash", "Domino Wash", "V1.0", DOMINO_DMX_300)
        openTab()
        tapCard("Front wash", R.id.btnEdit)
        val edit = run.nextScreen()!!
        assertEquals(FirstTemplateActivity::class.java.name to "Update", edit.component!!.className to edit.getStringExtra("Flag"))

        val editor = open<FirstTemplateActivity>(edit)
        // The editor fills in the name and shows the stored bytes: DMX 300 and User Mode 1, which
        // is Extended (16).
        assertEquals("Front wash", editor.findViewById<EditText>(R.id.edit_text_template_name).text.toString())
        assertEquals(listOf("DMX", "DMX Address", "300", "User Mode", "Extended (16)"),
            editor.findViewById<View>(R.id.recyclerTemplateViewMenus).texts())
        editor.save("Rear wash")

        assertEquals(2, shadowOf(editor).resultCode)
        // Only the label changes; the saved bytes stay the same.
        assertEquals(listOf("Rear wash" to DOMINO_DMX_300), db.allRecords.map { it.deviceLabel to it.nfcData })
        shadowOf(run.activity).receiveResult(edit, 2, Intent())
        frame()
        assertEquals(listOf("Rear wash"), grid.texts(R.id.model_product_name_label))
    }

    @Test
    fun editOfAV20TemplateOpensTemplateView() {
        db.insertTemplate("Truss 2", "Argo 6 Wash", "V2.0", ARGO_DEFAULT)
        openTab()
        tapCard("Truss 2", R.id.btnEdit)

        assertEquals(TemplateViewActivity::class.java.name, run.nextScreen()!!.component!!.className)
    }

    @Test
    @Config(qualifiers = "h800dp") // room for two rows of cards
    fun dmxIsReadWhereTheModelAndVersionKeepIt() {
        // V1.0 templates of the listed models keep it in bytes 21-22, the others in bytes 109-110.
        for (model in listOf("Domino Wash", "WildSun K9 Wash", "Huracán Wash", "Huayra Profil")) {
            // All four V1.0 names get the same data, so each must show 300 read from bytes 21-22.
            db.insertTemplate(model, model, "V1.0", DOMINO_DMX_300)
        }
        db.insertTemplate("Truss 2", "Argo 6 Wash", "V2.0", ARGO_DEFAULT)
        openTab()

        // Worked: bytes 21-22 hold 2c 01, low byte first, so 0x012C is 300. The V2.0 default gives
        // 1, shown with three digits as 001.
        assertEquals(listOf("300", "300", "300", "300", "001"), grid.texts(R.id.item_dmx_value_label))
    }

    @Test
    fun pushingAV20TemplateStampsTheTimeTheWriterByteAndTheCrc() {
        db.insertTemplate("Truss 2", "Argo 6 Wash", "V2.0", ARGO_DEFAULT)
        openTab()
        tapCard("Truss 2", R.id.btnPush)
        val tag = FakeNfcTag(V02_ARGO_6_WASH)
        // Seconds before the push, the lower bound for the stamped time.
        val before = System.currentTimeMillis() / 1000
        hold(tag)

        // From byte 5 on: the template with the time in bytes 6-9 and writer byte 66 set to FF.
        val written = tag.payloadHex!!
        // Hex chars 12-19 are bytes 6-9, the stamped time.
        val time = written.substring(12, 20)
        // Dropping 10 hex chars (version and CRC) starts the body at byte 5. Within it, chars 2-9
        // are bytes 6-9, and chars 122-123 are byte 66, that is 5 + 61.
        val body = ARGO_DEFAULT.substring(10).replaceRange(2, 10, time).replaceRange(122, 124, "FF")
        // The CRC is formatted as eight hex digits with its bytes reversed, low byte first, to
        // match the written order.
        val crc = "%08X".format(CRC32MPEG2.calculate(FakeNfcTag.hexToBytes(body))).chunked(2).reversed()
        assertEquals("02" + crc.joinToString("") + body, written)
        // The time is also low byte first; reversed, it gives seconds that must fall between
        // before and now.
        assertTrue(time.chunked(2).reversed().joinToString("").toLong(16) in before..System.currentTimeMillis() / 1000)
    }

    companion object {
        /** Domino Wash's default data as the editor saves it with DMX 300 and User Mode 1. */
        val DOMINO_DMX_300 = JSONObject(served("Domino Wash/V1.0.json")).getString("defaultNFCData").replaceRange(42, 48, "2c0101")

        /** Argo 6 Wash's V2.0 default data (DMX 1). */
        val ARGO_DEFAULT: String = JSONObject(served("Argo 6 Wash/V2.0.json")).getString("defaultNFCData")
    }
}
