/*
 * Turns an attempt attachment into a list item keyed by its media id, titled with its display
 * name, without a subtitle and with a preview image.
 */
package com.m360.mobile.player.courseelements.ui.attachment

import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.player.courseelements.ui.attachment.image.AttachmentImageFactory
import com.m360.mobile.util.toId

class AttachmentUiModelMapper(
    private val attachmentImageFactory: AttachmentImageFactory,
) {
    /**
     * The preview comes from AttachmentImageFactory, which blocks the calling thread while it
     * looks up the account. isRemovable defaults to true.
     */
    fun map(attachment: Attachment, isRemovable: Boolean = true): AttachmentUiModel {
        return AttachmentUiModel(
            id = attachment.mediaId,
            image = attachmentImageFactory.getImage(
                mediaId = attachment.mediaId.toId(),
                filePath = attachment.filePath
            ),
            title = attachment.displayName,
            subtitle = null,
            isRemovable = isRemovable,
        )
    }
}
