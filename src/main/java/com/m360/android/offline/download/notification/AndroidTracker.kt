package com.m360.android.offline.download.notification

import com.m360.mobile.offline.util.Tracker
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the download of one content made of [runningChildNumber] child downloads. When every
 * child has finished the content is finished, which in turn counts as one finished child for each
 * father tracker; a failed child fails the content and its fathers. The progress shows in the
 * download notification through [notificationTypeWrapper].
 */
class AndroidTracker(
    val id: String,
    private val downloadManager: DownloadManager,
    private val notificationTypeWrapper: NotificationTypeWrapper,
) : Tracker {

    private val fatherTrackers = CopyOnWriteArrayList<Tracker>()
    private var isOver = false

    override var runningChildNumber: Int = 0
        @Synchronized set

    init {
        notificationTypeWrapper.start()
    }

    override fun addFatherTracker(fatherTracker: Tracker?) {
        if (fatherTracker != null) fatherTrackers.addIfAbsent(fatherTracker)
    }

    override fun childHasFinished() {
        val finished = synchronized(this) {
            if (isOver) return
            runningChildNumber--
            (runningChildNumber <= 0).also { if (it) isOver = true }
        }
        if (finished) {
            notificationTypeWrapper.end()
            downloadManager.finished(id)
            fatherTrackers.forEach { it.childHasFinished() }
        }
    }

    override fun failed(e: Exception?) {
        synchronized(this) {
            if (isOver) return
            isOver = true
        }
        notificationTypeWrapper.failed()
        downloadManager.failed(id, e)
        fatherTrackers.forEach { it.failed(e) }
    }

    companion object
}
