/*
 * Bundles the three colors a banner needs, and builds them only through composable factories that
 * read the current M360Theme palette, so each style follows the active theme.
 */
package com.m360.android.design.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.m360.android.design.compose.theme.M360Theme

data class BannerStyle
/**
 * The private constructor forces callers through the companion factories, so no banner can get
 * colors from outside the theme.
 */
private constructor(
  val backgroundColor: Color,
  val textColor: Color,
  val actionColor: Color,
) {
  companion object {
    @Composable
    fun default(): BannerStyle =
      BannerStyle(
        backgroundColor = M360Theme.colors.bannerDefault,
        textColor = M360Theme.colors.onBannerDefault,
        actionColor = M360Theme.colors.onBannerDefaultAction,
      )

    @Composable
    fun informal(): BannerStyle =
      BannerStyle(
        backgroundColor = M360Theme.colors.bannerInformal,
        textColor = M360Theme.colors.onBannerInformal,
        actionColor = M360Theme.colors.onBannerInformalAction,
      )

    /**
     * Unlike the other factories, warning reuses general theme colors, with text and action both
     * set to backgroundWhite.
     */
    @Composable
    fun warning(): BannerStyle =
      BannerStyle(
        backgroundColor = M360Theme.colors.warning,
        textColor = M360Theme.colors.backgroundWhite,
        actionColor = M360Theme.colors.backgroundWhite,
      )

    @Composable
    fun error(): BannerStyle =
      BannerStyle(
        backgroundColor = M360Theme.colors.bannerError,
        textColor = M360Theme.colors.onBannerError,
        actionColor = M360Theme.colors.onBannerErrorAction,
      )
  }
}
