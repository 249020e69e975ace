package com.m360.mobile.login.ui.login

/**
 * The magic link screen shows either the e-mail form or, once the link is sent, the waiting room.
 */
sealed class MagicLinkUiModel {
    data class Content(val inputUiModel: MagicLinkInputUiModel) : MagicLinkUiModel()
    data class WaitingRoom(val waitingRoomUiModel: WaitingRoomUiModel) : MagicLinkUiModel()
}

data class MagicLinkInputUiModel(
    val login: String = "",
    val hasLogin: Boolean = false,
    val error: String? = null,
    val isLoading: Boolean = false,
)

data class WaitingRoomUiModel(
    val login: String,
    val resendButton: ResendButtonUiModel = ResendButtonUiModel(),
) {
    data class ResendButtonUiModel(
        val title: String = "",
        val enabled: Boolean = true,
    )
}
