/*
 * Names the three button variants a caller can choose between.
 */
package com.m360.android.design.compose

enum class M360ButtonStyle {
  Primary,
  Secondary,
  Tertiary,
}
