/*
 * Builds the UI model for a program feed card from a ProgramFatFeedItem, handing the author, image
 * and like toggle to injected mappers and factories. The headband is chosen here. When the item
 * carries likes, it lists the liking users. Otherwise, or when that mapping yields nothing, it
 * shows the author as the publisher of a new program.
 */
package com.m360.mobile.feed.ui.presenter.mapper

import com.m360.mobile.feed.core.entity.fat.FatLikes
import com.m360.mobile.feed.core.entity.fat.ProgramFatFeedItem
import com.m360.mobile.feed.ui.model.ProgramFeedItemUiModel
import com.m360.mobile.feed.ui.model.component.HeadbandUiModel
import com.m360.mobile.feed.ui.presenter.mapper.component.AuthorUiModelMapper
import com.m360.mobile.feed.ui.presenter.mapper.component.HeadbandUiModelMapper
import com.m360.mobile.feed.ui.presenter.mapper.component.LikeToggleDataMapper
import com.m360.mobile.program.ui.image.ProgramImageFactory
import com.m360.mobile.util.ui.Strings

internal class ProgramFeedItemUiModelMapper(
  private val headbandUiModelMapper: HeadbandUiModelMapper,
  private val authorUiModelMapper: AuthorUiModelMapper,
  private val programImageFactory: ProgramImageFactory,
  private val likeToggleDataMapper: LikeToggleDataMapper,
) {

  /**
   * The program id feeds both programId and the session image lookup, and likeToggleData stays
   * null when the item has no likes.
   */
  fun map(programFeed: ProgramFatFeedItem): ProgramFeedItemUiModel {
    return ProgramFeedItemUiModel(
      id = programFeed.id,
      programId = programFeed.program.id,
      headband = mapHeadband(programFeed = programFeed),
      author = authorUiModelMapper.map(
        author = programFeed.author,
        date = programFeed.date,
      ),
      image = programImageFactory.getSessionImage(
        programId = programFeed.program.id.raw,
      ),
      title = programFeed.program.name,
      likeToggleData = programFeed.likes?.let(likeToggleDataMapper::map),
    )
  }

  /**
   * The elvis operator applies to the whole let result, so the published headband is used both
   * when likes is null and when the liked mapping returns null.
   */
  private fun mapHeadband(programFeed: ProgramFatFeedItem): HeadbandUiModel? {
    return programFeed.likes?.let { likes -> mapLikedHeadband(likes = likes) }
      ?: mapPublishedHeadband(feed = programFeed)
  }

  /**
   * Texts go in as a provider rather than a value. Their count is the full size of likingUserIds,
   * not just the two named users, so with 5 ids the suffix and subtitle both get 5.
   */
  private fun mapLikedHeadband(likes: FatLikes): HeadbandUiModel? {
    return headbandUiModelMapper.map(
      likingUserIds = likes.likingUserIds,
      likingUser1 = likes.likingUser1,
      likingUser2 = likes.likingUser2,
      textsProvider = { newHeadbandTexts(totalLikingUsers = likes.likingUserIds.size) },
    )
  }

  private fun newHeadbandTexts(totalLikingUsers: Int): HeadbandUiModel.Texts {
    return HeadbandUiModel.Texts(
      suffix = Strings.get("news_feed_like_suffix_syntax", totalLikingUsers),
      userListTitle = Strings["like_user_list_title"],
      userListSubtitle = Strings.get("like_user_list_subtitle", totalLikingUsers),
    )
  }

  /**
   * Reuses the liking layout with the author as the only entry: a one-element id list and no
   * second user.
   */
  private fun mapPublishedHeadband(feed: ProgramFatFeedItem): HeadbandUiModel? {
    val author = feed.author
    return headbandUiModelMapper.map(
      likingUserIds = listOf(author.id),
      likingUser1 = author,
      likingUser2 = null,
      texts = newPublishedHeadbandTexts(),
    )
  }

  /**
   * Only the suffix carries text here, since the user list title and subtitle are left empty.
   */
  private fun newPublishedHeadbandTexts(): HeadbandUiModel.Texts {
    return HeadbandUiModel.Texts(
      suffix = Strings["news_feed_published_new_program"],
      userListTitle = "",
      userListSubtitle = "",
    )
  }
}
