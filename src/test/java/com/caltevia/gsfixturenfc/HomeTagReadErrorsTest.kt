/*
 * Tests how the Home tab reacts to tags and downloads it cannot use. Each test starts a HomeRun
 * with NFC enabled, scans a tag built from V02_ARGO_6_WASH with one part damaged, and waits for
 * the sheet text or toast the app shows. nextScreen(0) then checks, once, that no screen was
 * started.
 */
package com.caltevia.gsfixturenfc

import com.caltevia.gsfixturenfc.HomeRun.Companion.waitFor
import com.caltevia.gsfixturenfc.HomeTagReadTest.Companion.V02_ARGO_6_WASH
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.stubs.ShadowNdef
import com.caltevia.gsfixturenfc.stubs.ShadowNfcV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J2 error paths: what the Home tab shows for a tag or file it cannot use. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNfcV::class, ShadowNdef::class])
class HomeTagReadErrorsTest {
    private val run = HomeRun()

    @Before
    fun setUp() {
        // NFC is enabled before start(), so the Home tab comes up with NFC on.
        FakeNfcTag.enableNfc(run.app)
        run.start()
    }

    @After
    fun tearDown() = run.server.shutdown()

    @Test
    fun aTagOfAnotherManufacturerShowsUnsupported() {
        // Hex characters 24 to 27 are bytes 12 and 13. Replacing them with 1234 makes the tag
        // report a different manufacturer value.
        run.scan(FakeNfcTag(V02_ARGO_6_WASH.replaceRange(24, 28, "1234")))

        assertTrue(waitFor { run.sheetText() == "Unsupported tag" })
        assertNull(run.nextScreen(0))
    }

    @Test
    fun anUnreadablePayloadShowsTheParseError() {
        // Keeps only the first 10 bytes of the payload.
        run.scan(FakeNfcTag(V02_ARGO_6_WASH.substring(0, 20)))

        assertTrue(waitFor { run.sheetText() == "Failed to parse the tag data." })
        assertNull(run.nextScreen(0))
    }

    @Test
    fun aFileTheServerLacksShowsTheCannotDownloadToast() {
        // Folder "Argo 6 Beam", which the data center does not have.
        run.scan(FakeNfcTag(V02_ARGO_6_WASH.replace("4172676F20362057617368", "4172676F2036204265616D")))

        // The download fails, so the toast shows and no fixture screen opens.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Unable to download the fixture data." })
        assertNull(run.nextScreen(0))
    }
}
