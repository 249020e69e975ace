/*
 * Models the three states an edit-profile screen can show: loading, an error wrapping an
 * ErrorUiModel, or editable content with the save status nested inside it.
 */
package com.m360.mobile.profile.ui.edit.model

import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.user.ui.image.UserBanner
import com.m360.mobile.user.ui.image.UserPortrait

sealed class EditProfileUiModel {
    /**
     * Images, email and username may be null, while every editable text field is a non-null
     * String.
     */
    data class Content(
        val banner: UserBanner?,
        val profilePic: UserPortrait?,
        val email: String?,
        val username: String?,
        val firstName: String,
        val lastName: String,
        val biography: String,
        val job: String,
        val organization: String,
        val phone: String,
        val twitter: String,
        val linkedIn: String,
        val isChangePasswordVisible: Boolean,
        val savingModel: SavingUiModel,
        val isQuitValidationVisible: Boolean,
        val errorMessages: List<String>,
    ) : EditProfileUiModel() {

        /**
         * Groups the modification-count message with the save control's visibility and in-progress
         * flag.
         */
        data class SavingUiModel(
            val modificationCountMessage: String,
            val isSaveVisible: Boolean,
            val isSaving: Boolean,
        )
    }

    /**
     * A singleton object, because this state carries no data.
     */
    object Loading : EditProfileUiModel()

    data class Error(val errorUiModel: ErrorUiModel) : EditProfileUiModel()
}
