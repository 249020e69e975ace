/*
 * Loads one training (a path, a program session or a course) chosen by its typed id, then fetches
 * its author and its progress at the same time. The training is fetched first because the author
 * lookup needs the author id stored on the loaded entity, while progress needs only the request's
 * id. The Either results are chained with flatMap and map. Any error is converted to M360Error,
 * reported, and wrapped in Response.Failure. RefreshMode supplies the freshness passed to each
 * repository and, for paths, the offline flag.
 */
package com.m360.mobile.mytrainings.core.interactor

import com.m360.mobile.attempt.core.interactor.GetCourseProgress
import com.m360.mobile.attempt.core.interactor.GetProgramProgress
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.mytrainings.core.interactor.helper.RefreshMode
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.interactor.GetPathProgress
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.toId
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LoadTrainingInteractor internal constructor(
    private val pathRepository: PathRepository,
    private val programRepository: ProgramRepository,
    private val courseRepository: CourseRepository,
    private val userRepository: UserRepository,
    private val getCourseProgress: GetCourseProgress,
    private val getProgramProgress: GetProgramProgress,
    private val getPathProgress: GetPathProgress,
) {
    suspend operator fun invoke(request: Request): Response {
        // The author and progress lookups start only after the training has loaded, since getUser
        // reads the author id from the loaded entity.
        return getTraining(request.trainingId, request.refreshMode).flatMap { training ->
            coroutineScope {
                // Both lookups run as children of coroutineScope, so the block finishes only after
                // both do, and an exception thrown in one, such as getUser's unsupported-type
                // error, cancels the other.
                val author = async { getUser(request.refreshMode, training) }
                val progress = async { getProgress(request.trainingId, request.refreshMode) }

                // The author result is unwrapped before progress, so when both fail the author
                // error is the one that reaches fold.
                author.await().flatMap { authorValue ->
                    progress.await().map { progressValue ->
                        Response.Success(training, authorValue, progressValue)
                    }
                }
            }
        }.fold(
            onSuccess = { it },
            onError = { error -> error.toM360Error().also { it.report() }.let(Response::Failure) }
        )
    }

    data class Request(val trainingId: MyWork.TrainingId, val refreshMode: RefreshMode)
    sealed class Response {
        /**
         * training is typed Any because it holds a Path, a ProgramSession or a Course, depending
         * on the request's type.
         */
        data class Success(val training: Any, val author: User?, val progress: Progress?) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * The when covers all three id types with no else branch, so adding a type needs a new branch
     * here and in getProgress.
     */
    private suspend fun getTraining(trainingId: MyWork.TrainingId, refreshMode: RefreshMode): Either<Any, Throwable> {
        return when(trainingId.type) {
            MyWork.TrainingId.Type.Path -> getPath(refreshMode, trainingId.id.toId())
            MyWork.TrainingId.Type.Program -> getProgramSession(refreshMode, trainingId.id.toId())
            MyWork.TrainingId.Type.Course -> getCourse(refreshMode, trainingId.id.toId())
        }
    }

    private suspend fun getPath(refreshMode: RefreshMode, pathId: Id<Path>): Either<Path, Throwable> {
        return pathRepository.getPath(pathId, refreshMode.freshness)
    }

    private suspend fun getProgramSession(refreshMode: RefreshMode, sessionId: Id<ProgramSession>): Either<ProgramSession, Throwable> {
        return programRepository.getProgramSession(sessionId, refreshMode.freshness)
    }

    private suspend fun getCourse(refreshMode: RefreshMode, courseId: Id<Course>): Either<Course, Throwable> {
        return courseRepository.getCourse(courseId, refreshMode.freshness)
    }

    // A training without an author yields a successful null user.
    private suspend fun getUser(refreshMode: RefreshMode, training: Any): Either<User?, Throwable> {
        val authorId = when (training) {
            is Path -> training.authorId
            is ProgramSession -> training.authorId?.toId()
            is Course -> training.authorId
            else -> throw IllegalArgumentException("This training is not supported : $training")
        }
        
        return if (authorId == null) {
            Success(null)
        } else {
            userRepository.getUser(authorId, refreshMode.freshness)
        }
    }

    /**
     * Each progress source takes a different argument: paths get a typed id plus the refresh
     * mode's offline flag, programs get the raw id, and courses get a typed id. Only the path
     * lookup is affected by the refresh mode.
     */
    private suspend fun getProgress(trainingId: MyWork.TrainingId, refreshMode: RefreshMode) : Either<Progress?, Throwable> {
        return when (trainingId.type) {
            MyWork.TrainingId.Type.Path -> getPathProgress(trainingId.id.toId<Path>(), refreshMode.isOffline)
            MyWork.TrainingId.Type.Program -> getProgramProgress(trainingId.id.raw)
            MyWork.TrainingId.Type.Course -> getCourseProgress(trainingId.id.toId<Course>())
        }
    }
}
