package com.m360.android.path.ui.description.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.path.R

/**
 * The text telling why the next step is locked, shown above that step.
 */
internal class StepLockViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {

    fun bind(lockText: String) {
        textView.text = lockText
    }

    companion object {
        fun create(parent: ViewGroup) = StepLockViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_path_step_lock, parent, false) as TextView,
        )
    }
}
