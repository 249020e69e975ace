package com.m360.android.media.ui.viewer.pdf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.SavedStateHandle
import com.m360.android.media.ui.viewer.MediaViewerLifecycleListener
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class PdfViewerActivity : ComponentActivity() {

    // The presenter is only started when a media id was passed; a direct PDF uri needs no loading
    private val presenter by presenterInViewModel(
        { scope: CoroutineScope -> getKoinScope().get<PdfViewerPresenter> { parametersOf(scope) } },
        { _: SavedStateHandle -> mediaId?.let { start(it.toId()) } },
    )

    private val mediaId: String? by lazy(LazyThreadSafetyMode.NONE) {
        when {
            intent.hasExtra(MEDIA_ID_ARG) -> intent.getStringExtra(MEDIA_ID_ARG)
            else -> null
        }
    }

    /**
     * Only the uri's path is used below, so a uri without a file path falls through to the media
     * id branch.
     */
    private val pdfUri: Uri? by lazy(LazyThreadSafetyMode.NONE) {
        when {
            intent.hasExtra(PDF_URI_ARG) -> intent.getParcelableExtra(PDF_URI_ARG)
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is optional; when no instance exists the activity simply runs without that
        // observer.
        MediaViewerLifecycleListener.getInstance()?.let {
            lifecycle.addObserver(it)
        }
        setContent {
            val path = pdfUri?.path
            // A uri is checked first, so when both extras are present the local file wins and the
            // presenter is never collected.
            if (path != null) {
                PdfViewer(
                    uiModel = PdfViewerUiModel.Content(path),
                    goBack = this::finish,
                    retry = {}
                )
            } else if (mediaId != null) {
                PdfViewer(
                    uiModel = presenter.uiModel.collectAsState().value,
                    goBack = this::finish,
                    retry = presenter::onRetry
                )
            } else {
                // Reached only when neither extra is set, so an intent not built by Factory
                // crashes on first composition.
                throw IllegalArgumentException("pdfUrl and mediaId are null")
            }
        }
    }

    companion object Factory {

        /**
         * The id is stored as its raw string and turned back into an id with toId when the
         * presenter starts.
         */
        fun createIntent(context: Context, mediaId: Id<Media>): Intent =
            Intent(context, PdfViewerActivity::class.java).putExtra(MEDIA_ID_ARG, mediaId.raw)

        fun createIntent(context: Context, uri: Uri): Intent =
            Intent(context, PdfViewerActivity::class.java).putExtra(PDF_URI_ARG, uri)
    }
}

private const val MEDIA_ID_ARG = "MEDIA_ID_ARG"

private const val PDF_URI_ARG = "PDF_URI_ARG"
