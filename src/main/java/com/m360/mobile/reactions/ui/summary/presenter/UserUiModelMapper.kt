/*
 * Converts a user who reacted into the shared user row model, taking the portrait from
 * UserImageFactory.
 */
package com.m360.mobile.reactions.ui.summary.presenter

import com.m360.mobile.design.UserUiModel
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id

class UserUiModelMapper(
  private val userImageFactory: UserImageFactory,
) {

  /**
   * A missing name becomes an empty string; subtitle and both avatar banners are always null.
   */
  fun map(user: Reactions.User): UserUiModel = UserUiModel(
    id = user.id,
    name = user.name.orEmpty(),
    subtitle = null,
    portrait = userImageFactory.getPortrait(Id(user.id)),
    avatarBannerLeft = null,
    avatarBannerRight = null,
  )
}
