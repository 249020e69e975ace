/*
 * Looks up a CertificateNavigator in the Koin scope that getKoinScope finds for the given
 * callbacks, so the lookup can be passed around and run later.
 */
package com.m360.android.path.ui.description.view

import android.content.ComponentCallbacks

import com.m360.mobile.certificate.navigation.CertificateNavigator

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class CertificateNavigatorFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CertificateNavigator {
    /**
     * Each call repeats the scope lookup; a null qualifier or parameters factory is passed through
     * to get as is.
     */
    override fun invoke(): CertificateNavigator =
        callbacks.getKoinScope().get(qualifier, parameters)
}
