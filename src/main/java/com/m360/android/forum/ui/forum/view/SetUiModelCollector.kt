/*
 * Flow collector that pushes every ForumUiModel emitted by the flow into the fragment through
 * setUiModel, in order.
 */
package com.m360.android.forum.ui.forum.view

import com.m360.mobile.forum.ui.forum.model.ForumUiModel
import kotlinx.coroutines.flow.FlowCollector

class SetUiModelCollector(
    private val fragment: ForumFragment,
) : FlowCollector<ForumUiModel> {
    override suspend fun emit(value: ForumUiModel) {
        fragment.setUiModel(value)
    }
}
