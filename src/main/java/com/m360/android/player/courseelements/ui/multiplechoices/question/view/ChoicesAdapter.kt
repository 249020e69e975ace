/*
 * Feeds a list of Choice models into ChoiceViewHolder rows and reports taps to an optional
 * listener. Only reassigning choices redraws the rows, so a change made inside the existing list
 * is not shown until a new list is set.
 */
package com.m360.android.player.courseelements.ui.multiplechoices.question.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.mobile.player.courseelements.ui.multiplechoices.question.MultipleChoicesQuestionUiModel.Content.Choice
import kotlin.properties.Delegates

internal class ChoicesAdapter : RecyclerView.Adapter<ChoiceViewHolder>() {

    interface Listener {
        fun onChoiceClick(choice: Choice)
    }

    var choices: List<Choice> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    var listener: Listener? = null

    override fun getItemCount(): Int =
        choices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder =
        ChoiceViewHolder.create(parent)

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        val choice = choices[position]
        holder.bind(choice)
        // The lambda captures this position's choice, so each rebind replaces the click target,
        // and a tap is dropped while listener is null.
        holder.setOnClickListener { listener?.onChoiceClick(choice) }
    }
}
