/*
 * Finds the app's one launcher activity other than SplashActivity by querying the package manager,
 * then starts it with that launcher intent under Robolectric. It checks that the TabLayout has a
 * single Home tab and that the RecyclerView shows three tiles, each with its label and drawable
 * resource. Clicking the tiles in turn must start HomeActivity, ResourceActivity and
 * SetWifiActivity. Because the class comes from the manifest query, the test follows whichever
 * activity the manifest declares as that entry.
 */
package com.caltevia.gsfixturenfc.homepage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.HomeActivity
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.ResourceActivity
import com.caltevia.gsfixturenfc.SetWifiActivity
import com.caltevia.gsfixturenfc.SplashActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J17: the tile home, the launcher's second entry of the app. */
@RunWith(RobolectricTestRunner::class)
class HomeTabActivityTest {

    @Test
    fun itsOnePageShowsTheThreeTilesAndEachOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single fails the test unless exactly one launcher entry besides SplashActivity is
        // declared.
        val entry = app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
            .single { it != SplashActivity::class.java.name }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(entry) as Class<Activity>,
            Intent(launcher).setClassName(app, entry)).setup().get()
        // Runs whatever the activity posted to the main looper during setup, so the views are
        // settled before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Home"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val tiles = activity.findViewById<RecyclerView>(R.id.recyclerView)

        // findViewHolderForAdapterPosition gives null for a tile that isn't laid out, and the !!
        // then fails the test.
        val shown = (0 until 3).map { tiles.findViewHolderForAdapterPosition(it)!!.itemView }.map {
            it.findViewById<TextView>(R.id.functionLabel).text.toString() to
                shadowOf(it.findViewById<ImageView>(R.id.functionImage).drawable).createdFromResId
        }
        assertEquals(listOf("Home" to R.drawable.home1, "Resources" to R.drawable.info2, "Wi-Fi" to R.drawable.custom), shown)
        val opened = (0 until 3).map {
            tiles.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            // Under Robolectric a click starts nothing real. nextStartedActivity pops the oldest
            // recorded start, so the three calls read the three clicks' intents in order.
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(HomeActivity::class.java.name, ResourceActivity::class.java.name, SetWifiActivity::class.java.name), opened)
    }
}
