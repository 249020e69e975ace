/*
 * Holds an attachment's id with an optional title and file URL.
 */
package com.m360.mobile.attachments.core.entity

import com.m360.mobile.util.Id

data class Attachment(
    val id: Id<Attachment>,
    val title: String?,
    val fileUrl: String?,
)
