/*
 * Builds one Koin module that wires the media layer from platform-supplied parts up to the
 * interactors the UI uses. The caller passes five platform dependencies. Each is wrapped as either
 * a Factory or a Single, and each is registered with the matching Koin call. Everything defined
 * after them is a plain factory. Koin builds each one on request by resolving its constructor
 * arguments from the graph: API clients feed repositories, and repositories feed interactors.
 */
package com.m360.mobile.media.di

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.interactor.GetMediaInteractor
import com.m360.mobile.media.core.interactor.LoadMediaContentInteractor
import com.m360.mobile.media.core.interactor.LoadMediaInteractor
import com.m360.mobile.media.core.interactor.LoadPdfFileInteractor
import com.m360.mobile.media.core.interactor.LoadVideoMediaContentInteractor
import com.m360.mobile.media.core.interactor.UploadInteractor
import com.m360.mobile.media.data.CachedMediaRepository
import com.m360.mobile.media.data.FileContentProvider
import com.m360.mobile.media.data.FileDownloader
import com.m360.mobile.media.data.FilePathProvider
import com.m360.mobile.media.data.LocalMediaContentSource
import com.m360.mobile.media.data.MediaContentRepositoryImpl
import com.m360.mobile.media.data.api.MediaApi
import com.m360.mobile.media.data.api.MediaUploadApi
import com.m360.mobile.media.data.api.url.MediaContentUrlProvider
import com.m360.mobile.media.ui.image.MediaThumbnailFactory
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.MEDIA_API_CLIENT
import com.m360.mobile.util.di.Single
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Registration order inside the module does not matter, because Koin resolves dependencies lazily
 * when an instance is first requested.
 */
fun mediaCommonModule(
    fileContentProvider: DependencyDefinition<FileContentProvider>,
    fileDownloader: DependencyDefinition<FileDownloader>,
    localMediaContentSource: DependencyDefinition<LocalMediaContentSource>,
    mediaThumbnailFactory: DependencyDefinition<MediaThumbnailFactory>,
    filePathProvider: DependencyDefinition<FilePathProvider>,
) = module {
    // Platform-provided dependencies are registered either as a factory or as a singleton
    when (fileContentProvider) {
        is Factory -> factory<FileContentProvider>(
            fileContentProvider.qualifier,
            fileContentProvider.definition,
        )
        is Single -> single<FileContentProvider>(
            fileContentProvider.qualifier,
            fileContentProvider.createdAtStart,
            fileContentProvider.definition,
        )
    }

    // A Factory gives a new FileDownloader on every resolution, while a Single gives one shared
    // instance, built eagerly at startup only when createdAtStart is true.
    when (fileDownloader) {
        is Factory -> factory<FileDownloader>(
            fileDownloader.qualifier,
            fileDownloader.definition,
        )
        is Single -> single<FileDownloader>(
            fileDownloader.qualifier,
            fileDownloader.createdAtStart,
            fileDownloader.definition,
        )
    }

    when (localMediaContentSource) {
        is Factory -> factory<LocalMediaContentSource>(
            localMediaContentSource.qualifier,
            localMediaContentSource.definition,
        )
        is Single -> single<LocalMediaContentSource>(
            localMediaContentSource.qualifier,
            localMediaContentSource.createdAtStart,
            localMediaContentSource.definition,
        )
    }

    when (mediaThumbnailFactory) {
        is Factory -> factory<MediaThumbnailFactory>(
            mediaThumbnailFactory.qualifier,
            mediaThumbnailFactory.definition,
        )
        is Single -> single<MediaThumbnailFactory>(
            mediaThumbnailFactory.qualifier,
            mediaThumbnailFactory.createdAtStart,
            mediaThumbnailFactory.definition,
        )
    }

    when (filePathProvider) {
        is Factory -> factory<FilePathProvider>(
            filePathProvider.qualifier,
            filePathProvider.definition,
        )
        is Single -> single<FilePathProvider>(
            filePathProvider.qualifier,
            filePathProvider.createdAtStart,
            filePathProvider.definition,
        )
    }

    // Uses the client registered under the MEDIA_API_CLIENT qualifier; MediaApi below takes the
    // unqualified client, so the two APIs can use different HTTP clients.
    factory {
        MediaUploadApi(
            client = get(MEDIA_API_CLIENT),
            fileContentProvider = get(),
        )
    }

    factory {
        MediaApi(
            client = get()
        )
    }

    // Callers asking for MediaRepository get a CachedMediaRepository. mediaDao and
    // localeRepository have no definition in this module, so another loaded module must supply
    // them or resolution fails at runtime.
    factory<MediaRepository> {
        CachedMediaRepository(
            mediaApi = get(),
            mediaDao = get(),
            mediaUploadApi = get(),
            localeRepository = get(),
        )
    }

    // authenticationDelegate and urlConfigProvider also come from outside this module.
    factory {
        MediaContentUrlProvider(
            authenticationDelegate = get(),
            urlConfigProvider = get(),
            localeRepository = get()
        )
    }

    // mediaDownloader is filled with whatever the graph holds for that parameter's type, such as
    // the FileDownloader registered above.
    factory<MediaContentRepository> {
        MediaContentRepositoryImpl(
            mediaContentUrlProvider = get(),
            localMediaContentSource = get(),
            mediaDownloader = get(),
        )
    }

    factory { LoadMediaInteractor(mediaRepository = get()) }

    // factoryOf resolves every constructor parameter by type with get(), just like the explicit
    // factories around it.
    factoryOf(::GetMediaInteractor)

    factoryOf(::GetMediaViewerNavigationInteractor)

    factoryOf(::LoadMediaContentInteractor)

    factoryOf(::LoadVideoMediaContentInteractor)

    // Needs both repositories: MediaRepository for metadata and MediaContentRepository for the
    // content.
    factory {
        LoadPdfFileInteractor(
            mediaRepository = get(),
            mediaContentRepository = get()
        )
    }

    // Like every factory here, each injection builds a new UploadInteractor with a new repository
    // chain beneath it; only platform definitions passed as Single are shared.
    factory { UploadInteractor(mediaRepository = get()) }
}
