/*
 * Gives the label key for the placeholder's action button by error level: close, retry, or ok for
 * any other level.
 */
@file:JvmName("CourseElementErrorViewMapperKt")

package com.m360.mobile.player.courseelements.ui

import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel

internal fun ErrorLevel.toActionNameId(): String {
    return when(this) {
        ErrorLevel.CRITICAL -> "close"
        ErrorLevel.MAJOR -> "retry"
        else -> "ok"
    }
}
