/*
 * Converts certificate summaries into list UI models. An empty input becomes the Empty state;
 * otherwise each summary becomes a row with its id, its delivery date in short format and its
 * name.
 */
package com.m360.mobile.certificate.ui.user

import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.util.ui.formatShortDate

class CertificateListUiModelMapper {

    fun map(certificates: List<CertificationSummary>): CertificationSummaryListUiModel {
        return if (certificates.isEmpty()) {
            CertificationSummaryListUiModel.Empty
        } else {
            // The reference ::map picks the single-summary overload below because of the element
            // type.
            val certificatesUiModel: List<CertificationSummaryUiModel> = certificates.map(::map)
            CertificationSummaryListUiModel.Content(certificatesUiModel)
        }
    }

    fun map(certificate: CertificationSummary): CertificationSummaryUiModel {
        return CertificationSummaryUiModel(
            certificate.id,
            certificate.deliveryDate.formatShortDate(),
            certificate.name,
        )
    }
}
