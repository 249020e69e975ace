package com.m360.mobile.forum.ui.forum.model

/**
 * Asks the screen to open or close the keyboard.
 */
enum class KeyboardEvent {
    Open,
    Close,
}
