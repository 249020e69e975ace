/*
 * Declares the Koin bindings of the Android offline downloads. It also registers the caller's
 * notification center with whichever lifetime that definition asks for.
 */
package com.m360.android.offline.di

import com.m360.android.core.utils.notification.NotificationCenter
import com.m360.android.offline.download.downloaders.CourseDownloader
import com.m360.android.offline.download.downloaders.ElementDownloader
import com.m360.android.offline.download.downloaders.PathDownloader
import com.m360.android.offline.download.downloaders.ProgramDownloader
import com.m360.android.offline.download.downloaders.RusticiCourseContentDownloader
import com.m360.android.offline.download.downloaders.RusticiPlayerDownloader
import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.utils.DiskSpaceWatcher
import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.android.offline.ui.path.PathDownloadPresenter
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Android offline module. The app supplies the notification center through which the downloads
 * show their progress.
 */
fun offlineAndroidModule(
    notificationCenter: DependencyDefinition<NotificationCenter>,
): Module = module {
    // Builds a new DeleteOfflineCourse on each request, with both constructor arguments resolved
    // from the container.
    factory { DeleteOfflineCourse(get(), get()) }
    // One download manager, notification and set of downloaders for the whole app: they keep the
    // downloads in progress and their locks.
    singleOf(::DownloadManager)
    singleOf(::GlobalDownloadNotificationHandler)
    // The disk space watcher and the element downloader are built fresh for each request.
    // factoryOf and singleOf resolve every constructor parameter from the container.
    factoryOf(::DiskSpaceWatcher)
    factoryOf(::ElementDownloader)
    singleOf(::RusticiPlayerDownloader)
    singleOf(::RusticiCourseContentDownloader)
    singleOf(::CourseDownloader)
    singleOf(::ProgramDownloader)
    singleOf(::PathDownloader)
    // This is a factory, so each screen that asks for the presenter gets its own.
    factoryOf(::PathDownloadPresenter)
    // A Factory registers a new instance per request. A Single registers one shared instance,
    // created when the container starts if createdAtStart is set.
    when (notificationCenter) {
        is Factory -> factory(notificationCenter.qualifier, notificationCenter.definition)
        is Single -> single(notificationCenter.qualifier, notificationCenter.createdAtStart, notificationCenter.definition)
    }
}
