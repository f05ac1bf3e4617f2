package com.caltevia.gsfixturenfc.homepage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * HomeTabActivity's pager: one page, FunctionFragment, to match its one tab title.
 */
class ViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment = FunctionFragment()

    override fun getItemCount() = 1
}
