/*
 * Assembles a MagicLinkLoginPresenter from seven dependencies resolved in the given Koin scope.
 * These are a CoroutineScope for its work, the magic-link email interactor, two UI model mappers,
 * the locale repository, the countdown timer and analytics. The ParametersHolder argument is not
 * used.
 */
package com.m360.mobile.login.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.login.core.helper.MagicLinkTimer
import com.m360.mobile.login.core.interactor.TriggerMagicLinkEmailInteractor
import com.m360.mobile.login.ui.login.MagicLinkLoginErrorUiModelMapper
import com.m360.mobile.login.ui.login.MagicLinkLoginPresenter
import com.m360.mobile.login.ui.login.MagicLinkUiModelMapper
import com.m360.mobile.util.LocaleRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MagicLinkLoginPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The return type is inferred as MagicLinkLoginPresenter, which still satisfies the Any result
     * declared by Function2.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MagicLinkLoginPresenter(
        coroutineScope = scope.get<CoroutineScope>(),
        uiModelMapper = scope.get<MagicLinkLoginErrorUiModelMapper>(),
        triggerMagicLinkEmailInteractor = scope.get<TriggerMagicLinkEmailInteractor>(),
        magicLinkUiModelMapper = scope.get<MagicLinkUiModelMapper>(),
        localeRepository = scope.get<LocaleRepository>(),
        countdownTimer = scope.get<MagicLinkTimer>(),
        analytics = scope.get<AnalyticsManager>(),
    )
}
