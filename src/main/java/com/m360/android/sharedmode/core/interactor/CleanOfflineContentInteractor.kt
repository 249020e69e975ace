/*
 * Deletes offline content that no user holds and that shared mode does not need: paths and courses
 * whose downloadedBy is empty, and programs the program repository reports as having no user or
 * being finished. Each getter rereads its repository when accessed, so every clean call works from
 * fresh lists. Cached shared-mode contents decide which programs and courses are kept. If they
 * cannot be read while shared mode is on, programs and courses are left alone, but paths are still
 * deleted.
 */
package com.m360.android.sharedmode.core.interactor

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.offline.download.AndroidDownloadCenter
import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.entity.SharedModeContent
import com.m360.mobile.util.Either
import com.m360.mobile.util.combine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CleanOfflineContentInteractor(
    private val programRepository: ProgramRepository,
    private val offlineContentRepository: OfflineContentRepository,
    private val sharedModeRepository: SharedModeRepository,
    private val downloadCenter: AndroidDownloadCenter,
    private val deleteOfflineCourse: DeleteOfflineCourse,
) {
    /**
     * A failed getAll yields no paths. Paths are not checked against shared-mode contents.
     */
    private val pathIdsToDelete: List<String>
        get() = when (val all = offlineContentRepository.getAll()) {
            is Either.First -> all.value
            is Either.Second -> emptyList()
        }
            .filter { it.type == OfflineContent.Type.PATH }
            .filter { it.downloadedBy.isEmpty() }
            .map { it.id }

    private val programIdsToDelete: Set<String>
        get() {
            val downloadedIds = programRepository.getOfflineProgramsIdsWithNoUserOrFinished()
            // Null means the cache read failed with shared mode on, so no program is deleted.
            val sharedModeContentList = sharedModeContents ?: return emptySet()
            val programIdsToKeep = sharedModeContentList.flatMap { it.allProgramSessionIds }.toSet()
            // For example, downloaded {a, b, c} minus kept {b} gives {a, c}.
            return downloadedIds.subtract(programIdsToKeep)
        }

    private val courseIdsToDelete: Set<String>
        get() {
            // The elvis return sits inside the argument, so null shared-mode ids end the whole
            // getter with an empty set.
            return staleCourseIds.subtract(sharedModeCourseIds ?: return emptySet())
        }

    private val staleCourseIds: List<String>
        get() = when (val all = offlineContentRepository.getAll()) {
            is Either.First -> all.value
            is Either.Second -> emptyList()
        }
            .filter { it.type == OfflineContent.Type.COURSE }
            .filter { it.downloadedBy.isEmpty() }
            .map { it.id }

    private val sharedModeCourseIds: Set<String>?
        get() = sharedModeContents
            ?.flatMap { it.allCourseIds }
            ?.toSet()

    /**
     * Without shared mode the read fails and nothing is kept, so this is empty. Null when the read
     * fails while shared mode is on, so no program or course that it may still need is deleted.
     */
    private val sharedModeContents: List<SharedModeContent>?
        get() = when (val allCachedContents = sharedModeRepository.getAllCachedContents()) {
            is Either.First -> allCachedContents.value
            is Either.Second -> if (sharedModeRepository.isSharedModeActivated()) null else emptyList()
        }

    /**
     * Paths, then programs, then courses are deleted on the IO dispatcher, and combine merges each
     * deletion's Either into one result.
     */
    suspend fun clean(): Either<List<Boolean>, Throwable> = withContext(Dispatchers.IO) {
        (
            pathIdsToDelete.map { downloadCenter.deletePath(it) } +
                    programIdsToDelete.map { downloadCenter.deleteProgram(it) } +
                    courseIdsToDelete.map { deleteOfflineCourse.tryDelete(it) }
        ).combine()
    }
}
