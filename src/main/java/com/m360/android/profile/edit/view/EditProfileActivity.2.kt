package com.m360.android.profile.edit.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.relocation.BringIntoViewRequester
import com.m360.android.design.compose.AnimatedBanner
import com.m360.android.design.compose.Banner
import com.m360.android.design.compose.BannerStyle
import com.m360.android.design.compose.EditText
import com.m360.android.design.compose.ExtendedBanner
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.popup.PopupButton
import com.m360.android.design.compose.popup.Popup
import com.m360.android.design.compose.popup.PopupOverlay
import com.m360.android.design.compose.popup.UploadPopup
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.user.ui.image.UserPortraitView
import com.m360.mobile.profile.ui.edit.model.EditProfileActions
import com.m360.mobile.profile.ui.edit.model.EditProfileUiModel
import com.m360.mobile.profile.ui.edit.model.UploadUiModel
import com.m360.android.profile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

@Composable
internal fun EditProfileScreen(
    uiModel: State<EditProfileUiModel>,
    permissionBannerMessage: State<String?>,
    uploadUiModel: State<UploadUiModel?>,
    actions: EditProfileActions,
) {
    // IME padding here shrinks the whole screen, including the bottom banners, so they stay above
    // the keyboard.
    Box(
        modifier =
            Modifier
                .imePadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // Exactly one of content, error or loading is drawn, chosen from the current state value.
        when (val model = uiModel.value) {
            is EditProfileUiModel.Content -> EditProfileContent(model, actions)
            is EditProfileUiModel.Error -> ErrorPlaceholderView(
                model = model.errorUiModel,
                onRetry = actions.onRetry,
                modifier = Modifier.fillMaxSize()
            )

            // Loading is matched as a single object, not by type.
            EditProfileUiModel.Loading -> LoadingView(
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // The permission banner is drawn after the content, so it sits over the content's own
        // bottom banners when both are showing.
        PermissionBanner(
            message = permissionBannerMessage,
            onAction = actions.onPermissionBannerAction,
            onClose = actions.onPermissionBannerClose,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
        // The upload popup is added last, so while the model is non-null it covers everything else
        // on the screen.
        uploadUiModel.value?.let { UploadPopup(it, actions.onUploadCancel) }
    }
}

@Suppress("Deprecation")
@Composable
private fun EditProfileContent(
    content: EditProfileUiModel.Content,
    actions: EditProfileActions,
) {
    Box(modifier = Modifier) {
        // One requester is shared by every editable field. Each field's focus handler asks it to
        // bring its element into view.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(bottom = 72.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            EditProfileHeader(
                content,
                actions.onChangeBanner,
                actions.onChangePortrait,
                actions.onBack
            )
            Spacer(Modifier.height(16.dp))
            FirstNameField(content.firstName, actions.onFirstNameChange, bringIntoViewRequester)
            LastNameField(content.lastName, actions.onLastNameChange, bringIntoViewRequester)
            BiographyField(content.biography, actions.onBiographyChange, bringIntoViewRequester)
            OrganizationField(
                content.organization,
                actions.onOrganizationChange,
                bringIntoViewRequester
            )
            JobField(content.job, actions.onJobChange, bringIntoViewRequester)
            PhoneField(content.phone, actions.onPhoneChange, bringIntoViewRequester)
            LinkedinField(content.linkedIn, actions.onLinkedinChange, bringIntoViewRequester)
            TwitterField(content.twitter, actions.onTwitterChange, bringIntoViewRequester)
            // Email and username are only shown when the model provides them. They are read-only
            // and get no scroll-on-focus handling.
            if (content.email != null) EmailField(content.email)
            if (content.username != null) UsernameField(content.username)
            // The change password button is aligned to the end of the column, with 16dp of end
            // padding that matches the fields' horizontal inset.
            if (content.isChangePasswordVisible) {
                ChangePasswordButton(
                    onChangePassword = actions.onChangePassword,
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 16.dp)
                )
            }
        }
        SaveBanner(
            model = content.savingModel,
            onSave = actions.onSave,
            Modifier.align(Alignment.BottomCenter)
        )
        // The error banner comes after the save banner in the same bottom-centre slot, so it draws
        // on top of it when both are visible.
        ErrorBanner(
            list = content.errorMessages,
            onErrorDisplayed = actions.onErrorDisplayed,
            Modifier.align(Alignment.BottomCenter)
        )
        if (content.isQuitValidationVisible) {
            QuitValidationPopup(actions.onConfirmQuit, actions.onCancelQuit)
        }
        // This is drawn last in the Box, so while saving it covers the form, the banners and any
        // popup behind it.
        if (content.savingModel.isSaving) {
            SavingLoadingView()
        }
    }
}

