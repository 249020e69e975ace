/*
 * Sealed set of navigation events from a course element screen; each case carries the same
 * parameters as the matching Navigator callback in CourseElementContract.
 */
package com.m360.mobile.player.courseelements.navigation

import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.util.navigation.Navigation

sealed class CourseElementNavigation: Navigation() {
    data class Next(val courseElementId: String): CourseElementNavigation()
    data class QuestionAnswered(val courseElementId: String): CourseElementNavigation()
    data object Retry: CourseElementNavigation()
    /**
     * nextStep defaults to null, so Close can be sent without a follow-up step.
     */
    data class Close(val nextStep: AttemptNextStep? = null): CourseElementNavigation()
    data class MediaIsNotDownloaded(val isPdf: Boolean): CourseElementNavigation()
    data class ShareMedia(val path: String, val isPdf: Boolean): CourseElementNavigation()
}
