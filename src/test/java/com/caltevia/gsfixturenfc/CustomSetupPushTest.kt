/*
 * Robolectric tests for the custom setup push screen, from a tag read on Home, through its
 * settings sheets and writes to several fake tags, to the result it returns. openFromHomeTab reads
 * a tag to get the launching intent and then builds the screen. The sheet, click and pick helpers
 * work its bottom sheets, and assertPushed checks each written payload field by field. The @Config
 * shadows supply the tag technologies, track foreground dispatch and keep results as set at
 * finish. Each test turns NFC on first and shuts the data center server afterwards.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import com.caltevia.gsfixturenfc.AddressTabRun.ShadowDispatchingNfcAdapter
import com.caltevia.gsfixturenfc.AddressTabRun.ShadowResultAtFinish
import com.caltevia.gsfixturenfc.AddressTabRun.idle
import com.caltevia.gsfixturenfc.AddressTabRun.nfcDispatch
import com.caltevia.gsfixturenfc.AddressTabRun.shownText
import com.caltevia.gsfixturenfc.AddressTabRun.tapWhileWriting
import com.caltevia.gsfixturenfc.AddressTabRun.tapWriteSheetButton
import com.caltevia.gsfixturenfc.AddressTabRun.writeLabel
import com.caltevia.gsfixturenfc.HomeTagReadTest.Companion.V02_MINI_PAR_7
import com.caltevia.gsfixturenfc.model.PushedFixtureModel
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.stubs.ShadowNdef
import com.caltevia.gsfixturenfc.stubs.ShadowNfcV
import com.caltevia.gsfixturenfc.util.CRC32MPEG2
import com.caltevia.gsfixturenfc.view.CustomWheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File

/** J6: CustomSetupPushActivity, opened by a type 01 tag on the Home tab, pushes its fixture tag after tag. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNfcV::class, ShadowNdef::class, ShadowDispatchingNfcAdapter::class,
    ShadowResultAtFinish::class])
class CustomSetupPushTest {
    /**
     * One Home run per test. Its app, server and saved lists back every helper here.
     */
    private val run = HomeRun()

    @Before
    fun setUp() {
        FakeNfcTag.enableNfc(run.app)
    }

    @After
    fun tearDown() = run.server.shutdown()

    /** Reads [tagHex] on the Home tab and opens the screen it leads to. */
    private fun openFromHomeTab(tagHex: String): ActivityController<CustomSetupPushActivity> {
        run.savedCustomSetupList()
        run.start()
        run.scan(FakeNfcTag(tagHex))
        // nextScreen is the intent Home started, so the screen gets the same extras Home passed.
        return Robolectric.buildActivity(CustomSetupPushActivity::class.java, run.nextScreen()!!).setup().visible()
    }

    private fun Activity.text(id: Int) = window.decorView.shownText(id)

    /** Taps the row [id] and returns the bottom sheet it opens. */
    private fun CustomSetupPushActivity.sheet(id: Int): View {
        findViewById<View>(id).performClick()
        idle()
        // The newest dialog fragment is the sheet just opened. requireView fails if it has no view
        // yet.
        return supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
    }

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Sets the wheel's index directly instead of scrolling, then confirms with Done.
     */
    private fun CustomSetupPushActivity.pick(id: Int, index: Int) = sheet(id).apply {
        findViewById<CustomWheelView>(R.id.optionsWheelPicker).selectedIndex = index
        click(R.id.doneButton)
    }

    /**
     * Checks a 17-byte type 01 payload: CRC over bytes 5.. (low byte first), the write time (now),
     * device code 1234, maker 7941, then [dmxAndMode].
     */
    private fun assertPushed(hex: String?, dmxAndMode: String, from: Long) {
        // Drops the first 5 bytes (10 hex characters): the leading 02 and the four CRC bytes,
        // which the CRC does not cover.
        val body = hex!!.substring(10)
        val crc = "%08X".format(CRC32MPEG2.calculate(FakeNfcTag.hexToBytes(body)))
        // Expected prefix: byte 0 is 02, bytes 1 to 4 are the CRC low byte first, and byte 5 is
        // type 01.
        assertEquals("02" + crc.chunked(2).reversed().joinToString("") + "01", hex.substring(0, 12))
        // Bytes 6 to 9 are the write time in seconds, low byte first. The time must lie between
        // the moment before the push and now.
        val time = hex.substring(12, 20).chunked(2).reversed().joinToString("").toLong(16)
        assertTrue(time in from..System.currentTimeMillis() / 1000)
        // D204 read low byte first is 0x04D2 = 1234.
        assertEquals("D2047941$dmxAndMode", hex.substring(20))
    }

    @Test
    fun aTypeOneTagReadOnTheHomeTabIsPushedTagAfterTagWithIncreasingAddresses() {
        val push = openFromHomeTab(V02_MINI_PAR_7)
        val screen = push.get()
        val rows = listOf(R.id.topbar_title_textview, R.id.pushOptionValue, R.id.dmxAddressValue, R.id.modeValue,
            R.id.channelValue, R.id.offsetlValue)
        // Values as read from the tag before any change.
        assertEquals(listOf("Mini Par 7", "Duplicate", "101", "Standard", "8", "0"), rows.map { screen.text(it) })

        screen.pick(R.id.pushOptionValue, 1)
        screen.pick(R.id.modeValue, 0)
        screen.sheet(R.id.offsetlValue).apply {
            click(R.id.plus_one_button)
            click(R.id.plus_one_button)
            click(R.id.doneButton)
        }
        screen.findViewById<View>(R.id.start_next_switch).performClick()
        // Basic has 4 channels, and two +1 taps raised the offset from 0 to 2.
        assertEquals(listOf("Mini Par 7", "Increase", "101", "Basic", "4", "2"), rows.map { screen.text(it) })

        // In seconds, taken before the push so that both write times fall at or after it.
        val from = System.currentTimeMillis() / 1000
        val first = FakeNfcTag(null)
        val second = FakeNfcTag(null)
        screen.findViewById<View>(R.id.push_to_fixture_button).performClick()
        // A write that fails, to a tag too small for it, gives back the address it took.
        FakeNfcTag(null, blockCount = 4).tapWhileWriting(push)
        first.tapWhileWriting(push)
        idle()
        assertEquals("Write successful", writeLabel())
        // Two seconds of looper time move the sheet from the success text to the ready prompt.
        idle(2000)
        assertEquals("Ready. Hold the phone near the next fixture", writeLabel())
        second.tapWhileWriting(push)
        idle()

        // Start from next: 101 + 4 channels = 105; then + 4 channels + offset 2 = 111.
        assertPushed(first.payloadHex, "690000", from)
        // 69 and 6F are 105 and 111. Each is followed by the address high byte 00 and mode byte 00
        // for Basic.
        assertPushed(second.payloadHex, "6F0000", from)
        // The screen ends on the last address it wrote.
        assertEquals("111", screen.text(R.id.dmxAddressValue))
        screen.findViewById<View>(R.id.topbar_back_imageview).performClick()
        // Back finishes with RESULT_OK and one PushedFixtureModel per written tag, in write order.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf(PushedFixtureModel("Mini Par 7", 1234, 105, first.payloadHex!!),
            PushedFixtureModel("Mini Par 7", 1234, 111, second.payloadHex!!)),
            shadowOf(screen).resultIntent.getParcelableArrayListExtra("pushedFixtures", PushedFixtureModel::class.java))
    }

    @Test
    fun aModeByteBeyondTheFixturesModesOpensOnTheFirstMode() {
        val screen = openFromHomeTab("022C7F3F700180857467D2047941650005").get()
        // The screen falls back to mode index 0, and the channel count follows that mode.
        assertEquals(listOf("101", "Basic", "4"), listOf(R.id.dmxAddressValue, R.id.modeValue, R.id.channelValue).map { screen.text(it) })
    }

    @Test
    fun theAddressStopsAtTheLastStartThatFitsAndIncreaseRefusesAddressesPast512() {
        // Mini Par 7 at address 497 in mode Standard (8 channels).
        val push = openFromHomeTab("022C7F3F700180857467D2047941F10101")
        val screen = push.get()
        screen.sheet(R.id.dmxAddressValue).apply {
            // 505 = 512 - 8 + 1, so Standard's eighth channel lands on 512.
            assertEquals("1" to "505", shownText(R.id.minValueTextView) to shownText(R.id.maxValueTextView))
            // Ten +1 taps from 497 would give 507, but the sheet stops at 505.
            repeat(10) { click(R.id.plus_one_button) }
            click(R.id.doneButton)
        }
        assertEquals("505", screen.text(R.id.dmxAddressValue))

        // Duplicate: every tag gets 505 (channels 505-512).
        val tags = List(4) { FakeNfcTag(null) }
        val from = System.currentTimeMillis() / 1000
        screen.findViewById<View>(R.id.push_to_fixture_button).performClick()
        tags[0].tapWhileWriting(push)
        idle(2000)
        tags[1].tapWhileWriting(push)
        idle()
        // Done right after a write: the step that readies the next tag turns dispatch on no more.
        tapWriteSheetButton()
        idle(2000)
        // The write sheet no longer holds dispatch after Done.
        assertNull(screen.nfcDispatch().dispatchingTo)

        // Increase: the first tag still gets 505, the next would start at 513.
        screen.pick(R.id.pushOptionValue, 1)
        screen.findViewById<View>(R.id.push_to_fixture_button).performClick()
        tags[2].tapWhileWriting(push)
        idle(2000)
        tags[3].tapWhileWriting(push)
        idle()

        // F901 read low byte first is 0x01F9 = 505, followed by mode 01.
        tags.take(3).forEach { assertPushed(it.payloadHex, "F90101", from) }
        // The fourth tag stays unwritten: 505 + 8 = 513 passes 512.
        assertNull(tags[3].payloadHex)
        assertEquals("Channel limit exceeded.", writeLabel())
        // The refused address is not applied, so 505 stays shown.
        assertEquals("505", screen.text(R.id.dmxAddressValue))
        // The refusal also ends foreground dispatch.
        assertNull(screen.nfcDispatch().dispatchingTo)
    }
}
