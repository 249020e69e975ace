/*
 * Shows a list of attachment models with one AttachmentView per row, and every row reports clicks
 * to the single listener given to the adapter.
 */
package com.m360.android.design.attachments

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.AttachmentView
import com.m360.mobile.design.AttachmentUiModel

/**
 * A list of attachments, each shown by an [AttachmentView] reporting to [listener].
 */
class AttachmentsAdapter(
    private val listener: Listener,
) : RecyclerView.Adapter<AttachmentsAdapter.ViewHolder>() {

    interface Listener : AttachmentView.Listener

    private var attachments: List<AttachmentUiModel> = emptyList()

    /**
     * Stores the new list reference and redraws every row; no diffing is done.
     */
    fun setAttachments(attachments: List<AttachmentUiModel>) {
        this.attachments = attachments
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = AttachmentView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT,
            )
            // A row gets the listener once, when it is created; binding only changes its model.
            listener = this@AttachmentsAdapter.listener
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.view.setUiModel(attachments[position])
    }

    class ViewHolder(val view: AttachmentView) : RecyclerView.ViewHolder(view)
}
