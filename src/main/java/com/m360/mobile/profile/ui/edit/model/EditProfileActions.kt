package com.m360.mobile.profile.ui.edit.model

/**
 * Aggregated callbacks for the edit-profile UI.
 */
data class EditProfileActions(
    val onBack: () -> Unit,
    val onChangePortrait: () -> Unit,
    val onChangeBanner: () -> Unit,
    val onFirstNameChange: (String) -> Unit,
    val onLastNameChange: (String) -> Unit,
    val onBiographyChange: (String) -> Unit,
    val onOrganizationChange: (String) -> Unit,
    val onJobChange: (String) -> Unit,
    val onPhoneChange: (String) -> Unit,
    val onLinkedinChange: (String) -> Unit,
    val onTwitterChange: (String) -> Unit,
    val onChangePassword: () -> Unit,
    val onSave: () -> Unit,
    val onErrorDisplayed: (String) -> Unit,
    val onConfirmQuit: () -> Unit,
    val onCancelQuit: () -> Unit,
    val onRetry: () -> Unit,
    val onPermissionBannerAction: () -> Unit,
    val onPermissionBannerClose: () -> Unit,
    val onUploadCancel: () -> Unit,
)