@Suppress("Deprecation")
@Composable
private fun EditProfileHeader(
    content: EditProfileUiModel.Content,
    onChangeBanner: () -> Unit,
    onChangePortrait: () -> Unit,
    onBack: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        UserBanner(
            content = content,
            onChangeBanner = onChangeBanner,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(4 / 3f)
                .padding(bottom = 16.dp)
        )
        UserPortrait(
            content = content,
            onChangePortrait = onChangePortrait,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
        // The back button is declared last, so it sits above the banner and the portrait and
        // receives touches first.
        BackButton(
            onBack = onBack,
            modifier = Modifier.align(Alignment.TopStart)
        )
    }
}

@Suppress("Deprecation")
@Composable
private fun UserBanner(
    content: EditProfileUiModel.Content,
    onChangeBanner: () -> Unit,
    modifier: Modifier,
) {
    Box(modifier = modifier) {
        Image(
            rememberMediaContentPainter(content.banner?.mediaContent),
            "User banner",
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop)
        // A dark overlay at 60% opacity is laid over the image, between it and the change button.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(colorResource(R.color.darkNight).copy(alpha = .6f))
        )
        IconButton(
            onClick = onChangeBanner,
            modifier = Modifier
                .size(40.dp)
                .padding(8.dp)
                .align(Alignment.Center)
        ) {
        }
    }
}

@Suppress("Deprecation")
@Composable
private fun UserPortrait(
    content: EditProfileUiModel.Content,
    onChangePortrait: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.size(90.dp)
    ) {
        UserPortraitView(
            content.profilePic,
            "User banner",
            Modifier.matchParentSize()
        )
        // This is the same overlay as on the banner, clipped to a circle to match the portrait.
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(
                    color = colorResource(R.color.darkNight).copy(alpha = .6f),
                    shape = CircleShape
                )
        )
        IconButton(
            onClick = onChangePortrait,
            modifier = Modifier
                .size(40.dp)
                .padding(8.dp)
                .align(Alignment.Center)
        ) {
        }
    }
}

@Suppress("Deprecation")
@Composable
private fun BackButton(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // The status bar inset is applied before the size, so the 48dp touch target sits below the
    // status bar.
    IconButton(onBack, modifier.statusBarsPadding().size(48.dp)) {
    }
}

@Composable
private fun FirstNameField(
    firstName: String?,
    onFirstNameChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    EditText(
        label = stringResource(R.string.prompt_first_name),
        text = firstName,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .bringToViewOnFocus(bringIntoViewRequester = bringIntoViewRequester),
        isEditable = true,
        onValueChange = onFirstNameChange,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            autoCorrect = false,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )
    )
}

@Composable
private fun LastNameField(
    lastName: String?,
    onLastNameChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    EditText(
        label = stringResource(R.string.prompt_last_name),
        text = lastName,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .bringToViewOnFocus(bringIntoViewRequester = bringIntoViewRequester),
        isEditable = true,
        onValueChange = onLastNameChange,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            autoCorrect = false,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )
    )
}

@Composable
private fun BiographyField(
    biography: String?,
    onBiographyChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    // The biography uses the default keyboard options and is at least 96dp tall, leaving room for
    // several lines.
    EditText(
        label = stringResource(R.string.prompt_biography),
        text = biography,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .heightIn(min = 96.dp)
            .bringToViewOnFocus(bringIntoViewRequester = bringIntoViewRequester),
        onValueChange = onBiographyChange
    )
}

