/*
 * Supplies ViewPager2 with a fixed list of ready-made fragments. The page count is the list size,
 * and position n returns the fragment at index n, the same instance each time.
 */
package com.galnotia.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FeeStandardsFragmentAdapter (private val fragments: List<Fragment>, fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = fragments.size
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
