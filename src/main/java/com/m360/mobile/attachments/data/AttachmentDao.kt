/*
 * Declares the suspending storage operations for attachments. The reads return Either holding the
 * attachment or list, or the Throwable, while store and delete return nothing.
 */
package com.m360.mobile.attachments.data

import com.m360.mobile.attachments.core.entity.Attachment
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface AttachmentDao {
    suspend fun getAttachment(attachmentId: Id<Attachment>): Either<Attachment, Throwable>
    suspend fun getAttachments(attachmentIds: List<Id<Attachment>>): Either<List<Attachment>, Throwable>
    suspend fun storeAttachment(attachment: Attachment)
    suspend fun deleteAttachment(attachmentId: Id<Attachment>)
}
