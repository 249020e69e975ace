package com.m360.android.player.reactions.summary.ui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.m360.mobile.reactions.ui.summary.ReactionSummaryUiModel

/**
 * One page of reacted users per reaction type, in the order of the summary.
 */
internal class ReactionSummaryPagerAdapter(
    fragmentManager: FragmentManager,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var reactions: List<ReactionSummaryUiModel.ReactedUsersList> = emptyList()

    fun setContent(reactions: List<ReactionSummaryUiModel.ReactedUsersList>) {
        this.reactions = reactions
        notifyDataSetChanged()
    }

    override fun getCount(): Int = reactions.size

    override fun getItem(position: Int): Fragment =
        ReactedUsersListFragment().apply { setContent(reactions[position]) }

    /**
     * Pages are rebuilt on every new content, so restored pages show the latest users.
     */
    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE
}
