/*
 * Holds the suggestion list and draws each entry with its image and text through a ViewHolder.
 * Clicking an enabled row passes that suggestion to the listener. setSuggestions replaces the
 * whole list and redraws every row.
 */
package com.m360.android.forum.ui.createpost.view.suggestions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.forum.R
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel
import com.m360.mobile.util.ui.setImage

/**
 * The users and groups that can be mentioned for the "@word" being typed. A disabled suggestion
 * is shown dimmed and cannot be picked.
 */
class SuggestionsAdapter(private val listener: Listener) : RecyclerView.Adapter<SuggestionsAdapter.ViewHolder>() {

    interface Listener {
        fun onSuggestionSelected(suggestion: CreatePostUiModel.MentionSuggestion)
    }

    private var suggestions: List<CreatePostUiModel.MentionSuggestion> = listOf()

    fun setSuggestions(suggestions: List<CreatePostUiModel.MentionSuggestion>) {
        // An equal list returns early, so repeated equal updates do not redraw every row.
        if (this.suggestions == suggestions) return
        this.suggestions = suggestions
        notifyDataSetChanged()
    }

    override fun getItemCount() = suggestions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_mention_suggestion, parent, false)
    )

    /**
     * Holders are reused, so bind resets alpha, enabled state and click listener on every call
     * rather than only on creation.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(suggestions[position])

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView = view.findViewById<ImageView>(R.id.suggestionImage)
        private val nameView = view.findViewById<TextView>(R.id.suggestionName)

        fun bind(suggestion: CreatePostUiModel.MentionSuggestion) {
            imageView.setImage(suggestion.image)
            nameView.text = suggestion.text
            // A row counts as enabled only when isEnabled is true and isDisabled is false; failing
            // either one dims it to DISABLED_ALPHA.
            val enabled = suggestion.isEnabled && !suggestion.isDisabled
            itemView.alpha = if (enabled) 1f else DISABLED_ALPHA
            itemView.isEnabled = enabled
            // The enabled check inside the listener also stops a dimmed row's click from reaching
            // the listener.
            itemView.setOnClickListener { if (enabled) listener.onSuggestionSelected(suggestion) }
        }
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
