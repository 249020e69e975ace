/*
 * Builds the magic-link waiting-room UI model, turning an optional countdown into the resend
 * button's title and enabled state. mapWaitingRoom hands the remaining seconds to
 * configureResendButton, which shows them as mm:ss through formatSeconds.
 */
package com.m360.mobile.login.ui.login

import com.m360.mobile.util.ui.Strings

class MagicLinkUiModelMapper {

    fun mapWaitingRoom(
        login: String,
        secondsRemaining: Int? = null,
    ): MagicLinkUiModel.WaitingRoom {
        return MagicLinkUiModel.WaitingRoom(
            waitingRoomUiModel = WaitingRoomUiModel(
                login = login,
                resendButton = configureResendButton(secondsRemaining = secondsRemaining),
            ),
        )
    }

    private fun configureResendButton(secondsRemaining: Int?): WaitingRoomUiModel.ResendButtonUiModel {
        val title: String
        val enabled: Boolean

        // Null, zero and negative values all count as a finished countdown, so the button is
        // enabled with the plain title.
        if (secondsRemaining != null && secondsRemaining > 0) {
            title = Strings.format("magic_link_timer_button_title", formatSeconds(secondsRemaining))
            enabled = false
        } else {
            title = Strings["magic_link_button_title"]
            enabled = true
        }

        return WaitingRoomUiModel.ResendButtonUiModel(
            title = title,
            enabled = enabled,
        )
    }

    private fun formatSeconds(seconds: Int): String {
        // For example, 125 seconds gives 2 minutes and 5 seconds, shown as 02:05; padStart never
        // truncates, so 6000 seconds prints as 100:00.
        val minutes = seconds / MINUTE_SECONDS
        val remainingSeconds = seconds % MINUTE_SECONDS
        return "${minutes.toString().padStart(2, '0')}:${remainingSeconds.toString().padStart(2, '0')}"
    }

    companion object {
        private const val MINUTE_SECONDS = 60 // Length of a minute in seconds.
    }
}
