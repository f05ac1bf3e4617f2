/*
 * Tests HomeActivity started the way a user starts the app, offline. Each test launches the
 * manifest's launcher activity, waits out the splash and builds HomeActivity from the intent the
 * splash started, with its window made visible. It then checks the tab layout, which fragment is
 * on screen for each tab, the product lists in place, and that back leaves the app from a tab
 * other than Home.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.Fragment
import com.caltevia.gsfixturenfc.util.DataManager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startOffline() {
        // DataManager keeps the first context it is given: each test's app starts it anew.
        ReflectionHelpers.setStaticField(DataManager::class.java, "instance", null)
        // With no default network active, no data center refresh runs, so any product list on disk
        // came from the app itself.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .setDefaultNetworkActive(false)
    }

    /** Starts the manifest's launcher activity, lets the splash pass and returns what it opened. */
    private fun startFromLauncher(): HomeActivity {
        // Taken from the manifest, so the test follows whichever activity is declared as the
        // launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        // Real main-looper time is advanced 1.2 s so that the splash's delayed start runs and the
        // splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        // visible() attaches the window, which shownFragment() needs for isShown to be true.
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().visible().get()
    }

    /**
     * single() fails if no fragment, or more than one, is both resumed and on screen, so it also
     * proves that only one page is showing.
     */
    private fun HomeActivity.shownFragment(): Fragment =
        supportFragmentManager.fragments.single { it.isResumed && it.view?.isShown == true }

    @Test
    fun launcherOpensHomeWithFiveTabsAndTheBundledProductLists() {
        val home = startFromLauncher()
        val tabs = home.findViewById<TabLayout>(R.id.tabs)

        assertEquals(5, tabs.tabCount)
        // Position 2, the middle of five tabs, is the Home tab the activity opens on.
        assertEquals(2, tabs.selectedTabPosition)
        assertTrue(home.shownFragment() is HomeFragment)
        // Because the network is off, these files can only have been written from the app's
        // bundled copies.
        val products = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Products")
        assertTrue(File(products, "products_information.json").isFile)
        assertTrue(File(products, "custom_setup_products.json").isFile)
    }

    @Test
    fun eachTabShowsItsPage() {
        val home = startFromLauncher()
        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        // Listed in tab order, so each index is the tab that shows that page.
        val pages = listOf(HowtoFragment::class, TemplatesFragment::class, HomeFragment::class,
            CustomSetupFragment::class, InfosFragment::class)

        pages.forEachIndexed { position, page ->
            tabs.getTabAt(position)!!.select()
            // Runs the fragment transactions that the tab selection posted.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page, home.shownFragment()::class)
        }
    }

    @Test
    fun backFromAnotherTabLeavesHome() {
        val home = startFromLauncher()
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        shadowOf(Looper.getMainLooper()).idle()

        // Pressed from tab 4 rather than from Home, the back press must finish the activity.
        home.onBackPressedDispatcher.onBackPressed()

        assertTrue(home.isFinishing)
    }
}
