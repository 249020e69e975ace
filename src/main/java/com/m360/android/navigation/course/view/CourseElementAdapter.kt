/*
 * Holds course element ui models for a RecyclerView and hands every bound holder the current click
 * listener. Both setters replace state and rebind all rows, so a listener set after the elements
 * still reaches the rows on screen.
 */
package com.m360.android.navigation.course.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.course.CourseElementViewHolder
import com.m360.mobile.design.CourseElementUiModel

/**
 * The elements of a course, in the order given; a click on one is passed to the listener.
 */
class CourseElementAdapter : RecyclerView.Adapter<CourseElementViewHolder>() {

    private var elements: List<CourseElementUiModel> = emptyList()
    private var listener: CourseElementViewHolder.Listener? = null

    /**
     * Wraps the function in the holder's listener interface. Holders only get it on bind, so all
     * rows are rebound.
     */
    fun setListener(listener: (CourseElementUiModel) -> Unit) {
        this.listener = object : CourseElementViewHolder.Listener {
            override fun onCourseElementClick(model: CourseElementUiModel) = listener(model)
        }
        notifyDataSetChanged()
    }

    fun setElements(elements: List<CourseElementUiModel>) {
        this.elements = elements
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = elements.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseElementViewHolder =
        CourseElementViewHolder.create(parent)

    override fun onBindViewHolder(holder: CourseElementViewHolder, position: Int) {
        // Until setListener is called, this is null.
        holder.listener = listener
        holder.bind(elements[position])
    }
}
