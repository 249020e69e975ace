package com.m360.mobile.profile.ui.userprofile.model

import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.profile.ui.UserHeaderUiModel

/**
 * One user's profile screen: header (null until the user loads), achievements summary, the user's
 * feed, whether posting on the user's wall is offered, and a one-shot banner message.
 */
data class UserProfileUiModel(
    val userHeader: UserHeaderUiModel?,
    val achievements: AchievementsSummaryUiModel,
    val feedUiModel: FeedUiModel,
    val isCreatePostBarVisible: Boolean,
    val bannerMessage: String?,
)
