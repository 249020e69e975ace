/*
 * Looks up its four child views once, when it is built, and fills them from a
 * CourseElementPreviewUiModel on each bind, so one holder can be rebound for different posts.
 */
package com.m360.android.feed.ui.view.viewholder.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import com.m360.android.feed.R
import com.m360.mobile.feed.ui.model.component.CourseElementPreviewUiModel
import com.m360.mobile.util.ui.setImage

/**
 * The course element a post is about: its image, title, subtitle and the reactions recap.
 */
class CourseElementPreviewViewHolder(val view: View) {

    private val imageView: ImageView = view.findViewById(R.id.courseElementImage)
    private val titleView: TextView = view.findViewById(R.id.courseElementTitle)
    private val subtitleView: TextView = view.findViewById(R.id.courseElementSubtitle)
    private val reactionsView: ComposeView = view.findViewById(R.id.courseElementReactions)

    fun bind(uiModel: CourseElementPreviewUiModel) {
        imageView.setImage(uiModel.image)
        titleView.text = uiModel.title
        subtitleView.text = uiModel.subtitle
        // When there is no reactions count the area is hidden, but its content is still set just
        // below.
        reactionsView.isVisible = uiModel.reactionsCount != null
        reactionsView.setContent { CourseElementReactionsContent(uiModel)() }
    }

    fun setOnReactionsRecapClickListener(listener: View.OnClickListener?) {
        reactionsView.setOnClickListener(listener)
        // setOnClickListener makes a view clickable even when given null, so clickability is set
        // again afterwards to match whether a listener exists.
        reactionsView.isClickable = listener != null
    }
}
