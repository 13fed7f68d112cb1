package com.galnotia.user.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeCreateOrderFragmentAdapter : FragmentStateAdapter {

    /**
     * lateinit: createFragment and getItemCount throw until this list is assigned.
     */
    private lateinit var fragments: List<Fragment>

    constructor() : super(null as Fragment?)

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
