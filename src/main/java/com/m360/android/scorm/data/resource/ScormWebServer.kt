/*
 * Serves files from a folder over HTTP on the loopback address, with one thread per connection.
 * start opens the listening socket once and runs an accept loop on a daemon thread. stop closes
 * that socket, which makes the blocked accept throw and so ends the loop. Each connection reads
 * one request line, gets one reply and is then closed.
 */
package com.m360.android.scorm.data.resource

import android.webkit.MimeTypeMap
import com.m360.android.scorm.core.boundary.ScormServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import kotlin.concurrent.thread

/**
 * Minimal HTTP server answering GET requests with the files found under [assetPath], bound to the
 * loopback address so only this device reaches it.
 */
class ScormWebServer(
    private val assetPath: String,
    private val port: Int,
) : ScormServer {

    private var serverSocket: ServerSocket? = null

    override fun start() {
        // A second start keeps the first socket; stop resets the field to null, so a later start
        // opens a new one.
        if (serverSocket != null) return
        val socket = ServerSocket(port, BACKLOG, InetAddress.getByName("localhost"))
        serverSocket = socket
        thread(name = "ScormWebServer", isDaemon = true) {
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: IOException) {
                    // After stop closes the socket, accept throws here, and this break is how the
                    // loop ends.
                    break
                }
                thread(isDaemon = true) {
                    try {
                        client.use { serve(it) }
                    } catch (e: IOException) {
                        // The client closed the connection; nothing more to send.
                    }
                }
            }
        }
    }

    override fun stop() {
        serverSocket?.close()
        serverSocket = null
    }

    private fun serve(client: Socket) {
        val requestLine = client.getInputStream().bufferedReader().readLine() ?: return
        val parts = requestLine.split(" ")
        val output = client.getOutputStream()
        val root = File(assetPath).canonicalFile
        // The query is dropped and percent-escapes are decoded before joining the root: "GET
        // /a%20b/index.html?v=2 HTTP/1.1" maps to root/a b/index.html.
        val path = parts.getOrNull(1)?.substringBefore("?")?.let { URLDecoder.decode(it, "UTF-8") }
        val file = path?.let { File(root, it).canonicalFile }
        // Both paths are canonical, so "/../x" resolves outside root and fails the prefix check.
        // It gets the same 404 as a missing file, a folder or a method other than GET.
        if (parts.firstOrNull() != "GET" || file == null || !file.path.startsWith(root.path) || !file.isFile) {
            output.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            output.flush()
            return
        }
        // The type is looked up from the lower-cased extension; unknown extensions go out as
        // application/octet-stream.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: DEFAULT_MIME_TYPE
        output.write(
            ("HTTP/1.1 200 OK\r\nContent-Type: $mimeType\r\nContent-Length: ${file.length()}\r\n" +
                "Access-Control-Allow-Origin: *\r\nConnection: close\r\n\r\n").toByteArray()
        )
        file.inputStream().use { it.copyTo(output) }
        output.flush()
    }

    companion object {
        private const val BACKLOG = 50
        private const val DEFAULT_MIME_TYPE = "application/octet-stream"
    }
}
