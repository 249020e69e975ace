package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.util.error.M360Error
import kotlin.time.Duration

/**
 * The attempt can't be closed yet: its minimum time [minTime] is not spent.
 */
class MinDurationNotReachedException(val minTime: Duration) : M360Error.Business("min_duration_not_reached")