@Composable
private fun OrganizationField(
    organization: String?,
    onOrganizationChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    EditText(
        label = stringResource(R.string.prompt_organization),
        text = organization,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .bringToViewOnFocus(bringIntoViewRequester = bringIntoViewRequester),
        isEditable = true,
        onValueChange = onOrganizationChange,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            autoCorrect = false,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )
    )
}

@Composable
private fun JobField(
    job: String?,
    onJobChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    // Unlike the other text fields, the job field capitalises sentences and keeps autocorrect on.
    EditText(
        label = stringResource(R.string.prompt_role),
        text = job,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .bringToViewOnFocus(bringIntoViewRequester = bringIntoViewRequester),
        isEditable = true,
        onValueChange = onJobChange,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrect = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        )
    )
}

@Composable
private fun PhoneField(
    phone: String?,
    onPhoneChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    // The phone field uses a phone keyboard with no capitalisation or autocorrect.
    EditText(
        label = stringResource(R.string.prompt_phone),
        text = phone,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .bringToViewOnFocus(bringIntoViewRequester = bringIntoViewRequester),
        isEditable = true,
        onValueChange = onPhoneChange,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Next
        )
    )
}

@Composable
private fun LinkedinField(
    linkedin: String?,
    onLinkedinChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    // LinkedIn and Twitter values use a URI keyboard with capitalisation and autocorrect turned
    // off.
    EditText(
        label = stringResource(R.string.prompt_linkedin),
        text = linkedin,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .bringToViewOnFocus(bringIntoViewRequester = bringIntoViewRequester),
        isEditable = true,
        onValueChange = onLinkedinChange,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Uri,
            imeAction = ImeAction.Next
        )
    )
}

@Composable
private fun TwitterField(
    twitter: String?,
    onTwitterChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    EditText(
        label = stringResource(R.string.prompt_twitter),
        text = twitter,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .bringToViewOnFocus(bringIntoViewRequester = bringIntoViewRequester),
        isEditable = true,
        onValueChange = onTwitterChange,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = false,
            keyboardType = KeyboardType.Uri,
            imeAction = ImeAction.Next
        )
    )
}

@Composable
private fun EmailField(email: String) {
    // The field is disabled, so it cannot be edited even though editable is true. Its transparent
    // container sets it apart from the fields that can be changed.
    EditText(
        label = stringResource(R.string.prompt_email),
        text = email,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth(),
        enabled = false,
        isEditable = true,
        containerColor = Color.Transparent
    )
}

@Composable
private fun UsernameField(username: String) {
    EditText(
        label = stringResource(R.string.username),
        text = username,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth(),
        enabled = false,
        isEditable = true,
        containerColor = Color.Transparent
    )
}

@Composable
private fun ChangePasswordButton(
    onChangePassword: () -> Unit,
    modifier: Modifier = Modifier,
) {
    M360Button(
        onClick = onChangePassword,
        label = stringResource(R.string.change_password),
        style = M360ButtonStyle.Secondary,
        modifier = modifier
    )
}

@Composable
private fun SaveBanner(
    model: EditProfileUiModel.Content.SavingUiModel,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The save banner shows only while isSaveVisible is set, and its title comes from the model's
    // modification count message.
    AnimatedVisibility(
        visible = model.isSaveVisible,
        modifier = modifier
    ) {
        Banner(
            title = model.modificationCountMessage,
            actionLabel = stringResource(R.string.validate),
            onAction = onSave,
            bannerStyle = BannerStyle.default()
        )
    }
}

