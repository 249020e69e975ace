/*
 * Builds certificate images by asking the media repository for the certificate thumbnail of a
 * media item within a company, then wrapping that content.
 */
package com.m360.mobile.certificate.ui.image

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.util.Id

class CertificateImageFactory(private val mediaContentRepository: MediaContentRepository) {
    fun getImage(
        mediaId: Id<Media>,
        companyId: Id<Company>,
    ): CertificateImage {
        // getImage does not suspend, so the repository must return the thumbnail content directly.
        return CertificateImage(
            mediaContentRepository.getCertificateThumbnail(mediaId, companyId),
        )
    }
}
