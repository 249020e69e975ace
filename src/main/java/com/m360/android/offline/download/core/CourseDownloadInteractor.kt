/*
 * Decides whether a single course may be downloaded offline from the attempt context stored for
 * it, then starts the download through AndroidDownloadCenter. The result is mapped to a Response,
 * so callers get either a refusal reason or a download outcome instead of exceptions.
 */
package com.m360.android.offline.download.core

import com.m360.android.offline.download.AndroidDownloadCenter
import com.m360.android.offline.download.utils.NotEnoughSpaceException
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.data.CourseContextRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.log.log
import java.io.IOException
import javax.inject.Inject

class CourseDownloadInteractor @Inject constructor(
    private val downloadCenter: AndroidDownloadCenter,
    private val courseContextRepository: CourseContextRepository,
) {
    suspend fun download(courseId: String): Response {
        // The stored context is looked up using a Free context built from the id. Either.First
        // holds the found context, and any Either.Second becomes Response.Failure without a
        // download.
        return when (val courseContext = courseContextRepository.getCourseContext(AttemptContext.Free(courseId.toId()))) {
            is Either.First -> when (courseContext.value.attemptContext) {
                // force download in challenge mode
                is AttemptContext.Challenge -> downloadCourse(courseId)
                // forbid download in program mode
                is AttemptContext.Program -> Response.CourseInProgram
                // forbid course download in linear path, allow in free mode path
                is AttemptContext.Path -> if (courseContext.value.pathContext?.linear == true) Response.CourseInPath else downloadCourse(courseId)
                // available to download in free mode
                is AttemptContext.Free -> downloadCourse(courseId)
            }
            is Either.Second -> Response.Failure
        }
    }

    /**
     * Only NotEnoughSpaceException and IOException are logged and mapped here, and any other
     * exception from the download call propagates to the caller.
     */
    private fun downloadCourse(courseId: String): Response {
        return try {
            downloadCenter.downloadCourse(courseId)
            // Success only means downloadCourse returned without throwing.
            Response.Success
        } catch (e: NotEnoughSpaceException) {
            log(e, Logger.Level.ERROR)
            Response.NotEnoughSpace
        } catch (e: IOException) {
            log(e, Logger.Level.ERROR)
            Response.Failure
        }
    }

    /**
     * Success, Failure and NotEnoughSpace describe the download attempt, while CourseInProgram and
     * CourseInPath are refusals given before any download starts.
     */
    sealed class Response {
        object Success : Response()
        object Failure : Response()
        object NotEnoughSpace : Response()
        object CourseInProgram : Response()
        object CourseInPath : Response()
    }
}
