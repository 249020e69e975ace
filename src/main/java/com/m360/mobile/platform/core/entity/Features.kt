/*
 * Holds three boolean feature switches as one immutable value with structural equality.
 */
package com.m360.mobile.platform.core.entity

data class Features(
    val fieldTraining: Boolean,
    val noProgram: Boolean,
    val skillSolutionEnabledForGroup: Boolean,
)
