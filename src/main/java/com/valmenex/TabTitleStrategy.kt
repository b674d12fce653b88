package com.valmenex

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Names the tabs of a pager. Kind 9 is the coin history of types "13" and "16": the first tab shows
 * FragmentFirst (type "13"), the second FragmentSecond (type "16").
 */
class TabTitleStrategy(private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            9 -> tab.text = if (position == 0) "Earnings" else "Referrals"
            else -> tab.text = "Tab ${position + 1}"
        }
    }
}
