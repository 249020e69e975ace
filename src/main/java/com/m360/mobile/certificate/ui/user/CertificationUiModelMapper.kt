/*
 * Converts a core Certification into the detail screen's Content state in one pass. Plain fields
 * are copied and the delivery date is formatted with formatLongDate. Labels and icons are looked
 * up by resource key through Strings and Drawables, and the summary paragraph comes from the
 * getSummaryText extension. Only the image step uses the injected CertificateImageFactory.
 */
package com.m360.mobile.certificate.ui.user

import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.certificate.ui.image.CertificateImageFactory
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatLongDate

class CertificationUiModelMapper(
    private val certificateImageFactory: CertificateImageFactory,
) {
    fun map(certification: Certification) =
        CertificationUiModel.Content(
            uid = certification.uid,
            id = certification.id.raw.toId(),
            headlines =
                CertificationUiModel.Content.Headlines(
                    image =
                        certification.image?.let { certificationImage ->
                            certificateImageFactory.getImage(
                                certificationImage.toId(),
                                certification.companyId,
                            )
                        },
                    certificateName = certification.certificateName,
                    deliveryDate = certification.deliveryDate.formatLongDate(),
                    certificationAuthority =
                        Strings.format(
                            "certification_detailed_provided_by",
                            certification.certificationAuthority,
                        ),
                ),
            summary =
                CertificationUiModel.Content.Summary(
                    recipientName = certification.recipientName,
                    text = certification.getSummaryText(),
                ),
            download =
                CertificationUiModel.Content.UserAction(
                    icon = Drawables.getRes("certificate_download"),
                    title = Strings.get("certification_detailed_download_button_title"),
                    url = certification.downloadUrl,
                ),
            share =
                CertificationUiModel.Content.UserAction(
                    icon = Drawables.getRes("certificate_linkedin"),
                    title = Strings.get("certification_detailed_linkedin_share_button_title"),
                    url = certification.linkedInShareUrl,
                ),
        )
}
