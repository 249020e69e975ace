/*
 * Loads the user's certification summaries through the interactor and exposes the result as a
 * state flow of Loading, Content or Error UI models, plus two event flows for navigation. start,
 * retry and onRefresh each launch a load in the presenter's scope. A successful load caches the
 * summaries and the user id, which onCertificateOpen later reads to build its navigation target.
 */
package com.m360.mobile.certificate.ui.user

import com.m360.mobile.certificate.core.interactor.GetUserCertificationSummariesInteractor
import com.m360.mobile.certificate.core.interactor.GetUserCertificationSummariesInteractor.Response.Failure
import com.m360.mobile.certificate.core.interactor.GetUserCertificationSummariesInteractor.Response.Success
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.certificate.navigation.CertificateNavigation
import com.m360.mobile.certificate.ui.user.CertificationSummaryListUiModel.Content
import com.m360.mobile.certificate.ui.user.CertificationSummaryListUiModel.Error
import com.m360.mobile.certificate.ui.user.CertificationSummaryListUiModel.Loading
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.ExternalNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserCertificationsPresenter(
	uiScope: CoroutineScope,
	private val getCertifications: GetUserCertificationSummariesInteractor,
	private val uiModelMapper: CertificateListUiModelMapper,
	private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

	/**
	 * Replaced only on a successful load, so a later failure keeps the previous list and user id.
	 */
	private var certifications: List<CertificationSummary> = emptyList()
	private var userId: String = ""

	private val _uiModel = MutableStateFlow<CertificationSummaryListUiModel>(Loading)
	val uiModel = KmpStateFlow(_uiModel)

	/**
	 * Has no replay or buffer, so events emitted while nothing collects are dropped.
	 */
	private val _navigation = MutableSharedFlow<ExternalNavigation>()
	val navigation = KmpFlow(_navigation)

	private val _certificateNavigation = MutableSharedFlow<CertificateNavigation>()
	val certificateNavigation = KmpFlow(_certificateNavigation)

	fun start() {
		_uiModel.value = Loading
		launch {
			// The load result replaces whatever state is current, so a Refresh or
			// Loading set meanwhile is overwritten by whichever load finishes last.
			_uiModel.value = loadCertificates()
		}
	}

	/**
	 * Same as start: the screen falls back to a full Loading state rather than keeping stale
	 * content.
	 */
	fun retry() {
		_uiModel.value = Loading
		launch {
			_uiModel.value = loadCertificates()
		}
	}

	fun onRefresh() {
		// Only Content gets the refreshing flag. Loading or Error stay as they are, so refreshing
		// from an error shows no indicator until the load returns.
		_uiModel.update {
			(it as? Content)?.copy(isRefreshing = true) ?: it
		}
		launch {
			_uiModel.value = loadCertificates()
		}
	}

	private suspend fun loadCertificates(): CertificationSummaryListUiModel {
		return when (val response = getCertifications.execute()) {
			is Success -> {
				certifications = response.certificates
				userId = response.userId
				uiModelMapper.map(response.certificates)
			}

			is Failure -> Error(errorUiModelMapper.mapError(response.error))
		}
	}

	fun onCertificateOpen(id: Id<CertificationSummary>): Job = launch {
		// Taps count only while content is shown. An id missing from the cache emits nothing.
		if (_uiModel.value !is Content) return@launch
		certifications.find { it.id == id }?.let { certification ->
			_certificateNavigation.emit(
				CertificateNavigation.Certification(
					uid = certification.uid,
					userId = userId,
					pathId = "",
				)
			)
		}
	}

	/**
	 * Emits a fixed catalog deep link, independent of the loaded data.
	 */
	fun onDiscoverMore(): Job = launch {
		_navigation.emit(ExternalNavigation.DeepLink("/catalog"))
	}

}
