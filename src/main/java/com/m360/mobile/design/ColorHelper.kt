package com.m360.mobile.design

/**
 * Derives a palette from one colour: shades "-50" (lightest) to "-900" (darkest), "-500" being
 * the colour itself. Lighter shades mix the colour with white, darker ones with black.
 */
object ColorHelper {

    private val whiteMix = listOf("-50" to 0.9, "-100" to 0.8, "-200" to 0.6, "-300" to 0.4, "-400" to 0.2)
    private val blackMix = listOf("-600" to 0.1, "-700" to 0.2, "-800" to 0.3, "-900" to 0.4)

    /** [color] is a packed 0xAARRGGBB value; every shade keeps its alpha. */
    fun getShades(color: Int): Map<String, Int> =
        whiteMix.associate { (name, ratio) -> name to mix(color, 0xFF, ratio) } +
            ("-500" to color) +
            blackMix.associate { (name, ratio) -> name to mix(color, 0x00, ratio) }

    private fun mix(color: Int, target: Int, ratio: Double): Int {
        fun channel(shift: Int): Int {
            val value = (color shr shift) and 0xFF
            return ((value + (target - value) * ratio) + 0.5).toInt().coerceIn(0, 255) shl shift
        }
        return (color and 0xFF000000.toInt()) or channel(16) or channel(8) or channel(0)
    }
}
