/*
 * One serialized history entry; collection and completedAt default to null when absent from the
 * JSON.
 */
package com.m360.mobile.history.data.api

import com.m360.mobile.catalog.data.api.ApiCatalogTraining
import kotlinx.serialization.Serializable

@Serializable
data class ApiTrainingHistoryItem(
    val _id: String,
    val collection: ApiCatalogTraining.Type? = null,
    val completedAt: String? = null,
)
