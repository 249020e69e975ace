/*
 * start records the program id and forwards the feed helper's ui models and navigation events to
 * the view. It then subscribes to download state changes, loads the session and its users, and
 * starts the feed on the program source. The loaded session, the users and the last ui model are
 * kept in fields that the click handlers read, so a click that arrives before content is shown
 * either does nothing or shows a message. Every header change goes through setUiModel, so the
 * stored and shown models agree. start must run before any other call, because every method reads
 * programId.
 */
package com.m360.android.navigation.program.main.presenter

import com.m360.android.R
import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.program.core.entity.RegistrationState
import com.m360.android.core.program.core.interactor.GetRegistrationStateInteractor
import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor
import com.m360.android.core.program.core.interactor.LoadDetailedSessionInteractor.DetailedSession
import com.m360.android.core.program.core.interactor.LoadProgramUsersInteractor
import com.m360.android.core.programregistration.core.interactor.CancelProgramRegistrationInteractor
import com.m360.android.core.programregistration.core.interactor.RequestProgramRegistrationInteractor
import com.m360.android.navigation.program.main.ProgramMainContract
import com.m360.android.navigation.program.main.model.ProgramMainUiModel
import com.m360.android.offline.download.core.ProgramDownloadInteractor
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.feed.core.entity.FeedSource
import com.m360.mobile.feed.ui.presenter.FeedPresenterHelper
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.network.NetworkChecker
import com.m360.mobile.util.toId
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The page of a program session: its header and modules (loaded here), the user's registration
 * (requested or cancelled here), the offline copy of the session, and its feed (the shared feed
 * helper, started on the session's source).
 */
class ProgramMainPresenter @Inject constructor(
    private val view: ProgramMainContract.View,
    private val loadDetailedSessionInteractor: LoadDetailedSessionInteractor,
    private val getRegistrationStateInteractor: GetRegistrationStateInteractor,
    private val requestProgramRegistrationInteractor: RequestProgramRegistrationInteractor,
    private val cancelProgramRegistrationInteractor: CancelProgramRegistrationInteractor,
    private val programRepository: ProgramRepository,
    private val loadProgramUsersInteractor: LoadProgramUsersInteractor,
    private val programDownloadInteractor: ProgramDownloadInteractor,
    private val uiMapper: ProgramMainUiMapper,
    private val networkChecker: NetworkChecker,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val scope: CoroutineScope,
) : ProgramMainContract.Presenter, KoinComponent {

    /**
     * Koin resolves this on first use, passing the presenter's own scope, so the feed's work runs
     * in that same scope.
     */
    private val feedHelper: FeedPresenterHelper by inject { parametersOf(scope) }

    private lateinit var programId: String
    private var session: DetailedSession? = null
    /**
     * This is nullable, and the content is still mapped when no users came back.
     */
    private var users: LoadProgramUsersInteractor.Response? = null
    /**
     * Mirrors what the view shows; onModuleClick and onDownloadStateChanged read it.
     */
    private var uiModel: ProgramMainUiModel = ProgramMainUiModel.Loading
    /**
     * Holds the two collectors started in start, so stop can cancel them.
     */
    private val jobs = mutableListOf<Job>()

    override fun start(programId: String) {
        this.programId = programId
        jobs += scope.launch { feedHelper.uiModel.collect { view.setFeedUiModel(it) } }
        jobs += scope.launch { feedHelper.navigation.collect { view.navigate(it) } }
        // The download interactor pushes state changes into the header through
        // onDownloadStateChanged until stop unsubscribes.
        programDownloadInteractor.subscribe(programId) { state -> onDownloadStateChanged(state) }
        load()
        // load only launches a job, so the feed starts without waiting for the session.
        feedHelper.start(FeedSource.Program(programId.toId()))
    }

    override fun onRefresh() {
        load(Duration.ZERO)
        // A page refresh reloads both the header from the server and the feed.
        feedHelper.onFeedRefresh()
    }

    override fun stop() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        // This needs programId, so stop is valid only after start.
        programDownloadInteractor.unsubscribe(programId)
    }

    private var loadJob: Job? = null

    private fun load(freshness: Duration? = null) {
        // Content that is already shown stays on screen during a reload; otherwise Loading is
        // shown.
        if (uiModel !is ProgramMainUiModel.Content) setUiModel(ProgramMainUiModel.Loading)
        // Cancelling the previous job means only the latest load writes its result.
        loadJob?.cancel()
        loadJob = scope.launch {
            val result = if (freshness == null) {
                loadDetailedSessionInteractor.execute(programId)
            } else {
                loadDetailedSessionInteractor.execute(programId, freshness)
            }
            when (result) {
                is Either.First -> {
                    session = result.value
                    // Users are fetched with the same freshness as the session, so a refresh
                    // reloads both.
                    users = (if (freshness == null) loadProgramUsersInteractor.execute(programId) else loadProgramUsersInteractor.execute(programId, freshness))
                        .firstOrNull
                    showContent()
                }
                is Either.Second -> setUiModel(
                    ProgramMainUiModel.Error(errorUiModelMapper.mapError(result.value.toM360Error()).copy(action = { load(Duration.ZERO) })),
                )
            }
        }
    }

    private fun showContent() {
        // With no session yet there is nothing to map, for example before any load has succeeded.
        val session = session ?: return
        // The download state is read at mapping time, so a rebuilt header shows the current state.
        setUiModel(uiMapper.map(session, users, programDownloadInteractor.getDownloadState(programId)))
    }

    private fun setUiModel(uiModel: ProgramMainUiModel) {
        this.uiModel = uiModel
        view.setUiModel(uiModel)
    }

    /**
     * A user off the session registers (or joins its waiting list); a user on the waiting list
     * cancels the request. The page is then reloaded from the server.
     */
    override fun onRegistrationClick() {
        // Without a loaded session there is no registration state to act on.
        val state = session?.registrationState ?: return
        if (!networkChecker.isNetworkAvailable()) {
            view.showMessage(uiMapper.getString(R.string.program_no_network))
            return
        }
        scope.launch {
            // For example, NOT_REGISTERED requests registration and WAITING_LIST cancels the
            // request; any other state ends the job without a call.
            val result = when (state) {
                RegistrationState.NOT_REGISTERED -> requestProgramRegistrationInteractor.execute(programId)
                RegistrationState.WAITING_LIST -> cancelProgramRegistrationInteractor.execute(programId)
                else -> return@launch
            }
            // A failure only shows a message; the state is still read again below.
            if (result is Either.Second) view.showMessage(uiMapper.getString(R.string.program_registration_error))
            val newState = getRegistrationStateInteractor.execute(programId).firstOrNull
            // The page reloads only when the server reports a different state. For example,
            // NOT_REGISTERED turning into WAITING_LIST reloads, but a failed request that left the
            // user NOT_REGISTERED does not.
            if (newState != null && newState != state) {
                load(Duration.ZERO)
            }
        }
    }

    override fun onModuleClick(index: Int) {
        val content = uiModel as? ProgramMainUiModel.Content ?: return
        // getOrNull handles an index out of range by giving null, and null == true is false. So
        // that tap shows the not-registered message, just as a disabled module does.
        if (content.modules.getOrNull(index)?.isEnabled == true) {
            view.openModules(programId, index)
        } else {
            view.showMessage(uiMapper.getString(R.string.program_not_registered))
        }
    }

    override fun onMembersClick() = view.openMembers(programId)

    /** Starts the offline copy, stops it while it runs, or deletes it once done. */
    override fun onDownloadClick() {
        // The state is read from the interactor, not from the ui model, so the action matches the
        // actual download state.
        when (programDownloadInteractor.getDownloadState(programId)) {
            DownloadState.DOWNLOADING -> {
                programDownloadInteractor.cancel(programId)
                // The header is updated at once rather than waiting for the subscription to report
                // the change.
                onDownloadStateChanged(DownloadState.DOWNLOADABLE)
            }
            DownloadState.DOWNLOADED -> {
                programDownloadInteractor.delete(programId)
                onDownloadStateChanged(DownloadState.DOWNLOADABLE)
            }
            else -> {
                if (!networkChecker.isNetworkAvailable()) {
                    view.showMessage(uiMapper.getString(R.string.program_no_network))
                    return
                }
                when (programDownloadInteractor.download(programId)) {
                    // Only Success changes the header; NotEnoughSpace and Failure only show a
                    // message.
                    ProgramDownloadInteractor.Response.Success -> onDownloadStateChanged(DownloadState.DOWNLOADING)
                    ProgramDownloadInteractor.Response.NotEnoughSpace -> view.showMessage(uiMapper.getString(R.string.program_not_enough_space))
                    ProgramDownloadInteractor.Response.Failure -> view.showMessage(uiMapper.getString(R.string.program_download_error))
                }
            }
        }
    }

    private fun onDownloadStateChanged(state: DownloadState) {
        val content = uiModel as? ProgramMainUiModel.Content ?: return
        // Sessions that can't be kept offline have no download part, so their header never gains
        // one here.
        if (content.download == null) return
        setUiModel(content.copy(download = uiMapper.mapDownload(state)))
    }

    /**
     * A pull on the feed refreshes the whole page through onRefresh, not only the feed.
     */
    override fun onFeedRefresh() = onRefresh()
    /**
     * The remaining feed callbacks go straight to the shared feed helper.
     */
    override fun onEndOfFeedReached() = feedHelper.onEndOfFeedReached()
    override fun onShowMedia(mediaId: Id<Media>) = feedHelper.onShowMedia(mediaId)
    override fun onLiked(likeId: String, likeCollection: String) = feedHelper.onLiked(likeId, likeCollection)
    override fun onUnlike(likeId: String, likeCollection: String) = feedHelper.onUnlike(likeId, likeCollection)
    override fun onFeedItemCommentCountUpdate(feedItemId: String, commentCount: Int) =
        feedHelper.onFeedItemCommentCountUpdate(feedItemId, commentCount)
    override fun onPostPublished(postId: String) = feedHelper.onPostPublished(postId)
    override fun onOpenPostActions(postId: String) = feedHelper.onOpenPostActions(postId)
    override fun onPostReport(postId: String) = feedHelper.onPostReport(postId)
    override fun onPostBlock(postId: String) = feedHelper.onPostBlock(postId)
    override fun onPostPinStateToggle(postId: String, confirmed: Boolean) = feedHelper.onPostPinStateToggle(postId, confirmed)
    override fun onCancelPinConfirmation() = feedHelper.onCancelPinConfirmation()
    override fun onClosePostActions() = feedHelper.onClosePostActions()
    override fun onBannerDismiss() = feedHelper.onBannerDismiss()
    override fun onPinnedPostsFooterClick() = feedHelper.onPinnedPostsFooterClick()
}
