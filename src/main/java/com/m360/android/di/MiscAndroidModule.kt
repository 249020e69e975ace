/*
 * Collects miscellaneous Android bindings into one Koin module. Every entry is a factory, so its
 * definition runs again on each request and nothing is cached here.
 */
package com.m360.android.di

import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.feed.ui.view.adapter.FeedRecyclerAdapter
import com.m360.android.richtext.MediaViewerLauncher
import com.m360.android.util.LegalAgreementsInformer
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.config.data.MultiStrategyConfigRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val miscAndroidModule = module {
	factory(definition = FeatureAnalyticsProvider)
	factoryOf(::FeedRecyclerAdapter)
	factoryOf(::ResourcesRepository)
	factoryOf(::MediaViewerLauncher)
	factory(definition = ImpersonationInformerProvider)
	// Callers must pass a CoroutineScope as the first injected parameter, and the informer's
	// second argument is resolved from the graph.
	factory { (scope: CoroutineScope) -> LegalAgreementsInformer(scope, get()) }
	// The registered ConfigRepository is expected to be the multi-strategy implementation
	factory { get<ConfigRepository>() as MultiStrategyConfigRepository }
}
