/*
 * Holds the display data of a program row in the feed: the program session it opens, who published
 * it, and its image and title.
 */
package com.m360.mobile.feed.ui.model

import com.m360.mobile.feed.ui.model.component.AuthorUiModel
import com.m360.mobile.feed.ui.model.component.HeadbandUiModel
import com.m360.mobile.feed.ui.model.component.LikeToggleData
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.util.Id
import com.m360.mobile.util.ui.Image

/**
 * Unlike on posts, headband and likeToggleData are nullable here.
 */
data class ProgramFeedItemUiModel(
    override val id: String,
    val programId: Id<ProgramSession>,
    val headband: HeadbandUiModel?,
    val author: AuthorUiModel,
    val image: Image,
    val title: String,
    val likeToggleData: LikeToggleData?,
) : FeedItemUiModel
