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

class EditProfileActivity : AppCompatActivity(), ChangePasswordDialog.Listener {

    private val presenter: EditProfilePresenter by presenterInViewModel(
        createPresenter = { scope: CoroutineScope ->
            getKoinScope().get<EditProfilePresenter> { parametersOf(scope) }
        },
        startPresenter = { start() },
    ) {
        // Events other than ChangePassword and Quit are deliberately ignored here.
        it.events.collect { event ->
            when (event) {
                EditProfileEvent.ChangePassword -> showChangePasswordDialog()
                is EditProfileEvent.Quit -> finishWithResult(event.isProfileUpdated)
                else -> Unit
            }
        }
    }

    /**
     * Remembers which picker was asked for across the permission round trip, since the permission
     * callback carries no request code. Holds RESULT_LOAD_IMAGE_PROFILE or
     * RESULT_LOAD_IMAGE_BANNER once a picture change has started.
     */
    private var requestedPicture: Int = 0

    private val permissionBannerMessage = mutableStateOf<String?>(null)
    /**
     * Replaced by showPermissionRationale or showPermissionDenied; the banner's confirm button
     * runs whichever was set last, and before either it does nothing.
     */
    private var permissionBannerAction = { }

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

    private fun bindActions(): EditProfileActions = EditProfileActions(
        onBack = presenter::onQuitWithConfirmation,
        onChangeProfilePicture = { changePicture(RESULT_LOAD_IMAGE_PROFILE) },
        onChangeBackgroundPicture = { changePicture(RESULT_LOAD_IMAGE_BANNER) },
        onFirstNameChanged = presenter::onFirstNameChanged,
        onLastNameChanged = presenter::onLastNameChanged,
        onEmailChanged = presenter::onEmailChanged,
        onCountryChanged = presenter::onCountryChanged,
        onPhoneChanged = presenter::onPhoneChanged,
        onLinkedInChanged = presenter::onLinkedInChanged,
        onBioChanged = presenter::onBioChanged,
        onTwitterChanged = presenter::onTwitterChanged,
        onChangePassword = presenter::onChangePassword,
        onSave = presenter::onSave,
        onErrorHandled = presenter::onErrorDisplayed,
        onQuitConfirmed = presenter::onConfirmQuit,
        onQuitCanceled = presenter::onCancelQuit,
        onRetry = presenter::start,
        onPermissionBannerConfirmed = { permissionBannerAction() },
        onPermissionBannerDismissed = { permissionBannerMessage.value = null },
        onUploadCancelled = presenter::onUploadCancelled
    )

    /**
     * Back goes through the presenter so unsaved changes can be confirmed; the activity finishes
     * only on a Quit event.
     */
    override fun onBackPressed() {
        presenter.onQuitWithConfirmation()
    }

    // Translucent status bar with its light-status-bar flag toggled
    private fun initWindow() {
        // Below API 23 the light-status-bar flag does not exist, so the window is left untouched
        // there.
        if (Build.VERSION.SDK_INT < 23) return
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // XOR flips the light-status-bar bit instead of setting it, so each call inverts
            // whatever state the decor view already had.
            decorView.systemUiVisibility = decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun showChangePasswordDialog() {
        ChangePasswordDialog().show(supportFragmentManager, ChangePasswordDialog::class.java.name)
    }

    override fun onPasswordChanged() {
        Toast.makeText(this, R.string.prompt_password_updated, Toast.LENGTH_SHORT).show()
    }

    private fun changePicture(requestCode: Int) {
        // Must be stored before launching, because the permission result and a later rationale
        // retry both read this field.
        requestedPicture = requestCode
        picturePermissionLauncher.launch(PICTURE_PERMISSION)
    }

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
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, requestCode)
    }

    private fun showPermissionDenied() {
        permissionBannerMessage.value = getString(R.string.picture_permission_denied_permanently_message)
        permissionBannerAction = {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                // The "package:" scheme points the settings screen at this app's own details page.
                data = Uri.parse("package:$packageName")
            }
            startActivity(intent)
        }
    }

    private fun showPermissionRationale() {
        permissionBannerMessage.value = getString(R.string.picture_permission_denied_message)
        // Retrying re-requests the permission for the same picture target that was first chosen.
        permissionBannerAction = { changePicture(requestedPicture) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                RESULT_LOAD_IMAGE_PROFILE -> profileImageLoaded(data)
                RESULT_LOAD_IMAGE_BANNER -> bannerImageLoaded(data)
            }
        }
        // Called for every result, including cancelled picks and unknown request codes, which are
        // otherwise ignored.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun bannerImageLoaded(data: Intent?) {
        val uri = PicturePathExtractor(contentResolver).getPicturePath(data)
        // decodeFile returns null for a null path or undecodable file, so one check covers both
        // failures.
        val bitmap = BitmapFactory.decodeFile(uri)

        if (uri != null && bitmap != null) {
            // The banner needs the decoded bitmap's dimensions as well as the file size; the
            // profile picture only needs the size.
            presenter.onNewBannerChosen(uri, bitmap.height, bitmap.width, File(uri).length())
        } else {
            displayPickedFailedError()
        }
    }

    private fun profileImageLoaded(data: Intent?) {
        val uri = PicturePathExtractor(contentResolver).getPicturePath(data)

        if (uri != null) {
            presenter.onNewProfilePicChosen(uri, File(uri).length())
        } else {
            displayPickedFailedError()
        }
    }

    private fun displayPickedFailedError() {
        Toast.makeText(this, R.string.error_picker_failed, Toast.LENGTH_SHORT).show()
    }

    private fun finishWithResult(isProfileUpdated: Boolean) {
        EditProfileActivityResultContract.setResult(this, isProfileUpdated)
        finish()
    }

    private class PicturePathExtractor(val contentResolver: ContentResolver) {

        fun getPicturePath(intent: Intent?): String? {
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            // Yields null when there is no intent, no data URI, no cursor, or no row.
            return intent?.data?.let {
                contentResolver.query(it, filePathColumn, null, null, null)?.use { cursor ->
                    getPicturePathFromCursor(cursor, filePathColumn)
                }
            }
        }

        private fun getPicturePathFromCursor(cursor: Cursor, filePathColumn: Array<out String>): String? =
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                // getColumnIndex returns -1 when the DATA column is absent, which maps to a null
                // path rather than an exception.
                columnIndex.takeIf { index -> index >= 0 }?.let(cursor::getString)
            } else null
    }

    companion object {
        /**
         * Request codes for the gallery pick; onActivityResult tells profile and banner results
         * apart by these values, so they must differ.
         */
        const val RESULT_LOAD_IMAGE_PROFILE = 324
        const val RESULT_LOAD_IMAGE_BANNER = 325
        /**
         * Android 13 (TIRAMISU) replaced broad storage reads with the per-media READ_MEDIA_IMAGES
         * permission, so the requested permission depends on the running SDK.
         */
        private val PICTURE_PERMISSION =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE

        @JvmStatic
        fun createIntent(context: Context) = Intent(context, EditProfileActivity::class.java)
    }
}
