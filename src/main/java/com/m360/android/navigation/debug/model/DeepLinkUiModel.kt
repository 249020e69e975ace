package com.m360.android.navigation.debug.model

/**
 * State of the deep-link tester: the typed URL, the result message of its check and whether it
 * may be opened.
 */
data class DeepLinkUiModel(
    val url: String,
    val message: String?,
    val isLinkValid: Boolean,
    val isOpenable: Boolean,
    val isValidating: Boolean,
    val isError: Boolean,
) {
    val isInProgress: Boolean get() = isValidating

    val isValidateEnabled: Boolean get() = isLinkValid

    val result: String? get() = message

    val isOpenButtonVisible: Boolean get() = isOpenable
}
