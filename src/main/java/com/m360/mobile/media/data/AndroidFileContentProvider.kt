/*
 * Gives Ktor an InputProvider for a local file, sized from the file's length, whose block opens a
 * new stream each time it is called.
 */
package com.m360.mobile.media.data

import io.ktor.client.request.forms.InputProvider
import io.ktor.utils.io.streams.asInput
import java.io.File

class AndroidFileContentProvider : FileContentProvider {
    override fun getInputProvider(filePath: String): InputProvider {
        val file = File(filePath)
        return InputProvider(file.length()) { file.inputStream().asInput() }
    }
}
