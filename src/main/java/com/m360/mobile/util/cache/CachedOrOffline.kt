/*
 * Holds a freshness duration, compared by value as a data class.
 */
package com.m360.mobile.util.cache

import kotlin.time.Duration

data class CachedOrOffline(val freshness: Duration)
