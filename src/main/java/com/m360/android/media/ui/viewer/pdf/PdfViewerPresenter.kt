/*
 * Turns a media id into the PDF viewer's state. start publishes Loading, then asks the interactor
 * in uiScope for a local file path and publishes either Content or an Error built by the mapper.
 * onRetry reuses the id that start stored, so start must run before any retry.
 */
package com.m360.android.media.ui.viewer.pdf

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.interactor.LoadPdfFileInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpStateFlow
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class PdfViewerPresenter(
    private val uiScope: CoroutineScope,
    private val loadPdfFileInteractor: LoadPdfFileInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper,
) {
    private val _uiModel: MutableStateFlow<PdfViewerUiModel> =
        MutableStateFlow(PdfViewerUiModel.Loading)

    val uiModel: KmpStateFlow<PdfViewerUiModel> = KmpStateFlow(_uiModel)

    /**
     * Set only by start; calling onRetry before start throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaId: Id<Media>

    fun start(mediaId: Id<Media>) {
        this.mediaId = mediaId
        // Resetting to Loading first means a retry from Content or Error shows progress while the
        // new load runs.
        _uiModel.value = PdfViewerUiModel.Loading
        uiScope.launch {
            val response = loadPdfFileInteractor.load(LoadPdfFileInteractor.Request(mediaId))
            _uiModel.value = when (response) {
                is LoadPdfFileInteractor.Response.Success -> {
                    PdfViewerUiModel.Content(path = response.filePath)
                }
                is LoadPdfFileInteractor.Response.Failure -> {
                    PdfViewerUiModel.Error(errorUiModelMapper.mapError(response.error))
                }
            }
        }
    }

    /**
     * A file is deleted only when the current state is Content; from Loading or Error the load
     * simply restarts.
     */
    fun onRetry() {
        // Drop the currently shown local file so it gets loaded again
        (uiModel.value as? PdfViewerUiModel.Content)?.path?.let { File(it).delete() }
        start(mediaId)
    }
}
