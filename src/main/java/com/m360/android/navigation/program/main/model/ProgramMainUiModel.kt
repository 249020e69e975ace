package com.m360.android.navigation.program.main.model

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.util.ui.Image

/**
 * The header of a program session page and its modules; the feed under them has its own ui model.
 */
sealed class ProgramMainUiModel {
    data object Loading : ProgramMainUiModel()

    data class Error(val error: ErrorUiModel) : ProgramMainUiModel()

    /**
     * description is the session's HTML description with absolute media urls. registrationText
     * labels the registration button, hidden when null; download is null when the session can't be
     * kept offline.
     */
    data class Content(
        val programId: String,
        val name: String,
        val image: Image,
        val dates: String,
        val description: String?,
        val authorName: String?,
        val authorImage: Image?,
        val registrationText: String?,
        val statusText: String?,
        val membersText: String?,
        val memberPortraits: List<Image>,
        val modules: List<Module>,
        val download: Download?,
    ) : ProgramMainUiModel()

    /** areEnabled: the modules open only for a registered user. */
    data class Module(
        val title: String,
        val subtitle: String,
        val image: Image?,
        val isCurrent: Boolean,
        val isEnabled: Boolean,
    )

    data class Download(val text: String, val isRunning: Boolean)
}
