/*
 * Tests the How to tab and the Info tab of HomeActivity. openTab starts a HomeRun, waits until
 * both product lists are saved, runs an optional step and only then selects the tab. A step such
 * as deleting the catalogue therefore cannot be undone by the start's refresh. The tests read
 * texts from the shown page and the rows of the fixtures list, and check the view intents that the
 * two link rows start.
 */
package com.caltevia.gsfixturenfc

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.HomeRun.Companion.waitFor
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J1 and J15: the How to and Info tabs of HomeActivity. */
@RunWith(RobolectricTestRunner::class)
class HowtoAndInfoTabsTest {
    private val run = HomeRun()
    /**
     * The saved catalogue, which the Info tab's list is read from.
     */
    private val catalogue = File(run.productsDir, "products_information.json")

    @After
    fun tearDown() = run.server.shutdown()

    /** Starts Home, waits for the product lists from the data center, then opens tab [position]. */
    private fun openTab(position: Int, beforeTab: () -> Unit = {}): View {
        run.start()
        assertTrue(run.waitForProductLists())
        // Runs after the refresh has finished, so any change it makes to the files stays in place.
        beforeTab()
        run.activity.findViewById<TabLayout>(R.id.tabs).getTabAt(position)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one fragment is both resumed and on screen; its view is the page of the selected
        // tab.
        return run.activity.supportFragmentManager.fragments.single { it.isResumed && it.view?.isShown == true }.requireView()
    }

    @Test
    fun howToTabShowsItsTips() {
        val page = openTab(0)

        assertTrue(page.findViewById<TextView>(R.id.text_tips).text.startsWith("1. Read a fixture: open the Home tab, tap the scan button"))
        assertEquals("Keep the phone still while reading or writing a tag.", page.findViewById<TextView>(R.id.text_bottom_label).text.toString())
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone tall enough for the whole list under the Info rows
    fun infoTabListsTheFixturesWithTheirFirmwareStartsTheVersionAndOpensItsTwoPages() {
        val page = openTab(4)
        val list = page.findViewById<RecyclerView>(R.id.fixtures_recycler)
        // Waits until all three catalogue entries are bound as rows.
        assertTrue(waitFor { list.childCount == 3 })

        val rows = (0 until 3).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.fixture_model_label).text.toString() to it.findViewById<TextView>(R.id.nfc_version_label).text.toString()
        }
        // A fixture with several firmware versions shows them joined by ", ".
        assertEquals(listOf("Domino Wash" to "2.0.0", "Argo 6 Wash" to "1.0.0, 1.2.0, 1.3.0", "Cobra" to "1.1.0"), rows)
        assertEquals("Fixture Companion, version 1.0. All rights reserved.", page.findViewById<TextView>(R.id.version_label).text.toString())
        val pages = listOf(R.id.tutorial_layout, R.id.support_layout).map {
            page.findViewById<View>(it).performClick()
            // Each click must start one activity; nextStartedActivity takes it off the queue
            // before the next click.
            shadowOf(run.activity).nextStartedActivity
        }
        assertEquals(listOf(Intent.ACTION_VIEW, Intent.ACTION_VIEW), pages.map { it.action })
        assertEquals(listOf(Uri.parse("https://www.vendor.example/privacy-policy/#app"), Uri.parse("https://www.vendor.example/about-us/#contact")),
            pages.map { it.data })
    }

    @Test
    fun infoTabWithNoLocalListShowsTheToast() {
        // The catalogue is deleted after the refresh saved it and before the Info tab loads.
        val page = openTab(4) { catalogue.delete() }

        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Failed to load local data." })
        // With the local list gone, the fixtures list is never given an adapter.
        assertEquals(null, page.findViewById<RecyclerView>(R.id.fixtures_recycler).adapter)
    }
}
