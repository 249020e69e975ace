/*
 * Turns a course and a lookup of users into its catalog card: images come from the two factories,
 * the duration and platform label from the two mappers, and the author is resolved through the
 * users map.
 */
package com.m360.mobile.course.ui.mapper

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.ui.image.CourseImageFactory
import com.m360.mobile.design.Colors
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.training.ui.mapper.DurationUiMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id

/**
 * Builds the catalog card of a course; an author missing from users leaves the card without
 * portrait and with an empty author name.
 */
class CourseToTrainingUiModelMapper internal constructor(
    private val courseImageFactory: CourseImageFactory,
    private val userImageFactory: UserImageFactory,
    private val durationMapper: DurationUiMapper,
    private val externalContentLabelMapper: ExternalContentLabelMapper,
) {
    fun map(course: Course, users: Map<Id<User>, User>): TrainingUiModel {
        // Only the entry keyed by the course's authorId is read, and a course without authorId is
        // treated like one whose author is missing.
        val author = course.authorId?.let { users[it] }
        // mobileFriendly is true for any non-SCORM course and for a SCORM one only when it is
        // flagged mobile friendly; externalContent stays null unless an external platform is set.
        return TrainingUiModel(
            id = TrainingId(course.id.raw, TrainingType.COURSE),
            image = courseImageFactory.getImage(course.id),
            accent = Colors.course,
            authorImage = author?.let { userImageFactory.getPortrait(it.id) },
            author = author?.name.orEmpty(),
            title = course.name,
            duration = durationMapper.mapDuration(course.duration),
            mobileFriendly = !course.isScorm || course.isScormMobileFriendly,
            externalContent = course.externalContent?.externalPlatform?.let(externalContentLabelMapper::map),
        )
    }
}
