/*
 * Drives the session chooser dialog. start loads the catalog sessions into a state flow, picking a
 * session runs self-enrollment, and a one-shot shared flow tells the view to dismiss. Each load or
 * enrollment first sets Loading and then launches in the injected scope. A failure from either
 * interactor replaces the state with an Error.
 */
package com.m360.mobile.path.ui.sessionchooser

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.interactor.LoadPathCatalogSessionsInteractor
import com.m360.mobile.path.core.interactor.SelfEnrollToPathInteractor
import com.m360.mobile.path.ui.description.presenter.mapPeriod
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Offers the catalog sessions of a path; picking one enrolls the learner in it and closes the
 * dialog.
 */
class PathSessionChooserPresenter(
    coroutineScope: CoroutineScope,
    private val loadPathCatalogSessionsInteractor: LoadPathCatalogSessionsInteractor,
    private val selfEnrollToPathInteractor: SelfEnrollToPathInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val localeRepository: LocaleRepository,
) : CoroutineScope by coroutineScope {

    private val _uiModel = MutableStateFlow<PathSessionChooserUiModel>(PathSessionChooserUiModel.Loading)
    val uiModel: KmpStateFlow<PathSessionChooserUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay, a dismissal emitted while no one collects is lost, and emit suspends until
     * the active collectors receive it.
     */
    private val _dismissNavigation = MutableSharedFlow<Unit>()
    val dismissNavigation: KmpFlow<Unit> = KmpFlow(_dismissNavigation)

    /**
     * pathId arrives as a raw string and is converted with toId before the interactor call.
     */
    fun start(pathId: String) {
        _uiModel.value = PathSessionChooserUiModel.Loading
        launch {
            when (val response = loadPathCatalogSessionsInteractor(pathId.toId())) {
                is LoadPathCatalogSessionsInteractor.Response.Success ->
                    _uiModel.value = PathSessionChooserUiModel.Content(items = response.sessions.map { map(it) })

                is LoadPathCatalogSessionsInteractor.Response.Failure -> showError(response.error)
            }
        }
    }

    fun onCancel() {
        launch { _dismissNavigation.emit(Unit) }
    }

    /**
     * The list is replaced by Loading while enrolling. On success the dialog is dismissed. On
     * failure an Error replaces the list, and the sessions are not shown again until start runs.
     */
    fun onSelectSession(sessionId: Id<PathSession>) {
        _uiModel.value = PathSessionChooserUiModel.Loading
        launch {
            when (val response = selfEnrollToPathInteractor(sessionId)) {
                is SelfEnrollToPathInteractor.Response.Success -> _dismissNavigation.emit(Unit)
                is SelfEnrollToPathInteractor.Response.Failure -> showError(response.error)
            }
        }
    }

    /**
     * Passes ErrorUiModelMapper the generic network title key and a path-specific network message
     * key.
     */
    private fun showError(error: M360Error) {
        _uiModel.value = PathSessionChooserUiModel.Error(
            error = errorUiModelMapper.mapError(
                e = error,
                networkErrorTitleId = "error_network_title",
                networkErrorMessageId = "path_network_error_message",
            ),
        )
    }

    /**
     * The title is the session's translation in the current content language, or empty when that
     * title is null. Seats text appears only when the session gives a count; for example, 3 is
     * passed as both the quantity and the format argument.
     */
    private fun map(session: PathSession) = PathSessionChooserUiModel.Content.Item(
        id = session.id,
        title = session.translations[localeRepository.currentContentLanguage].title.orEmpty(),
        period = session.mapPeriod(),
        remainingSeats = session.remainingSeats?.let {
            Strings.formatQuantity("path_session_remaining_seats", it, it)
        },
    )
}
