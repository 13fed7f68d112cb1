/*
 * Backs a ViewPager2 with a list of fragments that are already built. The page count is the list
 * size, and each position returns the fragment at the same index.
 */
package com.galnotia.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class OrderFragmentAdapter(
    listFragment: List<Fragment>,
    fragmentActivity: FragmentActivity,
) : FragmentStateAdapter(fragmentActivity) {
    // 存放Fragment的集合
    private val fragments: List<Fragment> = listFragment
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
