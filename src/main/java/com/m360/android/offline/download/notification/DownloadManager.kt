package com.m360.android.offline.download.notification

import com.m360.android.offline.download.utils.DownloadCallback
import com.m360.mobile.offline.util.Tracker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the downloads in progress, one tracker per content id, and tells the subscribed callbacks
 * when a download starts, ends, fails or is cancelled. A callback subscribed with a null id
 * follows every download.
 */
class DownloadManager {

    val currentDownloads: MutableMap<String, Tracker> = ConcurrentHashMap()

    private val callbacks = ConcurrentHashMap<String, MutableList<DownloadCallback>>()
    private val globalCallbacks = CopyOnWriteArrayList<DownloadCallback>()

    /**
     * A content already downloading is not downloaded twice: the new parent only waits for the
     * running download to end.
     */
    @Synchronized
    fun isAlreadyDownloading(id: String, parentTracker: Tracker?): Boolean {
        val tracker = currentDownloads[id] ?: return false
        tracker.addFatherTracker(parentTracker)
        return true
    }

    @Synchronized
    fun startDownload(id: String, tracker: Tracker, callback: DownloadCallback) {
        subscribe(id, callback)
        addDownloadTrackerSynchronized(id, tracker)
    }

    @Synchronized
    fun addDownloadTrackerSynchronized(id: String, tracker: Tracker) {
        currentDownloads[id] = tracker
        callbacksOf(id).forEach { it.started(id) }
    }

    fun subscribe(id: String?, callback: DownloadCallback) {
        if (id == null) {
            globalCallbacks.addIfAbsent(callback)
        } else {
            val list = callbacks.getOrPut(id) { CopyOnWriteArrayList() }
            if (callback !in list) list.add(callback)
        }
    }

    fun unsubscribe(id: String, callback: DownloadCallback) {
        callbacks[id]?.remove(callback)
    }

    fun hasBeenCancelled(id: String) {
        if (currentDownloads.remove(id) != null) {
            endCallbacksOf(id).forEach { it.cancel(id) }
        }
    }

    /** Called by the tracker of [id] once all its children have ended. */
    fun finished(id: String) {
        if (currentDownloads.remove(id) != null) {
            endCallbacksOf(id).forEach { it.finished(id) }
        }
    }

    /** Called by the tracker of [id] when one of its children failed. */
    fun failed(id: String, e: Exception?) {
        if (currentDownloads.remove(id) != null) {
            endCallbacksOf(id).forEach { it.error(e, id) }
        }
    }

    private fun callbacksOf(id: String): List<DownloadCallback> =
        callbacks[id].orEmpty() + globalCallbacks

    // The per-id callbacks are dropped once the download ends; the global ones stay.
    private fun endCallbacksOf(id: String): List<DownloadCallback> =
        callbacks.remove(id).orEmpty() + globalCallbacks
}
