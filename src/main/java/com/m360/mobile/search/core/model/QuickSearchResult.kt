/*
 * Bundles quick search outcomes for four kinds, each holding its own section or the Throwable it
 * failed with, so one kind can fail while others succeed.
 */
package com.m360.mobile.search.core.model

import com.m360.mobile.util.Either

data class QuickSearchResult(
    val courses: Either<QuickSearchSection<QuickSearchItem.Course>, Throwable>,
    val paths: Either<QuickSearchSection<QuickSearchItem.Path>, Throwable>,
    val programSessions: Either<QuickSearchSection<QuickSearchItem.ProgramSession>, Throwable>,
    val activities: Either<QuickSearchSection<QuickSearchItem.Activity>, Throwable>,
)
