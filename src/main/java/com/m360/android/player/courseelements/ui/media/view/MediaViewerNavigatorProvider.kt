/*
 * Resolves a MediaViewerNavigator from the Koin scope tied to the given component each time it is
 * invoked, passing on the optional qualifier and parameter factory unchanged.
 */
package com.m360.android.player.courseelements.ui.media.view

import android.content.ComponentCallbacks
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MediaViewerNavigatorProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MediaViewerNavigator {

    override fun invoke(): MediaViewerNavigator {
        // The scope lookup and resolution are not cached here, so each invocation asks Koin again;
        // whether that gives a new navigator depends on how it is defined.
        return callbacks.getKoinScope().get(
            clazz = MediaViewerNavigator::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
