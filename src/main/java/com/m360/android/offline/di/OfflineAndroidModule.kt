package com.m360.android.offline.di

import com.m360.android.core.utils.notification.NotificationCenter
import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Android offline module. The app supplies the notification center through which the downloads
 * show their progress.
 */
fun offlineAndroidModule(
    notificationCenter: DependencyDefinition<NotificationCenter>,
): Module = module {
    factory { DeleteOfflineCourse(get(), get()) }
    when (notificationCenter) {
        is Factory -> factory(notificationCenter.qualifier, notificationCenter.definition)
        is Single -> single(notificationCenter.qualifier, notificationCenter.createdAtStart, notificationCenter.definition)
    }
}
