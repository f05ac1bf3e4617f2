/*
 * Drives SetWifiActivity under Robolectric, opened the way the Address tab opens it. Each test
 * types an SSID and password, submits them, and then holds fake NFC tags to the phone one after
 * another while the write sheet is showing. HomeRun supplies the app and a local server, which
 * each test shuts down afterwards. FakeNfcTag.enableNfc must run before any activity starts so
 * that foreground dispatch can be switched on. Written payloads are compared as hex, and
 * foreground dispatch is checked to be off after Done or after a refused submit.
 */
package com.caltevia.gsfixturenfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.caltevia.gsfixturenfc.AddressTabRun.ShadowDispatchingNfcAdapter
import com.caltevia.gsfixturenfc.AddressTabRun.idle
import com.caltevia.gsfixturenfc.AddressTabRun.nfcDispatch
import com.caltevia.gsfixturenfc.AddressTabRun.startOnAddressTab
import com.caltevia.gsfixturenfc.AddressTabRun.tapWhileWriting
import com.caltevia.gsfixturenfc.AddressTabRun.tapWriteSheetButton
import com.caltevia.gsfixturenfc.AddressTabRun.writeLabel
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.stubs.ShadowNdef
import com.caltevia.gsfixturenfc.stubs.ShadowNfcV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J10: the Address tab's Wi-Fi button opens SetWifiActivity, which writes the Wi-Fi payload to tag after tag. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNfcV::class, ShadowNdef::class, ShadowDispatchingNfcAdapter::class])
class SetWifiTest {
    private val run = HomeRun()

    @Before
    fun setUp() {
        FakeNfcTag.enableNfc(run.app)
    }

    @After
    fun tearDown() = run.server.shutdown()

    /**
     * Clicks the Address tab's Wi-Fi button, then builds SetWifiActivity from the intent
     * HomeActivity actually started, so any extras it carries reach the screen as they would in
     * the app.
     */
    private fun openFromAddressTab(): ActivityController<SetWifiActivity> {
        val home = run.startOnAddressTab()
        home.findViewById<View>(R.id.set_wifi_for_iot).performClick()
        val next = shadowOf(home).nextStartedActivity
        return Robolectric.buildActivity(SetWifiActivity::class.java, next).setup().visible()
    }

    private fun SetWifiActivity.submit(ssid: String, password: String) {
        findViewById<EditText>(R.id.et_wifi_ssid).setText(ssid)
        findViewById<EditText>(R.id.et_wifi_password).setText(password)
        findViewById<View>(R.id.btn_submit).performClick()
    }

    @Test
    fun submitWritesTheSsidAndPasswordToTagAfterTag() {
        val wifi = openFromAddressTab()
        val screen = wifi.get()
        assertEquals("Set Wi-Fi For IOT", screen.findViewById<TextView>(R.id.topbar_title_textview).text)

        screen.submit("Stage-Net", "secret123")
        assertEquals("Hold your phone close to the fixture's NFC tag", writeLabel())
        val tags = List(2) { FakeNfcTag(null) }
        tags[0].tapWhileWriting(wifi)
        idle()
        assertEquals("Write successful", writeLabel())
        // Waits past the pause that follows a successful write, so the screen has readied the next
        // tag before the second one is held.
        idle(2000)
        tags[1].tapWhileWriting(wifi)
        idle()
        tapWriteSheetButton()
        idle(2000)

        // Version 02, CRC over bytes 5-69 low byte first, type 03, SSID and password each padded to 32 bytes.
        val wifiPayload = "02E868DD1203" + "53746167652D4E6574".padEnd(64, '0') + "736563726574313233".padEnd(64, '0')
        assertEquals(listOf(wifiPayload, wifiPayload), tags.map { it.payloadHex })
        // Done stops foreground dispatch, also before the step that readies the next tag.
        assertNull(screen.nfcDispatch().dispatchingTo)
    }

    @Test
    fun anEmptySsidOrAFieldOver32BytesIsRefused() {
        val screen = openFromAddressTab().get()

        screen.submit("", "secret123")
        assertEquals("请同时输入SSID和密码", ShadowToast.getTextOfLatestToast())
        // WPA allows 63 characters, the payload's password field 32 bytes.
        screen.submit("Stage-Net", "s".repeat(33))
        assertEquals("SSID和密码均不能超过32字节", ShadowToast.getTextOfLatestToast())

        // Neither refusal starts foreground dispatch, so no tag would be taken.
        assertNull(screen.nfcDispatch().dispatchingTo)
    }

    @Test
    fun aTagWithNeitherNdefNorNfcVIsPassedOverForTheNextTag() {
        val wifi = openFromAddressTab()
        wifi.get().submit("Stage-Net", "secret123")
        val nfcA = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(TagTechnology.NFC_A), arrayOf(Bundle()), 1L)
        // The NFC-A-only mock tag arrives through onNewIntent as a discovered-tag intent. The
        // write that follows still succeeds, which shows the screen kept waiting for a usable tag.
        wifi.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, nfcA))
        idle(1000)

        val tag = FakeNfcTag(null)
        tag.tapWhileWriting(wifi)
        idle()
        assertEquals("Write successful", writeLabel())
    }
}
