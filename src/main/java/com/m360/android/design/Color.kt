package com.m360.android.design

import android.content.Context
import com.m360.mobile.design.ColorCustomizer
import com.m360.mobile.design.M360Color

/**
 * The ARGB int of this colour for views, after the app's colour customization. Like the Compose
 * theme, views always use the light variant.
 */
@Suppress("UNUSED_PARAMETER")
fun M360Color.toColorInt(context: Context): Int =
    ColorCustomizer.default.customize(this).light.toInt()
