package com.caltevia.gsfixturenfc.homepage

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caltevia.gsfixturenfc.HomeActivity
import com.caltevia.gsfixturenfc.R
import com.caltevia.gsfixturenfc.ResourceActivity
import com.caltevia.gsfixturenfc.SetWifiActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J17: the tile home, started directly since nothing in the app starts it. */
@RunWith(RobolectricTestRunner::class)
class HomeTabActivityTest {

    @Test
    fun itsOnePageShowsTheThreeTilesAndEachOpensItsScreen() {
        val activity = Robolectric.buildActivity(HomeTabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Home"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val tiles = activity.findViewById<RecyclerView>(R.id.recyclerView)

        val shown = (0 until 3).map { tiles.findViewHolderForAdapterPosition(it)!!.itemView }.map {
            it.findViewById<TextView>(R.id.functionLabel).text.toString() to
                shadowOf(it.findViewById<ImageView>(R.id.functionImage).drawable).createdFromResId
        }
        assertEquals(listOf("Home" to R.drawable.home1, "Resources" to R.drawable.info2, "Wi-Fi" to R.drawable.custom), shown)
        val opened = (0 until 3).map {
            tiles.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(HomeActivity::class.java.name, ResourceActivity::class.java.name, SetWifiActivity::class.java.name), opened)
    }
}
