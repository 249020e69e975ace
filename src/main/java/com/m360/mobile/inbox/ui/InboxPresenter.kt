package com.m360.mobile.inbox.ui

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.inbox.core.interactor.GetInboxNotificationsInteractor
import com.m360.mobile.inbox.core.interactor.UpdateInboxReadStatusInteractor
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the inbox: the first page with the unread count, older pages on demand, and a click that
 * opens the post and marks its notifications read.
 */
internal class InboxPresenter(
    scope: CoroutineScope,
    private val getInboxNotificationsInteractor: GetInboxNotificationsInteractor,
    private val updateInboxReadStatusInteractor: UpdateInboxReadStatusInteractor,
    private val uiModelMapper: InboxNotificationUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by scope {

    private val _uiModel = MutableStateFlow<InboxUiModel>(InboxUiModel.Loading)
    val uiModel: KmpStateFlow<InboxUiModel> = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<ForumNavigation>()
    val navigation: KmpFlow<ForumNavigation> = KmpFlow(_navigation)

    private var groupId: Id<Group>? = null
    private var isLoadingNextPage = false

    fun start(groupId: Id<Group>? = null) {
        this.groupId = groupId
        _uiModel.value = InboxUiModel.Loading
        launch { loadFirstPage() }
    }

    fun onRefresh() {
        launch { loadFirstPage() }
    }

    private suspend fun loadFirstPage() {
        when (val response = getInboxNotificationsInteractor.execute(groupId, null, shouldRefreshStats = true)) {
            is GetInboxNotificationsInteractor.Response.Success ->
                _uiModel.value = uiModelMapper.map(response.notificationBatch, response.stats)
            is GetInboxNotificationsInteractor.Response.Failure ->
                _uiModel.value = InboxUiModel.Error(errorUiModelMapper.mapError(response.error))
        }
    }

    /**
     * Loads the page older than the last notification shown; ignored while a page is loading or
     * once everything is loaded.
     */
    fun onLoadMore() {
        val content = _uiModel.value as? InboxUiModel.Content ?: return
        if (content.isAllNotificationsLoaded || isLoadingNextPage) return
        val last = content.notifications.lastOrNull() ?: return
        isLoadingNextPage = true
        launch {
            val response = getInboxNotificationsInteractor.execute(groupId, last.notificationId)
            val current = _uiModel.value as? InboxUiModel.Content
            if (response is GetInboxNotificationsInteractor.Response.Success && current != null &&
                current.notifications.lastOrNull()?.notificationId == last.notificationId
            ) {
                // Older pages don't refresh the count, so the one already shown is kept.
                val next = uiModelMapper.mapNextPage(current.notifications, response.notificationBatch, null)
                _uiModel.value = (next as? InboxUiModel.Content)?.copy(inboxStats = current.inboxStats) ?: next
            }
            isLoadingNextPage = false
        }
    }

    /**
     * Opens the thread of the post (its parent for a reply) and marks the post's notifications read.
     */
    fun onNotificationClick(notification: InboxNotificationUiModel) {
        launch {
            _navigation.emit(ForumNavigation.Post((notification.parentPostId ?: notification.postId).raw))
        }
        launch {
            updateInboxReadStatusInteractor.syncInboxReadStatus(notification.postId)
            val content = _uiModel.value as? InboxUiModel.Content ?: return@launch
            _uiModel.value = content.copy(
                notifications = content.notifications.map {
                    if (it.notificationId == notification.notificationId) it.copy(isUnread = false) else it
                },
            )
        }
    }
}
