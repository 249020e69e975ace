/*
 * Sends each emitted MediaViewerNavigation to the sheet fragment's navigateToMediaViewer, in the
 * order the flow emits them.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import kotlinx.coroutines.flow.FlowCollector

internal class MediaViewerNavigationCollector(
    private val fragment: SheetFragment
) : FlowCollector<MediaViewerNavigation> {

    override suspend fun emit(value: MediaViewerNavigation) {
        fragment.navigateToMediaViewer(value)
    }
}
