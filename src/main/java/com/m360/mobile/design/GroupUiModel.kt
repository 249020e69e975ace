package com.m360.mobile.design

import com.m360.mobile.util.ui.Image

/**
 * A group card: its raw id, name and image.
 */
data class GroupUiModel(
    val groupId: String,
    val name: String,
    val image: Image?,
)
