/*
 * Serves a ViewPager2 from a fixed list of fragments and returns the prebuilt instance at each
 * position instead of creating a new one.
 */
package com.galnotia.user.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MessageFragmentAdapter(listFragment: List<Fragment>, fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private val fragments: List<Fragment> = listFragment

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
