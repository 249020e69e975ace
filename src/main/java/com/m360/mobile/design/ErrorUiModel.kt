package com.m360.mobile.design

import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * An error placeholder: an icon (drawable resource), a title, a description and an optional
 * action, with the label [actionText] and the click handler [action].
 */
data class ErrorUiModel(
    val icon: Int,
    val title: String,
    val errorDescription: String,
    val actionText: String? = null,
    val action: (() -> Unit)? = null,
) {
    companion object {
        /** A technical error with no action. */
        val generic: ErrorUiModel
            get() = ErrorUiModel(
                icon = Drawables.getRes("ic_error_technical"),
                title = Strings.get("error_technical_title"),
                errorDescription = Strings.get("error_occurred"),
            )
    }
}
