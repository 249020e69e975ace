package com.m360.mobile.profile.ui.edit.presenter

/**
 * One-shot events of the edit-profile screen.
 */
sealed class EditProfileEvent {
    data object ChangePassword : EditProfileEvent()

    /** [isProfileUpdated] tells the caller whether anything was saved, so it can reload. */
    data class Quit(val isProfileUpdated: Boolean) : EditProfileEvent()
}
