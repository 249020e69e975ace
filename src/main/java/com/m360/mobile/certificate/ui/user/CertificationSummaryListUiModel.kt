/*
 * Models the states of a certification summary list screen: loading, an error, an empty list, or
 * content carrying the summaries plus a refreshing flag.
 */
package com.m360.mobile.certificate.ui.user

import com.m360.mobile.design.ErrorUiModel

public sealed class CertificationSummaryListUiModel {
    public object Loading : CertificationSummaryListUiModel()

    public data class Error(public val error: ErrorUiModel) : CertificationSummaryListUiModel()

    public object Empty : CertificationSummaryListUiModel()

    public data class Content(
        public val certifications: List<CertificationSummaryUiModel>,
        public val isRefreshing: Boolean = false,
    ) : CertificationSummaryListUiModel()
}
