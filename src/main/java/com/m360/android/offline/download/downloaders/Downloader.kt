package com.m360.android.offline.download.downloaders

import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.utils.DiskSpaceWatcher
import com.m360.android.offline.download.utils.NotEnoughSpaceException
import com.m360.mobile.media.core.boundary.MediaContentDownloadListener
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.util.network.UrlConfigProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * Base of the downloaders of offline content: the download manager and notification they report
 * to, one lock per content id, the disk space check and the media found in rich texts.
 */
abstract class Downloader(
    private val urlConfigProvider: UrlConfigProvider,
    private val richTextParser: RichTextParser,
    protected val downloadManager: DownloadManager,
    protected val notificationHandler: GlobalDownloadNotificationHandler,
    private val diskSpaceWatcher: DiskSpaceWatcher,
) {
    protected val locker = Locker()

    /**
     * Media downloads show their bytes in the download notification.
     */
    protected val mediaDownloadCallback = object : MediaContentDownloadListener {
        override fun onStart(contentLength: Long, localFilePath: String) =
            notificationHandler.addLength(contentLength, localFilePath)

        override fun onFinish(contentLength: Long, localFilePath: String) =
            notificationHandler.endLength(contentLength, localFilePath)

        override fun onError(contentLength: Long, localFilePath: String) {
            notificationHandler.error()
            notificationHandler.endLength(contentLength, localFilePath)
        }
    }

    @Throws(NotEnoughSpaceException::class)
    protected fun checkDiskSpace() = diskSpaceWatcher.checkDiskSpace()

    /**
     * The ids of the media shown in a rich text, in document order.
     */
    protected fun getMediasInRichText(richText: String?): List<String> =
        if (richText.isNullOrBlank()) {
            emptyList()
        } else {
            richTextParser.parseRichText(urlConfigProvider.getUrlConfig().apiUrl, richText).mediaIds
        }

    abstract fun cancel(id: String)

    /**
     * One lock object per content id, so two downloads of the same content never interleave.
     */
    class Locker {
        private val lockers = ConcurrentHashMap<String, Any>()

        fun getLocker(id: String): Any = lockers.getOrPut(id) { Any() }
    }
}
