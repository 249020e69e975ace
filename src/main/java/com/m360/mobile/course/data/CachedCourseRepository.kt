package com.m360.mobile.course.data

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.course.core.entity.CourseStats
import com.m360.mobile.course.core.entity.CourseTitle
import com.m360.mobile.course.core.entity.ImportJob
import com.m360.mobile.course.data.api.ApiCourse
import com.m360.mobile.course.data.api.ApiCourseExternalContent
import com.m360.mobile.course.data.api.ApiCourseName
import com.m360.mobile.course.data.api.ApiCourseStats
import com.m360.mobile.course.data.api.ApiImportJob
import com.m360.mobile.course.data.api.toCourseElementType
import com.m360.mobile.training.core.entity.TrainingDuration
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.reportFailure
import com.m360.mobile.util.toId

private const val GET_COURSE_BATCH_SIZE = 10

private fun ApiCourseStats.toModel() = CourseStats(success, views, medianTime)

private fun ApiCourseName.toModel() = CourseTitle(Id(_id), name)

internal fun ApiCourse.toModel(
    currentContentLanguage: String,
): Course =
    Course(
        id = Id(_id),
        companyId = company._id.toId(),
        authorId = author?.toId(),
        name = name,
        description = description ?: "",
        mainMedia = mainMedia,
        elements = elements.mapNotNull(ApiCourse.ElementSummary::toModel),
        externalContent = externalContent?.toModel(),
        isScorm = scorm != null,
        isMobileFriendly = if (scorm != null || type == ApiCourse.Type.standardLearningContent) mobileFriendly
            ?: false else true,
        duration = courseDuration?.let { TrainingDuration(it, TrainingDuration.Unit.MINUTE) },
        skills = skills.orEmpty().map(ApiCourse.Skill::toModel),
        offlinedAt = offlinedAt?.let { Timestamp.fromIso8601String(it) },
        isDiscussionEnabled = !socialDiscussionDisabled,
        currentContentLanguage = getCurrentLanguage(currentContentLanguage),
        defaultContentLanguage = defaultLang ?: currentContentLanguage,
        availableLanguages = listOfNotNull(sourceLang) + translationsLangs.orEmpty()
            .filter { it.published }
            .map { it.lang },
        syncedAt = Timestamp.now(),
        type = type?.mapToType()
    )

fun ApiCourseExternalContent.toModel() = Course.ExternalContent(
    platform = externalPlatform,
    url = mobileLaunchUrl ?: launchUrl,
)

/**
 * Returns null when the element cannot be converted, after reporting the exception.
 */
private fun ApiCourse.ElementSummary.toModel(): CourseElementSummary? {
    // Elements of an unknown type are reported and skipped
    val outcome: Either<CourseElementSummary, Throwable> = try {
        Success(
            CourseElementSummary(
                id = _id.toId(),
                type = collection.toCourseElementType(),
                name = name,
            )
        )
    } catch (e: Throwable) {
        Failure(e)
    }
    return outcome.reportFailure().getOrNull()
}

private fun ApiCourse.Skill.toModel() =
    Course.Skill(_id)

private fun ApiCourse.getCurrentLanguage(
    preferredLanguage: String,
) = when {
    // The preferred language is kept when it is the default, the source or a published
    // translation; otherwise the default is used, or an empty string if there is no default.
    this.defaultLang == preferredLanguage ||
        this.sourceLang == preferredLanguage
    -> preferredLanguage
    (this.translationsLangs.orEmpty().any { it.published && it.lang == preferredLanguage }) ->
        preferredLanguage

    else -> this.defaultLang.orEmpty()
}

private fun ApiCourse.Type.mapToType() = when(this) {
    ApiCourse.Type.external -> Course.Type.External
    ApiCourse.Type.internal -> Course.Type.Internal
    ApiCourse.Type.scorm -> Course.Type.Scorm
    ApiCourse.Type.standardLearningContent -> Course.Type.StandardLearningContent
}

internal fun ApiImportJob.mapToImportJob(): ImportJob =
    ImportJob(status = this.status?.mapToStatus())

/**
 * A null status maps to null rather than to any of the known statuses.
 */
private fun ApiImportJob.Status?.mapToStatus(): ImportJob.Status? = when(this) {
    ApiImportJob.Status.COMPLETE -> ImportJob.Status.Complete
    ApiImportJob.Status.ERROR -> ImportJob.Status.Error
    ApiImportJob.Status.RUNNING -> ImportJob.Status.Running
    ApiImportJob.Status.TIMEOUT -> ImportJob.Status.Timeout
    null -> null
}
