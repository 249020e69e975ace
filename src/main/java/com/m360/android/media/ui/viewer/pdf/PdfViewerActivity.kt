/*
 * Shows a PDF in full screen, either from a file path taken from a uri passed in the intent or
 * from a media id that PdfViewerPresenter resolves into a PdfViewerUiModel. The activity picks the
 * source in onCreate and hands a model to the PdfViewer composable. For a Content model, PdfViewer
 * opens a PdfRender on the path, closes it when the path changes or the screen leaves composition,
 * and lists its pages in a LazyColumn. A single pinch-zoom scale and pan offset are shared by
 * every page, and each page loads its bitmap while its list item is composed and recycles it when
 * the item is disposed.
 */
package com.m360.android.media.ui.viewer.pdf

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.viewer.MediaViewerLifecycleListener
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.log.log
import com.m360.mobile.util.toId
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class PdfViewerActivity : ComponentActivity() {

    // The presenter is only started when a media id was passed; a direct PDF uri needs no loading
    private val presenter by presenterInViewModel(
        { scope: CoroutineScope -> getKoinScope().get<PdfViewerPresenter> { parametersOf(scope) } },
        { _: SavedStateHandle -> mediaId?.let { start(it.toId()) } },
    )

    /**
     * Unsynchronized lazy read of the extra set by createIntent(context, mediaId); it stays null
     * when the activity was started with a uri instead.
     */
    private val mediaId: String? by lazy(LazyThreadSafetyMode.NONE) {
        when {
            intent.hasExtra(MEDIA_ID_ARG) -> intent.getStringExtra(MEDIA_ID_ARG)
            else -> null
        }
    }

    /**
     * Holds the Uri extra set by createIntent(context, uri); null when the activity was started
     * with a media id.
     */
    private val pdfUri: Uri? by lazy(LazyThreadSafetyMode.NONE) {
        when {
            intent.hasExtra(PDF_URI_ARG) -> intent.getParcelableExtra(PDF_URI_ARG)
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lifecycle listener is optional: the observer is only registered when getInstance
        // returns an instance.
        MediaViewerLifecycleListener.getInstance()?.let {
            lifecycle.addObserver(it)
        }
        // A uri with a path takes priority over a media id, so the presenter's model is ignored
        // when both extras are present.
        setContent {
            // Only the uri's path component is used, not its scheme or authority.
            val path = pdfUri?.path
            if (path != null) {
                PdfViewer(
                    model = PdfViewerUiModel.Content(path),
                    onBack = this::finish,
                    onRetry = {}
                )
            } else if (mediaId != null) {
                // collectAsState recomposes this branch each time the presenter publishes a new
                // model.
                PdfViewer(
                    model = presenter.uiModel.collectAsState().value,
                    onBack = this::finish,
                    onRetry = presenter::onRetry
                )
            } else {
                // Reached when neither extra is usable, and the throw happens during composition.
                throw IllegalArgumentException("pdfUrl and mediaId are null")
            }
        }
    }

    /**
     * Each factory sets exactly one of the two extras, which decides the branch taken in onCreate.
     */
    companion object Factory {

        fun createIntent(context: Context, mediaId: Id<Media>): Intent =
            Intent(context, PdfViewerActivity::class.java).putExtra(MEDIA_ID_ARG, mediaId.raw)

        fun createIntent(context: Context, uri: Uri): Intent =
            Intent(context, PdfViewerActivity::class.java).putExtra(PDF_URI_ARG, uri)
    }
}

private const val MEDIA_ID_ARG = "MEDIA_ID_ARG"

private const val PDF_URI_ARG = "PDF_URI_ARG"

@Composable
internal fun PdfViewer(
    model: PdfViewerUiModel,
    onBack: () -> Unit,
    onRetry: () -> Unit,
) {
    M360Theme {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            when (model) {
                is PdfViewerUiModel.Content -> {
                    // Any Throwable raised while opening the file becomes an error view carrying
                    // the exception message, or an empty description when the message is null.
                    when (
                        val render = openPdfRenderer(model.path)
                    ) {
                        is Either.First -> PdfViewer(render.value)
                        is Either.Second -> ErrorPlaceholderView(ErrorUiModel.generic.copy(errorDescription = render.value.message.orEmpty()), onRetry)
                    }
                }
                is PdfViewerUiModel.Error -> ErrorPlaceholderView(model.error, onRetry)
                // Model subtypes not matched above draw nothing, but the back button is still
                // shown.
                PdfViewerUiModel.Loading -> LoadingView(modifier = Modifier.align(Alignment.Center))
                else -> Unit
            }
            // Declared after the content so it is drawn above the pages at the top-start corner of
            // the Box.
            BackButton(onBack)
        }
    }
}

