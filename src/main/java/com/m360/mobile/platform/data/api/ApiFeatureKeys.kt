/*
 * Serializable wrapper carrying a list of feature key strings.
 */
package com.m360.mobile.platform.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiFeatureKeys(
    val featureKeys: List<String>,
) {
    companion object {
        /**
         * Same three names as the boolean properties of ApiFeatures.
         */
        val allKeys = listOf("fieldTraining", "noProgram", "skillSolutionEnabledForGroup")
    }
}
