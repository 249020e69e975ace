/*
 * Rewrites an HTML rich text body for dark display. It strips a background-color from style
 * attributes, finds CSS text colors written as rgb, rgba, hsl, hsla, six-digit hex or named
 * colors, and swaps each one for a brightened rgb string. Each format has its own
 * RgbaColorConverter, which pairs a regex with a parser that yields a red, green, blue and alpha
 * vector. adapt collects every match into a map from original text to replacement, then applies
 * the map as literal replaces.
 */
package com.m360.mobile.richtext

import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.log.log
import com.m360.mobile.util.ui.ColorUtil as CU
import org.jetbrains.kotlinx.multik.api.linalg.dot
import org.jetbrains.kotlinx.multik.api.mk
import org.jetbrains.kotlinx.multik.api.ndarray
import org.jetbrains.kotlinx.multik.ndarray.data.D1
import org.jetbrains.kotlinx.multik.ndarray.data.NDArray
import org.jetbrains.kotlinx.multik.ndarray.data.get
import org.jetbrains.kotlinx.multik.ndarray.data.set
import org.jetbrains.kotlinx.multik.ndarray.operations.clip
import kotlin.math.abs
import kotlin.math.max

class RichTextDarkModeAdapter {
    /**
     * The prefix is dropped and the rest lowercased, so "color: Red" looks up "red". An unknown
     * key makes getValue throw, which RgbaColorConverter.adapt catches, so the text stays
     * unchanged.
     */
    private val namedColorsConverter = RgbaColorConverter(pattern = buildCssColorRegexp()) { match ->
        val colorKey = match.removePrefix(prefix = "color:")
            .trim()
            .lowercase()
        val hex = cssColors.getValue(colorKey)

        // The hex is sent through HSL and back in rgbColor, so every converter returns the same
        // four-element vector.
        val hsl = FloatArray(HSL_VALUES_COUNT)
        CU.colorToHSL(CU.parseColor(hex), hsl)
        rgbColor(hsl[0], hsl[1], hsl[2], alpha = 1F)
    }

    private val rgbRgbaColorConverter = RgbaColorConverter(
        pattern = "color:\\s*rgb\\((\\s*\\d+\\s*,\\s*\\d+\\s*,\\s*\\d+\\s*)\\)".toRegex()
    ) { rgbVector ->
        val (r, g, b) = rgbVector.parseColor()

        // rgb carries no alpha, so 1.0 is appended; brightenColor's 4x4 matrices need four
        // components.
        mk.ndarray(mk[r.toDouble(), g.toDouble(), b.toDouble(), 1.0])
    }

    private val rgbaRgbaColorConverter = RgbaColorConverter(
        pattern = "color:\\s*rgba\\((\\s*\\d+\\s*,\\s*\\d+\\s*,\\s*\\d+\\s*,[^)]+)\\)".toRegex()
    ) { rgbaVector ->
        val (r, g, b, a) = rgbaVector.parseColor()

        mk.ndarray(mk[r.toDouble(), g.toDouble(), b.toDouble(), a.toDouble()])
    }

    private val hslRgbaColorConverter = RgbaColorConverter(
        pattern = "color:\\s*hsl\\([^)]+,[^)]+,[^)]+\\)".toRegex()
    ) { hslVector ->
        val (h, s, l) = hslVector.parseColor()

        // parseColor strips '%', so hsl(120, 50%, 25%) yields 120, 50 and 25, and saturation and
        // lightness become 0.5 and 0.25 here.
        rgbColor(h.toFloat(), s.toFloat() / 100F, l.toFloat() / 100F, alpha = 1F)
    }

    private val hslaRgbaColorConverter = RgbaColorConverter(
        pattern = "color:\\s*hsla\\([^)]+,[^)]+,[^)]+\\)".toRegex()
    ) { hslVector ->
        val (h, s, l, a) = hslVector.parseColor()

        rgbColor(h.toFloat(), s.toFloat() / 100F, l.toFloat() / 100F, a.toFloat())
    }

    /**
     * The lookahead rejects a seventh hex digit, so an eight-digit hex is never cut down to its
     * first six.
     */
    private val hexRgbaColorConverter = RgbaColorConverter(
        pattern = "color:\\s*(#(?:\\d|[a-f]|[A-F]){6})(?![a-fA-F\\d])".toRegex()
    ) { hex ->
        val hsl = FloatArray(HSL_VALUES_COUNT)
        CU.colorToHSL(CU.parseColor(hex.substringAfter(':').trim()), hsl)
        rgbColor(hsl[0], hsl[1], hsl[2], alpha = 1F)
    }

    /**
     * Every name is regex-escaped and joined as alternatives inside one case-insensitive group.
     */
    private fun buildCssColorRegexp(): Regex = cssColors.keys.joinToString("|", "color:\\s*(", ")") {
        Regex.escape(it)
    }.toRegex(RegexOption.IGNORE_CASE)

    private fun rgbColor(hue: Float, saturation: Float, lightness: Float, alpha: Float): NDArray<Double, D1> {
        val color = CU.hslToColor(floatArrayOf(hue, saturation, lightness))

        return mk.ndarray(
            mk[
                CU.red(color).toDouble(),
                CU.green(color).toDouble(),
                CU.blue(color).toDouble(),
                alpha.toDouble(),
            ]
        )
    }

