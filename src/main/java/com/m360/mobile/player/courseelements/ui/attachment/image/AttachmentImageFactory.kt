/*
 * Builds preview thumbnails for attachments. Each request first reads the current account's
 * company id from the account repository. It then asks the media content repository for the
 * thumbnail by media id, company id and optional file path.
 */
package com.m360.mobile.player.courseelements.ui.attachment.image

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.getOrNull
import kotlinx.coroutines.runBlocking

class AttachmentImageFactory(
    private val accountRepository: AccountRepository,
    private val mediaContentRepository: MediaContentRepository,
) {
    /**
     * runBlocking holds the calling thread until the account lookup on the IO dispatcher finishes.
     * A failed lookup becomes null through getOrNull.
     */
    fun getImage(mediaId: Id<Media>, filePath: String?): AttachmentPreviewImage {
        val accountUser: AccountUser? = runBlocking(Dispatchers.IO) {
            accountRepository.getAccountUser().getOrNull()
        }
        // Without a known account user, an empty company id is used
        val companyId: Id<Company> = accountUser?.companyId ?: Id("")
        // The thumbnail content is wrapped so an ImageView can load it later.
        return AttachmentPreviewImage(
            mediaContentRepository.getAttachmentThumbnail(
                mediaId = mediaId,
                companyId = companyId,
                filePath = filePath
            )
        )
    }
}
