/*
 * Shows a profile edit form and applies the user's changes through EditProfilePresenter. The
 * activity collects the presenter's uiModel and uploadUiModel flows as Compose State and renders
 * EditProfileScreen, and every user action goes back through one EditProfileActions bundle.
 * Changing the portrait or banner runs on the activity side: a runtime permission request, then a
 * gallery pick, then the chosen file's path and byte length (plus pixel size for banners) passed
 * to the presenter. A refused permission sets activity-owned state that shows a banner offering a
 * retry or the app settings. Presenter events open the change-password dialog or finish the
 * activity with a result.
 */
package com.m360.android.profile.edit.view

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.profile.R
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.profile.ui.edit.model.EditProfileActions
import com.m360.mobile.profile.ui.edit.presenter.EditProfileEvent
import com.m360.mobile.profile.ui.edit.presenter.EditProfilePresenter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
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
import androidx.compose.foundation.relocation.bringIntoViewRequester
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
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.user.ui.image.UserPortraitView
import com.m360.mobile.profile.ui.edit.model.EditProfileUiModel
import com.m360.mobile.profile.ui.edit.model.UploadUiModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * Implements ChangePasswordDialog.Listener so the dialog opened on the ChangePassword event can
 * report a successful change back here, which shows a toast.
 */
class EditProfileActivity : AppCompatActivity(), ChangePasswordDialog.Listener {

    /**
     * Koin resolves the presenter with the coroutine scope from presenterInViewModel as its
     * parameter, and start() runs through startPresenter. bindNavigation collects the presenter's
     * event flow. Only ChangePassword and Quit are acted on, and every other event falls into else
     * and is ignored, so a new event type needs its own branch to have any effect in the activity.
     */
    private val presenter: EditProfilePresenter by presenterInViewModel(
        createPresenter = { scope: CoroutineScope ->
            getKoinScope().get<EditProfilePresenter> { parametersOf(scope) }
        },
        startPresenter = { start() },
        bindNavigation = {
        it.events.collect { event ->
            when (event) {
                EditProfileEvent.ChangePassword -> showChangePasswordDialog()
                is EditProfileEvent.Quit -> finishWithResult(event.isProfileUpdated)
                else -> Unit
            }
        }
    })

    /**
     * Request code of the image being changed, RESULT_LOAD_IMAGE_PROFILE or
     * RESULT_LOAD_IMAGE_BANNER. It is kept across the permission request because the launcher
     * callback only receives a Boolean. It stays 0 until changePicture first runs, and the
     * rationale banner's retry reads it again.
     */
    private var requestedPicture: Int = 0

    /**
     * Compose state read by PermissionBanner: a non-null message shows the banner and null hides
     * it. Only showPermissionDenied, showPermissionRationale and the banner's close action write
     * it.
     */
    private val permissionBannerMessage = mutableStateOf<String?>(null)
    /**
     * Runs when the permission banner's action button is pressed. It is replaced together with the
     * message, so the button always matches the text, and it starts as a no-op.
     */
    private var permissionBannerAction = { }

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. Launching it later from a click is allowed.
     */
    private val picturePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPicturePermissionResult(isGranted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        setContent {
            M360Theme {
                // Both flows become Compose State, so each new value recomposes the screen that
                // reads it. The permission banner state is passed in directly because the activity
                // owns it rather than the presenter.
                val uiModel = presenter.uiModel.collectAsState()
                val uploadUiModel = presenter.uploadUiModel.collectAsState()

                EditProfileScreen(
                    uiModel = uiModel,
                    permissionBannerMessage = permissionBannerMessage,
                    uploadUiModel = uploadUiModel,
                    actions = bindActions(),
                )
            }
        }
    }

