/*
 * Converts the API refresh status into the domain RefreshAttemptStatus. The JvmName annotation
 * fixes the JVM class name of this file.
 */
@file:JvmName("OnlineRusticiRepositoryKt")

package com.m360.mobile.rustici.data

import com.m360.mobile.rustici.core.entity.RefreshAttemptStatus
import com.m360.mobile.rustici.data.api.ApiRefreshCourse

/**
 * The when has no else branch, so a new Status constant will not compile until it is mapped here.
 * A null status gives a null result.
 */
internal fun ApiRefreshCourse.mapToRefreshCourseStatus() = when (status) {
    ApiRefreshCourse.Status.inProgress -> RefreshAttemptStatus.IN_PROGRESS
    ApiRefreshCourse.Status.completed -> RefreshAttemptStatus.COMPLETED
    null -> null
}
