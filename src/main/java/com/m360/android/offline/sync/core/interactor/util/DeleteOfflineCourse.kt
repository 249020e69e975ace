/*
 * Removes a course's offline copy only when nothing depends on it. tryDelete reads every offline
 * record and the cached shared-mode contents, refuses a course listed by a program, a path or the
 * shared mode, and otherwise calls forceDelete. forceDelete deletes the course's content
 * dependencies and then the course record. Both return an Either with a Boolean on success and the
 * Throwable on failure.
 */
package com.m360.android.offline.sync.core.interactor.util

import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.offline.util.ContentIsDependencyException
import com.m360.mobile.offline.util.SharedContentException
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes the offline copy of a course: its record and the records of its Rustici content.
 */
class DeleteOfflineCourse(
    private val offlineContentRepository: OfflineContentRepository,
    private val sharedModeRepository: SharedModeRepository,
) {
    /**
     * Refuses a course that a downloaded program or path needs, or that the shared mode keeps.
     */
    suspend fun tryDelete(courseId: String): Either<Boolean, Throwable> = withContext(Dispatchers.IO) {
        // If all records cannot be read, the call fails, since no dependency check is possible
        // without them.
        val contents = when (val all = offlineContentRepository.getAll()) {
            is Either.First -> all.value
            is Either.Second -> return@withContext Failure(all.value)
        }
        // Only PROGRAM and PATH records are searched for dependents.
        val isDependency = contents
            .filter { it.type == OfflineContent.Type.PROGRAM || it.type == OfflineContent.Type.PATH }
            .any { courseId in it.dependencies[OfflineContent.Type.COURSE].orEmpty() }
        // A failed shared-mode read counts as no shared content, so it does not stop the deletion.
        val sharedContents = when (val cached = sharedModeRepository.getAllCachedContents()) {
            is Either.First -> cached.value
            is Either.Second -> emptyList()
        }
        when {
            // Dependency is checked first, so a course that is both needed and shared gets
            // ContentIsDependencyException.
            isDependency -> Failure(ContentIsDependencyException("Course $courseId is needed by a downloaded program or path"))
            sharedContents.any { courseId in it.allCourseIds } ->
                Failure(SharedContentException("Course $courseId is kept by the shared mode"))
            else -> forceDelete(courseId)
        }
    }

    /**
     * Removes the course whatever needs it. Success(false) when the course was not downloaded.
     */
    suspend fun forceDelete(courseId: String): Either<Boolean, Throwable> = withContext(Dispatchers.IO) {
        val content = when (val result = offlineContentRepository.get(courseId)) {
            is Either.First -> result.value ?: return@withContext Success(false)
            is Either.Second -> return@withContext Failure(result.value)
        }
        // Each content dependency is deleted once, ignoring its result, before the course record.
        content.dependencies[OfflineContent.Type.RUSTICI_COURSE_CONTENT].orEmpty().distinct()
            .forEach { offlineContentRepository.delete(it) }
        // Only the course record's deletion decides the result.
        when (val deleted = offlineContentRepository.delete(courseId)) {
            is Either.First -> Success(true)
            is Either.Second -> Failure(deleted.value)
        }
    }
}
