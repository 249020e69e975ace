package com.m360.mobile.design

import com.m360.mobile.util.ui.Image

/**
 * A file attached to an answer or a post: its preview [image], [title] and [subtitle], the upload
 * progress in percent (null when not uploading), the upload error if the upload failed, and
 * whether the learner may remove it. [id] is the uploaded media's id, null until uploaded.
 */
data class AttachmentUiModel(
    val id: String? = null,
    val image: Image?,
    val title: String?,
    val subtitle: String? = null,
    val uploadProgress: Int? = null,
    val errorMessage: String? = null,
    val isRemovable: Boolean = true,
)
