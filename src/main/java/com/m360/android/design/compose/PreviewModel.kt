/*
 * Holds optional title, message and action texts, each defaulting to null.
 */
package com.m360.android.design.compose

internal data class PreviewModel(
    val title: String? = null,
    val message: String? = null,
    val action: String? = null,
)
