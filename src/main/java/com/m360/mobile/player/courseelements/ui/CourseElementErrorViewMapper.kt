/*
 * Builds the error placeholder model for a course element. The header comes from the given string
 * key, which may be null. The error level picks both the action label and the action that runs on
 * click.
 */
package com.m360.mobile.player.courseelements.ui

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel

class CourseElementErrorViewMapper(
    private val errorUiModelMapper: ErrorUiModelMapper
) {
    fun mapPlaceholder(
        errorStringRes: String?,
        errorLevel: ErrorLevel,
        closeAction: () -> Unit,
        refreshAction: () -> Unit,
    ): ErrorUiModel {
        return errorUiModelMapper.mapToUiModel(
            headerStringRes = errorStringRes,
            actionName = errorLevel.toActionNameId(),
            actionClickListener = getActionClickListener(errorLevel, closeAction, refreshAction)
        )
    }

    private fun getActionClickListener(
        errorLevel: ErrorLevel,
        closeAction: () -> Unit,
        refreshAction: () -> Unit,
    ): () -> Unit {
        // CRITICAL runs closeAction and every other level runs refreshAction; for example, MAJOR
        // shows the retry label and refreshes.
        return when (errorLevel) {
            ErrorLevel.CRITICAL -> { { closeAction() } }
            else -> { { refreshAction() } }
        }
    }
}
