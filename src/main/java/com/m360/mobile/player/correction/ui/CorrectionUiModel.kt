/*
 * Screen states for the correction view: Loading until the fetch ends, then Content with title,
 * explanation, colour, background and body, or Error wrapping a placeholder with close and retry
 * actions.
 */
package com.m360.mobile.player.correction.ui

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.M360Color
import com.m360.mobile.richtext.RichText

sealed class CorrectionUiModel {

    interface BodyUiModel
    object Loading : CorrectionUiModel()

    data class Content(
        val titleString: String,
        val explanation: RichText,
        val titleColor: M360Color,
        val backgroundId: Int,
        val bodyUiModel: BodyUiModel,
    ) : CorrectionUiModel()

    data class Error(
        val placeholderContent: ErrorUiModel,
    ) : CorrectionUiModel()
}
