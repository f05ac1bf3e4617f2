package com.caltevia.gsfixturenfc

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
        idle(2000)
        tags[1].tapWhileWriting(wifi)
        idle(2000)
        tapWriteSheetButton()

        // Version 02, CRC over bytes 5-69 low byte first, type 03, SSID and password each padded to 32 bytes.
        val wifiPayload = "02E868DD1203" + "53746167652D4E6574".padEnd(64, '0') + "736563726574313233".padEnd(64, '0')
        assertEquals(listOf(wifiPayload, wifiPayload), tags.map { it.payloadHex })
        // Cancel stops foreground dispatch.
        assertNull(screen.nfcDispatch().dispatchingTo)
    }

    @Test
    fun anEmptySsidIsRefused() {
        val screen = openFromAddressTab().get()

        screen.submit("", "secret123")

        assertEquals("请同时输入SSID和密码", ShadowToast.getTextOfLatestToast())
        assertNull(screen.nfcDispatch().dispatchingTo)
    }
}
