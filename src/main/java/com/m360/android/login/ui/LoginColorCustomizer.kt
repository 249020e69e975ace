/*
 * Maps design-system color tokens to login-specific colors for the login theme. customize matches
 * known tokens and puts one resolved color into both the light and dark values, and leaves every
 * other token unchanged. Some tokens first look up a color resource by name that the app may
 * define, and otherwise fall back to a fixed resource or to a shade of the primary button color.
 * All lookups go through the given Context.
 */
package com.m360.android.login.ui

import android.content.Context
import androidx.core.content.ContextCompat
import com.m360.android.login.R
import com.m360.mobile.design.ColorCustomizer
import com.m360.mobile.design.ColorHelper
import com.m360.mobile.design.Colors
import com.m360.mobile.design.M360Color

class LoginColorCustomizer(private val context: Context) : ColorCustomizer {
    override fun customize(color : M360Color): M360Color =
        when(color) {
            // Uses the app's "authPrimary" color when it exists, otherwise the primary button
            // background.
            Colors.highlight ->
                getColor("authPrimary")?.let {
                    color.copyWith(it)
                } ?: color.copyWith(R.color.authV2PrimaryButtonBackground)
            Colors.backgroundApp -> color.copyWith(R.color.authBackground)
            Colors.onBackgroundNight -> color.copyWith(R.color.authV2Text)
            Colors.onBackgroundStar -> color.copyWith(R.color.authV2TextLight)
            Colors.buttonPrimary -> color.copyWith(R.color.authV2PrimaryButtonBackground)
            Colors.onButtonPrimary -> color.copyWith(R.color.authV2PrimaryButtonText)
            Colors.buttonSecondary -> getColor("authV2SecondaryButtonBackground")?.let {
                color.copyWith(it)
            } ?: color.copyWith(getPrimaryShade("-50"))
            Colors.onButtonSecondary -> getColor("authV2SecondaryButtonText")?.let {
                color.copyWith(it)
            } ?: color.copyWith(primaryColor)
            Colors.onButtonTertiary -> color.copyWith(R.color.authV2TextLight)
            Colors.loading -> color.copyWith(R.color.authProgress)

            else -> color
        }

    /**
     * Light and dark get the same value, so the token looks the same in both modes.
     */
    private fun M360Color.copyWith(color: Long) =
        copy(light = color, dark = color)


    /**
     * Resolves the resource to its color int for the context's configuration, then widens it to
     * Long.
     */
    private fun M360Color.copyWith(resId: Int) = copyWith(
        ContextCompat.getColor(context, resId).toLong()
    )

    // Resolves a color resource id by name, or null when the app defines none
    private fun getColor(name: String) =
        context.resources
            .getIdentifier(name, "color", context.packageName)
            .takeIf { it != 0 }

    /**
     * As a getter, it reads the resource again on each access.
     */
    private val primaryColor get() = ContextCompat.getColor(context, R.color.authV2PrimaryButtonBackground).toLong()
    private fun getPrimaryShade(color: String) = ColorHelper.getShades(primaryColor.toInt()).getValue(color).toLong()
}
