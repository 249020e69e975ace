package com.m360.mobile.path.ui.sessionchooser

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.util.Id

/**
 * The catalog sessions of a path, offered in a dialog for the learner to join one.
 */
sealed class PathSessionChooserUiModel {

    data object Loading : PathSessionChooserUiModel()

    data class Error(val error: ErrorUiModel) : PathSessionChooserUiModel()

    data class Content(val items: List<Item>) : PathSessionChooserUiModel() {

        data class Item(
            val id: Id<PathSession>,
            val title: String,
            val period: String,
            val remainingSeats: String?,
        )
    }
}