@Composable
private fun openPdfRenderer(path: String): Either<PdfRender, Throwable> {
    // Keyed on path, so the renderer is opened once per path and kept across recompositions; a
    // failure is cached the same way and is not retried until the path changes.
    val render = remember<Either<PdfRender, Throwable>>(path) {
        try {
            Success(PdfRender(path))
        } catch (e: Throwable) {
            Failure(e)
        }
    }
    when (render) {
        is Either.First -> {
            // Keyed on the renderer, so it is closed when a new path replaces it or when the
            // viewer leaves composition; only an IllegalStateException from close is caught and
            // logged, other exceptions propagate.
            DisposableEffect(render.value) {
                onDispose {
                    try {
                        render.value.close()
                    } catch (e: IllegalStateException) {
                        log(e)
                    }
                }
            }
        }
        is Either.Second -> Unit
    }
    return render
}

@Composable
private fun BackButton(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = onBack,
        modifier = modifier.accessibilityId("back").statusBarsPadding().size(48.dp),
    ) {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null,
        )
    }
}

@Composable
private fun PdfViewer(
    render: PdfRender,
) {
    // One scale and one offset apply to every page, so zooming on one page resizes all of them.
    var scale by remember { mutableStateOf(1f) }
    var offset by remember { mutableStateOf(Offset(0f, 0f)) }
    LazyColumn(
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .accessibilityId("pdfView")
            .fillMaxSize()
            .background(M360Theme.colors.backgroundAlabaster)
            .pointerInput(Unit) {
                // Pinch to zoom within 0.5x..3x; panning only applies while zoomed in
                detectTransformGestures { _, pan, zoom, _ ->
                    scale *= zoom
                    // Clamps the accumulated zoom, for example 2.5 times a pinch of 1.5 gives
                    // 3.75, stored as 3.
                    scale = scale.coerceIn(0.5f, 3f)
                    // Pan accumulates only while zoomed in; once the scale drops to 1 or below,
                    // the offset resets to zero so pages return to centre.
                    offset = if (scale > 1f) offset + pan else Offset(0f, 0f)
                }
            },
    ) {
        // One list item per page; items are composed lazily as they scroll into view.
        items(render.pageCount) { index ->
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                // Centers the page horizontally, shifted by the current pan offset
                contentAlignment = remember {
                    // Remembered once, but it reads the offset state on every align call, so pan
                    // changes still move the page.
                    object : Alignment {
                        /**
                         * Centres the page and adds the horizontal pan: with space 1000 px, page
                         * 1500 px and offset 100, x = (1000 - 1500) / 2 + 100 = -150, letting the
                         * zoomed page overflow both edges.
                         */
                        override fun align(
                            size: IntSize,
                            space: IntSize,
                            layoutDirection: LayoutDirection,
                        ): IntOffset =
                            IntOffset(
                                x = (space.width - size.width) / 2 + offset.x.toInt(),
                                y = 0,
                            )
                    }
                },
            ) {
                val page = render.pages[index]
                val density = LocalDensity.current
                // Width in pixels follows the item's max width times the zoom, and height keeps
                // the page's aspect: maxWidth 1000, scale 2 and ratio 0.75 give 2000 by about 2667
                // px before conversion to dp.
                val width = constraints.maxWidth * scale
                val ratio = page.dimension.ratio
                val height = width / ratio
                val size = DpSize(
                    width = with(density) { width.toDp() },
                    height = with(density) { height.toDp() },
                )
                // Loads the page bitmap when its item enters composition and recycles it when the
                // lazy list disposes the item, so only composed pages hold bitmaps.
                DisposableEffect(Unit) {
                    page.load()
                    onDispose { page.recycle() }
                }
                // requiredSize ignores the parent's constraints, which lets a zoomed page grow
                // wider than the item.
                Card(
                    modifier = Modifier.requiredSize(size),
                ) {
                    // Nothing is drawn inside the card until the page emits a bitmap; FillBounds
                    // then stretches it to the card size.
                    page.pageContent.collectAsState().value?.let { content ->
                        Image(
                            bitmap = content.asImageBitmap(),
                            contentDescription = "Pdf page number: $index",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds,
                        )
                    }
                }
            }
        }
    }
}
