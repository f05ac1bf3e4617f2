/*
 * Robolectric tests for the resources flow: the fixture grid, a model's categorised PDF list, and
 * the PDF viewer, plus the fallbacks when the data center fails. Each test uses the HomeRun data
 * center. serveOnly instead stops it and starts a second server rooted in a temporary folder,
 * pointing ConfigurationManager at that server. Helpers build each activity from the intent its
 * caller would start, then poll with waitFor until a recycler shows the expected number of
 * children. tearDown stops whichever servers were started.
 */
package com.caltevia.gsfixturenfc

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.HomeRun.Companion.served
import com.caltevia.gsfixturenfc.HomeRun.Companion.waitFor
import com.caltevia.gsfixturenfc.stubs.DataCenterServer
import com.caltevia.gsfixturenfc.util.ConfigurationManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J16: Resources grid → a fixture's PDF list → the PDF viewer. */
@RunWith(RobolectricTestRunner::class)
class FixtureResourcesTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val run = HomeRun()
    /**
     * Set only by serveOnly. While it is null, the default server is the one in use.
     */
    private var other: DataCenterServer? = null
    /**
     * Folder for local copies of resource lists, next to the products folder.
     */
    private val resources = File(run.productsDir.parentFile, "Resources")

    @After
    fun tearDown() {
        run.server.shutdown()
        other?.shutdown()
    }

    /** Points the app at a data center that holds only [files] (path to text). */
    private fun serveOnly(vararg files: Pair<String, String>) {
        // The default server is stopped first, so no request can reach it.
        run.server.shutdown()
        val root = tmp.newFolder()
        // Paths may contain folders, which are created before the text is written.
        files.forEach { (path, text) -> File(root, path).apply { parentFile!!.mkdirs(); writeText(text) } }
        // dataCenterURL is shared configuration, so the app's later requests go to this server.
        other = DataCenterServer(root).start().also { ConfigurationManager.dataCenterURL = it.url }
    }

    /** ResourceActivity as the Resources tile starts it, once its grid shows [count] cards. */
    private fun resourcesScreen(count: Int = 3): RecyclerView {
        val screen = Robolectric.buildActivity(ResourceActivity::class.java, Intent(run.app, ResourceActivity::class.java)).setup().get()
        val grid = screen.findViewById<RecyclerView>(R.id.fixtures_recycler)
        // Fails the test if waitFor gives up before the grid shows count children.
        assertTrue(waitFor { grid.childCount == count })
        return grid
    }

    /** FixtureResourceDetailActivity for [model], as a card starts it. */
    private fun detail(model: String) = Robolectric.buildActivity(FixtureResourceDetailActivity::class.java,
        Intent(run.app, FixtureResourceDetailActivity::class.java).putExtra("MODEL_NAME", model)).setup().get()

    /** Category titles with their item names, once [count] categories show. */
    private fun FixtureResourceDetailActivity.categories(count: Int = 2): List<Pair<String, List<String>>> {
        val list = findViewById<RecyclerView>(R.id.information_recycler)
        assertTrue(waitFor { list.childCount == count })
        // Reads only the first count children. Each category row holds its own item RecyclerView.
        return (0 until count).map { list.getChildAt(it) }.map { category ->
            val items = category.findViewById<RecyclerView>(R.id.itemsRecycler)
            category.findViewById<TextView>(R.id.categoryTitle).text.toString() to
                (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(R.id.itemName).text.toString() }
        }
    }

    @Test
    fun gridOfFixturesOpensTheModelsPdfListAndAPdfOpensInTheViewer() {
        val grid = resourcesScreen()
        val cards = (0 until 3).map { grid.getChildAt(it) }
        // Three cards per row.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Domino Wash", "Argo 6 Wash", "Cobra"), cards.map { it.findViewById<TextView>(R.id.tv_model).text.toString() })
        assertEquals(listOf("#E53935", "#1E88E5", "#43A047").map { Color.parseColor(it) },
            cards.map { (it.background as GradientDrawable).color!!.defaultColor })
        // 16 px spacing at both outer edges, plus the card's 6 dp margin (mdpi).
        assertEquals(listOf(22, 22), listOf(cards[0].left, grid.width - cards[2].right))

        cards[1].performClick()
        val toDetail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FixtureResourceDetailActivity::class.java.name, toDetail.component!!.className)
        assertEquals("Argo 6 Wash", toDetail.getStringExtra("MODEL_NAME"))
        val detail = Robolectric.buildActivity(FixtureResourceDetailActivity::class.java, toDetail).setup().get()
        assertEquals(listOf("Manuals" to listOf("User manual"), "Quick guides" to listOf("DMX chart")), detail.categories())
        assertEquals("Argo 6 Wash", detail.findViewById<TextView>(R.id.topbar_title_textview).text.toString())
        // The fetched list is saved under the model name with spaces turned into underscores, byte
        // for byte as served.
        assertEquals(served("Resources/Argo_6_Wash.json"), File(resources, "Argo_6_Wash.json").readText())

        val list = detail.findViewById<RecyclerView>(R.id.information_recycler)
        // First item of the second category, DMX chart.
        list.getChildAt(1).findViewById<RecyclerView>(R.id.itemsRecycler).getChildAt(0).performClick()
        val toPdf = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val pdf = Robolectric.buildActivity(PdfViewActivity::class.java, toPdf).setup().get()
        assertEquals("DMX chart", pdf.findViewById<TextView>(R.id.topbar_title_textview).text.toString())
        // The PDF path is URL-encoded into the viewer's url parameter; %2F is a slash.
        assertEquals("https://docs.google.com/viewer?url=%2Fpdf%2Fargo_6_wash_dmx.pdf",
            shadowOf(pdf.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aProductListTheDataCenterFailsToGiveFallsBackToTheLocalListsAndTheGridShows() {
        // custom_setup_products.json is missing: 404.
        serveOnly("Products/products_information_V102_test.json" to served("Products/products_information_V102_test.json"))

        // All three cards show although one of the two lists fails.
        assertEquals(3, resourcesScreen().childCount)
    }

    @Test
    fun withTheServerDownTheDetailListsTheLocalCopy() {
        run.server.shutdown()
        // The local copy is the served file, written where a successful fetch would save it.
        File(resources, "Cobra.json").apply { parentFile!!.mkdirs(); writeText(served("Resources/Cobra.json")) }

        assertEquals(listOf("Manuals" to listOf("User manual"), "Quick guides" to listOf("DMX chart")), detail("Cobra").categories())
    }

    @Test
    fun withTheServerDownAndNoLocalCopyTheDetailToasts() {
        run.server.shutdown()

        detail("Cobra")

        // The toast reports that no local copy could be loaded.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Failed to load local data." })
    }

    @Test
    fun aMalformedResourceListFromTheServerToasts() {
        // JSON cut off right after the information array opens.
        serveOnly("Resources/Cobra.json" to "{\"model\":\"Cobra\",\"information\":[")

        detail("Cobra")

        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Failed to parse JSON data." })
    }
}
