package com.m360.android.player.correction.ui.view

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.player.databinding.FragmentCorrectionBinding

/**
 * Hides the scroll-down button once the pager's first visible item is position 1, and brings it
 * back on a later scroll event once another item is first visible.
 */
private class CorrectionScrollListener(
    binding: FragmentCorrectionBinding,
    private val fragment: CorrectionFragment,
) : RecyclerView.OnScrollListener() {

    private val layoutManager = binding.viewPager.layoutManager as LinearLayoutManager
    private var isButtonVisible = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The button shows again on a later scroll only once position 1 is no longer the first
        // visible item.
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (isButtonVisible && firstVisible == 1) {
            hideScrollButton()
        } else if (!isButtonVisible && firstVisible != 1) {
            showScrollButton()
        }
    }

    private fun showScrollButton() = fragment.binding.scrollDownButton.run {
        alpha = 0f
        isVisible = true
        // Starts half the button's height below its resting place, so it slides up while fading
        // in.
        translationY = height.toFloat() / 2
        animate().alpha(1f).translationY(0f).also {
            isButtonVisible = true
        }
    }

    private fun hideScrollButton() = fragment.binding.scrollDownButton
        .animate().alpha(0f).translationY(fragment.binding.scrollDownButton.height.toFloat() / 2).withEndAction {
            // Visibility is cleared only after the fade ends, so the button stays laid out during
            // the animation.
            fragment.binding.scrollDownButton.isVisible = false
        }.also {
            isButtonVisible = false
        }
}