    /**
     * The map is built from the unmodified body. Its keys are then replaced in the
     * background-stripped copy, so a key found only inside a removed background-color has nothing
     * left to replace.
     */
    fun adapt(body: String): String {
        var adaptedBody = body.removeBackgrounds()
        val colors = body.buildColorsMap()

        colors.forEach {
            adaptedBody = adaptedBody.replace(it.key, it.value, ignoreCase = false)
        }

        return adaptedBody
    }

    private fun String.removeBackgrounds(): String {
        // Only the first background-color inside each style attribute is removed, including its
        // trailing semicolon if present.
        return replace("style=\".*?(background-color:[^;\"]*;?).*?\"".toRegex()) { matchResult ->
            val backgroundColor = matchResult.groupValues.getOrNull(1)
            // This keeps the match unchanged if the group did not participate, so the replace
            // lambda always returns text.
            if (backgroundColor != null) {
                matchResult.value.replace(backgroundColor, "")
            } else {
                matchResult.value
            }
        }
    }

    /**
     * Keys are the exact matched texts, so a declaration that repeats is converted once and
     * replaced at every occurrence.
     */
    private fun String.buildColorsMap(): Map<String, String> {
        val colorsMap = mutableMapOf<String, String>()

        listOf(
            rgbRgbaColorConverter,
            rgbaRgbaColorConverter,
            hslRgbaColorConverter,
            hslaRgbaColorConverter,
            hexRgbaColorConverter,
            namedColorsConverter,
        ).forEach { converter ->
            converter.pattern.findAll(input = this)
                .forEach { match ->
                    colorsMap[match.value] = converter.adapt(match.value)
                }
        }

        return colorsMap
    }

    private fun String.parseColor(): List<String> = substringAfter(';')
        .substringAfter('(')
        .substringBefore(')')
        .filter { it != '%' }
        .split(',')
        .map { it.trim() }

    /**
     * A converter that parses the color values matched by [pattern] in a rich text body
     * and creates a color of type rgba that is brighter than the given color.
     */
    private data class RgbaColorConverter(
        val pattern: Regex,
        val convert: (String) -> NDArray<Double, D1>,
    ) {
        /**
         * Any exception from parsing or brightening is logged and the original text is returned,
         * so one malformed color never stops the rest of the body from being adapted.
         */
        fun adapt(color: String): String {
            var adaptedColor = color
            try {
                val vector = convert(color)
                if (vector.size != 4) {
                    Logger.d(error = null, message = "$vector should be a dimension 4 vector")
                    return@adapt color
                }
                val brightenedColor = brightenColor(vector)
                adaptedColor =
                    "color: rgb(${brightenedColor[0]}, ${brightenedColor[1]}, ${brightenedColor[2]}, ${brightenedColor[3]})"
            } catch (e: Exception) {
                Logger.log(e, Logger.Level.WARN, "Failed to parse color: $adaptedColor")
            }

            return adaptedColor
        }

        /**
         * The first three rows turn RGB into Y, U and V, and the last row passes alpha through
         * unchanged.
         */
        private val rgbToYuvMatrix = mk.ndarray(
            mk[
                mk[0.299, 0.587, 0.114, 0.0],
                mk[-0.14713, -0.28886, 0.436, 0.0],
                mk[0.615, -0.51499, -0.10001, 0.0],
                mk[0.0, 0.0, 0.0, 1.0],
            ]
        )

        /**
         * This is the inverse of rgbToYuvMatrix, and alpha again passes straight through.
         */
        private val yuvToRgbMatrix = mk.ndarray(
            mk[
                mk[1.0, 0.0, 1.13983, 0.0],
                mk[1.0, -0.39465, -0.58060, 0.0],
                mk[1.0, 2.03211, 0.0, 0.0],
                mk[0.0, 0.0, 0.0, 1.0],
            ]
        )

        /**
         * - convert the color spectrum from RGB to YUV to get the brightness value
         * - if the color is a gray with a brightness of at most 200, replace it with a light gray
         * - otherwise raise the value of Y to at least 150 and convert color back to RGBA
         */
        private fun brightenColor(rgbColor: NDArray<Double, D1>): NDArray<Double, D1> {
            val yuvColor = mk.linalg.dot(rgbToYuvMatrix, rgbColor)
            // Black gives Y=0, U=0 and V=0, so it counts as gray and becomes 200, 200, 200.
            val isGray = abs(yuvColor[0]) <= 200 &&
                abs(yuvColor[1]) <= 5 &&
                abs(yuvColor[2]) <= 5

            if (isGray) {
                return mk.ndarray(mk[200.0, 200.0, 200.0, 1.0])
            }

            // For rgb(0, 0, 255), Y=29.07 is raised to 150 with U=111.18 and V=-25.50. That
            // converts back to about 120.9, 120.9 and 375.9, and the clip cuts the last value to
            // 255.
            yuvColor[0] = max(150.0, yuvColor[0])
            return mk.linalg.dot(yuvToRgbMatrix, yuvColor).clip(0.0, 255.0)
        }
    }

    companion object {
        /**
         * This is the length of the array that colorToHSL fills with hue, saturation and
         * lightness.
         */
        const val HSL_VALUES_COUNT = 3
    }
}
