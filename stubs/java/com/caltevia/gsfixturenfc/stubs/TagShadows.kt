// Stand-in for the NFC tag (a device), with FakeNfcTag.kt: Robolectric shadows of NfcV and Ndef
// whose I/O goes to the FakeNfcTag's memory instead of the NFC service. Tests register them with
// @Config(shadows = [ShadowNfcV::class, ShadowNdef::class]). They extend ShadowBasicTagTechnology,
// which keeps connect/close/isConnected.
package com.caltevia.gsfixturenfc.stubs

import android.nfc.NdefMessage
import android.nfc.tech.Ndef
import android.nfc.tech.NfcV
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBasicTagTechnology

/** NfcV.transceive answered by the tag's chip (FakeNfcTag.transceive). */
@Implements(NfcV::class)
class ShadowNfcV : ShadowBasicTagTechnology() {
    @RealObject
    private lateinit var realNfcV: NfcV

    @Implementation
    protected fun transceive(data: ByteArray): ByteArray {
        check(isConnected()) { "Call connect() first!" }
        return FakeNfcTag.of(realNfcV.tag).transceive(data)
    }
}

/** Ndef.getNdefMessage/writeNdefMessage read and write the NDEF TLV in the tag's memory. */
@Implements(Ndef::class)
class ShadowNdef : ShadowBasicTagTechnology() {
    @RealObject
    private lateinit var realNdef: Ndef

    @Implementation
    protected fun getNdefMessage(): NdefMessage? {
        check(isConnected()) { "Call connect() first!" }
        return FakeNfcTag.of(realNdef.tag).ndefMessage
    }

    @Implementation
    protected fun writeNdefMessage(message: NdefMessage) {
        check(isConnected()) { "Call connect() first!" }
        FakeNfcTag.of(realNdef.tag).ndefMessage = message
    }
}
