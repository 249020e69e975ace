package com.m360.mobile.media.data

import android.content.Context
import java.io.File

class AndroidFilePathProvider(private val context: Context): FilePathProvider {
    override fun getCourseDirectoryPath(courseId: String): String {
        // The course id is used as a path segment as given, so every course gets its own
        // subdirectory.
        return File(getCoursesDirectory(), courseId).path
    }

    override fun getCourseZipFilePath(courseId: String): String {
        return File(getCoursesDirectory(), "$courseId.zip").path
    }

    private fun getCoursesDirectory(): File {
        // Example: with "/" as separator this is "rustici/courses", created under the external
        // files directory when one is available.
        val directoryName = "rustici" + File.separator + "courses"

        // prioritize Android external files
        return context.getExternalFilesDir(directoryName)
            // use Android internal files if external files aren't available
            ?: createDirectory(directoryName, context)
    }

    override fun getPlayerHomeWebPagePath(): String {
        return File(getPlayerDirectory(), "modern.html").path
    }

    override fun getPlayerConfigurationFilePath(): String {
        return File(getPlayerDirectory(), "configuration.js").path
    }

    override fun getPlayerDirectoryPath(): String {
        return getPlayerDirectory().path
    }

    private fun getPlayerDirectory(): File {
        val directoryName = "rustici" + File.separator + "player"

        // prioritize Android external files
        return context.getExternalFilesDir(directoryName)
            // use Android internal files if external files aren't available
            ?: createDirectory(directoryName, context)
    }

    /**
     * Gets the rustici/player.zip file path.
     */
    override fun getPlayerZipFilePath(): String {
        // The zip sits in the rustici directory itself, next to the player directory rather than
        // inside it.
        return File(getRusticiDirectory(), "player.zip").path
    }

    private fun getRusticiDirectory(): File {
        val directoryName = "rustici"

        // prioritize Android external files
        return context.getExternalFilesDir(directoryName)
            // use Android internal files if external files aren't available
            ?: createDirectory(directoryName, context)
    }

    /**
     * Builds the path under the internal files directory and creates any missing parents; the
     * mkdirs result is not checked.
     */
    private fun createDirectory(name: String, context: Context): File {
        val path = context.filesDir.absolutePath + File.separator + name
        return File(path).apply {
            if(!exists()){
                mkdirs()
            }
        }
    }
}
