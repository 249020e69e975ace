/*
 * Serializable set of three feature flags; any flag missing from the input decodes as false.
 */
package com.m360.mobile.platform.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiFeatures(
    val fieldTraining: Boolean = false,
    val noProgram: Boolean = false,
    val skillSolutionEnabledForGroup: Boolean = false,
)
