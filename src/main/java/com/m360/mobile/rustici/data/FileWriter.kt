package com.m360.mobile.rustici.data

/**
 * Writes text content to a file; returns false when the file could not be written.
 */
interface FileWriter {
    fun write(content: String, destinationFilePath: String): Boolean
}
