/*
 * Converts colours between packed ARGB integers, HSL float triples and hex strings. hslToColor and
 * colorToHSL run in opposite directions on one layout: hue in degrees, saturation and lightness
 * from 0 to 1. The alpha byte is ignored on the way in and set opaque on the way out, and both
 * clamp their results through constrain.
 */
package com.m360.mobile.util.ui

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object ColorUtil {

    /**
     * Picks one of six 60-degree hue sectors and assigns chroma c, secondary x and offset m to r,
     * g and b; for example h=120, s=1, l=0.5 gives c=1, x=0, m=0, sector 2, and the result
     * 0xFF00FF00.
     */
    fun hslToColor(hsl: FloatArray): Int {
        val h = hsl[0]
        val s = hsl[1]
        val l = hsl[2]
        val c = (1f - abs(2 * l - 1f)) * s
        val m = l - 0.5f * c
        val x = c * (1f - abs(h / 60f % 2f - 1f))
        val hueSegment = h.toInt() / 60
        var r = 0
        var g = 0
        var b = 0
        when (hueSegment) {
            0 -> {
                r = ((c + m) * 255.0f).toInt()
                g = ((x + m) * 255.0f).toInt()
                b = (m * 255.0f).toInt()
            }

            1 -> {
                r = ((x + m) * 255.0f).toInt()
                g = ((c + m) * 255.0f).toInt()
                b = (m * 255.0f).toInt()
            }

            2 -> {
                r = (m * 255.0f).toInt()
                g = ((c + m) * 255.0f).toInt()
                b = ((x + m) * 255.0f).toInt()
            }

            3 -> {
                r = (m * 255.0f).toInt()
                g = ((x + m) * 255.0f).toInt()
                b = ((c + m) * 255.0f).toInt()
            }

            4 -> {
                r = ((x + m) * 255.0f).toInt()
                g = (m * 255.0f).toInt()
                b = ((c + m) * 255.0f).toInt()
            }

            // Sector 6 is reached only at h=360, where x is 0, so it yields the same red as hue 0.
            5, 6 -> {
                r = ((c + m) * 255.0f).toInt()
                g = (m * 255.0f).toInt()
                b = ((x + m) * 255.0f).toInt()
            }
        }
        r = constrain(r.toFloat(), 0f, 255f).toInt()
        g = constrain(g.toFloat(), 0f, 255f).toInt()
        b = constrain(b.toFloat(), 0f, 255f).toInt()
        // -0x1000000 is 0xFF000000, which makes the result fully opaque.
        return -0x1000000 or (r shl 16) or (g shl 8) or b
    }

    fun colorToHSL(colorInt: Int, outHsl: FloatArray) {
        val r = (colorInt shr 16 and 0xFF) / 255f
        val g = (colorInt shr 8 and 0xFF) / 255f
        val b = (colorInt and 0xFF) / 255f
        val max = max(r, max(g, b))
        val min = min(r, min(g, b))
        var h: Float
        val s: Float
        val l = (max + min) / 2
        if (max == min) {
            h = 0f
            s = 0f
        } else {
            val d = max - min
            // Pure red 0xFFFF0000 gives max=r, d=1, h=0, s=1, l=0.5; when g<b the red branch
            // yields a negative value, which the wrap below corrects.
            h = if (max == r) (g - b) / d % 6 else if (max == g) 2f + (b - r) / d else 4f + (r - g) / d
            s = d / (1f - abs(2 * l - 1f))
        }
        h *= 60f
        h %= 360f
        // Kotlin's % keeps the sign of the dividend, so -60 stays -60 and is lifted to 300 here.
        if (h < 0) h += 360f

        outHsl[0] = constrain(h, 0f, 360f)
        outHsl[1] = constrain(s, 0f, 1f)
        outHsl[2] = constrain(l, 0f, 1f)
    }

    fun parseColor(colorString: String): Int {
        if (colorString[0] != '#') {
            error("Unknown color")
        }
        // Non-hex digits throw NumberFormatException here, before the length is checked.
        var color: Long = colorString.substring(1).toLong(16)
        if (colorString.length == 7) {
            // Set the alpha value
            color = color or 0x00000000ff000000L
        } else if (colorString.length != 9) {
            throw IllegalArgumentException("Unknown color")
        }
        // Keeps the low 32 bits, so "#336699" becomes 0xFF336699, a negative Int.
        return color.toInt()
    }

    private fun constrain(amount: Float, low: Float, high: Float) =
        if (amount < low) low else if (amount > high) high else amount

    fun blue(color: Int) = color and 0xFF
    fun green(color: Int) = color shr 8 and 0xFF
    fun red(color: Int) = color shr 16 and 0xFF
}
