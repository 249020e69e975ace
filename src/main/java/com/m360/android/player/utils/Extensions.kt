/*
 * Reads launch extras from the two player activities to get the offline flag, the course id and
 * the forum highlights parameters. Each property checks the activity's concrete type and reads
 * that activity's own extra key. Any other activity gets defaults: online, an empty course id, and
 * no session ids.
 */
package com.m360.android.player.utils

import android.app.Activity
import com.m360.android.player.courseplayer.ui.view.CoursePlayerActivity
import com.m360.android.player.elementviewer.ui.view.ElementViewerActivity
import com.m360.android.player.forumhighlights.navigation.ForumHighlightsNavigator
import com.m360.android.util.extensions.getExtra
import com.m360.mobile.attempt.core.entity.AttemptContext

/**
 * Only the course player's params carry an offline flag; the element viewer always reports online.
 */
internal val Activity.isOffline: Boolean
    get() = when (this) {
        is CoursePlayerActivity -> getExtra<CoursePlayerActivity.Params>(CoursePlayerActivity.KEY_PARAMS).playOffline
        is ElementViewerActivity -> false
        else -> false
    }

/**
 * The course player reads the raw id from its attempt context, while the element viewer stores the
 * id directly as a string extra.
 */
internal val Activity.courseId: String
    get() = when (this) {
        is CoursePlayerActivity -> getExtra<CoursePlayerActivity.Params>(CoursePlayerActivity.KEY_PARAMS).attemptContext.courseId.raw
        is ElementViewerActivity -> getExtra<String>(ElementViewerActivity.EXTRA_COURSE_ID)
        else -> ""
    }

internal val Activity.highlightsParams: ForumHighlightsNavigator.Params
    get() {
        return when (this) {
            is CoursePlayerActivity -> {
                // Each session id is set only when the attempt context has the matching type. A
                // Path context yields (courseId, null, pathSessionId).
                getExtra<CoursePlayerActivity.Params>(CoursePlayerActivity.KEY_PARAMS).let {
                    ForumHighlightsNavigator.Params(
                        it.attemptContext.courseId.raw,
                        (it.attemptContext as? AttemptContext.Program)?.programSessionId,
                        (it.attemptContext as? AttemptContext.Path)?.pathSessionId
                    )
                }
            }

            is ElementViewerActivity -> {
                // The element viewer has no attempt context, so both session ids are null.
                ForumHighlightsNavigator.Params(getExtra<String>(ElementViewerActivity.EXTRA_COURSE_ID), null, null)
            }

            else -> ForumHighlightsNavigator.Params("", null, null)
        }
    }
