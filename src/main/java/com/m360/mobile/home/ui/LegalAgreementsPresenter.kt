/*
 * Finds which legal agreements the user still has to accept and publishes them as UI state.
 * start() runs one coroutine that loads once and then loads again after each login event.
 * onLegalAgreed() clears the state and sends the stored list to be recorded as agreed. The
 * legalAgreements field links the two paths: loading sets it and agreeing reads it, so agreeing
 * does nothing until a load has found consents.
 */
package com.m360.mobile.home.ui

import com.m360.mobile.account.core.entity.LegalAgreement
import com.m360.mobile.account.core.interactor.AgreeToLegalUrlsInteractor
import com.m360.mobile.account.core.interactor.GetLegalUrlsInteractor
import com.m360.mobile.account.core.interactor.LoginBroadcaster
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.config.core.GeneralConfig
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class LegalAgreementsPresenter(
    private val scope: CoroutineScope,
    private val getLegalUrlsInteractor: GetLegalUrlsInteractor,
    private val agreeToLegalUrlsInteractor: AgreeToLegalUrlsInteractor,
    private val configRepository: ConfigRepository,
    private var loginBroadcaster: LoginBroadcaster
) : CoroutineScope by scope {

    /**
     * Stays null until a load finds at least one needed consent; nothing in this class sets it
     * back to null.
     */
    private var legalAgreements: List<LegalAgreement>? = null

    private val _uiModel = MutableStateFlow<LegalAgreementUiModel>(LegalAgreementUiModel.None)
    val uiModel: KmpStateFlow<LegalAgreementUiModel> = KmpStateFlow(_uiModel)

    /**
     * collect suspends while the login flow is active, so this launched job keeps running after
     * the first load.
     */
    fun start() = launch {
        loadLegalAgreements()

        loginBroadcaster.onLoginChange.collect { change ->
            when (change) {
                LoginBroadcaster.Change.Login -> {
                    loadLegalAgreements()
                }
                LoginBroadcaster.Change.Logout -> Unit // ignore
            }
        }
    }

    fun onLegalAgreed() {
        val legalAgreements = this.legalAgreements ?: return
        // The prompt is hidden at once, without waiting for the agreement request launched next.
        _uiModel.update { LegalAgreementUiModel.None }
        launch { agreeToLegalUrlsInteractor.execute(legalAgreements) }
    }

    private suspend fun loadLegalAgreements() {
        val skiplegalConsent = configRepository.getConfigValue(GeneralConfig.skipLegalConsent)
        // When consent is skipped by config, neither the field nor the UI state is touched.
        if (skiplegalConsent) return

        // A failed request counts as no needed consents.
        val neededConsents: List<LegalAgreement> = when (val response = getLegalUrlsInteractor.execute()) {
            is GetLegalUrlsInteractor.Response.Success -> response.buildNeededConsents()
            is GetLegalUrlsInteractor.Response.Failure -> emptyList()
        }

        // An empty result leaves both legalAgreements and the UI state unchanged, so an earlier
        // Some stays shown.
        if (neededConsents.isNotEmpty()) {
            legalAgreements = neededConsents
            _uiModel.update { LegalAgreementUiModel.Some(neededConsents) }
        }
    }

    private fun GetLegalUrlsInteractor.Response.Success.buildNeededConsents(): List<LegalAgreement> {
        return LegalAgreement.buildNeededConsents(
            privacyPolicyUrl = privacyPolicyUrl,
            moderationCharterUrl = moderationCharterUrl,
            mobileTermsOfUseUrl = mobileTermsOfUseUrl,
            platformTermsOfUseUrl = platformTermsOfUseUrl,
            privacyPolicyAgreed = privacyPolicyAgreed,
            mobileTermsOfUseAgreed = mobileTermsOfUseAgreed,
            platformTermsOfUseAgreed = platformTermsOfUseAgreed,
            moderationCharterAgreed = moderationCharterAgreed
        )
    }
}
