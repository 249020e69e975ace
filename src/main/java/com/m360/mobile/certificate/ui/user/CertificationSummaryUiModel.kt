/*
 * Holds one certification row for display: its typed id plus the date and name as display strings.
 */
package com.m360.mobile.certificate.ui.user

import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.util.Id

public data class CertificationSummaryUiModel(
    public val id: Id<CertificationSummary>,
    public val date: String,
    public val name: String,
)
