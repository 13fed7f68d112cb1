/*
 * Feeds ViewPager2 from a fixed list of fragment instances passed in with the host fragment, so
 * page count and order follow that list exactly.
 */
package com.galnotia.user.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeCreateOrderFragmentAdapter : FragmentStateAdapter {

    private lateinit var fragments: List<Fragment>

    constructor(fragment: Fragment, fragments: List<Fragment>) : super(fragment) {
        this.fragments = fragments
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance rather than building a new one.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
