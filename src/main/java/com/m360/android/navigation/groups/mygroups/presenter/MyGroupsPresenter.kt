/*
 * Loads the user's groups and pushes each resulting MyGroupsUiModel to the view. start and
 * onRefresh both go through load, which shows a loading state, cancels any load still running and
 * launches a new one. On success the mapper gives Empty or Content; on failure the result is
 * Error. The last model sent is kept in uiModel, so a refresh can leave the list on screen.
 */
package com.m360.android.navigation.groups.mygroups.presenter

import com.m360.android.core.group.core.interactor.LoadMyGroupsInteractor
import com.m360.android.navigation.groups.mygroups.MyGroupsContract
import com.m360.android.navigation.groups.mygroups.model.MyGroupsUiModel
import com.m360.mobile.util.Either
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MyGroupsPresenter @Inject constructor(
    private val view: MyGroupsContract.View,
    private val uiModelMapper: MyGroupsUiModelMapper,
    private val loadMyGroupsInteractor: LoadMyGroupsInteractor,
) : MyGroupsContract.Presenter {

    /** The presenter owns its scope (none is injected); stop() cancels it. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var uiModel: MyGroupsUiModel = MyGroupsUiModel.Loading

    private var loadJob: Job? = null

    override fun start() {
        load()
    }

    /** A refresh reads the groups again from the server rather than the cache. */
    override fun onRefresh() {
        load(Duration.ZERO)
    }

    override fun stop() {
        scope.cancel()
    }

    private fun load(freshness: Duration? = null) {
        val current = uiModel
        // If groups are shown, a refresh re-sends the same Content with loading = true, so the
        // list stays under the spinner; any other state shows Loading instead.
        setUiModel(if (current is MyGroupsUiModel.Content) current.copy(loading = true) else MyGroupsUiModel.Loading)
        // Cancelling first keeps an older, slower result from overwriting a newer one.
        loadJob?.cancel()
        loadJob = scope.launch {
            val result = if (freshness == null) loadMyGroupsInteractor.execute() else loadMyGroupsInteractor.execute(freshness)
            setUiModel(
                when (result) {
                    is Either.First -> uiModelMapper.map(result.value)
                    is Either.Second -> MyGroupsUiModel.Error
                },
            )
        }
    }

    private fun setUiModel(uiModel: MyGroupsUiModel) {
        this.uiModel = uiModel
        view.setUiModel(uiModel)
    }
}
