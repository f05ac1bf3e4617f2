// Stand-in for the NFC tag (a device): an in-memory NFC-V (ISO 15693) tag formatted for NDEF.
// Its memory is a row of 4-byte blocks: block 0 holds the Type 5 capability container, the NDEF
// message follows as a TLV. TagShadows.kt answers the app's NfcV commands and Ndef reads and writes
// from this memory; the Tag is made with the hidden Tag.createMockTag and reaches the app through
// Robolectric's NfcAdapter (reader mode) or as the intent that foreground dispatch delivers.
package com.caltevia.gsfixturenfc.stubs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.Ndef
import android.nfc.tech.NfcV
import android.nfc.tech.TagTechnology
import android.os.Bundle
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * A tag holding one MIME record application/octet-stream with the bytes of [payloadHex] (none when
 * null). [magic] is the capability container's first byte: 0xE1 puts the NDEF TLV in block 1,
 * 0xE2 (8-byte container) in block 2.
 */
class FakeNfcTag(payloadHex: String?, magic: Int = 0xE1, blockCount: Int = 80) {

    /** The 8-byte UID, least significant byte first, as Tag.getId() gives it. */
    val id = byteArrayOf(serial.incrementAndGet().toByte(), 0x11, 0x22, 0x33, 0x44, 0x55, 0x04, 0xE0.toByte())

    /** The tag's memory, blockCount blocks of 4 bytes; NfcV commands read and write it directly. */
    val memory = ByteArray(blockCount * 4)

    private val ndefStart = if (magic == 0xE2) 8 else 4

    /** The NDEF message in memory (null when the NDEF TLV is empty); setting it rewrites the TLV. */
    var ndefMessage: NdefMessage?
        get() {
            if (memory[ndefStart] != 0x03.toByte()) return null
            val long = memory[ndefStart + 1] == 0xFF.toByte()
            val length = if (long) (memory[ndefStart + 2].toInt() and 0xFF shl 8) or (memory[ndefStart + 3].toInt() and 0xFF)
            else memory[ndefStart + 1].toInt() and 0xFF
            val from = ndefStart + if (long) 4 else 2
            return if (length == 0) null else NdefMessage(memory.copyOfRange(from, from + length))
        }
        set(message) {
            val bytes = message?.toByteArray() ?: ByteArray(0)
            val header = if (bytes.size < 0xFF) byteArrayOf(0x03, bytes.size.toByte())
            else byteArrayOf(0x03, 0xFF.toByte(), (bytes.size shr 8).toByte(), bytes.size.toByte())
            val tlv = header + bytes + 0xFE.toByte()
            if (ndefStart + tlv.size > memory.size) throw IOException("NDEF message too large for the tag")
            tlv.copyInto(memory, ndefStart)
        }

    /** Upper-case hex of the first record's payload, to check what the app wrote. */
    val payloadHex: String? get() = ndefMessage?.records?.firstOrNull()?.payload?.let { hex(it) }

    init {
        val size = memory.size / 8
        val container = if (magic == 0xE2) byteArrayOf(0xE2.toByte(), 0x40, 0, 0, 0, 0, (size shr 8).toByte(), size.toByte())
        else byteArrayOf(magic.toByte(), 0x40, size.toByte(), 0)
        container.copyInto(memory)
        ndefMessage = payloadHex?.let {
            NdefMessage(NdefRecord(NdefRecord.TNF_MIME_MEDIA, "application/octet-stream".toByteArray(), ByteArray(0), hexToBytes(it)))
        }
        tags[hex(id)] = this
    }