    /**
     * Most callbacks forward straight to the presenter. The two picture actions go through the
     * activity's permission flow, each with its own request code. The two permission-banner
     * actions work on activity state. onRetry simply reruns presenter.start.
     */
    private fun bindActions(): EditProfileActions = EditProfileActions(
        onBack = presenter::onQuitWithConfirmation,
        onChangePortrait = { changePicture(RESULT_LOAD_IMAGE_PROFILE) },
        onChangeBanner = { changePicture(RESULT_LOAD_IMAGE_BANNER) },
        onFirstNameChange = presenter::onFirstNameChanged,
        onLastNameChange = presenter::onLastNameChanged,
        onOrganizationChange = presenter::onOrganizationChanged,
        onJobChange = presenter::onJobChanged,
        onPhoneChange = presenter::onPhoneChanged,
        onLinkedinChange = presenter::onLinkedInChanged,
        onBiographyChange = presenter::onBioChanged,
        onTwitterChange = presenter::onTwitterChanged,
        onChangePassword = presenter::onChangePassword,
        onSave = presenter::onSave,
        onErrorDisplayed = presenter::onErrorDisplayed,
        onConfirmQuit = presenter::onConfirmQuit,
        onCancelQuit = presenter::onCancelQuit,
        onRetry = presenter::start,
        onPermissionBannerAction = { permissionBannerAction() },
        onPermissionBannerClose = { permissionBannerMessage.value = null },
        onUploadCancel = presenter::onUploadCancelled
    )

    /**
     * Does not call super, so the system back gesture never finishes the activity directly. The
     * activity only finishes once the presenter emits Quit, which reaches finishWithResult.
     */
    override fun onBackPressed() {
        presenter.onQuitWithConfirmation()
    }

    // Translucent status bar with its light-status-bar flag toggled
    private fun initWindow() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so below that the window is
        // left unchanged.
        if (Build.VERSION.SDK_INT < 23) return
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // xor flips only the light-status-bar bit. If the current visibility already had it
            // set, it is cleared; otherwise it is set. All other visibility bits keep their
            // values.
            decorView.systemUiVisibility = decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun showChangePasswordDialog() {
        // The dialog's class name serves as the fragment tag.
        ChangePasswordDialog().show(supportFragmentManager, ChangePasswordDialog::class.java.name)
    }

