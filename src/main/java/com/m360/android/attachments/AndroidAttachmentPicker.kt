/*
 * Asks for Android runtime permissions before opening a file picker, gallery, video gallery,
 * camera or video recorder, and reports the picked file back through a callback after a size
 * check. Each pick method runs in the UI scope, stores the caller's handler, and asks
 * PermissionChecker for the permission set that fits the device's API level. It then either routes
 * through AttachmentPickerNavigator or reports Denied to the handler at once. When the opened
 * screen returns, onResult turns its result into an AttachmentFile, measures its length on disk,
 * and passes Picked or FileTooBig to the handler stored last. So a pick call must come before its
 * onResult.
 */
package com.m360.android.attachments

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import com.m360.android.util.PermissionChecker
import com.m360.mobile.attachments.core.AttachmentPicker
import com.m360.mobile.attachments.core.entity.AttachmentFile
import com.m360.mobile.attachments.core.interactor.ValidateFileSizeInteractor
import com.m360.mobile.util.ui.Strings
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to uiScope makes every launch below run in, and be cancelled with, the
 * caller's UI scope.
 */
class AndroidAttachmentPicker(
    uiScope: CoroutineScope,
    private val permissionChecker: PermissionChecker,
    private val attachmentPickerNavigator: AttachmentPickerNavigator,
    private val validateFileSizeInteractor: ValidateFileSizeInteractor,
) : AttachmentPicker, CoroutineScope by uiScope {

    /**
     * Only one pending pick is tracked: each pick call overwrites this handler, and nothing resets
     * it to null, so an onResult that comes later still reaches the last stored handler.
     */
    private var handler: ((AttachmentPicker.Result) -> Unit)? = null
    /**
     * The three permission lists are fixed once, when the object is built. From TIRAMISU (API 33)
     * on, the READ_MEDIA_* permissions take the place of the external-storage ones.
     */
    private val recordVideoPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(
            CAMERA,
            RECORD_AUDIO,
            READ_MEDIA_AUDIO,
            READ_MEDIA_VIDEO
        )
    } else {
        listOf(
            CAMERA,
            RECORD_AUDIO,
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE
        )
    }

    private val takePhotoPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(
            CAMERA,
            READ_MEDIA_IMAGES,
        )
    } else {
        listOf(
            CAMERA,
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE
        )
    }

    /**
     * pickFile, pickGallery and pickVideoFromGallery all request this same list, whatever media
     * type they open.
     */
    private val filePickerPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        listOf(
            READ_MEDIA_AUDIO,
            READ_MEDIA_VIDEO,
            READ_MEDIA_IMAGES
        )
    } else {
        listOf(
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE
        )
    }

    override fun pickFile(handler: (AttachmentPicker.Result) -> Unit) {
        launch {
            // The handler is stored before the permission check suspends, so it is already in
            // place when the navigator's screen reports back through onResult.
            this@AndroidAttachmentPicker.handler = handler
            val permissionResponse = permissionChecker.check(PermissionChecker.Request(
                permissions = filePickerPermissions
            ))

            // Granted is matched by equality and Denied by type, since Denied carries the
            // permanently-denied flag. Any other response is reported as Denied(false), meaning
            // not permanently denied.
            if (permissionResponse == PermissionChecker.Response.Granted) {
                attachmentPickerNavigator.routeToFilePicker()
            } else if (permissionResponse is PermissionChecker.Response.Denied) {
                handler(AttachmentPicker.Result.Denied(permissionResponse.isPermissionPermanentlyDenied))
            } else {
                handler(AttachmentPicker.Result.Denied(false))
            }
        }
    }

    override fun pickGallery(handler: (AttachmentPicker.Result) -> Unit) {
        launch {
            this@AndroidAttachmentPicker.handler = handler
            val permissionResponse = permissionChecker.check(PermissionChecker.Request(
                permissions = filePickerPermissions
            ))

            if (permissionResponse == PermissionChecker.Response.Granted) {
                attachmentPickerNavigator.routeToGallery()
            } else if (permissionResponse is PermissionChecker.Response.Denied) {
                handler(AttachmentPicker.Result.Denied(permissionResponse.isPermissionPermanentlyDenied))
            } else {
                handler(AttachmentPicker.Result.Denied(false))
            }
        }
    }

    override fun pickVideoFromGallery(handler: (AttachmentPicker.Result) -> Unit) {
        launch {
            this@AndroidAttachmentPicker.handler = handler
            val permissionResponse = permissionChecker.check(PermissionChecker.Request(
                permissions = filePickerPermissions
            ))

            if (permissionResponse == PermissionChecker.Response.Granted) {
                attachmentPickerNavigator.routeToVideoGallery()
            } else if (permissionResponse is PermissionChecker.Response.Denied) {
                handler(AttachmentPicker.Result.Denied(permissionResponse.isPermissionPermanentlyDenied))
            } else {
                handler(AttachmentPicker.Result.Denied(false))
            }
        }
    }

    override fun takePhoto(handler: (AttachmentPicker.Result) -> Unit) {
        launch {
            this@AndroidAttachmentPicker.handler = handler
            val permissionResponse = permissionChecker.check(PermissionChecker.Request(
                permissions = takePhotoPermissions
            ))

            if (permissionResponse == PermissionChecker.Response.Granted) {
                attachmentPickerNavigator.routeToPictureTaker()
            } else if (permissionResponse is PermissionChecker.Response.Denied) {
                handler(AttachmentPicker.Result.Denied(permissionResponse.isPermissionPermanentlyDenied))
            } else {
                handler(AttachmentPicker.Result.Denied(false))
            }
        }
    }

    override fun recordVideo(handler: (AttachmentPicker.Result) -> Unit) {
        launch {
            this@AndroidAttachmentPicker.handler = handler
            val permissionResponse = permissionChecker.check(PermissionChecker.Request(
                permissions = recordVideoPermissions
            ))

            if (permissionResponse == PermissionChecker.Response.Granted) {
                attachmentPickerNavigator.routeToVideoRecorder()
            } else if (permissionResponse is PermissionChecker.Response.Denied) {
                handler(AttachmentPicker.Result.Denied(permissionResponse.isPermissionPermanentlyDenied))
            } else {
                handler(AttachmentPicker.Result.Denied(false))
            }
        }
    }

    override suspend fun onResult(requestCode: Int, resultCode: Int, uriString: String?) {
        // If the navigator returns no file for this request and result code, the method ends
        // without calling any handler.
        attachmentPickerNavigator.getFileFromResult(requestCode, resultCode, uriString)?.let {
            // The null check comes before validation, so no file is measured when nobody is
            // waiting for the result.
            if (handler != null) {
                val result = validateFileSize(it)
                handler?.invoke(result)
            }
        }
    }

    private fun validateFileSize(attachmentFile: AttachmentFile): AttachmentPicker.Result {
        // java.io.File.length() gives 0 for a path that does not exist, so a missing file is
        // checked as a zero-byte file.
        val response = validateFileSizeInteractor(File(attachmentFile.filePath).length())

        // This when covers the two Response cases, FileTooBig and Success, and maps each to one
        // picker result.
        return when (response) {
            is ValidateFileSizeInteractor.Response.FileTooBig -> {
                // The "max_file_size" message is filled with the file's size and the allowed
                // maximum, both exactly as the interactor reports them.
                val errorMessage = Strings.format("max_file_size", response.size, response.maxSize)
                AttachmentPicker.Result.FileTooBig(errorMessage)
            }

            ValidateFileSizeInteractor.Response.Success -> {
                AttachmentPicker.Result.Picked(attachmentFile)
            }
        }
    }
}
