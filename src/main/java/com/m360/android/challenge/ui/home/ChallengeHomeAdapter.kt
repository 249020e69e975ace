/*
 * Flattens the home sections into one RecyclerView list where each Section is followed by its own
 * challenges, and picks the row type from the runtime class of each element. setSections replaces
 * the whole list and redraws every row; the item count, view type and binding all read that same
 * flat list, so a section header and a challenge row are bound by two different holders. A tap on
 * "see all" goes to onSectionAction and a tap on a challenge row goes to onChallengeAction.
 */
package com.m360.android.challenge.ui.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.challenge.R
import com.m360.android.challenge.ui.list.ChallengeViewHolder
import com.m360.mobile.challenge.ui.home.model.ChallengeHomeUiModel.Section
import com.m360.mobile.challenge.ui.model.ChallengeUiModel

/**
 * The home sections, each a header (title and "see all") followed by its challenges.
 */
class ChallengeHomeAdapter(
    private val onSectionAction: (Section) -> Unit,
    private val onChallengeAction: (ChallengeUiModel) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds a mix of Section and ChallengeUiModel; the type checks below rely on it holding only
     * these two classes.
     */
    private var items: List<Any> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setSections(sections: List<Section>) {
        // Example: section A with challenges a1 and a2, then section B with none, gives [A, a1,
        // a2, B]; a section with no challenges still shows its header.
        items = sections.flatMap { listOf(it) + it.challenges }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any element that is not a Section gets the challenge type.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is Section) TYPE_SECTION else TYPE_CHALLENGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_SECTION -> SectionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.challenge_home_section_item, parent, false),
        )
        else -> ChallengeViewHolder.create(parent, onChallengeAction)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because the view type was chosen from the class of the item at this same
        // position.
        when (val item = items[position]) {
            is Section -> (holder as SectionViewHolder).bind(item)
            is ChallengeUiModel -> (holder as ChallengeViewHolder).bind(item)
        }
    }

    private inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.sectionTitle)
        private val seeAllView: TextView = itemView.findViewById(R.id.sectionSeeAll)

        fun bind(section: Section) {
            titleView.text = section.title
            seeAllView.isVisible = section.isSeeAllVisible
            // The listener is set again on each bind so that a recycled holder reports the section
            // it shows now.
            seeAllView.setOnClickListener { onSectionAction(section) }
        }
    }

    private companion object {
        const val TYPE_SECTION = 0
        const val TYPE_CHALLENGE = 1
    }
}
