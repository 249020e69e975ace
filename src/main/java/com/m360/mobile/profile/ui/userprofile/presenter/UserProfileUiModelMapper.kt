/*
 * Builds and updates the model of another user's profile screen. A caller starts from
 * loadingUiModel, replaces the achievements part from its own result, and folds the outcome of
 * loading the user into the current model with updateOnUserLoaded or updateOnUserError. Both of
 * these copy the model and leave the other fields as they were. reportedMessage gives the
 * localized text under the "user_reported" key.
 */
package com.m360.mobile.profile.ui.userprofile.presenter

import com.m360.mobile.achievements.core.interactor.GetAchievementsSummaryInteractor
import com.m360.mobile.achievements.ui.summary.mapper.AchievementsSummaryUiModelMapper
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.feed.ui.model.FeedUiModel
import com.m360.mobile.profile.core.interactor.LoadUserProfileInteractor
import com.m360.mobile.profile.ui.UserHeaderUiModelMapper
import com.m360.mobile.profile.ui.userprofile.model.UserProfileUiModel
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Strings

class UserProfileUiModelMapper(
    private val userHeaderUiModelMapper: UserHeaderUiModelMapper,
    private val achievementsSummaryUiModelMapper: AchievementsSummaryUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) {

    /**
     * The header is null and the feed is in its default state until the user loads. The
     * create-post bar stays hidden until updateOnUserLoaded knows whether the user is blocked.
     */
    val loadingUiModel: UserProfileUiModel
        get() = UserProfileUiModel(
            userHeader = null,
            achievements = AchievementsSummaryUiModel.Loading,
            feedUiModel = FeedUiModel(),
            isCreatePostBarVisible = false,
            bannerMessage = null,
        )

    val reportedMessage: String
        get() = Strings["user_reported"]

    /**
     * This takes only the success case; errors go through mapAchievementsError instead.
     */
    fun mapAchievements(response: GetAchievementsSummaryInteractor.Response.Success): AchievementsSummaryUiModel =
        achievementsSummaryUiModelMapper.map(response.achievements)

    fun mapAchievementsError(error: M360Error): AchievementsSummaryUiModel =
        AchievementsSummaryUiModel.Error(errorUiModelMapper.mapError(error))

    /** A blocked user's feed is never started, so it is shown empty instead of loading. */
    fun updateOnUserLoaded(
        uiModel: UserProfileUiModel,
        response: LoadUserProfileInteractor.Response.Success,
    ): UserProfileUiModel = uiModel.copy(
        userHeader = userHeaderUiModelMapper.map(response.user),
        isCreatePostBarVisible = !response.isBlocked,
        feedUiModel = if (response.isBlocked) FeedUiModel(isLoading = false) else uiModel.feedUiModel,
    )

    /** The header keeps its last state; the feed, which cannot start, shows the error. */
    fun updateOnUserError(uiModel: UserProfileUiModel, error: M360Error): UserProfileUiModel = uiModel.copy(
        isCreatePostBarVisible = false,
        feedUiModel = uiModel.feedUiModel.copy(isLoading = false, hasError = true),
    )
}
