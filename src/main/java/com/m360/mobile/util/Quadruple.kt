/*
 * Serializable four-value tuple whose toString prints all four values in parentheses,
 * comma-separated.
 */
package com.m360.mobile.util

import kotlinx.serialization.Serializable

@Serializable
data class Quadruple<out A, out B, out C, out D>(
    val first: A, val second: B, val third: C, val fourth: D,
) {
    override fun toString(): String = "($first, $second, $third, $fourth)"
}
