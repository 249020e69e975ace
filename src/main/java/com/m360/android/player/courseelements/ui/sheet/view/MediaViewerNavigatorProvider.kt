/*
 * Fetches a MediaViewerNavigator from the Koin scope of the given component each time it is
 * invoked. It passes along the optional qualifier and parameter supplier, so the lookup waits
 * until the provider is called.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import android.content.ComponentCallbacks
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MediaViewerNavigatorProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val function: (() -> ParametersHolder)?
) : () -> MediaViewerNavigator {

    override fun invoke(): MediaViewerNavigator {
        return callbacks.getKoinScope().get(qualifier, function)
    }
}
