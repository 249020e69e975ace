/*
 * Writes a string to a path, replacing any existing content, and reports success as a boolean.
 */
package com.m360.android.rustici.data

import com.m360.mobile.rustici.data.FileWriter
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.log.log
import java.io.File
import java.io.IOException

class AndroidFileWriter : FileWriter {

    override fun write(content: String, destinationFilePath: String): Boolean {
        val file = File(destinationFilePath)
        // I/O and security errors are logged at error level and return false, while any other
        // exception propagates to the caller.
        return try {
            file.writeText(content)
            true
        } catch (e: IOException) {
            log(e, Logger.Level.ERROR)
            false
        } catch (e: SecurityException) {
            log(e, Logger.Level.ERROR)
            false
        }
    }
}
