/*
 * Pairs a course id with its nullable offlinedAt timestamp and catalog groups.
 */
package com.m360.mobile.sharedmode.core.entity

import com.m360.mobile.util.Timestamp

data class SharedModeCourse(
    val id: String,
    val offlinedAt: Timestamp?,
    val catalogGroups: List<String>,
)
