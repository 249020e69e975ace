/*
 * Downloads a remote file by HTTP GET into a local path and reports its lifecycle through
 * onStateChange. Started is sent before the request is built. Progress or Ended comes from the
 * download listener as bytes arrive. The response body is then streamed from a channel into the
 * file. Failed is sent once after the try when the result is the error side.
 */
package com.m360.android.rustici.data

import com.m360.mobile.rustici.data.RusticiFileDownloader
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success

import io.ktor.client.HttpClient
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.headers
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.streams.writePacket

import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.cancellation.CancellationException

class AndroidRusticiFileDownloader(
    private val httpClient: HttpClient
) : RusticiFileDownloader {

    override suspend fun downloadFile(
        sourcePath: String,
        destinationPath: String,
        onStateChange: (RusticiFileDownloader.State) -> Unit
    ): Either<String, Throwable> {
        // Every step, including the callbacks, runs inside the try, so any throw other than
        // cancellation becomes a Failure rather than escaping.
        val result: Either<String, Throwable> = try {
            onStateChange(RusticiFileDownloader.State.Started)
            val statement = httpClient.prepareRequest {
                url(sourcePath)
                headers {
                    append(HttpHeaders.Accept, "*/*")
                }
                onDownload { bytesSentTotal, contentLength ->
                    val progress = if (contentLength != 0L) bytesSentTotal.toDouble() / contentLength else 0.0
                    // Ended comes from this listener once the count reaches the length, not after
                    // the file write below, and a zero length never yields Ended.
                    if (progress == 1.0) {
                        onStateChange(RusticiFileDownloader.State.Ended(destinationPath))
                    } else {
                        onStateChange(RusticiFileDownloader.State.Progress(progress))
                    }
                }
                method = HttpMethod.Get
            }
            val response = statement.execute()
            val channel: ByteReadChannel = response.bodyAsChannel()
            File(destinationPath).write(channel)
            Success(destinationPath)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming a Failure, which
            // also skips Failed.
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
        if (result is Either.Second) {
            onStateChange(RusticiFileDownloader.State.Failed)
        }
        return result
    }

    // Copies the channel into the file in chunks of at most 8192 bytes.
    private suspend fun File.write(channel: ByteReadChannel) {
        // FileOutputStream creates or overwrites the file, and a missing parent directory throws,
        // which ends up as a Failure.
        val output = FileOutputStream(this)
        output.use {
            // The loop stops once the sender has closed the channel and every remaining byte has
            // been read.
            while (!channel.isClosedForRead) {
                val packet = channel.readRemaining(8192L)
                output.writePacket(packet)
            }
        }
    }
}
