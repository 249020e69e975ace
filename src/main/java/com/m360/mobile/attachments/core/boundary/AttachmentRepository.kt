/*
 * Declares suspending storage operations for attachments, where reads return an Either holding the
 * attachment or attachments or a Throwable, and store and delete return nothing.
 */
package com.m360.mobile.attachments.core.boundary

import com.m360.mobile.attachments.core.entity.Attachment
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface AttachmentRepository {
    suspend fun storeAttachment(attachment: Attachment)

    suspend fun deleteAttachment(attachmentId: Id<Attachment>)

    suspend fun getAttachment(attachmentId: Id<Attachment>): Either<Attachment, Throwable>

    suspend fun getAttachments(attachmentIds: List<Id<Attachment>>): Either<List<Attachment>, Throwable>
}
