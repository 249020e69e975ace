/*
 * Builds a search-result UserUiModel from a User: raw id, name or an empty string, and a portrait
 * from UserImageFactory. The subtitle is the localized "invited_user" string for invited users,
 * otherwise the job. No avatar banners are set.
 */
package com.m360.android.search.ui.main.presenter

import com.m360.mobile.design.UserUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.ui.Strings
import javax.inject.Inject

class UserUiModelMapper @Inject constructor(
    private val userImageFactory: UserImageFactory,
) {

    fun map(user: User) = UserUiModel(
        id = user.id.raw,
        name = user.name ?: "",
        subtitle = if (user.isInvited) Strings.get("invited_user") else user.job,
        portrait = userImageFactory.getPortrait(user.id),
        avatarBannerLeft = null,
        avatarBannerRight = null,
    )
}
