package com.m360.mobile.offline.util

/**
 * Follows one download made of [runningChildNumber] child downloads: each child reports its end to
 * its father trackers.
 */
interface Tracker {
    var runningChildNumber: Int
    fun addFatherTracker(fatherTracker: Tracker?)
    fun childHasFinished()
    fun failed(e: Exception?)
}
