/*
 * Which of the player's menu, back, forward and close controls show.
 */
package com.m360.android.scorm.ui.player.model

data class NavigationViewVisibilitiesUiModel(
    val isMenuVisible: Boolean,
    val isBackVisible: Boolean,
    val isForwardVisible: Boolean,
    val isCloseVisible: Boolean,
)
