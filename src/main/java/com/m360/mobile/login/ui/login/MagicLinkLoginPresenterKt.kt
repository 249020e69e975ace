/*
 * Reads the login from whichever magic-link state variant the model currently holds.
 */
@file:JvmName("MagicLinkLoginPresenterKt")

package com.m360.mobile.login.ui.login

internal fun MagicLinkUiModel.getLogin() = when (this) {
    is MagicLinkUiModel.WaitingRoom -> waitingRoomUiModel.login
    is MagicLinkUiModel.Content -> inputUiModel.login
}