    /**
     * Called by ChangePasswordDialog after a successful change. Only a toast is shown, and the
     * form state is not touched.
     */
    override fun onPasswordChanged() {
        Toast.makeText(this, R.string.prompt_password_updated, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores which image is wanted, then always asks for the permission. Every path to the gallery
     * goes through onPicturePermissionResult: when the permission is already granted, the
     * RequestPermission contract reports true without showing a prompt.
     */
    private fun changePicture(requestCode: Int) {
        requestedPicture = requestCode
        picturePermissionLauncher.launch(PICTURE_PERMISSION)
    }

    /**
     * Has three outcomes. If granted, the picker opens for the stored request code. If refused
     * while the system will still ask again, the rationale banner offers a retry. If refused and
     * shouldShowRequestPermissionRationale is false, for example after the user chose not to be
     * asked again, the banner points to the app settings instead.
     */
    private fun onPicturePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            showGallery(requestedPicture)
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, PICTURE_PERMISSION)) {
            showPermissionRationale()
        } else {
            showPermissionDenied()
        }
    }

    private fun showGallery(requestCode: Int) {
        // ACTION_PICK on the external images collection lets the user choose one image. The result
        // arrives in onActivityResult under the same request code, which is how a portrait pick is
        // told apart from a banner pick.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, requestCode)
    }

    private fun showPermissionDenied() {
        permissionBannerMessage.value = getString(R.string.picture_permission_denied_permanently_message)
        // The action opens this app's details page in system settings, where the permission can be
        // granted by hand. The package: URI selects this app.
        permissionBannerAction = {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:$packageName")
            }
            startActivity(intent)
        }
    }

    private fun showPermissionRationale() {
        permissionBannerMessage.value = getString(R.string.picture_permission_denied_message)
        // Retry calls changePicture with the stored code, so a grant on the next prompt opens the
        // picker for the same image.
        permissionBannerAction = { changePicture(requestedPicture) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled. Cancelled picks and unknown request codes pass straight to
        // super with no message. super runs last in every case.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                RESULT_LOAD_IMAGE_PROFILE -> profileImageLoaded(data)
                RESULT_LOAD_IMAGE_BANNER -> bannerImageLoaded(data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The picked image's path is decoded once to read its pixel size. The presenter then gets the
     * path, height, width and byte length. If the path cannot be resolved or the bitmap cannot be
     * decoded, the picker error toast is shown instead.
     */
    private fun bannerImageLoaded(data: Intent?) {
        val uri = PicturePathExtractor(contentResolver).getPicturePath(data)
        val bitmap = BitmapFactory.decodeFile(uri)

        if (uri != null && bitmap != null) {
            presenter.onNewBannerChosen(uri, bitmap.height, bitmap.width, File(uri).length())
        } else {
            displayPickedFailedError()
        }
    }

    /**
     * Unlike the banner path, the image is not decoded here. Only the resolved path and its byte
     * length reach the presenter.
     */
    private fun profileImageLoaded(data: Intent?) {
        val uri = PicturePathExtractor(contentResolver).getPicturePath(data)

        if (uri != null) {
            // File.length returns 0 when the path does not exist or cannot be read, so a resolved
            // but missing file reaches the presenter with size 0 rather than as an error.
            presenter.onNewProfilePicChosen(uri, File(uri).length())
        } else {
            displayPickedFailedError()
        }
    }

    private fun displayPickedFailedError() {
        Toast.makeText(this, R.string.error_picker_failed, Toast.LENGTH_SHORT).show()
    }

    private fun finishWithResult(isProfileUpdated: Boolean) {
        // The result is set before finish() so it is delivered to the caller.
        // EditProfileActivityResultContract decides how isProfileUpdated is packed into the
        // result.
        EditProfileActivityResultContract.setResult(this, isProfileUpdated)
        finish()
    }

    /**
     * Turns a content Uri from the picker into a filesystem path by querying the MediaStore DATA
     * column.
     */
    private class PicturePathExtractor(val contentResolver: ContentResolver) {

        /**
         * Returns null when there is no intent, no data Uri, or no cursor from the query. use
         * closes the cursor in every case, including when reading it throws.
         */
        fun getPicturePath(intent: Intent?): String? {
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            return intent?.data?.let {
                contentResolver.query(it, filePathColumn, null, null, null)?.use { cursor ->
                    getPicturePathFromCursor(cursor, filePathColumn)
                }
            }
        }

        /**
         * Reads only the first row, and an empty cursor gives null. getColumnIndex returns -1 when
         * the column is absent, and takeIf turns that -1 into null instead of letting getString
         * fail.
         */
        private fun getPicturePathFromCursor(cursor: Cursor, filePathColumn: Array<out String>): String? =
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                columnIndex.takeIf { index -> index >= 0 }?.let(cursor::getString)
            } else null
    }

    companion object {
        /**
         * Request codes passed to startActivityForResult and stored in requestedPicture. The two
         * must stay distinct so onActivityResult can route each pick to the right handler.
         */
        const val RESULT_LOAD_IMAGE_PROFILE = 324
        const val RESULT_LOAD_IMAGE_BANNER = 325
        /**
         * From API 33 (TIRAMISU) reading images needs READ_MEDIA_IMAGES; older versions use
         * READ_EXTERNAL_STORAGE. The value is chosen once, when the companion object is
         * initialized.
         */
        private val PICTURE_PERMISSION =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE

        /**
         * JvmStatic lets Java callers write EditProfileActivity.createIntent without going through
         * Companion.
         */
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, EditProfileActivity::class.java)
    }
}

/**
 * Takes State objects rather than plain values, so the .value reads happen inside this function
 * and recompose this scope. Later children of the Box are drawn on top, so the permission banner
 * and the upload popup cover whichever main state is shown.
 */
