/*
 * Shows a flat list of challenges, one ChallengeViewHolder per row, and passes each row tap to
 * onChallengeClick. setChallenges swaps the list and redraws every row; the item count and binding
 * both read that list.
 */
package com.m360.android.challenge.ui.list

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.challenge.ui.model.ChallengeUiModel

class ChallengeAdapter(
    private val onChallengeClick: (ChallengeUiModel) -> Unit,
) : RecyclerView.Adapter<ChallengeViewHolder>() {

    private var challenges: List<ChallengeUiModel> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setChallenges(challenges: List<ChallengeUiModel>) {
        // The caller's list is kept as given, and later binds index into it by position.
        this.challenges = challenges
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = challenges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChallengeViewHolder.create(parent, onChallengeClick)

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) = holder.bind(challenges[position])
}
