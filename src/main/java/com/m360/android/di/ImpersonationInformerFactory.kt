/*
 * Builds ImpersonationInformer for Koin and takes both constructor arguments by type from the
 * requesting scope.
 */
package com.m360.android.di

import com.m360.android.util.ImpersonationInformer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ImpersonationInformerFactory: Scope.(ParametersHolder) -> ImpersonationInformer = {
	ImpersonationInformer(get(), get())
}
