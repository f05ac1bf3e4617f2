/*
 * Starts the data center stub, points ConfigurationManager at it and gives the active network the
 * internet capability, so the app sees itself as online. It then builds the launcher activity,
 * advances the main looper so the splash can start its successor, and builds that activity from
 * the intent it recorded. Finally it prints the screen's class name, its tab titles and every
 * visible text, walking the view tree from the window's decor view.
 */
package com.caltevia.gsfixturenfc

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caltevia.gsfixturenfc.stubs.DataCenterServer
import com.caltevia.gsfixturenfc.util.ConfigurationManager
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The start (mvn -B -Pstart test): runs the app in Robolectric, its host, from the manifest's
 * launcher activity, lets the splash pass and prints the screen then showing. It asserts nothing.
 * The app is online, with the data center stand-in serving stubs/datacenter.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = DataCenterServer().start()
        // Set before any activity is built, so the app's requests go to the stub and not the
        // configured host.
        ConfigurationManager.dataCenterURL = server.url
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().visible().get()
        // Runs main-thread work posted up to 1200 ms ahead; if the splash starts nothing by then,
        // next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        val next = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().visible().get()
        // Runs what the new screen posted to the main thread during setup, so the printed views
        // reflect it.
        shadowOf(Looper.getMainLooper()).idle()

        println("Activity: ${screen.javaClass.simpleName}")
        screen.findViewById<TabLayout>(R.id.tabs)?.let { tabs ->
            val titles = (0 until tabs.tabCount).map { i ->
                val title = tabs.getTabAt(i)!!.customView?.findViewById<TextView>(R.id.tab_text)?.text
                // The selected tab is bracketed, e.g. tabs A, B, C with B selected print "A [B]
                // C"; a tab without a custom view prints "null".
                if (i == tabs.selectedTabPosition) "[$title]" else "$title"
            }
            println("Tabs: ${titles.joinToString(" ")}")
        }
        println("Texts:")
        printTexts(screen.window.decorView)
        server.shutdown()
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so a whole hidden
        // subtree is skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
