/*
 * Provides AndroidDownloadCenter as the DownloadCenter, handing it the notification handler, the
 * download manager, the course, program and path downloaders, and offline-course deletion, each
 * resolved from Koin.
 */
package com.m360.android.di

import com.m360.android.offline.download.AndroidDownloadCenter
import com.m360.mobile.sharedmode.util.DownloadCenter
import org.koin.core.definition.Definition

val DownloadCenterDefinition: Definition<DownloadCenter> = {
    AndroidDownloadCenter(
        notificationHandler = get(),
        downloadManager = get(),
        courseDownloader = get(),
        programDownloader = get(),
        pathDownloader = get(),
        deleteOfflineCourse = get(),
    )
}
