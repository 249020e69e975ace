/*
 * Builds a MediaSharingNavigator from the Activity resolved in the Koin scope and does not read
 * the parameters holder.
 */
package com.m360.android.di

import android.app.Activity

import com.m360.android.media.ui.navigator.MediaSharingNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaSharingNavigatorFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Koin throws if no Activity is available in this scope.
        val activity: Activity = scope.get()
        return MediaSharingNavigator(activity)
    }
}
