/*
 * Passes each scrolling-state change of the correction detail to the fragment's reactions-bar
 * scroll manager.
 */
package com.m360.android.player.correction.ui.view

private class CorrectionDetailScrollCallback(
    private val fragment: CorrectionFragment,
) : (Boolean) -> Unit {

    override fun invoke(isScrolling: Boolean) {
        fragment.reactionsBarScrollManager.onCorrectionDetailScrolled(isScrolling)
    }
}
