package com.m360.mobile.course.core.entity

/**
 * Success rate, number of views and median time of a course; each may be unknown.
 */
data class CourseStats(
    val success: Double?,
    val views: Int?,
    val medianTime: Double?,
)
