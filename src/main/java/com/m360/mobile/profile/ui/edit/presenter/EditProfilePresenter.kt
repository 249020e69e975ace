/*
 * Keeps two copies of the editable fields: saved mirrors the server and edited holds what is
 * typed, and their difference drives the change counter, the Save button and the quit
 * confirmation. Each change to local state ends in updateContent, which redraws only once account,
 * user and edited are all set. Picture uploads run in one cancellable job that reports progress on
 * its own flow and reloads the user when done.
 */
package com.m360.mobile.profile.ui.edit.presenter

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.core.entity.MediaToUpload
import com.m360.mobile.media.core.interactor.UploadInteractor
import com.m360.mobile.profile.core.interactor.UpdateBannerInteractor
import com.m360.mobile.profile.core.interactor.UpdateProfileInteractor
import com.m360.mobile.profile.core.interactor.UpdateProfilePictureInteractor
import com.m360.mobile.profile.core.model.UserProfileUpdate
import com.m360.mobile.profile.ui.edit.model.EditProfileUiModel
import com.m360.mobile.profile.ui.edit.model.UploadUiModel
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * Edits the logged-in user's profile: text fields are kept locally until saved, pictures are
 * uploaded as media and set right away.
 */
class EditProfilePresenter(
    scope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
    private val updateProfile: UpdateProfileInteractor,
    private val updateProfilePicture: UpdateProfilePictureInteractor,
    private val updateBanner: UpdateBannerInteractor,
    private val uploader: UploadInteractor,
    private val localeRepository: LocaleRepository,
    private val uiModelMapper: EditProfileUiModelMapper,
) : CoroutineScope by scope {

    /**
     * Stays Loading until the first load completes; a failed account or user fetch replaces it
     * with a whole-screen error.
     */
    private val _uiModel = MutableStateFlow<EditProfileUiModel>(EditProfileUiModel.Loading)
    val uiModel: KmpStateFlow<EditProfileUiModel> = KmpStateFlow(_uiModel)

    private val _uploadUiModel = MutableStateFlow<UploadUiModel?>(null)
    val uploadUiModel: KmpStateFlow<UploadUiModel?> = KmpStateFlow(_uploadUiModel)

    /**
     * tryEmit drops an event when the buffer slot still holds one a collector has not taken;
     * onSave uses emit, which waits instead.
     */
    private val _events = MutableSharedFlow<EditProfileEvent>(extraBufferCapacity = 1)
    val events: KmpFlow<EditProfileEvent> = KmpFlow(_events)

    private var account: AccountUser? = null
    private var user: User? = null
    /**
     * Both are null until the first successful load; until then edits are ignored, Save does
     * nothing and the counter is zero.
     */
    private var saved: UserProfileUpdate? = null
    private var edited: UserProfileUpdate? = null
    private var isSaving = false
    private var isQuitValidationVisible = false
    private var errorMessages = listOf<String>()
    /**
     * Set after any successful save or picture change and passed in every Quit event, even when
     * later edits are left unsaved.
     */
    private var isProfileUpdated = false
    private var uploadJob: Job? = null

    fun start() {
        _uiModel.value = EditProfileUiModel.Loading
        launch { load(Duration.ZERO) }
    }

    private suspend fun load(ttl: Duration) {
        // The account comes first because its id names the user to load; either failure returns
        // early.
        val account = when (val result = accountRepository.getAccountUser(ttl)) {
            is Either.First -> result.value
            is Either.Second -> return showError(result.value.toM360Error())
        }
        val user = when (val result = userRepository.getUser(account.id, ttl)) {
            is Either.First -> result.value
            is Either.Second -> return showError(result.value.toM360Error())
        }
        // Assigned only after both fetches succeed, so a failed fetch leaves the previous account
        // and user in place.
        this.account = account
        this.user = user
        val update = uiModelMapper.mapUpdate(user)
        // saved is refreshed on every load, so after a picture change the counter compares the
        // kept edits with the reloaded server values.
        saved = update
        // Fields being typed are kept when the user is reloaded after a picture change.
        if (edited == null) edited = update
        updateContent()
    }

    private fun showError(error: M360Error) {
        _uiModel.value = uiModelMapper.mapError(error)
    }

    private fun updateContent() {
        val account = account ?: return
        val user = user ?: return
        val edited = edited ?: return
        _uiModel.value = uiModelMapper.mapContent(
            account = account,
            user = user,
            edited = edited,
            modificationCount = modificationCount(),
            isSaving = isSaving,
            isQuitValidationVisible = isQuitValidationVisible,
            errorMessages = errorMessages,
        )
    }

    /**
     * Counts fields whose text differs; e.g. a changed first name and a cleared phone give 2, and
     * typing a value and then restoring the old one gives 0 again.
     */
    private fun modificationCount(): Int {
        val saved = saved ?: return 0
        val edited = edited ?: return 0
        return listOf(
            saved.firstName to edited.firstName,
            saved.lastName to edited.lastName,
            saved.biography to edited.biography,
            saved.job to edited.job,
            saved.organisationName to edited.organisationName,
            saved.phone to edited.phone,
            saved.twitterLink to edited.twitterLink,
            saved.linkedInLink to edited.linkedInLink,
        ).count { (before, after) -> before != after }
    }

    private fun edit(change: UserProfileUpdate.() -> UserProfileUpdate) {
        // Before the first load edited is null, so the change is ignored rather than applied to
        // nothing.
        edited = edited?.change() ?: return
        updateContent()
    }

    fun onFirstNameChanged(value: String) = edit { copy(firstName = value) }
    fun onLastNameChanged(value: String) = edit { copy(lastName = value) }
    fun onBioChanged(value: String) = edit { copy(biography = value) }
    fun onOrganizationChanged(value: String) = edit { copy(organisationName = value) }
    fun onJobChanged(value: String) = edit { copy(job = value) }
    fun onPhoneChanged(value: String) = edit { copy(phone = value) }
    fun onLinkedInChanged(value: String) = edit { copy(linkedInLink = value) }
    fun onTwitterChanged(value: String) = edit { copy(twitterLink = value) }

    fun onChangePassword() {
        _events.tryEmit(EditProfileEvent.ChangePassword)
    }

    fun onSave() {
        // Saves the snapshot taken at this moment; typing during the request is not part of it.
        val update = edited ?: return
        if (isSaving) return
        isSaving = true
        updateContent()
        launch {
            val response = updateProfile.execute(update)
            // Cleared before branching, and both branches redraw, so Save becomes usable again
            // after either outcome.
            isSaving = false
            when (response) {
                is UpdateProfileInteractor.Response.Success -> {
                    isProfileUpdated = true
                    // Setting saved to the sent snapshot drops the counter to zero, or to the
                    // number of fields typed while the request ran.
                    saved = update
                    updateContent()
                    // emit suspends for buffer room instead of dropping the Quit event as tryEmit
                    // could.
                    _events.emit(EditProfileEvent.Quit(isProfileUpdated))
                }
                is UpdateProfileInteractor.Response.Failure -> addError(response.error)
            }
        }
    }

    fun onErrorDisplayed(message: String) {
        // List minus removes only the first equal message, so a duplicate error stays queued for
        // its own display.
        errorMessages = errorMessages - message
        updateContent()
    }

    /** Asks for confirmation only when there are unsaved changes. */
    fun onQuitWithConfirmation() {
        if (modificationCount() > 0) {
            isQuitValidationVisible = true
            updateContent()
        } else {
            onConfirmQuit()
        }
    }

    fun onConfirmQuit() {
        isQuitValidationVisible = false
        _events.tryEmit(EditProfileEvent.Quit(isProfileUpdated))
    }

    fun onCancelQuit() {
        isQuitValidationVisible = false
        updateContent()
    }

    fun onNewProfilePicChosen(filePath: String, fileSize: Long) =
        uploadPicture(filePath, fileSize) { mediaId ->
            when (val response = updateProfilePicture.execute(mediaId)) {
                is UpdateProfilePictureInteractor.Response.Success -> null
                is UpdateProfilePictureInteractor.Response.Failure -> response.error
            }
        }

    /** The picture dimensions are not checked here; the platform crops the banner. */
    @Suppress("UNUSED_PARAMETER")
    fun onNewBannerChosen(filePath: String, height: Int, width: Int, fileSize: Long) =
        uploadPicture(filePath, fileSize) { mediaId ->
            when (val response = updateBanner.execute(mediaId)) {
                is UpdateBannerInteractor.Response.Success -> null
                is UpdateBannerInteractor.Response.Failure -> response.error
            }
        }

    /** An empty file is not sent. [setPicture] returns the error, or null on success. */
    private fun uploadPicture(filePath: String, fileSize: Long, setPicture: suspend (Id<Media>) -> M360Error?) {
        // Needs the loaded user, whose id is the media source; before the first load the chosen
        // picture is ignored.
        val userId = user?.id ?: return
        // A zero or negative size is reported as a technical error in the messages list instead of
        // being uploaded.
        if (fileSize <= 0L) return addError(M360Error.Technical(IllegalArgumentException("Empty picture file")))
        // One upload at a time: choosing another picture cancels the one in progress.
        uploadJob?.cancel()
        uploadJob = launch {
            _uploadUiModel.value = UploadUiModel(progress = 0, isProcessing = false)
            val request = UploadInteractor.Request(
                media = MediaToUpload.fromFile(filePath),
                source = MediaSource(userId.raw, MediaSource.Collection.User),
                language = localeRepository.currentContentLanguage,
            )
            uploader.upload(request).collect { status ->
                when (status) {
                    is UploadInteractor.Status.Uploading -> _uploadUiModel.value = UploadUiModel(status.progress, false)
                    UploadInteractor.Status.UploadedAndProcessing -> _uploadUiModel.value = UploadUiModel(null, true)
                    is UploadInteractor.Status.Success -> {
                        // The media is applied only after the upload reports success; the
                        // processing model stays shown until this call returns.
                        val error = setPicture(status.mediaId)
                        _uploadUiModel.value = null
                        if (error == null) {
                            isProfileUpdated = true
                            // Reloading gives the mapper a fresh user, whose id and modification
                            // time the images are built from; typed fields survive because edited
                            // is already set.
                            load(Duration.ZERO)
                        } else {
                            addError(error)
                        }
                    }
                    is UploadInteractor.Status.Failure -> {
                        _uploadUiModel.value = null
                        addError(status.error)
                    }
                }
            }
        }
    }

    fun onUploadCancelled() {
        uploadJob?.cancel()
        uploadJob = null
        _uploadUiModel.value = null
    }

    private fun addError(error: M360Error) {
        // Appends, so several errors can wait in turn; each leaves through onErrorDisplayed.
        errorMessages = errorMessages + uiModelMapper.mapErrorMessage(error)
        updateContent()
    }
}
