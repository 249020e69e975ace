/*
 * Holds one border color per input state; only this module can construct it.
 */
package com.m360.android.design.compose

import androidx.compose.ui.graphics.Color

data class BorderColor
internal constructor(
  val default: Color,
  val focused: Color,
  val error: Color,
  val disabled: Color,
)
