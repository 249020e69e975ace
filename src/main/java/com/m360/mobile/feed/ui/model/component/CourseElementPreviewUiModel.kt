package com.m360.mobile.feed.ui.model.component

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Image

/**
 * The course element a post is about, with the reactions it got (reactionsCount null: none).
 */
data class CourseElementPreviewUiModel(
    val courseElementId: Id<CourseElement>,
    val courseElementType: CourseElement.Type,
    val courseId: Id<Course>,
    val programId: Id<ProgramSession>,
    val image: Image,
    val title: String,
    val subtitle: String,
    val reactions: Map<Reactions.Type, CustomReactionImage?>,
    val reactionsCount: String?,
)
