/*
 * Contract for a suspending download from a source path to a destination path, reporting lifecycle
 * states to a callback and returning either a String or a Throwable.
 */
package com.m360.mobile.rustici.data

import com.m360.mobile.util.Either

interface RusticiFileDownloader {
    suspend fun downloadFile(
        sourcePath: String,
        destinationPath: String,
        onStateChange: (state: State) -> Unit
    ): Either<String, Throwable>

    sealed class State {
        object Started : State()
        data class Progress(val progress: Double) : State()
        data class Ended(val filePath: String?) : State()
        object Failed : State()
    }
}
