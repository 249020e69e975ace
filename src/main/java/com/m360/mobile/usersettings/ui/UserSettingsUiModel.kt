/*
 * Immutable state the presenter replaces via copy(). URLs stay null until loaded or when lookup
 * fails, and both flags default to false.
 */
package com.m360.mobile.usersettings.ui

import com.m360.mobile.sharedmode.core.entity.SharedModeStatus

data class UserSettingsUiModel(
    val sharedModeStatus: SharedModeStatus,
    val privacyPolicyUrl: String?,
    val mobileTermsOfUseUrl: String?,
    val platformTermsOfUseUrl: String?,
    val moderationCharterUrl: String?,
    val showSharedModeEnabledMessage: Boolean = false,
    val showLoading: Boolean = false,
)
