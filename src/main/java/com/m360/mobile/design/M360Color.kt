package com.m360.mobile.design

/**
 * A design colour: a packed 0xAARRGGBB value for the light theme, one for the dark theme, and the
 * id that names the token.
 */
data class M360Color(
    val light: Long,
    val dark: Long,
    val id: String,
) {
    companion object {
        val Hawkes = M360Color(0xFFD4E2FCL, 0xFFD4E2FCL, "hawkes")
        val Shadows = M360Color(0xFFD7F0E5L, 0xFFD7F0E5L, "shadows")
        val DGray = M360Color(0xFFE3E4E8L, 0xFF3D3E41L, "dGray")
    }
}
