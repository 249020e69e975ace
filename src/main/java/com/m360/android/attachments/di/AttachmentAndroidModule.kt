/*
 * Registers Koin factories for the Android attachment picker and its navigator. Each request
 * builds a new instance from parameters the caller passes in declaration order.
 */
package com.m360.android.attachments.di

import android.app.Activity
import android.app.Application
import com.m360.android.attachments.AndroidAttachmentPicker
import com.m360.android.attachments.AttachmentPickerNavigator
import com.m360.android.util.ActivityForResultStarter
import com.m360.android.util.PermissionChecker
import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.attachments.core.interactor.ValidateFileSizeInteractor
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

fun attachmentsAndroidModule(): Module = module {
    // Parameters are destructured by position, so callers must pass scope, activity and starter in
    // that order. The starter is forwarded through parametersOf to the nested lookup.
    factory<AttachmentPicker> { (scope: CoroutineScope, activity: Activity, starter: ActivityForResultStarter) ->
        AndroidAttachmentPicker(
            scope,
            get(),
            get { parametersOf(starter) },
            get(),
        )
    }

    // Takes the starter as its only parameter and resolves its other dependency from the
    // container.
    factory<AttachmentPickerNavigator> { (starter: ActivityForResultStarter) ->
        AttachmentPickerNavigator(get(), starter)
    }
}
