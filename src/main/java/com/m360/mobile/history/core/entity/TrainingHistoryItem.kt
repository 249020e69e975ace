package com.m360.mobile.history.core.entity

import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.util.Timestamp

/**
 * A training the user completed; [completedAt] is null when the platform did not record it.
 */
data class TrainingHistoryItem(
    val training: CatalogTraining,
    val completedAt: Timestamp?,
)
