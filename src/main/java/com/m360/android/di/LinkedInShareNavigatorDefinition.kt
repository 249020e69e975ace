/*
 * Supplies LinkedInShareNavigator for Koin as an AndroidLinkedInShareNavigator that combines the
 * current Activity with the scope's CertificateAnalytics.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.certificate.navigation.AndroidLinkedInShareNavigator
import com.m360.mobile.certificate.navigation.LinkedInShareNavigator
import com.m360.mobile.certificate.ui.CertificateAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LinkedInShareNavigatorDefinition : Function2<Scope, ParametersHolder, LinkedInShareNavigator> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): LinkedInShareNavigator {
        // Both dependencies are fetched with get, so the Activity and CertificateAnalytics must
        // each be resolvable in this scope at the moment of resolution.
        return AndroidLinkedInShareNavigator(
            scope.get<Activity>(),
            scope.get<CertificateAnalytics>(),
        )
    }
}
