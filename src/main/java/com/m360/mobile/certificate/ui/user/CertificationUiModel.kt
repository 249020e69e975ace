/*
 * Describes the states of a single certification detail screen, where Content groups the header,
 * the summary text and two action buttons built by CertificationUiModelMapper, along with the
 * certification's uid and typed id.
 */
package com.m360.mobile.certificate.ui.user

import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.certificate.ui.image.CertificateImage
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.util.Id

public sealed class CertificationUiModel {
    public object Loading : CertificationUiModel()

    public data class Error(public val error: ErrorUiModel) : CertificationUiModel()

    /**
     * Content carries both a numeric uid and a typed id, and the mapper copies each of them from
     * the Certification.
     */
    public data class Content(
        public val headlines: Headlines,
        public val summary: Summary,
        public val download: UserAction,
        public val share: UserAction,
        public val uid: Long,
        public val id: Id<CertificationSummary>,
    ) : CertificationUiModel() {
        public data class Headlines(
            public val image: CertificateImage?,
            public val certificateName: String,
            public val deliveryDate: String,
            public val certificationAuthority: String,
        )

        public data class Summary(
            public val recipientName: String,
            public val text: String,
        )

        /**
         * The icon holds a drawable resource id from Drawables.getRes, and the url comes from the
         * certification's download or LinkedIn share URL.
         */
        public data class UserAction(
            public val icon: Int,
            public val title: String,
            public val url: String,
        )
    }
}
