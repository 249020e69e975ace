package com.m360.android.offline.ui.path

import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.sharedmode.util.DownloadCenter
import com.m360.mobile.util.Id
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * The offline copy of one path: its download state, and starting, cancelling or deleting it. The
 * download center works on the calling thread, so every call to it runs on the IO dispatcher.
 */
class PathDownloadPresenter(private val downloadCenter: DownloadCenter) {

    private val _uiModel = MutableStateFlow(DownloadState.UNKNOWN)
    val uiModel: StateFlow<DownloadState> = _uiModel

    private var pathId: Id<Path>? = null

    suspend fun start(pathId: Id<Path>) {
        this.pathId = pathId
        refresh()
    }

    suspend fun onDownload() {
        val pathId = pathId ?: return
        _uiModel.value = DownloadState.DOWNLOADING
        _uiModel.value = withContext(Dispatchers.IO) {
            try {
                downloadCenter.downloadPath(pathId.raw, null)
                downloadCenter.getPathDownloadState(pathId.raw)
            } catch (e: Exception) {
                DownloadState.ERROR_WHILE_DOWNLOADING
            }
        }
    }

    /**
     * The download center has no cancel for paths: what was stored of the path is deleted.
     */
    suspend fun onCancelDownload() = onDeleteDownload()

    suspend fun onDeleteDownload() {
        val pathId = pathId ?: return
        withContext(Dispatchers.IO) { downloadCenter.deletePath(pathId.raw) }
        refresh()
    }

    private suspend fun refresh() {
        val pathId = pathId ?: return
        _uiModel.value = withContext(Dispatchers.IO) { downloadCenter.getPathDownloadState(pathId.raw) }
    }
}