    /** The Tag to hand to the app, with the NFC-V and NDEF technologies. */
    val tag: Tag = Tag.createMockTag(
        id,
        intArrayOf(TagTechnology.NFC_V, TagTechnology.NDEF),
        arrayOf(
            Bundle().apply {
                putByte(NfcV.EXTRA_RESP_FLAGS, 0)
                putByte(NfcV.EXTRA_DSFID, 0)
            },
            Bundle().apply {
                putParcelable(Ndef.EXTRA_NDEF_MSG, ndefMessage)
                putInt(Ndef.EXTRA_NDEF_MAXLENGTH, memory.size - ndefStart - 4)
                putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE)
                putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_ICODE_SLI)
            }
        ),
        id.fold(0L) { acc, b -> acc shl 8 or (b.toLong() and 0xFF) }
    )

    /**
     * Answers one ISO 15693 request (flags, command, [info flags,] UID when addressed, parameters)
     * as the chip does: Extended Get System Info (0x3B), Extended Read Multiple Blocks (0x33) and
     * Extended Write Single Block (0x31); other commands get the "not supported" error. A request
     * addressed to another UID gets no answer.
     */
    fun transceive(request: ByteArray): ByteArray {
        val uidAt = if (request[1].toInt() == 0x3B) 3 else 2
        val addressed = request[0].toInt() and 0x20 != 0
        if (addressed && !request.copyOfRange(uidAt, uidAt + 8).contentEquals(id)) throw TagLostException("Tag was lost.")
        val p = if (addressed) uidAt + 8 else uidAt
        val blocks = memory.size / 4
        fun word(at: Int) = (request[at].toInt() and 0xFF) or (request[at + 1].toInt() and 0xFF shl 8)
        return when (request[1].toInt()) {
            0x3B -> byteArrayOf(0, 0x0F) + id + byteArrayOf(0, 0, (blocks - 1).toByte(), (blocks - 1 shr 8).toByte(), 3, 0x01)
            // The Option flag (0x40 in the request flags) is ignored here. A real ISO 15693 chip
            // then puts a block security status byte before each block it returns, but this tag
            // sends only the block data.
            0x33 -> {
                val first = word(p)
                val count = word(p + 2) + 1
                if (first + count > blocks) byteArrayOf(0x01, 0x10)
                else byteArrayOf(0) + memory.copyOfRange(first * 4, (first + count) * 4)
            }
            0x31 -> {
                val block = word(p)
                if (block >= blocks) byteArrayOf(0x01, 0x10)
                else byteArrayOf(0).also { request.copyInto(memory, block * 4, p + 2, p + 6) }
            }
            else -> byteArrayOf(0x01, 0x01)
        }
    }

    /**
     * Holds the tag to the phone while reader mode is on: the reader callback runs on its own
     * thread, as on the NFC service's binder thread, and this returns when the callback has.
     */
    fun tapInReaderMode(context: Context) {
        var failure: Throwable? = null
        thread(name = "nfc-reader") {
            try {
                shadowOf(NfcAdapter.getDefaultAdapter(context)).dispatchTagDiscovered(tag)
            } catch (t: Throwable) {
                failure = t
            }
        }.join()
        failure?.let { throw it }
    }

    /**
     * The intent foreground dispatch hands to onNewIntent, with EXTRA_TAG and EXTRA_ID. The app's
     * filters (no tech lists, an NDEF filter without a MIME type) get ACTION_TAG_DISCOVERED for it.
     */
    fun dispatchedIntent(action: String = NfcAdapter.ACTION_TAG_DISCOVERED): Intent = Intent(action)
        .putExtra(NfcAdapter.EXTRA_TAG, tag)
        .putExtra(NfcAdapter.EXTRA_ID, id)

    /** Holds the tag to the phone while [controller]'s activity has foreground dispatch on: delivers dispatchedIntent() to its onNewIntent. */
    fun tapInForegroundDispatch(controller: ActivityController<out Activity>) {
        controller.newIntent(dispatchedIntent())
    }

    companion object {
        private val serial = AtomicInteger()
        private val tags = ConcurrentHashMap<String, FakeNfcTag>()

        /** The FakeNfcTag behind a Tag this class made. */
        fun of(tag: Tag): FakeNfcTag = tags.getValue(hex(tag.id))

        /** Turns the phone's NFC on: FEATURE_NFC (before the first adapter lookup) and an enabled adapter. */
        fun enableNfc(context: Context): NfcAdapter {
            shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
            return NfcAdapter.getDefaultAdapter(context).also { shadowOf(it).setEnabled(true) }
        }

        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

        fun hexToBytes(hex: String) = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
