/*
 * Maps a CertificateNavigation request onto an in-app screen, started from the held Activity. An
 * AllCertificationSummaries request opens UserCertificatesActivity with a plain explicit intent
 * that carries no extras. A Certification request passes its uid, userId and pathId to
 * CertificateDetailActivity.createIntent, so that activity builds its own launch intent.
 */
package com.m360.android.certificate.navigation

import android.app.Activity
import android.content.Intent
import com.m360.android.certificate.ui.user.CertificateDetailActivity
import com.m360.android.certificate.ui.user.UserCertificatesActivity
import com.m360.mobile.certificate.navigation.CertificateNavigation
import com.m360.mobile.certificate.navigation.CertificateNavigator

class ContextCertificateNavigator(private val context: Activity) : CertificateNavigator {
    override fun navigate(certificateNavigation: CertificateNavigation) {
        when (certificateNavigation) {
            is CertificateNavigation.AllCertificationSummaries -> navigateToCertificationSummaries()
            is CertificateNavigation.Certification -> navigateToCertification(
                certificateNavigation.uid,
                certificateNavigation.userId,
                certificateNavigation.pathId
            )
        }
    }

    private fun navigateToCertificationSummaries() {
        val intent = Intent(context, UserCertificatesActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * The Long uid and both string ids go to the factory unchanged and in this order.
     */
    private fun navigateToCertification(uid: Long, userId: String, pathId: String) {
        context.startActivity(CertificateDetailActivity.createIntent(context, uid, userId, pathId))
    }
}
