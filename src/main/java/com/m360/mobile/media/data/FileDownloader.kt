package com.m360.mobile.media.data

import com.m360.mobile.media.core.boundary.MediaContentDownloadListener
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Downloads a remote content to the local file that [filePathProvider] names from the extension
 * of the received content.
 */
interface FileDownloader {
    suspend fun download(
        entityId: Id<*>,
        online: MediaContent.Remote,
        listener: MediaContentDownloadListener?,
        filePathProvider: (String?) -> String,
    ): Either<MediaContent, Throwable>
}
