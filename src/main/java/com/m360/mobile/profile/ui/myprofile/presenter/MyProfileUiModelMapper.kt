/*
 * Builds the parts of the my-profile screen model: a loading state, then separate user,
 * achievements and menu parts, each made from its own result or error. The user header and the
 * achievements summary go through injected mappers, and errors go through the shared error mapper.
 * Menu entries get a localized title and an icon, both derived from their id. Each method stands
 * alone, so a caller can replace one part while the others keep their last state.
 */
package com.m360.mobile.profile.ui.myprofile.presenter

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.ui.summary.mapper.AchievementsSummaryUiModelMapper
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.profile.core.interactor.GetMyProfileMenuInteractor
import com.m360.mobile.profile.ui.UserHeaderUiModelMapper
import com.m360.mobile.profile.ui.myprofile.model.MyProfileUiModel
import com.m360.mobile.profile.ui.myprofile.model.MyProfileUiModel.MenuItem
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

class MyProfileUiModelMapper(
    private val userHeaderUiModelMapper: UserHeaderUiModelMapper,
    private val achievementsSummaryUiModelMapper: AchievementsSummaryUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) {
    /**
     * This is a getter, so each read builds a new model, and the menu stays empty until items are
     * mapped.
     */
    val loadingUiModel: MyProfileUiModel
        get() = MyProfileUiModel(
            user = MyProfileUiModel.UserUiModel.Loading,
            achievements = AchievementsSummaryUiModel.Loading,
            menu = emptyList(),
        )

    fun mapUser(user: User): MyProfileUiModel.UserUiModel =
        MyProfileUiModel.UserUiModel.Content(userHeaderUiModelMapper.map(user))

    fun mapUserError(error: M360Error): MyProfileUiModel.UserUiModel =
        MyProfileUiModel.UserUiModel.Error(errorUiModelMapper.mapError(error))

    fun mapAchievements(achievements: List<Achievement>): AchievementsSummaryUiModel =
        achievementsSummaryUiModelMapper.map(achievements)

    fun mapAchievementsError(error: M360Error): AchievementsSummaryUiModel =
        AchievementsSummaryUiModel.Error(errorUiModelMapper.mapError(error))

    fun mapMenu(items: List<GetMyProfileMenuInteractor.Item>): List<MenuItem> = items.map { item ->
        val id = MenuItem.Id.valueOf(item.name)
        // The string key comes from the id name; for example, MY_CLASSROOMS reads
        // "my_profile_menu_my_classrooms".
        MenuItem(id = id, title = Strings["my_profile_menu_${id.name.lowercase()}"], icon = Drawables.getRes(id.iconName))
    }

    /**
     * This when has no else branch, so a new MenuItem.Id constant won't compile until it gets an
     * icon name here.
     */
    private val MenuItem.Id.iconName: String
        get() = when (this) {
            MenuItem.Id.FEED -> "ic_feed"
            MenuItem.Id.GROUPS -> "ic_people"
            MenuItem.Id.SESSIONS -> "ic_calendar"
            MenuItem.Id.MY_CLASSROOMS -> "ic_classroom_logo"
            MenuItem.Id.TRAINING_HISTORY -> "ic_clock"
            MenuItem.Id.CERTIFICATES -> "ic_certificate_placeholder"
            MenuItem.Id.EXTERNAL_LINKS -> "ic_link"
            MenuItem.Id.VALIDATIONS -> "ic_check_circle"
            MenuItem.Id.CORRECTIONS -> "ic_work"
            MenuItem.Id.SETTINGS -> "ic_menu"
        }
}
