/*
 * Tests the Home tab's tag read: which screen it opens for each payload version and data type, and
 * the extras that screen receives. Each test runs a HomeRun against the local data center, scans a
 * FakeNfcTag and reads the next started intent. For data type 02 and v01 tags, the tests also
 * check the menu file saved under the app's external files by folder and file name. The last two
 * tests change the saved file's modified time or its timestamp value to show when the file is
 * downloaded again and when it is kept.
 */
package com.caltevia.gsfixturenfc

import com.caltevia.gsfixturenfc.HomeRun.Companion.served
import com.caltevia.gsfixturenfc.model.CustomFixture
import com.caltevia.gsfixturenfc.model.FixtureDataModel
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.stubs.ShadowNdef
import com.caltevia.gsfixturenfc.stubs.ShadowNfcV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** J2: the Home tab reads a tag and opens the screen for its kind, with the tag's data. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNfcV::class, ShadowNdef::class])
class HomeTagReadTest {
    private val run = HomeRun()

    @Before
    fun setUp() {
        FakeNfcTag.enableNfc(run.app)
    }

    @After
    fun tearDown() = run.server.shutdown()

    /**
     * Menu files are saved as folder/file under getExternalFilesDir(null).
     */
    private fun fixtureFile(folder: String, file: String) = File(run.app.getExternalFilesDir(null), "$folder/$file")

    @Test
    fun version01TagOpensFirstGenerationWithItsDeviceCodesFolderAndV10() {
        run.start()
        // The magic number given to the tag is passed on unchanged in the "MagicNumber" extra.
        run.scan(FakeNfcTag(V01_DOMINO_WASH, magic = 0xE1))

        val screen = run.nextScreen()!!
        assertEquals(FirstGenerationActivity::class.java.name, screen.component!!.className)
        // The model carries the whole payload hex as read, next to the folder, file name and
        // software version decoded from it.
        assertEquals(FixtureDataModel(0, "Domino Wash", "V1.0.json", "2.1.0", V01_DOMINO_WASH),
            screen.getParcelableExtra("FixtureDataModel", FixtureDataModel::class.java))
        assertEquals(0xE1, screen.getIntExtra("MagicNumber", 0))
        assertEquals(served("Domino Wash/V1.0.json"), fixtureFile("Domino Wash", "V1.0.json").readText())
    }

    @Test
    fun version02DataType02TagOpensFixtureDetailForTheFolderAndFileItNames() {
        run.start()
        run.scan(FakeNfcTag(V02_ARGO_6_WASH, magic = 0xE2))

        val screen = run.nextScreen()!!
        assertEquals(FixtureDetailActivity::class.java.name, screen.component!!.className)
        assertEquals(FixtureDataModel(0, "Argo 6 Wash", "V2.0.json", "1.2.3", V02_ARGO_6_WASH),
            screen.getParcelableExtra("FixtureDataModel", FixtureDataModel::class.java))
        assertEquals(0xE2, screen.getIntExtra("MagicNumber", 0))
        assertEquals(served("Argo 6 Wash/V2.0.json"), fixtureFile("Argo 6 Wash", "V2.0.json").readText())
    }

    @Test
    fun version02DataType01TagOpensCustomSetupPushWithItsFixture() {
        // The list is saved and the network is turned off before start(), so the Home tab reads
        // this exact file.
        run.savedCustomSetupList()
        run.start()
        run.scan(FakeNfcTag(V02_MINI_PAR_7))

        val screen = run.nextScreen()!!
        assertEquals(CustomSetupPushActivity::class.java.name, screen.component!!.className)
        val fixture = screen.getParcelableExtra("fixture_extra", CustomFixture::class.java)!!
        // Device code 1234 from the tag is looked up in the saved custom-setup list, which gives
        // the model name.
        assertEquals("Mini Par 7" to 1234, fixture.model to fixture.deviceCode)
        assertEquals(V02_MINI_PAR_7, screen.getStringExtra("nfc_data"))
    }

    @Test
    fun aDataType01TagReadAfterAFirstStartsSlowRefreshFindsItsFixture() {
        // A 400 ms delay on every response makes the start's refresh slow.
        run.server.delayMillis = 400
        run.start()
        // The scan waits until both lists are saved, so the lookup uses the list that the slow
        // refresh wrote.
        assertTrue(run.waitForProductLists())
        run.scan(FakeNfcTag(V02_MINI_PAR_7))

        assertEquals(CustomSetupPushActivity::class.java.name, run.nextScreen()!!.component!!.className)
    }

    @Test
    fun theFixtureFileIsDownloadedOnceThenTakenFromTheAppsFiles() {
        run.start()
        run.scan(FakeNfcTag(V02_ARGO_6_WASH))
        run.nextScreen()!!
        val cached = fixtureFile("Argo 6 Wash", "V2.0.json")
        // A marker value: a new download would rewrite the file and change its modified time.
        cached.setLastModified(1_000_000L)

        run.scan(FakeNfcTag(V02_ARGO_6_WASH))

        assertEquals(FixtureDetailActivity::class.java.name, run.nextScreen()!!.component!!.className)
        // The marker is unchanged, so the second read took the file from disk without downloading
        // it.
        assertEquals(1_000_000L, cached.lastModified())
    }

    @Test
    fun aNewerGenerateTimestampOnTheServerReplacesTheCachedFile() {
        val cached = fixtureFile("Argo 6 Wash", "V2.0.json")
        cached.parentFile!!.mkdirs()
        // The cached copy holds a smaller value in place of the served one, so the server's copy
        // counts as newer.
        cached.writeText(served("Argo 6 Wash/V2.0.json").replace("1735689600", "1704067200"))
        run.start()
        run.scan(FakeNfcTag(V02_ARGO_6_WASH))

        assertEquals(FixtureDetailActivity::class.java.name, run.nextScreen()!!.component!!.className)
        // The cached file now holds the served copy, so it was replaced.
        assertEquals(served("Argo 6 Wash/V2.0.json"), cached.readText())
    }

    companion object {
        /** v01 (100 bytes), Domino Wash (device code 0207), software 2.1.0, DMX 17 (jobs.md §2d). */
        val V01_DOMINO_WASH = "010207000078563412322E312E300000000000A1B2110001D204" + "00".repeat(74)

        /** v02 data type 02, folder "Argo 6 Wash", file "V2.0", software 1.2.3 (jobs.md §2d). */
        const val V02_ARGO_6_WASH = "026B2B0F290280857467030779414172676F2036205761736800000000000000" +
            "000000000000000000000000000056322E30000000000000312E322E330000000000005374616765206C6566" +
            "742031000000000000000000000000000000000000000000000000000000000000650002010102030405AB05" +
            "00C0A8010AD204"

        /** v02 data type 01, device code 1234 (Mini Par 7), DMX 101, mode 1 (jobs.md §2d). */
        const val V02_MINI_PAR_7 = "022C7F3F700180857467D2047941650001"
    }
}
