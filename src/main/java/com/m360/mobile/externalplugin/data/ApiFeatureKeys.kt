/*
 * Serializable list of feature keys; allKeys holds the single known key.
 */
package com.m360.mobile.externalplugin.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiFeatureKeys(val featureKeys: List<String>) {
    companion object {
        val allKeys = listOf("fieldTraining")
    }
}
