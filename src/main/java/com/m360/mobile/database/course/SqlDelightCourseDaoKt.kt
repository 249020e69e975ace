/*
 * Maps a course row to the Course entity and back, with stats kept in the row's own columns and
 * element summaries passed in separately. Enum-like columns hold enum names that valueOf reads
 * back, so an unknown name throws IllegalArgumentException.
 */
@file:JvmName("SqlDelightCourseDaoKt")

package com.m360.mobile.database.course

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.course.core.entity.CourseStats
import com.m360.mobile.training.core.entity.TrainingDuration
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId

/**
 * The external content is only built when both its platform and its launch url are stored, the
 * duration only when both its value and its unit are.
 */
internal fun DbCourse.toModel(elements: List<CourseElementSummary>) = Course(
    id = id.toId(),
    companyId = companyId.toId(),
    authorId = authorId?.toId(),
    name = name,
    description = description,
    mainMediaId = mainMediaId,
    elements = elements,
    externalContent = if (externalContentPlatform != null && externalContentLaunchUrl != null) {
        Course.ExternalContent(externalPlatform = externalContentPlatform, launchUrl = externalContentLaunchUrl)
    } else {
        null
    },
    isScorm = isScorm,
    isScormMobileFriendly = isScormMobileFriendly,
    duration = if (durationValue != null && durationUnit != null) {
        // The value widens exactly from Float to Double when stored, so narrowing it back gives
        // the same value. The unit must be a TrainingDuration.Unit name.
        TrainingDuration(value = durationValue.toFloat(), unit = TrainingDuration.Unit.valueOf(durationUnit))
    } else {
        null
    },
    skills = skills.map { Course.Skill(id = it) },
    offlinedAt = offlinedAt?.let { Timestamp(it) },
    isSocialEnabled = isSocialEnabled,
    currentLanguage = currentLanguage,
    defaultLanguage = defaultLanguage,
    languages = availableTranslations.orEmpty(),
    syncedAt = Timestamp(syncedAt),
    type = type?.let { Course.Type.valueOf(it) },
)

/**
 * Null when no stat is stored.
 */
internal fun DbCourse.toCourseStats(): CourseStats? =
    if (statsSuccess == null && statsViews == null && statsMedianTime == null) {
        null
    } else {
        // Any one stat is enough: statsViews 12 alone gives CourseStats(success null, views 12,
        // medianTime null).
        CourseStats(success = statsSuccess, views = statsViews?.toInt(), medianTime = statsMedianTime)
    }

/**
 * A null stats argument leaves all three stat columns null, which toCourseStats reads back as
 * null. storeCourse passes the stats it found already stored.
 */
internal fun Course.toDbCourse(stats: CourseStats?) = DbCourse(
    id = id.raw,
    companyId = companyId.raw,
    authorId = authorId?.raw,
    name = name,
    description = description,
    mainMediaId = mainMediaId,
    elementIds = elements.map { it.id.raw },
    externalContentPlatform = externalContent?.externalPlatform,
    externalContentLaunchUrl = externalContent?.launchUrl,
    isScorm = isScorm,
    isScormMobileFriendly = isScormMobileFriendly,
    durationValue = duration?.value?.toDouble(),
    durationUnit = duration?.unit?.name,
    statsSuccess = stats?.success,
    statsViews = stats?.views?.toLong(),
    statsMedianTime = stats?.medianTime,
    skills = skills.map { it.id },
    offlinedAt = offlinedAt?.milliseconds,
    isSocialEnabled = isSocialEnabled,
    currentLanguage = currentLanguage,
    defaultLanguage = defaultLanguage,
    availableTranslations = languages,
    syncedAt = syncedAt.milliseconds,
    type = type?.name,
)
