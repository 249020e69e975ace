/*
 * Loads the member list for a stored id and remembers the last state shown. start saves the id and
 * loads, and onRefresh repeats the load for that id. Every state passes through setUiModel, so the
 * cached state matches what the view last received.
 */
package com.m360.android.navigation.user.members.presenter

import com.m360.android.core.user.core.interactor.LoadMembersInteractor
import com.m360.android.navigation.user.members.MemberListContract
import com.m360.android.navigation.user.members.model.MemberListUiModel
import com.m360.mobile.util.Either
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the members of a group or a program session, by role, into the member list screen.
 */
internal class MemberListPresenter @Inject constructor(
    private val view: MemberListContract.View,
    scope: CoroutineScope,
    private val loadMembersInteractor: LoadMembersInteractor,
    private val uiModelMapper: MemberListUiModelMapper,
) : MemberListContract.Presenter, CoroutineScope by scope {

    /**
     * Set by start. Reading it before start throws, because it is lateinit.
     */
    private lateinit var id: String
    private var uiModel: MemberListUiModel = MemberListUiModel.Loading

    override fun start(id: String) {
        this.id = id
        load()
    }

    override fun onRefresh() = load()

    private fun load() {
        // Listed members stay on screen under the spinner during a refresh.
        val current = uiModel
        // A first load, or a load after Error, shows the full Loading state instead.
        setUiModel(if (current is MemberListUiModel.Content) current.copy(loading = true) else MemberListUiModel.Loading)
        launch {
            setUiModel(
                when (val result = loadMembersInteractor.execute(id)) {
                    is Either.First -> uiModelMapper.map(result.value)
                    is Either.Second -> MemberListUiModel.Error
                },
            )
        }
    }

    /**
     * This is the single path to the view, which keeps the uiModel field in step with the screen.
     */
    private fun setUiModel(uiModel: MemberListUiModel) {
        this.uiModel = uiModel
        view.setUiModel(uiModel)
    }
}
