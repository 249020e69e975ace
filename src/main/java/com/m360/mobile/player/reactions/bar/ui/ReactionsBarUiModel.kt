package com.m360.mobile.player.reactions.bar.ui

import com.m360.mobile.design.reactions.PlayerReactionsUiModel

/**
 * The reactions bar under a course element: hidden (offline, social actions disabled, or the
 * reactions could not be loaded), loading, or the reactions to show.
 */
sealed class ReactionsBarUiModel {
    data object Hidden : ReactionsBarUiModel()

    data object Loading : ReactionsBarUiModel()

    data class Content(val content: PlayerReactionsUiModel) : ReactionsBarUiModel()
}
