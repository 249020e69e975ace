/*
 * The three states the PDF viewer can show; Content carries the local file path that onRetry
 * deletes.
 */
package com.m360.android.media.ui.viewer.pdf

import com.m360.mobile.design.ErrorUiModel

internal sealed class PdfViewerUiModel {
    data object Loading : PdfViewerUiModel()
    data class Content(val path: String) : PdfViewerUiModel()
    data class Error(val error: ErrorUiModel) : PdfViewerUiModel()
}
