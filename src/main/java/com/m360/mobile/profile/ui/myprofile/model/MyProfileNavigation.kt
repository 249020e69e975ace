package com.m360.mobile.profile.ui.myprofile.model

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.navigation.Navigation

/**
 * The screens the profile hub opens: its menu entries, the user's wall and the achievements
 * (scrolled to the category at [Achievements.position]).
 */
sealed class MyProfileNavigation : Navigation() {
    data object EditProfile : MyProfileNavigation()
    data class ExternalUrl(val url: String) : MyProfileNavigation()
    data object MyGroups : MyProfileNavigation()
    data object Settings : MyProfileNavigation()
    data class MyClassrooms(val url: String) : MyProfileNavigation()
    data class Feed(val userId: Id<User>) : MyProfileNavigation()
    data object MySessions : MyProfileNavigation()
    data class Achievements(val userId: Id<User>, val position: Int) : MyProfileNavigation()
    data object ExternalLinks : MyProfileNavigation()
    data object TrainingHistory : MyProfileNavigation()
    data object Certificates : MyProfileNavigation()
    data object Corrections : MyProfileNavigation()
    data object Validations : MyProfileNavigation()
}
