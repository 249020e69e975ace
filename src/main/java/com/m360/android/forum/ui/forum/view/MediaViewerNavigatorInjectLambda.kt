/*
 * Resolves a MediaViewerNavigator from the Koin scope of the given component on every invocation,
 * forwarding the optional qualifier and parameters unchanged to Koin, which throws when no
 * definition matches.
 */
package com.m360.android.forum.ui.forum.view

import android.content.ComponentCallbacks
import com.m360.android.media.ui.navigator.MediaViewerNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MediaViewerNavigatorInjectLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): () -> MediaViewerNavigator {
    override fun invoke(): MediaViewerNavigator {
        return callbacks.getKoinScope().get(qualifier, parameters)
    }
}
