/*
 * Downloads a remote media file over HTTP into a local file and returns either the resulting
 * MediaContent or the error. The file path comes from the caller's path function, which receives
 * the file extension derived from the response's content type. download prepares a GET request and
 * does all of its work inside the executed response. It reports onStart, then hands the body to
 * copyContentToFile, which switches to the IO dispatcher and chooses a single in-memory read or a
 * streamed copy by size. Once the copy returns, either onFinish or onError follows.
 */
package com.m360.mobile.media.data

import com.m360.mobile.media.core.boundary.MediaContentDownloadListener
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.UrlConfigProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.readBytes
import io.ktor.client.statement.HttpResponse
import io.ktor.http.contentLength
import io.ktor.http.contentType
import io.ktor.http.fileExtensions
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.streams.writePacket
import java.io.File
import kotlinx.coroutines.withContext

class AndroidFileDownloader(
    private val httpClient: HttpClient,
    private val urlConfigProvider: UrlConfigProvider,
) : FileDownloader {

    override suspend fun download(
        entityId: Id<*>,
        online: MediaContent.Remote,
        listener: MediaContentDownloadListener?,
        filePathProvider: (String?) -> String,
    ): Either<MediaContent, Throwable> {
        return try {
            // In the E2E API environment the request goes through a newly built default HttpClient
            // instead of the injected one.
            val httpStatement = if (urlConfigProvider.getApiEnvironment() is ApiEnvironment.E2E) {
                HttpClient().prepareGet { url(online.url)}
            } else {
                httpClient.prepareGet { url(online.url) }
            }
            httpStatement.execute { response ->
                val contentLength = response.contentLength() ?: 0L

                // This is null when the response has no content type or no extension is registered
                // for it, so the path function must accept null.
                val fileExtension = response.contentType()?.fileExtensions()?.firstOrNull()
                val localFilePath = filePathProvider(fileExtension)

                // A missing Content-Length is reported to the listener as 0.
                listener?.onStart(contentLength, localFilePath)

                when (val copyResult = copyContentToFile(response, localFilePath)) {
                    is Either.First -> {
                        listener?.onFinish(contentLength, localFilePath)
                        Either.first(MediaContent(entityId, online, MediaContent.Local(localFilePath, false)))
                    }
                    is Either.Second -> {
                        listener?.onError(contentLength, localFilePath)
                        Either.second(copyResult.value)
                    }
                }
            }
        } catch (throwable: Throwable) {
            // This catches request failures and exceptions thrown by the path function or
            // listener; in that case the listener gets no onError.
            Failure(throwable)
        }
    }

    private suspend fun copyContentToFile(response: HttpResponse, localFilePath: String): Either<Unit, Throwable> {
        // The copy runs on Dispatchers.IO and suspends the caller until it finishes.
        return withContext(Dispatchers.IO) {
            try {
                // Contents of unknown length are treated as too large for a single read
                val contentLength: Long = response.contentLength() ?: Long.MAX_VALUE
                val localFile = File(localFilePath)
                val directory = localFile.parentFile
                // The mkdirs result is ignored; if the directory cannot be created, the write
                // below throws and the error comes back as Failure.
                directory?.mkdirs()
                // For example, a length of 500_000 is read whole into memory, while 2_000_000, or
                // a missing length, is streamed.
                if (contentLength < MAX_SINGLE_CHUNK_CONTENT_SIZE) {
                    // do it simple
                    localFile.writeBytes(response.readBytes())
                } else {
                    // chunked reading and writing
                    write(localFile, response.bodyAsChannel())
                }
                Success(Unit)
            } catch (e: Throwable) {
                Failure(e)
            }
        }
    }

    // Streams the channel into the file packet by packet until the channel is closed
    internal suspend fun write(file: File, channel: ByteReadChannel) {
        // Each read pulls at most 8 KiB, so memory per iteration stays bounded whatever the body
        // size.
        val buffSize = 8 * 1024L // 8 KiB
        file.outputStream().use { fos ->
            while (!channel.isClosedForRead) {
                val packet = channel.readRemaining(buffSize)
                fos.writePacket(packet)
            }
        }
    }

    companion object {
        /**
         * This is a byte count, and the comparison is strict, so a body of exactly 1_000_000 bytes
         * is streamed.
         */
        const val MAX_SINGLE_CHUNK_CONTENT_SIZE = 1_000_000L
    }
}
