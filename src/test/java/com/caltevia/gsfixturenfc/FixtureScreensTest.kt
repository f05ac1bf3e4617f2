/*
 * Tests the fixture screens that a tag read opens: FixtureDetailActivity, SubMenuDetailActivity,
 * ErrorListViewActivity and FirstGenerationActivity, run under Robolectric with NFC classes
 * shadowed. Each test builds a screen from the intent readOnHome returns for a FakeNfcTag and
 * checks the rows decoded from the tag's hex. It then edits rows through the FixtureScreen
 * helpers, pushes to a tag and compares the written payloadHex with an expected hex string.
 * Submenus travel as hex in the "data" extra: the detail starts them for a result and takes the
 * edited bytes back. Some tests first rewrite the saved menu JSON to change which fields are
 * writable or how large they are.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.AddressTabRun.ShadowDispatchingNfcAdapter
import com.caltevia.gsfixturenfc.AddressTabRun.idle
import com.caltevia.gsfixturenfc.AddressTabRun.nfcDispatch
import com.caltevia.gsfixturenfc.AddressTabRun.tapWriteSheetButton
import com.caltevia.gsfixturenfc.FixtureScreen.pickInteger
import com.caltevia.gsfixturenfc.FixtureScreen.pickOption
import com.caltevia.gsfixturenfc.FixtureScreen.push
import com.caltevia.gsfixturenfc.FixtureScreen.readOnHome
import com.caltevia.gsfixturenfc.FixtureScreen.rows
import com.caltevia.gsfixturenfc.FixtureScreen.settle
import com.caltevia.gsfixturenfc.FixtureScreen.tap
import com.caltevia.gsfixturenfc.FixtureScreen.text
import com.caltevia.gsfixturenfc.HomeTagReadTest.Companion.V01_DOMINO_WASH
import com.caltevia.gsfixturenfc.HomeTagReadTest.Companion.V02_ARGO_6_WASH
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.stubs.ShadowNdef
import com.caltevia.gsfixturenfc.stubs.ShadowNfcV
import com.caltevia.gsfixturenfc.util.CRC32MPEG2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J3, J4, J5: the fixture screens a tag read opens, their edits and their push. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNfcV::class, ShadowNdef::class, ShadowDispatchingNfcAdapter::class], qualifiers = "h1500dp")
class FixtureScreensTest {

    /**
     * Reads the header views' texts in a fixed order (title, NFC version, software label, software
     * value, UID), so both screens' tests can compare them with one list.
     */
    private fun Activity.header() = listOf(R.id.top_bar_title_textview, R.id.nfc_version_value,
        R.id.software_ver_label, R.id.software_ver_value, R.id.uid_value).map { text(it) }

    @Test
    fun fixtureDetailShowsTheTagAndPushesTheEditsWithNewTimeWriterAndCrc() {
        // The same FakeNfcTag is read to build the screen and then written by the push, so its
        // payloadHex afterwards holds what the screen wrote.
        val tag = FakeNfcTag(V02_ARGO_6_WASH)
        val screen = buildActivity(FixtureDetailActivity::class.java, readOnHome(tag)).setup()
        with(screen.get()) {
            assertEquals(listOf("Argo 6 Wash", "V2.0", "Software Version (Latest)", "1.2.3 (1.2.4)", "0102030405AB"), header())
            assertEquals(mapOf("Device Label" to "Stage left 1", "DMX Start Address" to "101", "User Mode" to "Basic (8)",
                "Dimmer Curve" to "Square", "Status" to ""), rows())
            // pickInteger(plus = 1) moves the address from 101 to 102, and pickOption(2) moves the
            // curve from "Square" to "Inverse Square", as the assertion below checks.
            tap("DMX Start Address")
            pickInteger(plus = 1)
            tap("Dimmer Curve")
            pickOption(2)
            assertEquals(listOf("102", "Inverse Square"), listOf(rows()["DMX Start Address"], rows()["Dimmer Curve"]))
        }
        // Taken before the push, in whole seconds, so that together with the clock after the push
        // it bounds the time the screen stamps into the payload.
        val before = System.currentTimeMillis() / 1000

        assertEquals("Write successful", push(screen, tag.tag))
        // PUSHED_ARGO_6_WASH with this push's time (little-endian seconds) and the CRC of bytes 5..
        val written = tag.payloadHex!!
        // Hex characters 12 to 19 are bytes 6 to 9, the time field.
        val time = written.substring(12, 20)
        // The eight hex digits can exceed Int.MAX_VALUE, so they are parsed as a Long and narrowed
        // to Int. Reversing the bytes turns the little-endian field into seconds: 90 93 74 67 is
        // read as 0x90937467 and becomes 0x67749390.
        assertTrue(Integer.reverseBytes(time.toLong(16).toInt()) in before..System.currentTimeMillis() / 1000)
        // Drops the first five bytes (version and CRC) of the expected payload, leaving bytes 5
        // onward. Body characters 2 to 9 are bytes 6 to 9 of the whole payload, and are replaced
        // with the time actually written so the check does not depend on the clock.
        val body = PUSHED_ARGO_6_WASH.substring(10).replaceRange(2, 10, time)
        // The CRC is computed over the body, then byte-reversed so that "%08X" prints it in the
        // little-endian order in which the screen stores it.
        val crc = Integer.reverseBytes(CRC32MPEG2.calculate(FakeNfcTag.hexToBytes(body)).toInt())
        // Version byte 02, then the CRC at bytes 1 to 4, then the body: the whole written payload
        // must match exactly.
        assertEquals("02" + "%08X".format(crc) + body, written)
    }

    @Test
    fun aSubMenuIsEditedOnItsOwnScreenAndSavedBackAtItsOffset() {
        // V02_ARGO_6_WASH_V21 is the tag whose V2.1 menu has the Network and Status submenus.
        val detail = buildActivity(FixtureDetailActivity::class.java, readOnHome(FakeNfcTag(V02_ARGO_6_WASH_V21))).setup().get()
        detail.tap("Network")
        // The detail starts the submenu for a result. The "data" extra carries that submenu's
        // bytes as hex: IP C0A8010A, universe 0300, protocol 0100, two little-endian bytes each
        // for the last two.
        val request = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals("C0A8010A03000100", request.getStringExtra("data"))

        // The submenu is built straight from the detail's request intent, so it sees exactly what
        // the detail sent.
        val sub = buildActivity(SubMenuDetailActivity::class.java, request).setup().get()
        with(sub) {
            assertEquals(listOf("Network", "Save"), listOf(text(R.id.top_bar_title_textview), text(R.id.top_bar_menu_textview)))
            assertEquals(mapOf("IP Address" to "192.168.1.10", "Universe" to "3", "Protocol" to "sACN"), rows())
            tap("IP Address")
            // The IP row opens a text dialog rather than a picker; the new address is typed in and
            // confirmed with the positive button.
            ShadowDialog.getLatestDialog().apply {
                findViewById<EditText>(R.id.dialog_edit_text).setText("10.0.0.5")
                findViewById<View>(R.id.dialog_positive_button).performClick()
            }
            tap("Universe")
            pickInteger(plus = 1)
            tap("Protocol")
            pickOption(2)
            assertEquals(mapOf("IP Address" to "10.0.0.5", "Universe" to "4", "Protocol" to "Both"), rows())
            // The top bar's "Save" item ends the submenu with its edited bytes as the result.
            findViewById<View>(R.id.top_bar_menu_textview).performClick()
        }
        val result = shadowOf(sub).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(sub).resultCode)
        assertEquals("0A00000504000200", result.getStringExtra("data"))

        // Hands the result back to the detail. settle() lets it apply the bytes, and a second tap
        // on Network shows that they were stored where the submenu's data is read from.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, result)
        settle()
        detail.tap("Network")
        assertEquals("0A00000504000200", shadowOf(detail).nextStartedActivityForResult.intent.getStringExtra("data"))
    }

    @Test
    fun aReadOnlySubMenuShowsItsItemsAndItsErrorItemListsTheErrorsWhoseBitsAreSet() {
        val detail = buildActivity(FixtureDetailActivity::class.java, readOnHome(FakeNfcTag(V02_ARGO_6_WASH_V21))).setup().get()
        detail.tap("Status")
        val sub = buildActivity(SubMenuDetailActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        // A read-only submenu hides its Save item, leaving it INVISIBLE.
        assertEquals(View.INVISIBLE, sub.findViewById<View>(R.id.top_bar_menu_textview).visibility)
        assertEquals(mapOf("RDM UID" to "0102030405AB", "Errors" to "", "Lamp Hours" to "1234", "Location" to "FOH"), sub.rows())

        sub.tap("Errors")
        // The Errors row opens its list with a plain start rather than for a result, so the intent
        // is taken from nextStartedActivity.
        val errors = buildActivity(ErrorListViewActivity::class.java, shadowOf(sub).nextStartedActivity).setup().get()
        // Lets the RecyclerView lay out its rows before they are counted.
        settle()
        val list = errors.findViewById<RecyclerView>(R.id.errorsRecyclerView)
        assertEquals("Errors", errors.text(R.id.top_bar_title_textview))
        // Error bytes 05 02: bits 0 and 2 of the first byte, bit 1 of the second.
        assertEquals(listOf("1 Fan", "2 Overheat", "3 E10"), (0 until list.childCount).map { list.getChildAt(it) }.map {
            // Each row's text is its index view and error view joined by a space.
            it.findViewById<TextView>(R.id.indexTextView).text.toString() + " " + it.findViewById<TextView>(R.id.errorTextView).text
        })
    }

    @Test
    fun firstGenerationShowsTheV01TagAndPushesTheEditedDataUpToTheReadOnlyMenu() {
        val tag = FakeNfcTag(V01_DOMINO_WASH)
        val screen = buildActivity(FirstGenerationActivity::class.java, readOnHome(tag)).setup()
        with(screen.get()) {
            assertEquals(listOf("Domino Wash", "V1.0", "Software Version (Latest)", "2.1.0 (2.1.1)", "B2A112345678"), header())
            assertEquals(mapOf("DMX Address" to "17", "User Mode" to "Extended (16)", "Lamp Hours" to "1234"), rows())
            tap("DMX Address")
            pickInteger(plus = 1)
            tap("User Mode")
            pickOption(0)
            assertEquals(listOf("18", "Basic (8)"), listOf(rows()["DMX Address"], rows()["User Mode"]))
        }

        assertEquals("Write successful", push(screen, tag.tag))
        assertEquals("010207000078563412322E312E300000000000A1B2120000", tag.payloadHex)
    }

    @Test
    fun closingThePushSheetLeavesDispatchOffWithNoRetryToTurnItOn() {
        val detail = buildActivity(FixtureDetailActivity::class.java, readOnHome(FakeNfcTag(V02_ARGO_6_WASH))).setup()
        val firstGeneration = buildActivity(FirstGenerationActivity::class.java, readOnHome(FakeNfcTag(V01_DOMINO_WASH))).setup()
        // Both screen kinds must behave the same way, so the same steps run against each.
        for (screen in listOf(detail, firstGeneration)) {
            // A tag too small for the data: the write fails and a retry is queued.
            push(screen, FakeNfcTag(null, blockCount = 4).tag)
            // After the failure, the sheet's button is tapped. Idling 3 s then gives any queued
            // retry time to run, and dispatch must still be off afterwards.
            tapWriteSheetButton()
            idle(3000)
            assertNull(screen.get().nfcDispatch().dispatchingTo)
            // After a write, a tap beside the sheet closes it and ends dispatch too.
            assertEquals("Write successful", push(screen, FakeNfcTag(null).tag))
            ShadowDialog.getLatestDialog().cancel()
            settle()
            assertNull(screen.get().nfcDispatch().dispatchingTo)
        }
    }

    @Test
    fun aMenuFileWithEveryMenuWritablePushesAllTheData() {
        // Each triple pairs a screen class with the menu file its tag names and the tag's hex.
        for ((screen, file, data) in listOf(Triple(FirstGenerationActivity::class.java, "Domino Wash/V1.0.json", V01_DOMINO_WASH),
            Triple(FixtureDetailActivity::class.java, "Argo 6 Wash/V2.0.json", V02_ARGO_6_WASH))) {
            val tag = FakeNfcTag(data)
            // The intent is built first, and the menu file is rewritten after it and before the
            // screen is created, so the screen reads the edited file.
            val intent = readOnHome(tag)
            // Flips every menu's "write" flag to true in the saved JSON.
            menuFile(file).apply { writeText(readText().replace("\"write\":false", "\"write\":true")) }

            assertEquals("Write successful", push(buildActivity(screen, intent).setup(), tag.tag))
            // With no read-only menu to stop at, the written payload is as long as the payload
            // that was read.
            assertEquals(data.length, tag.payloadHex!!.length)
        }
    }

    @Test
    fun fieldsAMenuFileSetPastTheirDataShowAsInvalidAndOpenNoEditor() {
        val intent = readOnHome(FakeNfcTag(V02_ARGO_6_WASH_V21))
        menuFile("Argo 6 Wash/V2.1.json").apply {
            // Three fields are made to run past their data. The two-byte field at offset 3 is
            // widened to 20 bytes. The Universe field at offset 4 is given size 0. The Protocol
            // field at offset 6 is widened to 4 bytes, so it ends at byte 10 of an 8-byte submenu.
            writeText(readText().replace("\"offset\":3,\"size\":2", "\"offset\":3,\"size\":20")
                .replace("\"maxValue\":32767,\"offset\":4,\"size\":2", "\"maxValue\":32767,\"offset\":4,\"size\":0")
                .replace("\"Both\"],\"offset\":6,\"size\":2", "\"Both\"],\"offset\":6,\"size\":4"))
        }
        val detail = buildActivity(FixtureDetailActivity::class.java, intent).setup().get()
        assertEquals("Invalid data", detail.rows()["Dimmer Curve"])
        detail.tap("Dimmer Curve")
        // No fragment has been added, so tapping an invalid row opened no picker dialog.
        assertEquals(0, detail.supportFragmentManager.fragments.size)

        detail.tap("Network")
        val sub = buildActivity(SubMenuDetailActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        // The IP field is left untouched and still decodes; only the two altered fields show the
        // invalid text.
        assertEquals(mapOf("IP Address" to "192.168.1.10", "Universe" to "Invalid Data", "Protocol" to "Invalid Data"), sub.rows())
        sub.tap("Protocol")
        assertEquals(0, sub.supportFragmentManager.fragments.size)
    }

    /** A menu file as the Home tab saved it from the data center. */
    private fun menuFile(path: String) = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), path)

    companion object {
        /**
         * V02_ARGO_6_WASH with DMX 102 and Dimmer Curve 2, pushed at 1735693200: cut at the
         * Information menu (byte 113), time 90 93 74 67 at bytes 6-9, writer FF at byte 66,
         * CRC-32/MPEG-2 of bytes 5.. stored little-endian at bytes 1-4.
         */
        const val PUSHED_ARGO_6_WASH = "02E859665E0290937467030779414172676F2036205761736800000000000000" +
            "000000000000000000000000000056322E30000000000000312E322E330000000000FF5374616765206C6566" +
            "74203100000000000000000000000000000000000000000000000000000000000066000202"

        /**
         * A v02 tag for "Argo 6 Wash"/V2.1.json: Settings at byte 67 (DMX 101, User Mode 2, Dimmer
         * Curve 1 in two bytes, Network: IP 192.168.1.10, universe 3, protocol 1), Information at
         * byte 80 (Status: UID 0102030405AB, errors 05 02, lamp hours 1234, location "FOH").
         */
        const val V02_ARGO_6_WASH_V21 = "026B2B0F290280857467030779414172676F2036205761736800000000000000" +
            "000000000000000000000000000056322E31000000000000312E322E330000000000006500020100C0A8010A" +
            "030001000102030405AB0502D204464F4800"
    }
}
