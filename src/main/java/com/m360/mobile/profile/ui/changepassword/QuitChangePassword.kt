package com.m360.mobile.profile.ui.changepassword

import com.m360.mobile.util.navigation.Navigation

/**
 * Emitted once the password is changed: the change-password screen closes. It carries nothing.
 */
data object QuitChangePassword : Navigation()
