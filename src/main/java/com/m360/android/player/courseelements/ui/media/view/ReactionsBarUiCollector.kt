/*
 * Pushes every reactions bar UI model collected from a flow into the media fragment through its
 * setUiModel overload for that type.
 */
package com.m360.android.player.courseelements.ui.media.view

import com.m360.mobile.player.reactions.bar.ui.ReactionsBarUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionsBarUiCollector(
    private val fragment: MediaFragment,
) : FlowCollector<ReactionsBarUiModel> {
    override suspend fun emit(value: ReactionsBarUiModel) {
        fragment.setUiModel(value)
    }
}
