/*
 * Remaps Colors.highlight, buttonPrimary, onButtonSecondary and onButtonTertiary to the app
 * resource customColorLight, for both light and dark variants; every other color is returned
 * unchanged.
 */
package com.m360.android.util

import android.content.Context

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.m360.android.R
import com.m360.mobile.design.ColorCustomizer
import com.m360.mobile.design.Colors
import com.m360.mobile.design.M360Color

class CustomAppColorCustomizer(private val context: Context) : ColorCustomizer {

    override fun customize(color: M360Color): M360Color {
        return when (color) {
            Colors.highlight -> color.copyWithLight(R.color.customColorLight)

            Colors.buttonPrimary -> color.copyWithLight(R.color.customColorLight)
            Colors.onButtonSecondary -> color.copyWithLight(R.color.customColorLight)
            Colors.onButtonTertiary -> color.copyWithLight(R.color.customColorLight)
            else -> color
        }
    }

    /**
     * The resolved color int is widened to Long. Since darkColorOf returns its input, the light
     * and dark slots of the copy hold the same value.
     */
    private fun M360Color.copyWithLight(@ColorRes lightResId: Int): M360Color {
        val lightColor = ContextCompat.getColor(context, lightResId).toLong()
        return copy(lightColor, darkColorOf(lightColor))
    }

    // The dark variant currently reuses the light color as is.
    private fun darkColorOf(lightColor: Long): Long {
        return lightColor
    }
}
