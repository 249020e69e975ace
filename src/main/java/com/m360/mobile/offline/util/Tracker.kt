package com.m360.mobile.offline.util

/**
 * Follows one download made of child downloads: each child reports its end to its parent tracker.
 */
interface Tracker {
    fun childHasFinished()
    fun failed(e: Exception?)
}
