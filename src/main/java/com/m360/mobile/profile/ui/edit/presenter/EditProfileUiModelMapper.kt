/*
 * Builds the edit-profile screen's models: it turns a User into the editable field set, combines
 * account, user and edited fields into the content model, and maps errors through the shared error
 * mapper.
 */
package com.m360.mobile.profile.ui.edit.presenter

import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.profile.core.model.UserProfileUpdate
import com.m360.mobile.profile.ui.edit.model.EditProfileUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Strings

/**
 * Content text comes from edited, not from the user, so unsaved typing stays visible, while images
 * come from the user's id and modification time. The email is hidden when the account flags no
 * email or the address is blank. The counter text gets the count as both quantity and argument,
 * and Save shows only above zero, so two changed fields give a visible Save with a message for 2.
 */
class EditProfileUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val errorUiModelMapper: ErrorUiModelMapper,
) {

    /** The editable fields of [user] as they stand on the server; missing values are empty. */
    fun mapUpdate(user: User): UserProfileUpdate = UserProfileUpdate(
        firstName = user.firstName.orEmpty(),
        lastName = user.lastName.orEmpty(),
        biography = user.biography.orEmpty(),
        job = user.job.orEmpty(),
        organisationName = user.organisationName.orEmpty(),
        phone = user.phone.orEmpty(),
        twitterLink = user.twitterLink.orEmpty(),
        linkedInLink = user.linkedInLink.orEmpty(),
    )

    /** Password change is offered only to accounts that sign in with a password. */
    fun mapContent(
        account: AccountUser,
        user: User,
        edited: UserProfileUpdate,
        modificationCount: Int,
        isSaving: Boolean,
        isQuitValidationVisible: Boolean,
        errorMessages: List<String>,
    ): EditProfileUiModel.Content = EditProfileUiModel.Content(
        banner = userImageFactory.getBanner(user.id, user.modifiedAt),
        profilePic = userImageFactory.getPortrait(user.id, user.modifiedAt),
        email = account.mail.takeUnless { account.noEmail || it.isBlank() },
        username = account.username,
        firstName = edited.firstName,
        lastName = edited.lastName,
        biography = edited.biography,
        job = edited.job,
        organization = edited.organisationName,
        phone = edited.phone,
        twitter = edited.twitterLink,
        linkedIn = edited.linkedInLink,
        isChangePasswordVisible = !account.isFromSso,
        savingModel = EditProfileUiModel.Content.SavingUiModel(
            modificationCountMessage = Strings.formatQuantity("edit_profile_modification_count", modificationCount, modificationCount),
            isSaveVisible = modificationCount > 0,
            isSaving = isSaving,
        ),
        isQuitValidationVisible = isQuitValidationVisible,
        errorMessages = errorMessages,
    )

    /**
     * Whole-screen error, shown by the presenter when the account or user cannot be loaded.
     */
    fun mapError(error: M360Error): EditProfileUiModel.Error = EditProfileUiModel.Error(errorUiModelMapper.mapError(error))

    /**
     * Keeps only the description of the mapped error, as text for the transient messages list.
     */
    fun mapErrorMessage(error: M360Error): String = errorUiModelMapper.mapError(error).errorDescription
}
