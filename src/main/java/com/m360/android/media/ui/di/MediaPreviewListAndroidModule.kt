/*
 * A Koin module that declares factories for the media preview list and the PDF viewer. Each get()
 * is resolved from the Koin graph, so those types must be registered in a loaded module. Every
 * factory builds a new instance on each request.
 */
package com.m360.android.media.ui.di

import com.m360.android.media.ui.mediapreview.presenter.MediaPreviewListPresenter
import com.m360.android.media.ui.navigator.MediaPreviewStarter
import com.m360.android.media.ui.viewer.pdf.PdfViewerPresenter
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.media.core.interactor.LoadPdfFileInteractor
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.media.ui.mediapreview.presenter.MediaPreviewUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

fun mediaPreviewListAndroidModule() = module {
    // Callers must pass parameters in this order: a CoroutineScope, then a Boolean, which becomes
    // showsShareMediaButton.
    factory { (coroutineScope: CoroutineScope, selectModeMedias: Boolean) ->
        MediaPreviewListPresenter(
            uiScope = coroutineScope,
            loadMediaProvider = get(),
            mediaNavigator = get(),
            mapper = get(),
            showsShareMediaButton = selectModeMedias
        )
    }
    factory {
        MediaPreviewUiModelMapper(get<MediaThumbnailFactory>())
    }
    factory {
        MediaPreviewStarter(
            mediaContentRepository = get()
        )
    }

    factory {
        // Unlike the list presenter, this one takes its CoroutineScope from the graph, not from
        // injection parameters.
        PdfViewerPresenter(
            uiScope = get<CoroutineScope>(),
            loadPdfFileInteractor = get<LoadPdfFileInteractor>(),
            errorUiModelMapper = get<ErrorUiModelMapper>()
        )
    }
}
