/*
 * Adapts AttachmentQueries to the AttachmentDao interface, converting between Attachment and
 * DbAttachment with the private mappers at the end. Every call switches to Dispatchers.IO before
 * touching the database; the two getters wrap results in Success and any thrown error in Failure,
 * while store and delete let exceptions reach the caller.
 */
package com.m360.mobile.database.attachment

import com.m360.mobile.attachments.core.entity.Attachment
import com.m360.mobile.attachments.data.AttachmentDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.toId
import kotlinx.coroutines.withContext

public class SqlDelightAttachmentDao(
  database: M360Database,
) : AttachmentDao {
  private val queries: AttachmentQueries =
      database.attachmentQueries

  override suspend fun getAttachment(
    attachmentId: Id<Attachment>,
  ): Either<Attachment, Throwable> = withContext(Dispatchers.IO) {
    try {
      // executeAsOne throws when no row matches the id, so a missing attachment comes back as
      // Failure rather than null.
      queries.getOne(attachmentId.raw).executeAsOne().mapToAttachment().let(::Success)
    } catch (throwable: Throwable) {
      Failure(throwable)
    }
  }

  override suspend fun getAttachments(
    attachmentIds: List<Id<Attachment>>,
  ): Either<List<Attachment>, Throwable> = withContext(Dispatchers.IO) {
    try {
      // Ids with no stored row are simply absent, and row order comes from the database, not from
      // attachmentIds; e.g. asking for two ids where one is unknown yields a one-element list.
      queries
        .getMany(attachmentIds.map { it.raw })
        .executeAsList()
        .map { it.mapToAttachment() }
        .let(::Success)
    } catch (throwable: Throwable) {
      Failure(throwable)
    }
  }

  override suspend fun storeAttachment(
    attachment: Attachment,
  ) = withContext(Dispatchers.IO) {
    queries.insert(attachment.mapToDbAttachment())
  }

  override suspend fun deleteAttachment(attachmentId: Id<Attachment>) {
    withContext(Dispatchers.IO) {
      queries.delete(attachmentId.raw)
    }
  }
}

private fun DbAttachment.mapToAttachment(): Attachment = Attachment(
  id = id.toId(),
  title = title,
  fileUrl = fileUrl,
)

private fun Attachment.mapToDbAttachment() = DbAttachment(
  id = id.raw,
  title = title,
  fileUrl = fileUrl,
)
