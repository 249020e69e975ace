package com.m360.mobile.player.courseplayer.data.mapper

import com.m360.mobile.design.PopupUiModel
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * Builds the popup shown over the player for an informative error: the error text (formatted
 * with [formatArgs] when given) and a single OK button.
 */
class ErrorViewMapper {

    fun mapPopup(errorStringRes: String, formatArgs: List<Any> = emptyList()): PopupUiModel =
        PopupUiModel(
            iconResourceId = Drawables.getRes("ic_popup_info_new"),
            title = if (formatArgs.isEmpty()) Strings[errorStringRes] else Strings.format(errorStringRes, *formatArgs.toTypedArray()),
            description = null,
            positiveActionNameResourceId = "ok",
            requestCode = ERROR_POPUP_REQUEST_CODE,
        )

    private companion object {
        const val ERROR_POPUP_REQUEST_CODE = 477
    }
}