@Composable
internal fun EditProfileScreen(
    uiModel: State<EditProfileUiModel>,
    permissionBannerMessage: State<String?>,
    uploadUiModel: State<UploadUiModel?>,
    actions: EditProfileActions,
) {
    // imePadding shrinks the Box above the soft keyboard, so the bottom-aligned banners stay
    // visible while the user types.
    Box(
        modifier =
            Modifier
                .imePadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // Content shows the form. Error shows a full-size placeholder whose retry reruns
        // presenter.start. Loading shows a centered spinner.
        when (val model = uiModel.value) {
            is EditProfileUiModel.Content -> EditProfileContent(model, actions)
            is EditProfileUiModel.Error -> ErrorPlaceholderView(
                uiModel = model.errorUiModel,
                onRetry = actions.onRetry,
                modifier = Modifier.fillMaxSize()
            )

            EditProfileUiModel.Loading -> LoadingView(
                modifier = Modifier.align(Alignment.Center)
            )
        }
        PermissionBanner(
            message = permissionBannerMessage,
            onAction = actions.onPermissionBannerAction,
            onClose = actions.onPermissionBannerClose,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
        // A non-null upload model shows the upload popup; null hides it.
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
        // A single requester is created here and passed to every editable field.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }

        // The form scrolls vertically. The 72dp bottom padding leaves room below the last item for
        // the banners that are aligned to the bottom of the surrounding Box and drawn over the
        // column.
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
            // Email and username appear only when the model carries them, and both are read-only.
            if (content.email != null) EmailField(content.email)
            if (content.username != null) UsernameField(content.username)
            if (content.isChangePasswordVisible) {
                ChangePasswordButton(
                    onChangePassword = actions.onChangePassword,
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 16.dp)
                )
            }
        }
        // Drawn after the column, in this order: save banner, then error banner over it, then the
        // quit popup, then the saving overlay on top of everything.
        SaveBanner(
            model = content.savingModel,
            onSave = actions.onSave,
            Modifier.align(Alignment.BottomCenter)
        )
        ErrorBanner(
            list = content.errorMessages,
            onErrorDisplayed = actions.onErrorDisplayed,
            Modifier.align(Alignment.BottomCenter)
        )
        if (content.isQuitValidationVisible) {
            QuitValidationPopup(actions.onConfirmQuit, actions.onCancelQuit)
        }
        // While a save is running, a translucent loading layer covers the whole form.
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
    // The screen width sets the header size. At 360dp wide, aspectRatio(4/3) makes the banner box
    // 270dp tall, and its 16dp bottom padding leaves 254dp for the image. The 90dp portrait,
    // aligned to the bottom centre, spans 180dp to 270dp. It therefore overlaps the image's lower
    // 74dp and extends 16dp below it. The back button is drawn last, above both.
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
    // The image, a darkNight veil at 60% alpha and the change icon are stacked at the same size.
    // When the model has no banner, null is passed to the painter.
    Box(modifier = modifier) {
        Image(
            rememberMediaContentPainter(content.banner?.mediaContent),
            "User banner",
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop)
        Box(
            modifier = Modifier
                .matchParentSize()
                .background(colorResource(R.color.darkNight).copy(alpha = .6f))
        )
        // size(40.dp) followed by padding(8.dp) keeps a 40dp button with a 24dp area for the icon.
        IconButton(
            onClick = onChangeBanner,
            modifier = Modifier
                .size(40.dp)
                .padding(8.dp)
                .align(Alignment.Center),
            content = EditProfileComposables.changeBannerIcon,
        )
    }
}

@Suppress("Deprecation")
@Composable
private fun UserPortrait(
    content: EditProfileUiModel.Content,
    onChangePortrait: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A fixed 90dp square. The veil uses CircleShape, so only a circle over the portrait is
    // darkened.
    Box(
        modifier = modifier.size(90.dp)
    ) {
        UserPortraitView(
            content.profilePic,
            "User banner",
            Modifier.matchParentSize()
        )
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
                .align(Alignment.Center),
            content = EditProfileComposables.changePortraitIcon,
        )
    }
}

@Suppress("Deprecation")
@Composable
private fun BackButton(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // statusBarsPadding moves the button below the status bar. The translucent flag set in
    // initWindow lets content draw under that bar.
    IconButton(onBack, modifier.statusBarsPadding().size(48.dp), content = EditProfileComposables.backIcon)
}

@Composable
private fun FirstNameField(
    firstName: String?,
    onFirstNameChange: (String) -> Unit,
    bringIntoViewRequester: BringIntoViewRequester,
) {
    // Names use word capitalisation without autocorrect, and ImeAction.Next moves focus to the
    // following field.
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
    // Unlike the other editable fields, no keyboard options or isEditable are passed, so
    // EditText's defaults apply. heightIn keeps the field at least 96dp tall.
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
    // Job titles get sentence capitalisation and autocorrect, unlike the name and organisation
    // fields.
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
    // KeyboardType.Phone brings up a dial-pad style keyboard, with no capitalisation or
    // autocorrect.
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
    // Profile links use the Uri keyboard, with no capitalisation or autocorrect.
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
    // Shown with isEditable false and a transparent background. No onValueChange is passed, so
    // nothing here reaches the presenter.
    EditText(
        label = stringResource(R.string.prompt_email),
        text = email,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth(),
        isEditable = false,
        backgroundColor = Color.Transparent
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
        isEditable = false,
        backgroundColor = Color.Transparent
    )
}

