/*
 * Turns the API's history entries into TrainingHistoryItem values, dropping entries without a
 * collection, and sorts them by completion, newest first. API errors are passed through unchanged.
 */
package com.m360.mobile.history.data

import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.catalog.data.api.ApiCatalogTraining
import com.m360.mobile.history.core.boundary.HistoryRepository
import com.m360.mobile.history.core.entity.TrainingHistoryItem
import com.m360.mobile.history.data.api.ApiTrainingHistoryItem
import com.m360.mobile.history.data.api.HistoryApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String

class ApiHistoryRepository(private val historyApi: HistoryApi) : HistoryRepository {

    /**
     * sortedByDescending treats null as lower than any timestamp, so entries with no completedAt
     * come last.
     */
    override suspend fun getTrainingHistory(): Either<List<TrainingHistoryItem>, Throwable> =
        when (val result = historyApi.getTrainingHistory()) {
            is Either.First -> Either.first(
                result.value.mapNotNull { it.toEntity() }.sortedByDescending { it.completedAt },
            )
            is Either.Second -> Either.second(result.value)
        }
}

/**
 * Entries of an unknown collection are dropped.
 */
private fun ApiTrainingHistoryItem.toEntity(): TrainingHistoryItem? {
    // The when covers every enum value and null; a null collection returns null, and mapNotNull
    // then drops the entry.
    val type = when (collection) {
        ApiCatalogTraining.Type.courses -> CatalogTraining.Type.COURSE
        ApiCatalogTraining.Type.paths -> CatalogTraining.Type.PATH
        ApiCatalogTraining.Type.programSessions -> CatalogTraining.Type.PROGRAM
        null -> return null
    }
    // The raw id is wrapped as it is; completedAt is parsed from ISO 8601 only when present.
    return TrainingHistoryItem(
        training = CatalogTraining(Id(_id), type),
        completedAt = completedAt?.let { Timestamp.fromIso8601String(it) },
    )
}
