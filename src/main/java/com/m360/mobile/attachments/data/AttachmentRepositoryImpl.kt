/*
 * Implements the attachment repository boundary by forwarding every call unchanged to the injected
 * AttachmentDao. The reads yield the DAO's Either results as they are, and store and delete give
 * back whatever the DAO returns.
 */
package com.m360.mobile.attachments.data

import com.m360.mobile.attachments.core.boundary.AttachmentRepository
import com.m360.mobile.attachments.core.entity.Attachment
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

class AttachmentRepositoryImpl(private val attachmentDao: AttachmentDao) : AttachmentRepository {

    override suspend fun getAttachment(attachmentId: Id<Attachment>) =
        attachmentDao.getAttachment(attachmentId)

    override suspend fun getAttachments(attachmentIds: List<Id<Attachment>>) =
        attachmentDao.getAttachments(attachmentIds)

    override suspend fun storeAttachment(attachment: Attachment) =
        attachmentDao.storeAttachment(attachment)

    override suspend fun deleteAttachment(attachmentId: Id<Attachment>) =
        attachmentDao.deleteAttachment(attachmentId)
}
