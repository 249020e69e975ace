/*
 * Turns an author and a timestamp into the author line of a feed card, with portrait, name, job
 * and a long-form relative time.
 */
package com.m360.mobile.feed.ui.presenter.mapper.component

import com.m360.mobile.feed.ui.model.component.AuthorUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.Timestamp

internal class AuthorUiModelMapper(
  private val userImageFactory: UserImageFactory,
  private val timeToTextMapper: TimeToTextMapper,
) {

  fun map(
    author: User,
    date: Timestamp,
    targetName: String? = null,
  ): AuthorUiModel {
    // A missing name becomes an empty string. A null targetName stays null; otherwise it loses any
    // leading and trailing chars up to ' ', which covers spaces and control characters.
    return AuthorUiModel(
      userId = author.id,
      userImage = userImageFactory.getPortrait(author.id),
      userName = author.name ?: "",
      userJob = author.job,
      authoredAt = timeToTextMapper.getDurationText(
        timestamp = date,
        mode = DurationTextMode.Long,
      ),
      targetName = targetName?.trim { it <= ' ' },
    )
  }
}
