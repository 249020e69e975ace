/*
 * Turns the history and the loaded trainings into list items. Each entry is looked up in the map
 * for its type, drawn by the course, path or program mapper with the shared authors, and given its
 * progress and a completion text. Entries that are not found are dropped, and if none remain the
 * result is Empty. Errors go through the shared error mapper.
 */
package com.m360.mobile.history.ui

import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.course.ui.mapper.CourseToTrainingUiModelMapper
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.history.core.interactor.GetTrainingHistoryInteractor
import com.m360.mobile.path.ui.PathToTrainingUiModelMapper
import com.m360.mobile.program.ui.ProgramToTrainingUiModelMapper
import com.m360.mobile.training.ui.mapper.ProgressUiMapper
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.Id
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.error.M360Error

internal class HistoryUiModelMapper(
    private val courseToTrainingUiModelMapper: CourseToTrainingUiModelMapper,
    private val pathToTrainingUiModelMapper: PathToTrainingUiModelMapper,
    private val programToTrainingUiModelMapper: ProgramToTrainingUiModelMapper,
    private val progressUiMapper: ProgressUiMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val timeToTextMapper: TimeToTextMapper,
) {

    /**
     * Trainings that could not be loaded are left out, the order of the history is kept.
     */
    fun map(response: GetTrainingHistoryInteractor.Response.Success): HistoryUiModel {
        // The progress lookup by training id may pass null when no progress is loaded; a null
        // completedAt gives a null completedText.
        val items = response.history.mapNotNull { entry ->
            mapTraining(entry.training, response.items)?.let { training ->
                HistoryUiModel.Item(
                    training = training.copy(progress = progressUiMapper.map(response.items.progresses[entry.training.id])),
                    completedText = entry.completedAt?.let { timeToTextMapper.getDurationText(it, DurationTextMode.Long) },
                )
            }
        }
        // The result is Empty also when the history had entries but none were loaded; e.g. two
        // entries both missing from the maps.
        return if (items.isEmpty()) HistoryUiModel.Empty else HistoryUiModel.Content(items)
    }

    /**
     * Returns null when the loaded items have no entry for that id.
     */
    private fun mapTraining(
        training: CatalogTraining,
        items: com.m360.mobile.catalog.core.interactor.GetDiscoverItemsInteractor.Response.Success,
    ): TrainingUiModel? = when (training.type) {
        // The id is rewrapped with Id(raw) to match the key type of the per-type map; the same is
        // done for paths and program sessions.
        CatalogTraining.Type.COURSE -> items.courses[Id(training.id.raw)]?.let {
            courseToTrainingUiModelMapper.map(it, items.authors)
        }
        CatalogTraining.Type.PATH -> items.paths[Id(training.id.raw)]?.let {
            pathToTrainingUiModelMapper.map(it, items.authors)
        }
        CatalogTraining.Type.PROGRAM -> items.programSessions[Id(training.id.raw)]?.let {
            programToTrainingUiModelMapper.map(it, items.authors)
        }
    }

    /**
     * Delegates to the shared error mapper, so history errors look the same as errors elsewhere.
     */
    fun map(error: M360Error): ErrorUiModel = errorUiModelMapper.mapError(error)
}
