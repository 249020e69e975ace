/*
 * Presents one certification. start fetches it through the interactor and publishes Loading, then
 * either the mapped content or a mapped error, on a state flow. Download and LinkedIn actions are
 * sent as one-shot events on shared flows, and each runs in its own coroutine on the UI scope.
 * Until start is called, uiModel holds only Loading.
 */
package com.m360.mobile.certificate.ui.user

import com.m360.mobile.certificate.core.interactor.GetCertificationInteractor
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.certificate.navigation.LinkedInShareNavigation
import com.m360.mobile.certificate.ui.CertificateAnalytics
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.ExternalNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CertificationPresenter(
    uiScope: CoroutineScope,
    private val getCertification: GetCertificationInteractor,
    private val uiModelMapper: CertificationUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val analytics: CertificateAnalytics,
) : CoroutineScope by uiScope {
    private val _uiModel = MutableStateFlow<CertificationUiModel>(CertificationUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * With no replay or buffer, emit waits for active collectors, and an event is lost if nothing
     * is collecting.
     */
    private val _navigation = MutableSharedFlow<ExternalNavigation>()
    val navigation = KmpFlow(_navigation)

    private val _linkedInShare = MutableSharedFlow<LinkedInShareNavigation>()
    val linkedInShare = KmpFlow(_linkedInShare)

    private var loadJob: Job? = null

    fun start(certificationId: Long) {
        // Cancelling the previous load stops a slower, earlier request from overwriting the state
        // for a newer id.
        loadJob?.cancel()
        _uiModel.value = CertificationUiModel.Loading
        loadJob = launch {
            _uiModel.value = loadCertification(certificationId)
        }
    }

    /**
     * Each interactor response becomes a final state: the mapper's content on success, or an Error
     * that wraps the mapped error.
     */
    private suspend fun loadCertification(certificationId: Long): CertificationUiModel =
        when (val response =
            getCertification.execute(
                GetCertificationInteractor.Request(certificationId),
            )) {
            is GetCertificationInteractor.Response.Success -> uiModelMapper.map(response.certification)
            is GetCertificationInteractor.Response.Failure -> CertificationUiModel.Error(errorUiModelMapper.mapError(response.error))
        }

    fun onCertificationDownload(
        url: String,
        id: Id<CertificationSummary>,
    ): Job = launch {
        analytics.onCertificateDownload()
        // The file name comes from the raw id, so a raw id of 42 gives certificate-42.pdf.
        _navigation.emit(ExternalNavigation.Download(url, "certificate-${id.raw}.pdf"))
    }

    fun onLinkedInShare(
        url: String,
        userId: String,
        pathId: String,
    ): Job = launch {
        _linkedInShare.emit(LinkedInShareNavigation.Url(url, userId, pathId))
    }

    fun onLinkedInAppDownload(
        userId: String,
        pathId: String,
    ): Job = launch {
        _linkedInShare.emit(LinkedInShareNavigation.AppDownload(userId, pathId))
    }
}
