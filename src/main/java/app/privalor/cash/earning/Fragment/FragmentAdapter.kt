/*
 * Gives ViewPager2 a fixed list of fragment instances, one page per entry.
 */
package app.privalor.cash.earning.Fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of CoinHistoryActivity's two-tab pager, in the order given. */
class FragmentAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself, so position must lie within 0 until fragments.size.
        return fragments[position]
    }
}
