/*
 * Supplies CertificateNavigator for Koin as a ContextCertificateNavigator bound to the Activity
 * resolved from the scope.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.certificate.navigation.ContextCertificateNavigator
import com.m360.mobile.certificate.navigation.CertificateNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CertificateNavigatorDefinition : Function2<Scope, ParametersHolder, CertificateNavigator> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CertificateNavigator {
        // The Activity comes from the Activity definition, which reads the currently tracked
        // activity, so each navigator is tied to the activity current at resolution time.
        return ContextCertificateNavigator(
            scope.get<Activity>(),
        )
    }
}
