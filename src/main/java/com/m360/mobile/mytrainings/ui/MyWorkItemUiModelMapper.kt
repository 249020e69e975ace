/*
 * Turns a successful training load result into a list item. The loaded training is dispatched by
 * its runtime type to the course, path or program-session mapper, each given an author lookup map
 * built from the response. The response's progress is then mapped and copied onto the produced
 * model, and any other training type throws instead of yielding an item.
 */
package com.m360.mobile.mytrainings.ui

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.ui.mapper.CourseToTrainingUiModelMapper
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.mytrainings.core.interactor.LoadTrainingInteractor
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.ui.PathToTrainingUiModelMapper
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.ui.ProgramToTrainingUiModelMapper
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.training.ui.mapper.ProgressUiMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

class MyWorkItemUiModelMapper internal constructor(
    private val courseToTrainingUiModelMapper: CourseToTrainingUiModelMapper,
    private val pathToTrainingUiModelMapper: PathToTrainingUiModelMapper,
    private val programToTrainingUiModelMapper: ProgramToTrainingUiModelMapper,
    private val progressUiMapper: ProgressUiMapper
) {
    fun mapTraining(response: LoadTrainingInteractor.Response.Success): MyWorkItemUiModel.Data {
        val training = when (val training = response.training) {
            is Course -> mapCourse(training, response)
            is Path -> mapPath(training, response)
            is ProgramSession -> mapProgram(training, response)
            else -> {
                // error() throws IllegalStateException, so an unsupported training type reaches
                // the caller as an exception, not as a Data item.
                error("This kind of training is not supported : ${response.training}")
            }
        }
        return MyWorkItemUiModel.Data(training)
    }

    private fun mapCourse(
        course: Course,
        response: LoadTrainingInteractor.Response.Success
    ) = withProgress(
        courseToTrainingUiModelMapper.map(course, getAuthors(response)),
        response.progress
    )

    private fun mapPath(
        path: Path,
        response: LoadTrainingInteractor.Response.Success
    ) = withProgress(
        pathToTrainingUiModelMapper.map(path, getAuthors(response)),
        response.progress
    )

    private fun mapProgram(
        programSession: ProgramSession,
        response: LoadTrainingInteractor.Response.Success
    ) = withProgress(
        programToTrainingUiModelMapper.map(programSession, getAuthors(response)),
        response.progress
    )

    /**
     * copy replaces whatever progress the per-type mapper set with progressUiMapper's mapping of
     * the response progress, which may be null.
     */
    private fun withProgress(training: TrainingUiModel, progress: Progress?) =
        training.copy(progress = progressUiMapper.map(progress))

    /**
     * With an author present the map holds one entry keyed by its id, e.g. an author with id A
     * gives {A: author}. With no author it is empty, never null.
     */
    private fun getAuthors(response: LoadTrainingInteractor.Response.Success): Map<Id<User>, User> =
        response.author?.let {
            mapOf(it.id to it)
        } ?: emptyMap()
}
