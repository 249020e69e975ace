package com.m360.mobile.design

/**
 * Replaces design colours before they are drawn (for instance with the app's custom colour).
 */
interface ColorCustomizer {
    fun customize(color: M360Color): M360Color

    companion object {
        /** Leaves every colour as it is. */
        private val identity = object : ColorCustomizer {
            override fun customize(color: M360Color): M360Color = color
        }

        var default: ColorCustomizer = identity
            private set

        fun setDefault(colorCustomizer: ColorCustomizer) {
            default = colorCustomizer
        }
    }
}
