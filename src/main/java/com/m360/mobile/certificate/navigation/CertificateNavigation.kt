/*
 * Navigation targets for certificate screens: the summaries list, or one certification given by
 * uid, user and path.
 */
package com.m360.mobile.certificate.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class CertificateNavigation : Navigation() {
    data object AllCertificationSummaries : CertificateNavigation()
    data class Certification(
        val uid: Long,
        val userId: String,
        val pathId: String,
    ) : CertificateNavigation()
}
