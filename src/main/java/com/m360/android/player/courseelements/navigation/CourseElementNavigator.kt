/*
 * Turns each navigation event from the shared player layer into exactly one call on the injected
 * platform navigator, passing along only the fields that event carries; the class holds no state
 * of its own.
 */
package com.m360.android.player.courseelements.navigation

import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract

internal class CourseElementNavigator(private val navigator: CourseElementContract.Navigator) {
    fun navigate(navigation: CourseElementNavigation) {
        when (navigation) {
            is CourseElementNavigation.Close -> {
                navigator.onClose(navigation.nextStep)
            }
            is CourseElementNavigation.MediaIsNotDownloaded -> {
                navigator.onMediaIsNotDownloaded(navigation.isPdf)
            }
            is CourseElementNavigation.Next -> navigator.onNext(navigation.courseElementId)
            is CourseElementNavigation.QuestionAnswered -> {
                navigator.onQuestionAnswered(navigation.courseElementId)
            }
            // Retry is matched by equality rather than by type check, so it is a single value with
            // no fields, and its callback takes no arguments.
            CourseElementNavigation.Retry -> navigator.onRetry()
            is CourseElementNavigation.ShareMedia -> {
                navigator.onShareMedia(navigation.path, navigation.isPdf)
            }
        }
    }
}
