/*
 * Robolectric tests for the rules the fixture screens apply to tag data. They cover how far the
 * DMX picker goes for a mode's footprint, little-endian array entries, payloads shorter than the
 * fixture file expects, re-reading tags this app wrote, and pushing to a tag without NDEF. Each
 * screen is built from the intent Home produces for a fake tag and driven through FixtureScreen's
 * row and sheet helpers. The tests run on a 1500dp-tall screen.
 */
package com.caltevia.gsfixturenfc

import android.nfc.Tag
import android.nfc.tech.NfcV
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.caltevia.gsfixturenfc.FixtureScreen.pickInteger
import com.caltevia.gsfixturenfc.FixtureScreen.pickOption
import com.caltevia.gsfixturenfc.FixtureScreen.push
import com.caltevia.gsfixturenfc.FixtureScreen.readOnHome
import com.caltevia.gsfixturenfc.FixtureScreen.rows
import com.caltevia.gsfixturenfc.FixtureScreen.tap
import com.caltevia.gsfixturenfc.FixtureScreen.text
import com.caltevia.gsfixturenfc.FixtureScreensTest.Companion.PUSHED_ARGO_6_WASH
import com.caltevia.gsfixturenfc.FixtureScreensTest.Companion.V02_ARGO_6_WASH_V21
import com.caltevia.gsfixturenfc.HomeTagReadTest.Companion.V02_ARGO_6_WASH
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.stubs.ShadowNdef
import com.caltevia.gsfixturenfc.stubs.ShadowNfcV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The rules the fixture screens rest on: footprint, array indexes, data the file does not fit, the no-NDEF push. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNfcV::class, ShadowNdef::class], qualifiers = "h1500dp")
class FixtureRulesTest {

    /**
     * readOnHome starts and stops its own Home run, so each call is independent.
     */
    private fun detail(payload: String) =
        buildActivity(FixtureDetailActivity::class.java, readOnHome(FakeNfcTag(payload))).setup().get()

    /** Messages of the alert dialogs the screen showed. */
    private fun alerts() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .map { it.findViewById<TextView>(android.R.id.message)!!.text.toString() }

    @Test
    fun theDmxPickerStopsWhereTheUserModesFootprintStillFits() {
        with(detail(V02_ARGO_6_WASH)) {
            tap("DMX Start Address")
            // 504 = 512 - 8 + 1.
            assertEquals("504", pickInteger(plus = 0)) // Basic (8)
            tap("User Mode")
            pickOption(1)
            tap("DMX Start Address")
            // 488 = 512 - 24 + 1.
            assertEquals("488", pickInteger(plus = 0)) // Extended (24)
        }
    }

    @Test
    fun aTwoByteArrayEntryIsReadLittleEndianAsItIsWritten() {
        with(detail(V02_ARGO_6_WASH_V21)) {
            assertEquals("Square", rows()["Dimmer Curve"]) // 01 00
            tap("Dimmer Curve")
            pickOption(2)
            assertEquals("Inverse Square", rows()["Dimmer Curve"])
        }
    }

    @Test
    fun aMenuPastTheDataShowsTheInvalidDataDialogAndAnIndexPastTheListShowsInvalidArrayIndex() {
        // The tag ends before Information (byte 113) and its User Mode byte is 07.
        val screen = detail(V02_ARGO_6_WASH.substring(0, 222) + "0701")

        assertEquals(listOf("The size or offset for the item \"Information\" is invalid and will be skipped."), alerts())
        // The row shows this text in place of a value.
        assertEquals("Invalid Array Index", screen.rows()["User Mode"])
    }

    @Test
    fun reReadingATagThisAppPushedShowsItsSettingsWithoutTheReadOnlyMenusItCut() {
        val screen = detail(PUSHED_ARGO_6_WASH)

        // No alert dialog was shown.
        assertEquals(emptyList<String>(), alerts())
        assertEquals(mapOf("Device Label" to "Stage left 1", "DMX Start Address" to "102", "User Mode" to "Basic (8)",
            "Dimmer Curve" to "Inverse Square"), screen.rows())
        assertEquals("", screen.text(R.id.uid_value))
    }

    @Test
    fun aPushToATagWithoutNdefWritesTheNdefTlvHeaderByNfcVAfterTheCapabilityContainer() {
        val screen = buildActivity(FixtureDetailActivity::class.java, readOnHome(FakeNfcTag(V02_ARGO_6_WASH, magic = 0xE2))).setup()
        val blank = FakeNfcTag(null, magic = 0xE2)
        // A mock tag that exposes only NFC_V, with the extras NfcV needs, so the write cannot go
        // through Ndef.
        val nfcVOnly = Tag.createMockTag(blank.id, intArrayOf(TagTechnology.NFC_V),
            arrayOf(Bundle().apply { putByte(NfcV.EXTRA_RESP_FLAGS, 0); putByte(NfcV.EXTRA_DSFID, 0) }), 0L)

        push(screen, nfcVOnly)

        // Block 2, after the 8-byte container of an E2 tag: NDEF TLV, 3-byte length form.
        assertEquals("03FF0000", FakeNfcTag.hex(blank.memory.copyOfRange(8, 12)))
    }
}
