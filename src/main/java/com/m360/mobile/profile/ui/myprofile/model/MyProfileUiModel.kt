package com.m360.mobile.profile.ui.myprofile.model

import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.profile.ui.UserHeaderUiModel

/**
 * The logged-in user's profile hub: header, achievements summary and menu (empty while loading).
 */
data class MyProfileUiModel(
    val user: UserUiModel,
    val achievements: AchievementsSummaryUiModel,
    val menu: List<MenuItem>,
) {
    sealed class UserUiModel {
        data object Loading : UserUiModel()
        data class Content(val header: UserHeaderUiModel) : UserUiModel()
        data class Error(val error: ErrorUiModel) : UserUiModel()
    }

    /** [icon] is a drawable resource id; a null [badgeCount] shows no badge. */
    data class MenuItem(val id: Id, val title: String, val icon: Int, val badgeCount: Int? = null) {
        enum class Id { FEED, GROUPS, SESSIONS, MY_CLASSROOMS, TRAINING_HISTORY, CERTIFICATES, EXTERNAL_LINKS, VALIDATIONS, CORRECTIONS, SETTINGS }
    }
}