@Composable
private fun ChangePasswordButton(
    onChangePassword: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Secondary button style. The caller aligns it to the end of the column with 16dp of end
    // padding.
    M360Button(
        onClick = onChangePassword,
        text = stringResource(R.string.change_password),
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
    // Slides in while isSaveVisible is true. The message is modificationCountMessage, built
    // outside this file, and the validate action calls onSave.
    AnimatedVisibility(
        visible = model.isSaveVisible,
        modifier = modifier
    ) {
        Banner(
            messageText = model.modificationCountMessage,
            actionText = stringResource(R.string.validate),
            onAction = onSave,
            style = BannerStyle.default()
        )
    }
}

@Composable
private fun ErrorBanner(
    list: List<String>,
    onErrorDisplayed: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the newest error is shown. An empty list gives null, which hides the banner and skips
    // the timer below.
    val lastValue = list.lastOrNull()

    AnimatedVisibility(
        visible = lastValue != null,
        modifier = modifier
    ) {
        Banner(
            messageText = lastValue ?: "",
            style = BannerStyle.error(),
        )
    }
    if (lastValue != null) {
        // The effect is keyed on the list, so it restarts whenever an error is added or reported and
        // is cancelled when the list empties and this branch leaves composition. After 3 seconds it
        // reports the message it captured, for example the last of ["a", "b"], which is "b".
        LaunchedEffect(list) {
            delay(3.seconds.inWholeMilliseconds)
            onErrorDisplayed(lastValue)
        }
    }
}

@Composable
private fun SavingLoadingView() {
    // Fills its parent with backgroundApp at 60% alpha and centres a spinner on it.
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
    // Tapping the overlay calls onCancelQuit, the same as the Cancel button, and only Discard
    // confirms the quit. The accessibility ids give each button a fixed identifier.
    PopupOverlay(onCancel = onCancelQuit) { modifier ->
        Popup(
            title = stringResource(R.string.unsaved_change_title),
            modifier = modifier,
            buttonList = listOf(
                PopupButton(
                    text = stringResource(R.string.cancel),
                    accessibilityId = "cancelButton",
                    onClick = onCancelQuit,
                    style = M360ButtonStyle.Tertiary
                ),
                PopupButton(
                    text = stringResource(R.string.discard),
                    accessibilityId = "discardButton",
                    onClick = onConfirmQuit,
                    style = M360ButtonStyle.Secondary
                )
            ),
            body = EditProfileComposables.unsavedChangesBody,
        )
    }
}

@Composable
private fun UploadPopup(model: UploadUiModel, onUploadCancel: () -> Unit) {
    // While processing, the popup gets its own title and no progress value. Otherwise a percentage
    // becomes a fraction from 0 to 1: 45 becomes 0.45f, and a null progress stays null.
    val title = if (model.isProcessing) {
        stringResource(R.string.upload_title_processing)
    } else {
        stringResource(R.string.upload_title_uploading)
    }
    val progress = if (model.progress != null && !model.isProcessing) {
        model.progress.toFloat() / 100
    } else {
        null
    }
    // This call resolves to the imported UploadPopup from the design package, matched by its
    // parameter names, not to this function.
    PopupOverlay { modifier ->
        UploadPopup(
            text = title,
            progressState = progress,
            buttonText = stringResource(R.string.cancel),
            buttonAccessibilityId = "cancelButton",
            onButtonClick = onUploadCancel,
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
    // Visible exactly when the message is non-null. The close action clears the message in the
    // activity, and that hides the banner again.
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
    // When no scope is passed in, a fresh one is remembered for this element. The requester is
    // always this element's own: one attached to several fields scrolls to each in turn.
    val scope = coroutineScope ?: rememberCoroutineScope()
    val requester = remember { BringIntoViewRequester() }
    // The requester must be attached to this element so bringIntoView knows what to scroll to.
    // bringIntoView suspends, so it is launched in the scope each time the element gains focus.
    this.bringIntoViewRequester(requester).onFocusEvent {
        if (it.isFocused) {
            scope.launch { requester.bringIntoView() }
        }
    }
}
