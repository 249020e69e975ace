/*
 * Binds one challenge row to its title and expiry text, and hides the expiry line when that text
 * is null. The click listener is set once, at creation, and reads the challenge stored by the
 * latest bind, so a recycled holder reports the row it shows now. create inflates the row layout
 * without attaching it to the parent.
 */
package com.m360.android.challenge.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.challenge.R
import com.m360.mobile.challenge.ui.model.ChallengeUiModel

/**
 * A challenge row: its name and, when running, its expiry date.
 */
class ChallengeViewHolder(
    itemView: View,
    private val onClick: (ChallengeUiModel) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.challengeTitle)
    private val expiryDateView: TextView = itemView.findViewById(R.id.challengeExpiryDate)
    private var challenge: ChallengeUiModel? = null

    init {
        // Before the first bind the stored challenge is null, so a tap does nothing.
        itemView.setOnClickListener { challenge?.let(onClick) }
    }

    fun bind(challenge: ChallengeUiModel) {
        this.challenge = challenge
        titleView.text = challenge.title
        expiryDateView.text = challenge.expiryDateText
        expiryDateView.isVisible = challenge.expiryDateText != null
    }

    companion object {
        fun create(parent: ViewGroup, onClick: (ChallengeUiModel) -> Unit) = ChallengeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.challenge_item, parent, false),
            onClick,
        )
    }
}
