/*
 * Opens a PDF read-only and measures every page when constructed, then renders single pages into
 * bitmaps on a background scope when a Page asks. One mutex guards the renderer for Page.load and
 * close, so one page is open at a time and close waits for a running render. Each Page publishes
 * its bitmap through a StateFlow. close releases the renderer and the file.
 */
package com.m360.android.media.ui.viewer.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Renders the pages of a local PDF file to bitmaps, one page at a time, on demand.
 * Opening throws when the file is missing or is not a PDF.
 */
internal class PdfRender(path: String) {

    private val fileDescriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * If the file is not a PDF, the descriptor is closed before rethrowing, so it does not stay
     * open.
     */
    private val renderer = try {
        PdfRenderer(fileDescriptor)
    } catch (e: Throwable) {
        fileDescriptor.close()
        throw e
    }

    // The renderer allows only one open page at a time.
    private val mutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val pageCount: Int = renderer.pageCount

    /**
     * Each page is opened and closed in turn, without the mutex, because no render can run during
     * construction.
     */
    val pages: List<Page> = List(pageCount) { index ->
        renderer.openPage(index).use { page -> Page(index, Dimension(page.width, page.height)) }
    }

    fun close() {
        scope.cancel()
        // Cancelling first stops new renders. Taking the lock waits for a running render to end
        // before the renderer closes.
        runBlocking { mutex.withLock { renderer.close() } }
        fileDescriptor.close()
    }

    data class Dimension(val width: Int, val height: Int) {
        val ratio: Float get() = width.toFloat() / height
    }

    inner class Page(private val index: Int, val dimension: Dimension) {
        private val _pageContent = MutableStateFlow<Bitmap?>(null)
        val pageContent: StateFlow<Bitmap?> = _pageContent

        private var job: Job? = null

        fun load() {
            // A new load cancels the previous render for this page, so at most one stays queued.
            job?.cancel()
            job = scope.launch {
                val bitmap = mutex.withLock {
                    // A load cancelled while it waited for the lock stops before opening the page.
                    ensureActive()
                    renderer.openPage(index).use { page ->
                        Bitmap.createBitmap(page.width * RENDER_SCALE, page.height * RENDER_SCALE, Bitmap.Config.ARGB_8888)
                            .also {
                                // The page draws over whatever pixels are already in the bitmap,
                                // so it starts white.
                                it.eraseColor(Color.WHITE)
                                page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            }
                    }
                }
                // Sharing this lock with recycle ensures a cancelled render recycles its own
                // bitmap instead of publishing it after recycle ran.
                synchronized(this@Page) {
                    if (isActive) _pageContent.value = bitmap else bitmap.recycle()
                }
            }
        }

        fun recycle() {
            val bitmap = synchronized(this) {
                job?.cancel()
                job = null
                // Takes the current bitmap and clears the flow under the lock. The bitmap is
                // recycled after the lock is released.
                _pageContent.value.also { _pageContent.value = null }
            }
            bitmap?.recycle()
        }
    }

    private companion object {
        // Pages are rendered at twice their size in points, so zoomed pages stay sharp.
        const val RENDER_SCALE = 2
    }
}
