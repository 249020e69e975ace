/*
 * Turns course-player events into named analytics events, each with a property map, and sends them
 * through AnalyticsManager.logEvent. Every override builds its map on the spot and keeps no state
 * between calls. The shared helpers fill the repeated properties: programId reads the program
 * session id from an AttemptContext, getActivityType names a CourseElement, and
 * toAmplitudeJsonString names a CourseElement.Type. The two onPlayActivity overloads send the same
 * event name, one for a PlayerAttempt and one for an Attempt, so both kinds of attempt report
 * through a single event.
 */
package com.m360.android.player.analytics

import android.content.Context
import com.m360.android.util.extensions.isLandscape
import com.m360.android.util.extensions.isTablet
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.Id
import java.util.Locale

class PlayerAnalyticsImpl(
    private val context: Context,
    private val analytics: AnalyticsManager,
) : PlayerAnalytics {

    override fun onLearnLaunchCourse(progress: Int, numberOfActivities: Int, attemptContext: AttemptContext) {
        // The program session id is null unless the context is a program context.
        analytics.logEvent(
            "Learn - Launch Course", mapOf(
                "progress" to progress,
                "number of activities" to numberOfActivities,
                "course id" to attemptContext.courseId,
                "programSession id" to attemptContext.programId()
            )
        )
    }

    /**
     * The context may be null; then "course id" and "programSession id" are both sent as null
     * values.
     */
    override fun onFinishTraining(attemptContext: AttemptContext?) {
        analytics.logEvent(
            "Finish training", mapOf(
                "course id" to attemptContext?.courseId,
                "programSession id" to attemptContext?.programId()
            )
        )
    }

    /**
     * The activity number is one-based: the element at index 2 gives 3. indexOf uses equality, so
     * an element not in the list gives -1 + 1 = 0. Media type is the lowercased enum name for
     * media elements and null for every other element.
     */
    override fun onPlayActivity(attempt: PlayerAttempt, courseElement: CourseElement) {
        analytics.logEvent(
            "Learn - Play Activity",
            mapOf(
                "activity type" to getActivityType(courseElement),
                "progress" to attempt.progress,
                "activity number" to attempt.elements.indexOf(courseElement) + 1,
                "media type" to (courseElement as? CourseElement.Media)?.mediaType?.name?.lowercase(),
                "course id" to attempt.context.courseId,
                "programSession id" to attempt.context.programId(),
                "isLandscape" to context.isLandscape(),
                "isTablet" to context.isTablet
            )
        )
    }

    /**
     * Unlike the PlayerAttempt overload, this one finds the element by id, not by equality, and
     * sends the course id as its raw value; an element with no match gives activity number 0.
     */
    override fun onPlayActivity(attempt: Attempt, courseElement: CourseElement) {
        analytics.logEvent(
            "Learn - Play Activity",
            mapOf(
                "activity type" to getActivityType(courseElement),
                "progress" to attempt.progress,
                "activity number" to attempt.elements.indexOfFirst { it.id == courseElement.id } + 1,
                "media type" to (courseElement as? CourseElement.Media)?.mediaType?.name?.lowercase(),
                "programSession id" to attempt.context.programId(),
                "course id" to attempt.context.courseId.raw,
                "isLandscape" to context.isLandscape(),
                "isTablet" to context.isTablet
            )
        )
    }

    /**
     * Only a Program context has a program session; every other context gives null.
     */
    private fun AttemptContext.programId(): String? {
        return (this as? AttemptContext.Program)?.programSessionId
    }

    /**
     * This is a when expression with no else branch, so it must cover every CourseElement subtype;
     * a new subtype will not compile until it gets a label here.
     */
    private fun getActivityType(activityType: CourseElement) = when (activityType) {
        is CourseElement.Media -> "media"
        is CourseElement.Sheet -> "sheet"
        is CourseElement.Question.MultipleChoices -> "multipleChoices"
        is CourseElement.Question.Order -> "order"
        is CourseElement.Question.Linker -> "linker"
        is CourseElement.Question.Open -> "open"
        is CourseElement.Question.TrueFalse -> "trueFalse"
        is CourseElement.Question.Area -> "area"
        is CourseElement.Question.FillTheGaps -> "fillTheGaps"
        is CourseElement.Question.Screencast -> "screencast"
        is CourseElement.Question.Bongo -> "bongo"
        is CourseElement.Question.VideoPitch -> "videoPitch"
    }

    override fun onDisplayQuestionCorrection(
        activityType: CourseElement.Type,
        progress: Int,
        activityPosition: Int,
        attemptContext: AttemptContext?,
        success: PlayerAnalytics.CorrectionDescriptionSuccess
    ) {
        // The position arrives zero-based and is sent one-based, as in onPlayActivity. success is
        // sent as its toString text.
        analytics.logEvent(
            "Learn - Display Correction of Question", mapOf(
                "activity type" to toAmplitudeJsonString(activityType),
                "progress" to progress,
                "activity number" to activityPosition + 1,
                "course id" to attemptContext?.courseId,
                "programSession id" to attemptContext?.programId(),
                "success" to success.toString(),
            )
        )
    }

    /**
     * The substring runs from 0 to the full length, so the whole enum name is kept. It is
     * lowercased with the English locale, so the result does not depend on the device language,
     * and an "s" is appended: a type named Order would give "orders".
     */
    private fun toAmplitudeJsonString(activityType: CourseElement.Type): String {
        return "${
            activityType.name.substring(
                startIndex = 0,
                endIndex = activityType.name.length
            ).lowercase(Locale.ENGLISH)
        }s"
    }

    override fun onSheetDownload() {
        analytics.logEvent(
            name = "Learn - download cheat sheet"
        )
    }

    /**
     * The media id is sent as its raw value, next to the file extension given by the caller.
     */
    override fun onMediaDownload(mediaId: Id<Media>, fileExtension: String) {
        analytics.logEvent(
            name = "Learn - download document",
            properties = mapOf(
                "document id" to mediaId.raw,
                "document extension" to fileExtension
            )
        )
    }
}
