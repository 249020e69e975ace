/*
 * Shows one course element as an icon and a title inside a RecyclerView row, inflated from
 * view_course_course_element by one of two factory methods. bind also wires a click that passes
 * the model to the listener, so the listener must be set before bind to take effect.
 * bindForCompose only fills the icon and title and leaves click handling untouched.
 */
package com.m360.android.design.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.m360.android.design.R
import com.m360.mobile.design.CourseElementUiModel

class CourseElementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface Listener {
        fun onCourseElementClick(model: CourseElementUiModel)
    }

    private val iconView: ImageView = itemView.findViewById(R.id.icon)
    private val titleView: TextView = itemView.findViewById(R.id.title)

    var listener: Listener? = null

    fun bind(model: CourseElementUiModel) {
        iconView.setImageResource(model.icon)
        titleView.setText(model.title)
        listener?.let { listener ->
            itemView.setOnClickListener {
                listener.onCourseElementClick(model)
            }
        }
        // With no listener the row is marked not clickable, and a listener assigned later only
        // applies once bind runs again.
        itemView.isClickable = listener != null
    }

    fun bindForCompose(model: CourseElementUiModel) {
        iconView.setImageResource(model.icon)
        titleView.setText(model.title)
    }

    companion object {
        fun create(parent: ViewGroup): CourseElementViewHolder {
            return CourseElementViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.view_course_course_element, parent, false)
            )
        }

        fun create(context: Context): CourseElementViewHolder {
            // With a null root the layout_* attributes of the layout's top element are ignored,
            // unlike the parent-based create, which reads them from the parent without attaching.
            return CourseElementViewHolder(LayoutInflater.from(context).inflate(R.layout.view_course_course_element, null))
        }
    }
}
