package com.m360.mobile.feed.ui.presenter.mapper.component

import com.m360.mobile.feed.core.entity.fat.FatLikes
import com.m360.mobile.feed.ui.model.component.LikeToggleData

internal class LikeToggleDataMapper {

    fun map(likes: FatLikes): LikeToggleData = LikeToggleData(
        likeId = likes.likeId,
        likeCollection = likes.likeCollection,
        isLiked = likes.isLiked,
        count = likes.likingUserIds.size.toString(),
    )
}
