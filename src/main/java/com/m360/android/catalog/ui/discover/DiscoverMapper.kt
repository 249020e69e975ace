/*
 * Converts discover-section UI models into what the Android views use: training lists without
 * loading placeholders, a discover-more card model, and a JSON string form of a section id that
 * can be passed as a String and parsed back.
 */
package com.m360.android.catalog.ui.discover

import com.m360.android.design.training.TrainingDiscoverUiModel
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.catalog.ui.model.DiscoverSectionUiModel
import com.m360.mobile.design.TrainingUiModel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Loading placeholders are dropped, so [Data(a), Loading, Data(b)] becomes [a, b].
 */
fun List<DiscoverSectionUiModel.Trainings.Training>.toTrainings(): List<TrainingUiModel> = mapNotNull {
    when (it) {
        DiscoverSectionUiModel.Trainings.Training.Loading -> null
        is DiscoverSectionUiModel.Trainings.Training.Data -> it.training
    }
}

fun DiscoverSectionUiModel.Trainings.DiscoverMore.toTraining() =
    TrainingDiscoverUiModel(
        title = title,
        description = description,
    )

fun DiscoverSectionId.toExtra(): String = Json.encodeToString(this)

/**
 * Throws if the string is not valid JSON for a DiscoverSectionId.
 */
fun String.toSectionId(): DiscoverSectionId = Json.decodeFromString<DiscoverSectionId>(this)
