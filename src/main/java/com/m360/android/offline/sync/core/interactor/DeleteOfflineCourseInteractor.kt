package com.m360.android.offline.sync.core.interactor

import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.mobile.offline.util.ContentIsDependencyException
import com.m360.mobile.offline.util.SharedContentException
import com.m360.mobile.util.Either
import javax.inject.Inject

/**
 * Removes the offline copy of a course the learner asked to delete, and tells why it was refused:
 * the course belongs to a downloaded program or path, or the shared mode keeps it.
 */
class DeleteOfflineCourseInteractor @Inject constructor(
    private val deleteOfflineCourse: DeleteOfflineCourse,
) {
    suspend fun tryDelete(courseId: String): Response =
        when (val result = deleteOfflineCourse.tryDelete(courseId)) {
            is Either.First -> Response.Success
            is Either.Second -> when (result.value) {
                is ContentIsDependencyException -> Response.IsDependency
                is SharedContentException -> Response.IsSharedContent
                else -> Response.Failure
            }
        }

    sealed class Response {
        object Success : Response()
        object IsDependency : Response()
        object IsSharedContent : Response()
        object Failure : Response()
    }
}
