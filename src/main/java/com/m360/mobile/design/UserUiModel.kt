package com.m360.mobile.design

import com.m360.mobile.util.ui.Image

/**
 * A user row: the raw user id, the name, a line under it (job or status), the portrait, and the
 * optional banners shown at the left and right of the avatar.
 */
data class UserUiModel(
    val id: String,
    val name: String,
    val subtitle: String?,
    val portrait: Image?,
    val avatarBannerLeft: Image? = null,
    val avatarBannerRight: Image? = null,
)
