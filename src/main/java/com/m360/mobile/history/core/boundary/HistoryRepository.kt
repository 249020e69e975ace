package com.m360.mobile.history.core.boundary

import com.m360.mobile.history.core.entity.TrainingHistoryItem
import com.m360.mobile.util.Either

interface HistoryRepository {
    /** The trainings the signed-in user completed, the most recent first. */
    suspend fun getTrainingHistory(): Either<List<TrainingHistoryItem>, Throwable>
}
