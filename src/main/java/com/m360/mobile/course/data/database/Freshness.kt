package com.m360.mobile.course.data.database

import kotlin.time.Duration

/**
 * Maximum age of a stored row that the DAOs of this package still accept; callers pass a Duration.
 */
typealias Freshness = Duration
