package com.m360.mobile.media.data

import io.ktor.client.request.forms.InputProvider

/**
 * Reads a local file for an upload.
 */
interface FileContentProvider {
    fun getInputProvider(filePath: String): InputProvider
}