@Composable
private fun ErrorBanner(
    list: List<String>,
    onErrorDisplayed: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the newest error is shown. Older entries stay in the list until they are reported
    // through onErrorDisplayed.
    val lastValue = list.lastOrNull()

    AnimatedVisibility(
        visible = lastValue != null,
        modifier = modifier
    ) {
        Banner(
            title = lastValue ?: "",
            bannerStyle = BannerStyle.error(),
        )
    }
    if (lastValue != null) {
        // The effect is keyed on a constant, so it starts when an error first appears and is
        // cancelled when the list empties and this branch leaves composition. After 3 seconds it
        // reports the message it captured, for example the last of ["a", "b"], which is "b".
        LaunchedEffect(true) {
            delay(3.seconds.inWholeMilliseconds)
            onErrorDisplayed(lastValue)
        }
    }
}

@Composable
private fun SavingLoadingView() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(M360Theme.colors.backgroundApp.copy(alpha = 0.6f))
    ) {
        LoadingView(modifier = Modifier.align(Alignment.Center))
    }
}
@Suppress("Deprecation")
@Composable
private fun QuitValidationPopup(onConfirmQuit: () -> Unit, onCancelQuit: () -> Unit) {
    // Dismissing the overlay counts as cancelling, so only the discard button confirms quitting.
    PopupOverlay(onDismiss = onCancelQuit) { modifier ->
        Popup(
            title = stringResource(R.string.unsaved_change_title),
            modifier = modifier,
            buttons = listOf(
                PopupButton(
                    label = stringResource(R.string.cancel),
                    tag = "cancelButton",
                    onClick = onCancelQuit,
                    style = M360ButtonStyle.Tertiary
                ),
                PopupButton(
                    label = stringResource(R.string.discard),
                    tag = "discardButton",
                    onClick = onConfirmQuit,
                    style = M360ButtonStyle.Secondary
                )
            ),
            content = {},
        )
    }
}

@Composable
private fun UploadPopup(model: UploadUiModel, onUploadCancel: () -> Unit) {
    // The title shows processing rather than uploading whenever isProcessing is set, whatever the
    // progress value.
    val title = if (model.isProcessing) {
        stringResource(R.string.upload_title_processing)
    } else {
        stringResource(R.string.upload_title_uploading)
    }
    // Progress comes in as a whole percentage and is turned into a 0–1 fraction, so 45 becomes
    // 0.45. While processing, or when no progress is known, null is passed instead.
    val progress = if (model.progress != null && !model.isProcessing) {
        model.progress.toFloat() / 100
    } else {
        null
    }
    // This overlay takes no dismiss callback, so the upload can only be left through the cancel
    // button.
    PopupOverlay { modifier ->
        UploadPopup(
            title = title,
            progress = progress,
            cancelButtonLabel = stringResource(R.string.cancel),
            cancelButtonTag = "cancelButton",
            onCancelClick = onUploadCancel,
            modifier = modifier
        )
    }
}

@Composable
private fun PermissionBanner(
    message: State<String?>,
    onAction: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AnimatedBanner(
        isVisible = message.value != null,
        modifier = modifier
    ) {
        ExtendedBanner(
            titleText = stringResource(R.string.picture_permission_denied_title),
            messageText = message.value,
            actionText = stringResource(R.string.picture_permission_denied_action),
            onAction = onAction,
            onClose = onClose,
            style = BannerStyle.informal()
        )
    }
}

// Scrolls the modified element into view whenever it gains focus.
@Suppress("Deprecation")
private fun Modifier.bringToViewOnFocus(
    coroutineScope: CoroutineScope? = null,
    bringIntoViewRequester: BringIntoViewRequester? = null,
) = composed {
    // When no scope or requester is passed in, fresh ones are remembered for this element. A
    // requester created here is not shared with any other field.
    val scope = coroutineScope ?: rememberCoroutineScope()
    val requester = bringIntoViewRequester ?: remember { BringIntoViewRequester() }
    this.onFocusEvent {
        // Only gaining focus triggers a scroll. Losing focus does nothing.
        if (it.isFocused) {
            // bringIntoView suspends, so it runs in a coroutine launched from the focus callback.
            scope.launch { requester.bringIntoView() }
        }
    }
}
