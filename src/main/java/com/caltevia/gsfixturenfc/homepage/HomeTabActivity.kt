/*
 * Shows a tabbed screen in which a ViewPager2 backed by ViewPagerAdapter is linked to a TabLayout,
 * so each page gets a tab labelled from tabTitles.
 */
package com.caltevia.gsfixturenfc.homepage

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.caltevia.gsfixturenfc.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HomeTabActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_home)

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)

        viewPager.adapter = ViewPagerAdapter(this)

        val tabTitles = listOf("Home")

        // The mediator looks up tabTitles by page position, so the list needs at least as many
        // entries as the adapter has pages; attach() runs after the adapter is set.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }
}
