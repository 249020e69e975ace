/*
 * Builds the Koin module for the certificate feature: the caller supplies both navigators, and the
 * module registers the data, core and UI classes around them. Apart from the navigators, every
 * entry is a factory, so each resolution builds a new instance. The user certifications presenter
 * also needs a CoroutineScope passed in when it is resolved.
 */
package com.m360.mobile.certificate.di

import com.m360.mobile.certificate.core.interactor.GetCertificationInteractor
import com.m360.mobile.certificate.core.interactor.GetUserCertificationSummariesInteractor
import com.m360.mobile.certificate.core.repository.CertificateRepository
import com.m360.mobile.certificate.data.CachedCertificateRepository
import com.m360.mobile.certificate.data.api.CertificateApi
import com.m360.mobile.certificate.navigation.CertificateNavigator
import com.m360.mobile.certificate.navigation.LinkedInShareNavigator
import com.m360.mobile.certificate.ui.CertificateAnalytics
import com.m360.mobile.certificate.ui.image.CertificateImageFactory
import com.m360.mobile.certificate.ui.user.CertificateListUiModelMapper
import com.m360.mobile.certificate.ui.user.CertificationPresenter
import com.m360.mobile.certificate.ui.user.CertificationUiModelMapper
import com.m360.mobile.certificate.ui.user.UserCertificationsPresenter
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The wrapper type decides each navigator's lifetime: Factory builds a new one per request, while
 * Single keeps one instance.
 */
fun certificateCommonModule(
	certificateNavigator: DependencyDefinition<CertificateNavigator>,
	linkedInShareNavigator: DependencyDefinition<LinkedInShareNavigator>,
): Module = module {

	// Navigators are provided by the platform, either as factory or as single
	when (certificateNavigator) {
		is Factory -> factory(certificateNavigator.qualifier, certificateNavigator.definition)
		is Single -> single(
			certificateNavigator.qualifier,
			certificateNavigator.createdAtStart,
			certificateNavigator.definition,
		)
	}
	// With Single and createdAtStart set, Koin creates the instance when it starts instead of on
	// first request.
	when (linkedInShareNavigator) {
		is Factory -> factory(linkedInShareNavigator.qualifier, linkedInShareNavigator.definition)
		is Single -> single(
			linkedInShareNavigator.qualifier,
			linkedInShareNavigator.createdAtStart,
			linkedInShareNavigator.definition,
		)
	}

	// Data
	factory<CertificateApi> { CertificateApi(get()) }

	// Anything that asks for the CertificateRepository interface gets this class, and its three
	// arguments are resolved by type from the loaded modules.
	factory<CertificateRepository> { CachedCertificateRepository(get(), get(), get()) }

	// Core
	factory { GetUserCertificationSummariesInteractor(get(), get()) }

	// factoryOf resolves every constructor parameter with get(), so a new constructor parameter
	// needs its own definition in some loaded module.
	factoryOf(::CertificateImageFactory)

	factoryOf(::GetCertificationInteractor)

	factoryOf(::CertificationUiModelMapper)

	factoryOf(::CertificationPresenter)

	factory { CertificateAnalytics(get()) }

	factoryOf(::CertificateListUiModelMapper)

	// Callers must pass the scope with parametersOf when resolving this, and the other three
	// arguments come from the graph.
	factory { (scope: CoroutineScope) -> UserCertificationsPresenter(scope, get(), get(), get()) }
}
