/*
 * Uploads a local file as a multipart form to medias/upload and returns the decoded response as
 * Success, or any non-cancellation error as Failure. The body comes from FileContentProvider as an
 * InputProvider. For names ending in .heic, its first byte is peeked before the form is built so
 * the file name, and through getFileHeaders the part's content type, can be corrected. Progress
 * reaches the caller as whole percentages through the suspend callback while the body is sent.
 */
package com.m360.mobile.media.data.api

import com.m360.mobile.media.data.FileContentProvider
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.network.contentTypeFromFilePath
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.request.forms.InputProvider
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json

internal class MediaUploadApi(
    private val client: HttpClient,
    private val fileContentProvider: FileContentProvider,
) {

    suspend fun upload(
        name: String,
        type: String,
        filePath: String,
        source: ApiMediaSource,
        lang: String,
        progressCallback: suspend (Int) -> Unit,
    ): Either<ApiUploadResponse, Throwable> = try {
        val inputProvider = fileContentProvider.getInputProvider(filePath)
        // Must run before the form is built, since the corrected name sets both the part's file
        // name and its content type.
        val fixedName = fixFileName(name, inputProvider)
        val formData = formData {
            append("type", type)
            append(
                "upload",
                inputProvider,
                getFileHeaders(fixedName),
            )
            append(
                "source",
                Json.encodeToString(ApiMediaSource.serializer(), source),
            )
            append("lang", lang)
            append("downloadable", "true")
        }

        Success(
            client.post {
                setBody(MultiPartFormDataContent(formData))
                url("medias/upload")
                onUpload { bytesSentTotal, contentLength ->
                    // Reports the upload progress as a percentage
                    if (contentLength > 0) {
                        // Integer percent: 512 of 2048 bytes sent gives 51200 / 2048 = 25. A zero
                        // or unknown length sends no update, which also avoids dividing by zero.
                        progressCallback((bytesSentTotal * 100 / contentLength).toInt())
                    }
                }
                contentType(ContentType.MultiPart.Any)
            }.body<ApiUploadResponse>()
        )
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of being returned as a
        // Failure.
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Headers of the uploaded file part: its file name and the content type
     * derived from the file extension.
     */
    internal fun getFileHeaders(fileName: String) = Headers.build {
        append(
            HttpHeaders.ContentDisposition,
            "filename=\"$fileName\"",
        )
        append(HttpHeaders.ContentType, contentTypeFromFilePath(fileName).toString())
    }

    /*
     * A file named .heic may actually contain another image format.
     * The extension is then replaced by the one matching the first byte of the content.
     */
    private fun fixFileName(fileName: String, inputProvider: InputProvider): String = if (
        fileName.lowercase().endsWith(".heic")
    ) {
        fixHeicExtension(fileName, inputProvider)
    } else fileName

    private fun fixHeicExtension(fileName: String, inputProvider: InputProvider): String {
        // Opens an Input from the provider only to peek at the first byte, then closes it. An
        // empty input gives a value that matches no extension, so the name stays unchanged.
        val firstByte = inputProvider.block().use { it.tryPeek() }
        val fileExtension = getImageExtension(firstByte) ?: return fileName
        // The whole name is lowercased, so Photo.HEIC with a 0xFF first byte becomes photo.jpeg.
        return fileName.lowercase().substringBeforeLast(".heic") + ".$fileExtension"
    }

    private fun getImageExtension(firstByte: Int) = when (firstByte) {
        0xFF -> "jpeg"
        0x89 -> "png"
        0x47 -> "gif"
        0x4D, 0x49 -> "tiff"
        else -> null
    }
}
