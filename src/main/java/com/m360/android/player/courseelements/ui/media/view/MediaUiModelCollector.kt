/*
 * Pushes every media UI model collected from a flow into the media fragment through its setUiModel
 * overload for that model type.
 */
package com.m360.android.player.courseelements.ui.media.view

import com.m360.mobile.player.courseelements.ui.media.MediaUiModel
import kotlinx.coroutines.flow.FlowCollector

internal class MediaUiModelCollector(
    private val fragment: MediaFragment,
) : FlowCollector<MediaUiModel> {

    override suspend fun emit(value: MediaUiModel) {
        fragment.setUiModel(value)
    }
}
