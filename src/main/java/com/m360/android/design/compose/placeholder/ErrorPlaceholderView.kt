/*
 * Adapts an ErrorUiModel to the shared PlaceholderView, passing its title, description, icon and
 * action text and wiring the action to the retry callback. Three previews draw the same
 * network-error model under different device settings.
 */
package com.m360.android.design.compose.placeholder

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.m360.android.design.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.design.ErrorUiModel

@Composable
fun ErrorPlaceholderView(uiModel: ErrorUiModel, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // Arguments are positional, so their order must match PlaceholderView's parameters; swapping
    // two String arguments would still compile but show the wrong text.
    PlaceholderView(
        uiModel.title,
        uiModel.errorDescription,
        uiModel.icon,
        modifier,
        uiModel.actionText,
        onRetry,
    )
}

@Composable
@Preview(name = "Default")
fun ErrorPlaceholderPreview() {
    M360Theme {
        // The retry callback is an empty lambda, and the description resource gets a sample code
        // as its format argument.
        ErrorPlaceholderView(
            ErrorUiModel(
                icon = R.drawable.ic_error_network,
                title = stringResource(R.string.error_technical_title),
                errorDescription = stringResource(R.string.error_technical_description, "ABCDE-FGH01"),
                actionText = stringResource(R.string.retry)
            ),
            {}
        )
    }
}

/**
 * The second preview is 300dp tall with system UI shown, to check the layout when height is short.
 */
@Preview(name = "Portrait")
@Preview(name = "Landscape", heightDp = 300, showSystemUi = true)
@Composable
fun ErrorPlaceholderPreview2() {
    M360Theme {
        ErrorPlaceholderView(
            ErrorUiModel(
                icon = R.drawable.ic_error_network,
                title = stringResource(R.string.error_technical_title),
                errorDescription = stringResource(R.string.error_technical_description, "ABCDE-FGH01"),
                actionText = stringResource(R.string.retry)
            ),
            {}
        )
    }
}

/**
 * Draws the model under the light and night UI modes.
 */
@Preview(name = "LightTheme")
@Preview(name = "DarkTheme", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ErrorPlaceholderPreview3() {
    M360Theme {
        ErrorPlaceholderView(
            ErrorUiModel(
                icon = R.drawable.ic_error_network,
                title = stringResource(R.string.error_technical_title),
                errorDescription = stringResource(R.string.error_technical_description, "ABCDE-FGH01"),
                actionText = stringResource(R.string.retry)
            ),
            {}
        )
    }
}
