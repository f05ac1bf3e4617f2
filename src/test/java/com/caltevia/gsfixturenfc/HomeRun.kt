/*
 * Sets up one online run of HomeActivity against a local DataCenterServer that serves files from
 * stubs/datacenter. Construction starts the server, clears the DataManager singleton, gives the
 * default network the internet capability and points ConfigurationManager at the server's URL, all
 * before any activity exists. The tests then call start(), which sets activity, then scan() and
 * nextScreen() or sheetText(). waitFor idles the main looper while real time passes, so that
 * background downloads and their posted results both finish. Each test shuts the server down in
 * @After.
 */
package com.caltevia.gsfixturenfc

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.caltevia.gsfixturenfc.stubs.DataCenterServer
import com.caltevia.gsfixturenfc.stubs.FakeNfcTag
import com.caltevia.gsfixturenfc.util.ConfigurationManager
import com.caltevia.gsfixturenfc.util.DataManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * One run of the app from HomeActivity (Home tab), online, NFC on, with the data center stand-in
 * serving stubs/datacenter.
 */
class HomeRun {
    val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The server is started as soon as a HomeRun is constructed, so a test must call shutdown on
     * it when done.
     */
    val server = DataCenterServer().start()
    /**
     * The Documents/Products folder where the app keeps both product lists.
     */
    val productsDir = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Products")
    /**
     * Set only by start(), so every other method here needs start() to have been called first.
     */
    lateinit var activity: HomeActivity

    init {
        // DataManager keeps the Context of its first caller: let it take this test's application.
        ReflectionHelpers.setStaticField(DataManager::class.java, "instance", null)
        // DataManager asks for an active network with the internet capability.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Set globally before any activity starts, so the first refresh already goes to this run's
        // server.
        ConfigurationManager.dataCenterURL = server.url
    }

    /** Starts HomeActivity (it opens on the Home tab) and waits for the tab's product list load. */
    fun start(): HomeActivity {
        // Built with no intent, the way the launcher's splash would open it.
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A missing progress bar gives null, which is not GONE, so the wait goes on until the view
        // exists and is hidden.
        waitFor { activity.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        return activity
    }

    /** Taps the NFC image (the sheet opens, reader mode starts) and holds [tag] to the phone. */
    fun scan(tag: FakeNfcTag) {
        activity.findViewById<View>(R.id.image_button).performClick()
        // The sheet reads the saved custom-setup list again; the tag comes once that is done.
        waitFor { activity.findViewById<View>(R.id.progressBar)?.visibility == View.GONE }
        // Tapped only after the sheet's list load is done, as the comment above says, so the tag
        // is not read against a list still loading.
        tag.tapInReaderMode(activity)
    }

    /** The next screen the app starts, waited for up to [millis]; null if none comes. */
    fun nextScreen(millis: Long = 5000): Intent? {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so each start is seen once. With
        // millis 0 the loop never runs, and the single check after it decides.
        waitFor(millis) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next
    }

    /** Waits until the start's refresh has saved both product lists as the data center serves them. */
    fun waitForProductLists() = waitFor {
        // The catalogue is saved as products_information.json but served as
        // products_information_V102_test.json. The custom-setup list has the same name on both
        // sides.
        listOf("products_information.json" to "products_information_V102_test.json",
            "custom_setup_products.json" to "custom_setup_products.json").all { (local, remote) ->
            File(productsDir, local).let { it.exists() && it.readText() == served("Products/$remote") }
        }
    }

    /**
     * The custom-setup list an earlier start saved. The run goes offline, so no refresh rewrites
     * the file while the Home tab reads it.
     */
    fun savedCustomSetupList() {
        // Written before start(), so the Home tab finds it on disk.
        File(productsDir, "custom_setup_products.json").apply {
            parentFile!!.mkdirs()
            writeText(served("Products/custom_setup_products.json"))
        }
        // Turning the default network off stops the refresh, so the file just written stays as it
        // is.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
    }

    /** The text the scan sheet shows. */
    fun sheetText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.model_label).text.toString()

    companion object {
        /** Idles the main looper until [done] holds or [millis] pass; returns done(). */
        fun waitFor(millis: Long = 5000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return true
                Thread.sleep(10)
            }
            // One last check after the deadline, so a condition met at the very end still counts.
            // The result is false only if it never held.
            return done()
        }

        /** A file as the data center serves it. */
        fun served(path: String) = File("stubs/datacenter", path).readText()
    }
}
