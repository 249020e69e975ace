package com.m360.mobile.home.ui

import com.m360.mobile.account.core.entity.LegalAgreement

/**
 * Whether legal documents wait for the user's consent, and which.
 */
sealed class LegalAgreementUiModel {
    object None : LegalAgreementUiModel()
    data class Some(val legalAgreements: List<LegalAgreement>) : LegalAgreementUiModel()
}
