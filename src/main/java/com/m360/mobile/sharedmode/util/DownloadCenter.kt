/*
 * Declares download, download-state and delete operations for paths, programs and courses, plus
 * shared-mode sync hooks for each kind. The sync hooks are a begin call that takes a count and a
 * subscribe call that takes an id. Programs and paths also get a finish call, but courses have
 * none. Deletes return an Either holding a Boolean on the left or a Throwable on the right.
 */
package com.m360.mobile.sharedmode.util

import com.m360.android.offline.download.utils.NotEnoughSpaceException
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.offline.util.Tracker
import com.m360.mobile.util.Either
import java.io.IOException

interface DownloadCenter {
    fun beginProgramSharedModeSync(programsNumber: Int)
    fun subscribeProgramSharedModeCallback(id: String)
    fun finishSharedProgram()
    fun beginPathSharedModeSync(pathsNumber: Int)
    fun subscribePathSharedModeCallback(id: String)
    fun finishSharedPath()
    fun beginCourseSharedModeSync(coursesNumber: Int)
    fun subscribeCourseSharedModeCallback(id: String)
    @Throws(NotEnoughSpaceException::class, IOException::class, InterruptedException::class)
    fun downloadPath(id: String, tracker: Tracker?)
    fun getPathDownloadState(pathId: String): DownloadState
    fun deletePath(id: String): Either<Boolean, Throwable>
    fun downloadProgram(id: String, tracker: Tracker?)
    @Throws(InterruptedException::class)
    fun getProgramDownloadState(programId: String): DownloadState
    fun deleteProgram(id: String): Either<Boolean, Throwable>
    fun downloadCourse(id: String)
    fun getCourseDownloadState(courseId: String): DownloadState
    fun deleteCourse(id: String): Either<Boolean, Throwable>
}
