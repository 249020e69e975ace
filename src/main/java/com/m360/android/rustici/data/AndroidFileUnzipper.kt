/*
 * Extracts a zip archive into a directory after deleting and recreating that directory, and
 * reports the result as a boolean. Any exception during extraction, including an entry that
 * resolves outside the target, is logged and returns false, and files written before the failure
 * stay in place.
 */
package com.m360.android.rustici.data

import com.m360.mobile.rustici.data.FileUnzipper
import com.m360.mobile.util.log.log
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile
import kotlin.io.use

class AndroidFileUnzipper : FileUnzipper {

    override fun unzip(zipFile: String, destinationDirectory: String): Boolean {
        val file = File(zipFile)
        // The wipe happens before the archive is opened, so a missing or corrupt zip still leaves
        // an empty directory.
        val folder = File(destinationDirectory).also { it.overwrite() }
        return try {
            file.unzipTo(folder)
            true
        } catch (e: Throwable) {
            log(e)
            false
        }
    }

    private fun File.overwrite() {
        if (exists()) {
            deleteRecursively()
        }
        mkdirs()
    }

    private fun File.unzipTo(directory: File) {
        ZipFile(this).use { zipFile ->
            val rootPath = directory.canonicalPath
            zipFile.entries().asSequence()
                .map { entry -> entry to File(directory, entry.name) }
                .forEach { (entry, file) ->
                    // Reject entries that would be written outside the target directory
                    val filePath = file.canonicalPath
                    // For example, an entry "../x" resolves beside the root and is rejected, while
                    // the root itself passes through the equality check.
                    if (filePath != rootPath && !filePath.startsWith(rootPath + File.separator)) {
                        throw IOException("Zip entry outside of target directory: ${entry.name}")
                    }
                    when {
                        entry.isDirectory -> File(directory, entry.name).mkdirs()
                        else -> {
                            // File entries may come without a preceding directory entry, so their
                            // parent folders are created here.
                            file.parentFile.exists() || file.parentFile.mkdirs()
                            zipFile.getInputStream(entry).use { input ->
                                file.outputStream().use { output ->
                                    input.copyTo(output)
                                }
                            }
                        }
                    }
                }
        }
    }
}
