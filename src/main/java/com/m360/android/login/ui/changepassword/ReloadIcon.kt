/*
 * Draws the refresh drawable as an icon tinted with the theme's icon colour; the null content
 * description makes accessibility services treat it as decorative.
 */
package com.m360.android.login.ui.changepassword

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.login.R

@Composable
internal fun ReloadIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_refresh),
        contentDescription = null,
        tint = M360Theme.colors.icon,
    )
}
