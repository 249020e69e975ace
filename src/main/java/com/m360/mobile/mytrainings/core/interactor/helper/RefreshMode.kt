/*
 * Three load modes, each pairing an offline flag with a maximum data age: offline accepts any age,
 * online seven days, and forced refresh three seconds.
 */
package com.m360.mobile.mytrainings.core.interactor.helper

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

sealed class RefreshMode(
    val isOffline: Boolean,
    val freshness: Duration
) {
    object Offline: RefreshMode(true, Duration.INFINITE)

    object Online: RefreshMode(false, 7.toDuration(DurationUnit.DAYS))

    object OnlineForceRefresh: RefreshMode(false, 3.toDuration(DurationUnit.SECONDS))
}
