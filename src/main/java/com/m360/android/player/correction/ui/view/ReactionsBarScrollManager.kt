package com.m360.android.player.correction.ui.view

import com.m360.android.design.reactions.PlayerReactionsBar

/**
 * Keeps the reactions bar of the correction screen compact while the learner reads, and shows it
 * in full once the correction detail page fills the screen and its body is scrolled to the end.
 */
internal class ReactionsBarScrollManager(
    private val reactionsBar: PlayerReactionsBar,
) {
    private var isDetailPageShown = false
    private var isDetailScrolledToEnd = false

    /**
     * Callback for the scrolling container of the correction detail body.
     */
    fun playerReactionsScrollCallback(): (Boolean) -> Unit = ::onCorrectionDetailScrolled

    fun onCorrectionDetailScrolled(isScrolledToEnd: Boolean) {
        isDetailScrolledToEnd = isScrolledToEnd
        updateReactionsBar()
    }

    fun onViewPagerScrolled(isDetailPageShown: Boolean) {
        this.isDetailPageShown = isDetailPageShown
        updateReactionsBar()
    }

    private fun updateReactionsBar() {
        reactionsBar.isCompactMode = !(isDetailPageShown && isDetailScrolledToEnd)
    }
}
