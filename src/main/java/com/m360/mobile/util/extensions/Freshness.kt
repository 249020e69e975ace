package com.m360.mobile.util.extensions

import com.m360.mobile.util.Timestamp
import kotlin.time.Duration

/**
 * [this] is a sync time in milliseconds; it is fresh when it is younger than [freshness].
 */
fun Long.isFreshEnough(freshness: Duration): Boolean = Timestamp(this).isFreshEnough(freshness)

/**
 * The oldest sync time still fresh for [this] freshness.
 */
fun Duration.toSyncedAt(): Timestamp =
    if (isInfinite()) Timestamp(0) else Timestamp.now() - this
