/*
 * Drives the user list screen. start stores the ids and loads them, and refresh reloads the same
 * ids. Each load shows Loading at once, then shows either the mapped users or Error from a
 * coroutine in the given scope.
 */
package com.m360.android.navigation.user.list.presenter

import com.m360.android.core.user.core.interactor.LoadUserListInteractor
import com.m360.android.navigation.user.list.UserListContract
import com.m360.android.navigation.user.list.model.UserListUiModel
import com.m360.mobile.util.Either
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserListPresenter @Inject constructor(
    private val view: UserListContract.View,
    scope: CoroutineScope,
    private val loadUserListInteractor: LoadUserListInteractor,
    private val uiModelMapper: UserListUiModelMapper,
) : UserListContract.Presenter, CoroutineScope by scope {

    /**
     * This is empty until start, so a refresh before start loads an empty id list.
     */
    private var userIds: List<String> = emptyList()

    override fun start(userIds: List<String>) {
        this.userIds = userIds
        refresh()
    }

    override fun refresh() {
        view.setUiModel(UserListUiModel.Loading)
        // Each refresh launches its own coroutine, and the view gets each result as it finishes.
        launch {
            val uiModel = when (val result = loadUserListInteractor.execute(userIds)) {
                is Either.First -> uiModelMapper.map(result.value)
                is Either.Second -> UserListUiModel.Error
            }
            view.setUiModel(uiModel)
        }
    }
}
