/*
 * Supplies two icon buttons for the login screens that differ only in icon, accessibility label
 * and callback. Both use the theme's icon tint and pass the click straight to the given lambda.
 */
package com.m360.android.login.ui.login.component

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.R

@Composable
internal fun BackButton(onBack: () -> Unit) =
    IconButton(
        onClick = onBack,
    ) {
        // The localized content description gives screen readers a label, since the arrow icon has
        // no text.
        Icon(
            painter = painterResource(R.drawable.uikit_ic_left_arrow),
            contentDescription = stringResource(R.string.uikit_back),
            tint = M360Theme.colors.icon,
        )
    }

/**
 * Only this button accepts a modifier, so callers can position it; BackButton always uses the
 * default layout.
 */
@Composable
internal fun CloseButton(
    modifier: Modifier = Modifier,
    onClose: () -> Unit
) =
    IconButton(
        modifier = modifier,
        onClick = onClose,
    ) {
        Icon(
            painter = painterResource(R.drawable.uikit_ic_close),
            contentDescription = stringResource(R.string.uikit_close),
            tint = M360Theme.colors.icon,
        )
    }
