/*
 * Domain view of one group's active features, mapped from ApiGroupFeatures.
 */
package com.m360.mobile.platform.core.entity

data class GroupFeatures(
    val pathsEnrollmentPlugin: Boolean,
)
