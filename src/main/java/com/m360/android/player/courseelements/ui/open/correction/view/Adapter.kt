/*
 * Shows the list given to attachments, redrawing all rows on each assignment; each row is a new
 * AttachmentView bound to the model at its position.
 */
package com.m360.android.player.courseelements.ui.open.correction.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.AttachmentView
import com.m360.mobile.design.AttachmentUiModel

/**
 * The attachments of a corrected open-ended answer, each shown read-only by an [AttachmentView].
 */
internal class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {

    var attachments: List<AttachmentUiModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            AttachmentView(parent.context).apply {
                // The view is built in code and so has no layout params; these make each
                // attachment fill the list's width and take its own height.
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                )
            }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.setUiModel(attachments[position])
    }

    class ViewHolder(val view: AttachmentView) : RecyclerView.ViewHolder(view)
}
