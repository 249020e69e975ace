/*
 * Forwards every media viewer navigation value collected from a flow to the injected navigator, so
 * collecting the viewer's navigation flow into this instance performs each navigation.
 */
package com.m360.android.player.courseelements.ui.media.view

import com.m360.android.media.ui.navigator.MediaViewerNavigator
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import kotlinx.coroutines.flow.FlowCollector

internal class MediaViewerNavigationCollector(
    private val navigator: MediaViewerNavigator,
) : FlowCollector<MediaViewerNavigation> {

    override suspend fun emit(value: MediaViewerNavigation) {
        navigator.navigate(value)
    }
}
