package com.m360.mobile.design

import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * Builds the placeholders shown for errors: from an [M360Error], or from the string resource
 * names of a message, a title and an action.
 */
class ErrorUiModelMapper {

    /**
     * The kind of error picks the icon and the texts; technical and server errors quote the id
     * to give when the error is reported.
     */
    fun mapError(
        e: M360Error,
        networkErrorTitleId: String = "error_network_title",
        networkErrorMessageId: String = "error_network_description",
    ): ErrorUiModel = when (e) {
        is M360Error.Network -> ErrorUiModel(
            icon = Drawables.getRes("ic_error_network"),
            title = Strings.get(networkErrorTitleId),
            errorDescription = Strings.get(networkErrorMessageId),
            actionText = Strings.get("retry"),
        )

        is M360Error.Maintenance -> ErrorUiModel(
            icon = Drawables.getRes("ic_error_maintenance"),
            title = Strings.get("error_maintenance_title"),
            errorDescription = Strings.get("error_maintenance_description"),
            actionText = Strings.get("retry"),
        )

        is M360Error.Business -> ErrorUiModel(
            icon = Drawables.getRes("ic_error_business"),
            title = Strings.get("error_business_title"),
            errorDescription = Strings.get("error_business_description"),
        )

        is M360Error.ApiRequest,
        is M360Error.Server,
        is M360Error.Technical,
        -> ErrorUiModel(
            icon = Drawables.getRes("ic_error_technical"),
            title = Strings.get("error_technical_title"),
            errorDescription = Strings.format("error_technical_description", e.reportId),
            actionText = Strings.get("retry"),
        )
    }

    /**
     * A placeholder whose header is the string [headerStringRes] (a generic message when null)
     * and whose single button, labelled by the string [actionName], calls [actionClickListener].
     */
    fun mapToUiModel(
        headerStringRes: String?,
        actionName: String,
        actionClickListener: () -> Unit,
    ): ErrorUiModel = ErrorUiModel(
        icon = Drawables.getRes("ic_placeholder_no_content"),
        title = Strings.get("error"),
        errorDescription = Strings.get(headerStringRes ?: "error_occurred"),
        actionText = Strings.get(actionName),
        action = actionClickListener,
    )

    /**
     * A placeholder built from string resource names; [formatArgs] fill the message.
     */
    fun mapToUiModel(
        errorStringRes: String,
        titleStringRes: String?,
        formatArgs: List<Any>,
        primaryActionStringIdRes: String,
        primaryActionOnClick: () -> Unit,
    ): ErrorUiModel = ErrorUiModel(
        icon = Drawables.getRes("ic_placeholder_no_content"),
        title = Strings.get(titleStringRes ?: "error"),
        errorDescription = if (formatArgs.isEmpty()) {
            Strings.get(errorStringRes)
        } else {
            Strings.format(errorStringRes, *formatArgs.toTypedArray())
        },
        actionText = Strings.get(primaryActionStringIdRes),
        action = primaryActionOnClick,
    )

    /**
     * A placeholder with the message [errorPlaceholderRes]; the button is the call to action
     * ("retry") when [onCtaAction] is given, else the close button when [onCloseAction] is, else
     * none. [onBackAction] is left to the screen's back navigation.
     */
    fun mapToUiModel(
        errorPlaceholderRes: String,
        onBackAction: () -> Unit,
        onCtaAction: (() -> Unit)?,
        onCloseAction: (() -> Unit)?,
    ): ErrorUiModel = ErrorUiModel(
        icon = Drawables.getRes("ic_placeholder_no_content"),
        title = Strings.get("error"),
        errorDescription = Strings.get(errorPlaceholderRes),
        actionText = when {
            onCtaAction != null -> Strings.get("retry")
            onCloseAction != null -> Strings.get("close")
            else -> null
        },
        action = onCtaAction ?: onCloseAction,
    )
}
