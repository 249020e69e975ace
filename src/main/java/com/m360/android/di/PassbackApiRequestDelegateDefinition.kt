/*
 * Builds the PassbackApiRequestDelegate through getPassbackApiRequestDelegate, which needs only
 * the URL config provider from Koin.
 */
package com.m360.android.di

import com.m360.mobile.util.network.PassbackApiRequestDelegate
import org.koin.core.definition.Definition

val PassbackApiRequestDelegateDefinition: Definition<PassbackApiRequestDelegate> = {
    getPassbackApiRequestDelegate(
        urlConfigProvider = get(),
    )
}
