/*
 * Tests the product-list refresh that HomeActivity's start runs against the data center. With the
 * server up, both lists in Documents/Products must match what it serves. With the server down, an
 * existing catalogue is kept as it is and the missing custom-setup list is copied from the app's
 * assets.
 */
package com.caltevia.gsfixturenfc

import com.caltevia.gsfixturenfc.HomeRun.Companion.served
import com.caltevia.gsfixturenfc.HomeRun.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** J0: HomeActivity's start refreshes Documents/Products from the data center. */
@RunWith(RobolectricTestRunner::class)
class ProductListsRefreshTest {
    private val run = HomeRun()
    private val catalogue = File(run.productsDir, "products_information.json")
    private val custom = File(run.productsDir, "custom_setup_products.json")

    @After
    fun tearDown() = run.server.shutdown()

    @Test
    fun serverUpDownloadsBothLists() {
        run.start()

        // The catalogue is checked once the custom-setup list matches what the server serves.
        assertTrue(waitFor { custom.exists() && custom.readText() == served("Products/custom_setup_products.json") })
        // Served under the V102_test name, it is saved as products_information.json.
        assertEquals(served("Products/products_information_V102_test.json"), catalogue.readText())
    }

    @Test
    fun serverDownKeepsTheLocalCopyAndCopiesTheMissingListFromAssets() {
        // Shut down before start(), so every refresh request fails.
        run.server.shutdown()
        catalogue.parentFile!!.mkdirs()
        // An empty fixture list stands as the local catalogue; it must come through the failed
        // refresh unchanged.
        catalogue.writeText("{\"Fixtures\":[]}")

        run.start()

        // The asset bytes are read directly, to compare with the file the app copied.
        val asset = run.app.assets.open("custom_setup_products.json").use { String(it.readBytes()) }
        assertTrue(waitFor { custom.exists() && custom.readText() == asset })
        assertEquals("{\"Fixtures\":[]}", catalogue.readText())
    }
}
